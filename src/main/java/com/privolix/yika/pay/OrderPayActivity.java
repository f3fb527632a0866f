/*
 * Payment screen that inflates its layout and reads a ZuCheShortOrder from the launching Intent
 * under ZuCheShortOrder.INTENT_TAG. Widget setup and click wiring are called only when that order
 * is present.
 */
package com.privolix.yika.pay;

import android.os.Bundle;
import android.view.View;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

public class OrderPayActivity extends BaseActivity {

    private ZuCheShortOrder mOrderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_pay_list_layout);

        // Null when the extra is absent, so setWidgets and setOnClick are then skipped.
        mOrderDetail = (ZuCheShortOrder) getIntent().getSerializableExtra(ZuCheShortOrder.INTENT_TAG);
        if (mOrderDetail != null) {
            setWidgets();
            setOnClick();
        }
    }

    private void setWidgets() {

    }

    private void setOnClick() {

    }

    public void onClick(View view) {

    }
}
