/*
 * Shows the invoice addresses stored through InvoiceAddrDBHelper and returns the tapped one to the
 * caller. The list is always rebuilt from the database by initDataAndNotify, which also sets the
 * adapter's edit flag. The title-bar right text toggles that flag, and in edit mode the adapter
 * reports delete taps back through onDeleted. The add button opens InvoiceAddressAddActivity for a
 * result. A result code of 1 for either the add or the edit request code reloads the list with
 * editing off.
 */
package com.privolix.yika.zuche.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.me.adapter.InvoiceAddressAdapter;
import com.privolix.yika.zuche.invoice.db.InvoiceAddrDBHelper;
import com.privolix.yika.zuche.invoice.mode.InvoiceAddress;

import java.util.List;

public class InvoiceAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InvoiceAddressAdapter.OnDeletedClickListener {
    private InvoiceAddrDBHelper dbHelper;
    private ListView mListView;
    InvoiceAddressAdapter adapter;

    /**
     * The same list object is handed to the adapter, so the positions passed to onItemClick index
     * it directly.
     */
    private List<InvoiceAddress> addressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invoice_address_fragment);

        dbHelper = new InvoiceAddrDBHelper(this);

        adapter = new InvoiceAddressAdapter(this);

        // Loads the rows before setWidgets attaches the adapter, so the first layout of the
        // ListView already has data.
        initDataAndNotify(false);

        setWidgets();
        setOnClick();
    }

    private void initDataAndNotify(boolean isEditable) {
        addressList = dbHelper.getAddressList();

        adapter.setEditable(isEditable);
        adapter.setAddressList(addressList);

        adapter.notifyDataSetChanged();
    }

    private void setWidgets() {
        setTextById(R.string.select_invoice_address, R.id.base_title);
        setTextById(R.string.select_invoice_address_edit, R.id.base_title_right);

        mListView = (ListView) findViewById(R.id.invoice_address_list);

        mListView.setAdapter(adapter);

        adapter.setOnDeletedClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void setOnClick() {
        findViewById(R.id.base_title_right).setOnClickListener(this);
        findViewById(R.id.bt_add_invoice_address).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_right:
                // Only flips the flag and redraws; nothing is reloaded from the database.
                adapter.setEditable(!adapter.isEditable());

                adapter.notifyDataSetChanged();
                break;
            case R.id.bt_add_invoice_address:
                addAddress();
                break;
            default:
                break;
        }
    }

    private void addAddress(){
        Intent intent = new Intent(this, InvoiceAddressAddActivity.class);
        startActivityForResult(intent, InvoiceAddressAdapter.INVOICE_ADD_ADDRESS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	InvoiceAddress address = addressList.get(position);
    	// Reuses the launching intent to carry the chosen address back under
    	// "intent_invoice_address", with result code 1.
    	Intent intent = getIntent();
    	intent.putExtra("intent_invoice_address", address);
    	
    	setResult(1, intent);
    	
    	finish();
    }

    @Override
    public void onDeleted(InvoiceAddress address) {
        dbHelper.delete(address);
        // A full reload follows, so the rows shown end up matching the database. The current edit
        // mode is passed through so the user can keep deleting.
        addressList.remove(address);

        initDataAndNotify(adapter.isEditable());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as leaving the add screen with back, leaves the list as it
        // is.
        if (resultCode == 1) {
            switch (requestCode) {
                case InvoiceAddressAdapter.INVOICE_ADD_ADDRESS:
                    initDataAndNotify(false);
                    break;
                case InvoiceAddressAdapter.INVOICE_EDIT_ADDRESS:
                    initDataAndNotify(false);
                    break;
            }
        }
    }
}
