/*
 * Form for creating or editing one invoice address. If launched with an InvoiceAddress under
 * "intent_invoice_address", it prefills the fields, and saving updates that record; otherwise
 * saving inserts a new one. Saving from the title-bar right text checks name, phone, detail and
 * post code in that order and stops at the first empty field with a centred toast. On success it
 * writes through InvoiceAddrDBHelper and finishes with result code 1 and no data, which
 * InvoiceAddressActivity takes as the cue to reload its list.
 */
package com.privolix.yika.zuche.invoice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.EditTextWithDel;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.zuche.invoice.db.InvoiceAddrDBHelper;
import com.privolix.yika.zuche.invoice.mode.InvoiceAddress;

public class InvoiceAddressAddActivity extends BaseActivity implements View.OnClickListener {
    private InvoiceAddrDBHelper dbHelper;

    private EditTextWithDel etName;
    private EditTextWithDel etPhone;
    private EditTextWithDel etAddressDetail;

    private TextView tvArea;

    private EditTextWithDel etPostCode;

    /**
     * Null in add mode. In edit mode it holds the record as it was, passed to update as the first
     * argument next to the new values.
     */
    private InvoiceAddress mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_add_invoice_address);

        dbHelper = new InvoiceAddrDBHelper(this);

        // Must be read before setWidgets, which relies on it to decide whether to prefill the
        // fields.
        mAddress = (InvoiceAddress) getIntent().getSerializableExtra("intent_invoice_address");
        setWidgets();
        setOnClick();
    }

    private void setWidgets() {
        etName = (EditTextWithDel) findViewById(R.id.invoice_name);
        etPhone = (EditTextWithDel) findViewById(R.id.invoice_phone);
        etAddressDetail = (EditTextWithDel) findViewById(R.id.invoice_detail);
        etPostCode = (EditTextWithDel) findViewById(R.id.invoice_code);

        tvArea = (TextView) findViewById(R.id.invoice_area);

        if (mAddress != null) {
            etName.setText(mAddress.name);
            etPhone.setText(mAddress.phone);
            etPostCode.setText(mAddress.postCode);
            etAddressDetail.setText(mAddress.address);
            tvArea.setText(mAddress.arena);
        }
    }

    private void setOnClick() {
        findViewById(R.id.base_title_right).setOnClickListener(this);
        findViewById(R.id.invoice_area).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_right:
                // Only the four text inputs are checked; the area text view is not part of
                // validation.
                if (etName.length() <= 0) {
                    YKToast.showCenter(this, R.string.new_invoice_name_con);
                    return;
                }
                if (etPhone.length() <= 0) {
                    YKToast.showCenter(this, R.string.new_invoice_phone_con);
                    return;
                }
                if (etAddressDetail.length() <= 0) {
                    YKToast.showCenter(this, R.string.new_invoice_detail_conn);
                    return;
                }
                if (etPostCode.length() <= 0) {
                    YKToast.showCenter(this, R.string.new_invoice_code_con);
                    return;
                }


                // A new object is built even in edit mode, so mAddress itself is never changed.
                InvoiceAddress address = new InvoiceAddress();

                address.name = etName.getText().toString();
                address.phone = etPhone.getText().toString();
                address.arena = tvArea.getText().toString();

                address.arena = "上海市徐汇区";

                address.address = etAddressDetail.getText().toString();
                address.postCode = etPostCode.getText().toString();

                if (mAddress == null) {
                    dbHelper.insert(address);
                } else {
                    dbHelper.update(mAddress, address);
                }

                // No data is attached because the list screen re-reads everything from the
                // database instead of using the saved address.
                setResult(1);
                finish();

                break;
            default:
                break;
        }
    }
}
