/*
 * City picker screen. onCreate builds the views, shows a progress dialog and asks HttpProxy for
 * the city list, whose JSON reply comes back through handleMsg. handleCityList turns it into one
 * flat list of section headers and rows and hands it with hotList to CityListAdapter. It then
 * starts AMap location, and the first successful fix is pushed into the adapter. Tapping a plain
 * city returns it to the caller, and the letter bar scrolls the list to a matching section.
 */
package com.privolix.yika.selectcity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.PinnedSectionListView;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.selectcity.adapter.CityListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityList2 extends BaseActivity implements View.OnClickListener,
        MyLetterListView.OnTouchingLetterChangedListener, OnCallbackListener, AdapterView.OnItemClickListener,
        AMapLocationListener {

    public final static String CITY_SELECT_RESULT = "city_select_result";

    /**
     * The adapter displays this flat list, and the letter jumps and row clicks index into it, so
     * its order must match the adapter's rows.
     */
    private List<CityModel> cityList = new ArrayList<>(); // 按城市名称排序的全部城市列表

    private List<CityModel> hotList; // 热门城市列表

    /**
     * Keys are first letters from Utils.getFirstPingYin; only the keys "A" to "Z" are copied into
     * cityList.
     */
    private HashMap<String, ArrayList<CityModel>> mMap; // 以首字母分类的城市列表

    private PinnedSectionListView mCityListView;

    private MyLetterListView letterListView;

    private CityListAdapter mAdapter;

    private static final int QUERY_FINE_LOCATION = 52498;
    private static final int QUERY_COARSE_LOCATION = 52499;
    private boolean hasLocationPermission = true;

    @Override
    protected void handleMsg(Message msg) {
        // Message 1 carries the city-list reply as a String in obj; a null reply is shown as a
        // network error.
        switch (msg.what) {
            case 1:
                String response = (String) msg.obj;
                if (response == null) {
                    YKToast.showCenter(CityList2.this, R.string.network_error_msg);
                } else {
                    handleCityList(response);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 解析并显示城市列表
     *
     * @param response 城市列表json
     */
    private void handleCityList(String response) {

        // All three containers are replaced, so a second reply rebuilds the lists instead of
        // appending to the old ones.
        mMap = new HashMap<>();
        cityList = new ArrayList<>();
        hotList = new ArrayList<>();

        try {

            JSONObject jResponse = new JSONObject(response);

            // “city_list”和“hot_city”都是对象数组，依次用cityTmpList指向它们
            JSONArray cityTmpList = null;
            JSONObject obj;

            CityModel city;

            // A missing or empty "city_list" shows the error toast and returns before the adapter
            // or location are set up.
            if (!jResponse.has("city_list")) {
                YKToast.showCenter(this, R.string.network_error_msg);
                return;
            }
            cityTmpList = jResponse.getJSONArray("city_list");
            if (cityTmpList.length() <= 0) {
                YKToast.showCenter(this, R.string.network_error_msg);
                return;
            }

            for (int i = 0; i < cityTmpList.length(); i++) {
                obj = cityTmpList.getJSONObject(i);
                city = new CityModel();
                city.cityName = obj.getString("city");
                city.cid = obj.getString("cid");
                // The first letter becomes the grouping key; a city whose name gives a null or
                // empty letter is dropped from the list.
                city.firstSpell = Utils.getFirstPingYin(city.cityName);

                city.itemType = CityModel.ITEM;

                if (city.firstSpell == null || city.firstSpell.equals("")) {
                    continue;
                }
                // Cities sharing a letter are appended to one list in reply order; for example,
                // two names that both give "B" land in the same "B" list.
                if (mMap.containsKey(city.firstSpell)) {
                    mMap.get(city.firstSpell).add(city);
                } else {
                    ArrayList<CityModel> list = new ArrayList<>();
                    list.add(city);
                    mMap.put(city.firstSpell, list);
                }
            }

            // The current-city header and a LOCAL_ITEM placeholder always take positions 0 and 1;
            // the adapter fills the placeholder from the location fix.
            localSection = new CityModel();
            localSection.firstSpell = getResources().getString(R.string.current_city);
            localSection.itemType = CityModel.SECTION;
            cityList.add(localSection);

            CityModel localItem = new CityModel();
            localItem.itemType = CityModel.LOCAL_ITEM;
            cityList.add(localItem);

            // The hot block is added only when "hot_city" exists and is non-empty. Hot cities go
            // into hotList, not cityList, and cityList holds a single HOT_ITEM row standing for
            // all of them.
            if (jResponse.has("hot_city")) {
                cityTmpList = jResponse.getJSONArray("hot_city");
                if (cityTmpList.length() > 0) {
                    CityModel hotSection = new CityModel();
                    hotSection.firstSpell = getResources().getString(R.string.hot_city);
                    hotSection.itemType = CityModel.SECTION;
                    cityList.add(hotSection);

                    CityModel hotItem = new CityModel();
                    hotItem.itemType = CityModel.HOT_ITEM;
                    cityList.add(hotItem);

                    for (int i = 0; i < cityTmpList.length(); i++) {
                        obj = cityTmpList.getJSONObject(i);
                        city = new CityModel();
                        city.cityName = obj.getString("city");
                        city.cid = obj.getString("cid");
                        hotList.add(city);
                    }
                }
            }

            String key;
            ArrayList<CityModel> list;
            // Walking 'A' to 'Z' makes the sections alphabetical whatever the map's order. For
            // example, keys "S" and "B" give the B header and its cities, then the S header and
            // its cities. Keys outside A–Z never reach the list.
            for (char i = 'A'; i <= 'Z'; i++) {
                key = String.valueOf(i);
                if (mMap.containsKey(key) && mMap.get(key) != null) {
                    list = mMap.get(key);
                    CityModel section = new CityModel();
                    section.firstSpell = key;
                    section.itemType = CityModel.SECTION;
                    cityList.add(section);

                    for (CityModel itemCity : list) {
                        cityList.add(itemCity);
                    }
                }
            }

            mAdapter = new CityListAdapter(this, cityList, hotList);
            mCityListView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            YKToast.showCenter(this, "数据异常,解析失败");
            return;
        }

        // Location starts only after mAdapter exists, because onLocationChanged writes into it.
        queryLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the coarse-location request code is handled; location is retried when exactly one
        // result comes back granted.
        if (requestCode == QUERY_COARSE_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                queryLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_cityhot02);

        setWidgets();
        setOnClick();

        showProgressDialog();

        // 查询城市列表
        HttpProxy.queryCityList(this);
    }

    private AMapLocationClient mLocationClient;
    private AMapLocation aMapLocation;

    /**
     * Each call makes a new client that reports every 2000 ms until onLocationChanged stops it on
     * the first successful fix.
     */
    private void queryLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        // 设置定位监听
        mLocationClient.setLocationListener(this);

        // 高精度
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // 设置定位间隔，单位毫秒
        mLocationOption.setInterval(2000);

        // 设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        // 启动定位
        mLocationClient.startLocation();
    }

    private void setWidgets() {
        TextView title = (TextView) findViewById(R.id.base_title);
        title.setText(R.string.select_city);

        findViewById(R.id.imageview_arraw).setVisibility(View.INVISIBLE);
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);

        mCityListView = (PinnedSectionListView) findViewById(R.id.public_allcity_list);
        mCityListView.setOnItemClickListener(this);

        letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
    }

    private void setOnClick() {
        findViewById(R.id.return_page_btn).setOnClickListener(this);
        letterListView.setOnTouchingLetterChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.return_page_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // "#" jumps to the top. Any other letter scans for the first SECTION row whose firstSpell
        // equals it and leaves the list as it is if none matches.
        if (!(s.equals("#"))) {
            // 该字母首次出现的位置
            CityModel city;
            for (int i = 0; i < cityList.size(); i++) {
                city = cityList.get(i);
                if (city.itemType == CityModel.SECTION) {
                    if (city.firstSpell.equals(s)) {
                        // 位置需加上列表头部视图的数量
                        mCityListView.setSelection(i + mCityListView.getHeaderViewCount());
                        break;
                    }
                }
            }
        } else {
            mCityListView.setSelection(0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the cityList index. Only ITEM rows respond, so
        // taps on headers, the local row and the hot row do nothing here.
        CityModel city = cityList.get(position);

        if (city.itemType == CityModel.ITEM) {
            Intent intent = new Intent();
            intent.putExtra(CITY_SELECT_RESULT, city);
            // Result code 1 with the chosen CityModel as a Serializable extra under
            // CITY_SELECT_RESULT.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is null if the city list never loaded, so location is then not stopped or
        // destroyed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    private CityModel localSection;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        Utils.MyLoge(String.valueOf(aMapLocation));
        // Every callback is stored, but only a successful fix updates the adapter and stops
        // further updates.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mAdapter.setAMapLocation(aMapLocation);
            mAdapter.notifyDataSetChanged();
            mLocationClient.stopLocation();
        }
    }
}
