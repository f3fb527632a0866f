/*
 * Lets the user type an invoice title, optionally prefilled from the "intent_invoice_title" extra,
 * and hands it back to the caller. The title-bar right text acts as the save button. Its colour
 * follows whether the field is empty. Tapping it with non-empty text puts the new title into the
 * launching intent, adds the prefilled title under "intent_invoice_title_old" when there was one,
 * and finishes with result code 1, the code InvoiceTitleActivity checks for.
 */
package com.privolix.yika.zuche.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.EditTextWithDel;

public class InvoiceAddActivity extends BaseActivity implements View.OnClickListener, EditTextWithDel.OnTextChangedListener {
    private EditTextWithDel mEditText;
    private TextView tvSaveTextView;
    /**
     * Null when launched without a title extra (add mode); otherwise it is echoed back on save so
     * the caller can tell which title to replace.
     */
    String oldTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_add_invoice_message);

        setWidgets();
        setOnClick();
    }

    private void setWidgets() {
        tvSaveTextView = (TextView) findViewById(R.id.base_title_right);
        mEditText = (EditTextWithDel) findViewById(R.id.new_invoice_title);
        mEditText.setOnTextChangedListener(this);
       oldTitle = getIntent().getStringExtra("intent_invoice_title");
            if (oldTitle!=null){
                mEditText.setText(oldTitle);
                // Puts the cursor after the prefilled text so typing appends to it.
                mEditText.setSelection(oldTitle.length());
            }
   }

    private void setOnClick() {
        tvSaveTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_title_right:
                // With empty text the tap does nothing: no result is set and the screen stays
                // open.
                if (mEditText.length() > 0) {
                    Intent intent = getIntent();

                    intent.putExtra("intent_invoice_title", mEditText.getText().toString());

                    if (oldTitle!=null) {
                        intent.putExtra("intent_invoice_title_old", oldTitle);
                    }

                    setResult(1, intent);

                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(EditTextWithDel s) {
        // Uses the new_invoice_title_save colour while the field is empty and base_yellow
        // otherwise, matching the length check that gates saving in onClick.
        if (mEditText.length() <= 0) {
            int color = getResources().getColor(R.color.new_invoice_title_save);
            tvSaveTextView.setTextColor(color);
        } else {
            int color = getResources().getColor(R.color.base_yellow);
            tvSaveTextView.setTextColor(color);
        }
    }
}
