/*
 * Shows a price breakdown screen for a one-way order, filled entirely from the launching Intent.
 * onCreate pulls three serialized lists and several string extras, binds the views through
 * setWidgets, and writes the estimated distance, hours and total price into text views. It then
 * hands a list of strings and a list of doubles to two adapters that back two ListViews. A flag
 * extra picks which of three vehicle icons is made visible, and the back button in the title bar
 * closes the screen.
 */
package com.privolix.yika.zuche;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.zuche.Utils.bean.TimeOrderInfo;
import com.privolix.yika.zuche.order.adapter.OneWayNameDetailedAdapter;
import com.privolix.yika.zuche.order.adapter.OneWayPriceDetailedAdapter;

import java.util.List;

public class OneWayPriceActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_forecast;
    private TextView tv_consumption;
    private TextView tv_rent;
    private TextView tv_total_rent;
    private TextView tv_total_price;
    private ListView lv_price_detailed;
    private ImageView iv_vehicle_model;
    private ImageView iv_vehicle_model_02;
    private ImageView iv_vehicle_model_03;
    private ListView lv_price_detailed_name;
    private OneWayPriceDetailedAdapter priceAdapter;
    private OneWayNameDetailedAdapter nameAdapter;
    private List<String> mOrderList;
    private List<Double> mOrderPriceList;
    private List<Object> mOrderDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_way_price);
        // The extras come back as Serializable and are cast unchecked. The sender must use the key
        // constants from TimeOrderInfo with the same list element types, or a ClassCastException
        // surfaces later when the lists are read.
        mOrderList = (List<String>) getIntent().getSerializableExtra(TimeOrderInfo.INTENT_LIST);
        mOrderPriceList = (List<Double>) getIntent().getSerializableExtra(TimeOrderInfo.INTENT_LIST_02);
        mOrderDetailList = (List<Object>) getIntent().getSerializableExtra(TimeOrderInfo.INTENT_LIST_03);
        // setWidgets has to run after setContentView and before any setText below, since it is
        // what assigns tv_forecast, tv_total_price and the list and image views.
        setWidgets();
        Intent intent = getIntent();
        String price_address_km = intent.getStringExtra("price_address_km");
        String total_price = intent.getStringExtra("total_price");
        String estimatedTime = intent.getStringExtra("estimatedTime");
        ///得到车型字段
        String flag = intent.getStringExtra("flag");
        Log.i("test", "flag" + flag);
        // If either extra is absent, string concatenation renders it as the text null inside this
        // sentence.
        tv_forecast.setText("预估" + price_address_km + "公里,预估" + estimatedTime + "小时");
        tv_total_price.setText(total_price);
        ///把订单的明细传过去，价格明细包含一些文字
        priceAdapter = new OneWayPriceDetailedAdapter(OneWayPriceActivity.this, mOrderList);
        nameAdapter = new OneWayNameDetailedAdapter(OneWayPriceActivity.this, mOrderPriceList);
        // The Double list adapter backs lv_price_detailed and the String list adapter backs
        // lv_price_detailed_name.
        lv_price_detailed.setAdapter(nameAdapter);
        lv_price_detailed_name.setAdapter(priceAdapter);
        ///判断是什么车型显示什么车型的图标
        if (flag.equals("16") || flag.equals("0")) {
            iv_vehicle_model.setVisibility(View.VISIBLE);
        } else if (flag.equals("8")) {
            iv_vehicle_model_02.setVisibility(View.VISIBLE);
        } else if (flag.equals("64")) {
            iv_vehicle_model_03.setVisibility(View.VISIBLE);
        }
    }

    private void setWidgets() {
        ((TextView) findViewById(R.id.base_title)).setText("价格明细");
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.return_page_btn).setOnClickListener(this);
        tv_forecast = (TextView) findViewById(R.id.tv_forecast);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        lv_price_detailed = (ListView) findViewById(R.id.lv_price_detailed);
        iv_vehicle_model = (ImageView) findViewById(R.id.iv_vehicle_model);
        iv_vehicle_model_02 = (ImageView) findViewById(R.id.iv_vehicle_model_02);
        iv_vehicle_model_03 = (ImageView) findViewById(R.id.iv_vehicle_model_03);
        lv_price_detailed_name = (ListView) findViewById(R.id.lv_price_detailed_name);

    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back button is handled, and it ends the activity.
        switch (v.getId()) {
            case R.id.return_page_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
