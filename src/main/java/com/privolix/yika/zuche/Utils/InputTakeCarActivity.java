/*
 * Runs a city-limited place search on every edit of the address field and lists the places found.
 * The list rows and the picked item both come from mPois, which is replaced only by the reply to
 * the latest query. A picked place, or the typed text, is wrapped in a Tip and returned through
 * returnTip. Subclasses change the title and result code by overriding getTitleId and
 * getResultCode.
 */
package com.privolix.yika.zuche.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Constant;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.fujin.util.ToastUtil;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.Utils.adapter.PoiSearchAdapter;
import com.privolix.yika.zuche.Utils.bean.LocationAddressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 取车地址: the places found for the typed address in the form's city ("city_name"); a pick, or the
 * typed text itself, goes back with result code TAKE_CAR_ADDRESS and the place as "ExtraTip".
 */
public class InputTakeCarActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {

    private EditText etAddress;
    private ListView lvPlaces;
    private String city;
    /**
     * The query most recently sent; a reply carrying any other query is stale and is ignored.
     */
    private PoiSearch.Query query;
    /**
     * Places shown in the list, by row; onItemClick reads the same index, so this list must be
     * replaced together with the adapter.
     */
    private List<PoiItem> mPois = new ArrayList<PoiItem>();

    protected int getResultCode() {
        return ZuCheActivity.TAKE_CAR_ADDRESS;
    }

    protected int getTitleId() {
        return R.string.input_take_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);
        setTextById(getTitleId(), R.id.base_title);
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.return_page_btn).setOnClickListener(this);
        findViewById(R.id.input_address_ok).setOnClickListener(this);
        etAddress = (EditText) findViewById(R.id.input_address_edit);
        etAddress.addTextChangedListener(this);
        lvPlaces = (ListView) findViewById(R.id.input_address_list);
        lvPlaces.setOnItemClickListener(this);

        // Without a city from the starting intent, the search falls back to the default city.
        city = getIntent().getStringExtra("city_name");
        if (city == null) {
            city = Constant.DEFAULT_CITY;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit starts a fresh first page of up to 20 places limited to the city; the search
        // runs asynchronously and answers in onPoiSearched.
        query = new PoiSearch.Query(s.toString().trim(), "", city);
        query.setCityLimit(true);
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A failed search shows the error and leaves the previous list and mPois in place.
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtil.showerror(this, rCode);
            return;
        }
        // only the answer to the latest text counts
        if (result == null || !result.getQuery().equals(query)) {
            return;
        }
        mPois = result.getPois();
        List<LocationAddressBean> list = new ArrayList<LocationAddressBean>();
        for (PoiItem poi : mPois) {
            list.add(new LocationAddressBean(poi.getTitle(), poi.getSnippet()));
        }
        lvPlaces.setAdapter(new PoiSearchAdapter(this, list));
        // The not-found hint needs both an empty result and non-blank text, so a reply that
        // arrives after the field is cleared hides it.
        boolean none = list.isEmpty() && etAddress.getText().toString().trim().length() > 0;
        findViewById(R.id.input_address_empty).setVisibility(none ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes mPois directly, which matches the list because both were set
        // from the same reply.
        PoiItem poi = mPois.get(position);
        Tip tip = new Tip();
        tip.setName(poi.getTitle());
        tip.setDistrict(poi.getAdName());
        tip.setAddress(poi.getSnippet());
        tip.setID(poi.getPoiId());
        returnTip(tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_page_btn:
                finish();
                break;
            case R.id.input_address_ok:
                String text = etAddress.getText().toString().trim();
                // Blank text is refused with a hint rather than returned as an empty place.
                if (text.length() == 0) {
                    YKToast.showCenter(this, R.string.input_address_hint);
                } else {
                    // the typed text as it stands, without a place id
                    Tip tip = new Tip();
                    tip.setName(text);
                    tip.setAddress(text);
                    returnTip(tip);
                }
                break;
            default:
                break;
        }
    }

    private void returnTip(Tip tip) {
        Intent data = new Intent();
        data.putExtra("ExtraTip", tip);
        // The result code, not an extra, tells the caller which address this is; the place itself
        // travels in the "ExtraTip" extra.
        setResult(getResultCode(), data);
        finish();
    }
}
