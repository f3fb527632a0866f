/*
 * Lists the invoice titles stored through InvoiceDBHelper and returns the tapped one under
 * "intent_invoice_title" with result code 1. The add button opens InvoiceAddActivity for a result.
 * A returned title is inserted unless it is empty or already listed, and a result for the edit
 * request code replaces the old title with the new one. The title-bar right text toggles the
 * adapter's edit mode, in which delete taps come back through onDeleted. Each database change is
 * followed by a reload through initDataAndNotify.
 */
package com.privolix.yika.zuche.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.me.adapter.InvoiceTitleAdapter;
import com.privolix.yika.zuche.invoice.db.InvoiceDBHelper;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTitleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, InvoiceTitleAdapter.OnDeletedClickListener {
	private InvoiceDBHelper dbHelper;
	private ListView mListView;
	InvoiceTitleAdapter adapter;
	
	private List<String> titleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_invoice_title_fragment);
		
		dbHelper = new InvoiceDBHelper(this);
		
		adapter = new InvoiceTitleAdapter(this);
		
		setWidgets();
		setOnClick();
	}
	
	/**
	 * Re-reads every title and sets the edit flag explicitly, so callers choose whether edit mode
	 * survives the reload.
	 */
	private void initDataAndNotify(boolean isEditable) {
		titleList = dbHelper.getTitleList();
		
		adapter.setListData(titleList);
		adapter.setEditable(isEditable);
		adapter.notifyDataSetChanged();
	}

	private void setWidgets() {
		setTextById(R.string.select_invoice_title, R.id.base_title);
		setTextById(R.string.select_invoice_title_edit, R.id.base_title_right);
		
		mListView = (ListView) findViewById(R.id.invoice_title_list);

		// The first load happens here, not through initDataAndNotify, so edit mode starts at the
		// adapter's own default.
		titleList = dbHelper.getTitleList();
		adapter.setListData(titleList);
		
		adapter.setOnDeletedClickListener(this);
		
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	private void setOnClick() {
		findViewById(R.id.base_title_right).setOnClickListener(this);
		findViewById(R.id.bt_add_invoice_title).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_title_right:
		
			adapter.setEditable(!adapter.isEditable());
			adapter.notifyDataSetChanged();
			
			break;

		case R.id.bt_add_invoice_title:
			
			addInvoiceTitle();
			
			break;
		default:
			break;
		}
	}
	
	private void addInvoiceTitle() {
		Intent intent = new Intent(this, InvoiceAddActivity.class);
		startActivityForResult(intent, InvoiceTitleAdapter.INVOICE_ADD_TITLE);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {
			if (requestCode == InvoiceTitleAdapter.INVOICE_ADD_TITLE) {
				String title = data.getStringExtra("intent_invoice_title");
				
				// Keeps the duplicate scan below from failing if the helper gave back null.
				if (titleList == null) {
					titleList = new ArrayList<String>();
				}
				
				// Example: with "A" and "B" listed, a returned "B" matches at index 1 and returns
				// early, so there is no insert and no reload.
				if (title != null && !title.equals("")) {

					// skip titles that are already stored
					for (int i = 0; i < titleList.size(); i++) {
						if (titleList.get(i).equals(title)) {
							return;
						}
					}
					dbHelper.insert(title);
					initDataAndNotify(false);
				}
			}else if (requestCode == InvoiceTitleAdapter.INVOICE_EDIT_TITLE){
				String title = data.getStringExtra("intent_invoice_title");
				String oldTitle = data.getStringExtra("intent_invoice_title_old");

				// The new title goes first and the old one second.
				dbHelper.update(title,oldTitle);

				initDataAndNotify(false);
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent();
		intent.putExtra("intent_invoice_title", titleList.get(position));
		
		setResult(1, intent);
		
		finish();
	}
	
	@Override
	public void onDeleted(String title) {
		dbHelper.delete(title);
		
		// Reloads while keeping the current edit mode so further deletes stay possible.
		initDataAndNotify(adapter.isEditable());
	}
}
