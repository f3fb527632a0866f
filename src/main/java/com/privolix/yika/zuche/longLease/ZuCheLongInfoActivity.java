/*
 * Shows a static information page under the shared title bar. It sets the title and shows the back
 * button. The only click handled is that button, which finishes the screen and returns to whatever
 * opened it.
 */
package com.privolix.yika.zuche.longLease;

import android.os.Bundle;
import android.view.View;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;

/**
 * 长租说明: what a long lease offers and how to book one.
 */
public class ZuCheLongInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_lease_info);
        setTextById(R.string.long_lease_info_title, R.id.base_title);
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.return_page_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_page_btn) {
            finish();
        }
    }
}
