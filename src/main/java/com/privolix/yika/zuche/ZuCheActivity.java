/*
 * Runs the short-term car rental booking screen, where the user picks a pick-up and a return side
 * (each either a city plus store, or a door-to-door address) and the two times, then moves on to
 * car selection. City and store can arrive from the launching intent; without a city, an AMap
 * location fix fills both cities through handleMsg. Child screens for city, store and address
 * report back through onActivityResult, and the time pickers write epoch seconds into mOrder.
 * _toSelectCar checks everything with isConditionOK and hands mOrder plus the address bundle to
 * SelectCarActivity. The address lookups run on worker threads and post any error text to
 * mHandler.
 */
package com.privolix.yika.zuche;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.LoginActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Constant;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.fujin.util.ToastUtil;
import com.privolix.yika.selectcity.CityList2;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.youhui.mode.Act;
import com.privolix.yika.zuche.Utils.ActivityCollector;
import com.privolix.yika.zuche.Utils.DoorToBean;
import com.privolix.yika.zuche.Utils.InputReturnCarActivity;
import com.privolix.yika.zuche.Utils.InputTakeCarActivity;
import com.privolix.yika.zuche.Utils.TakeToBean;
import com.privolix.yika.zuche.mode.ZuCheAddress;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.selectcar.SelectCarActivity;
import com.privolix.yika.zuche.store.StoreActivity;
import com.privolix.yika.zuche.store.mode.YKStore;
import com.privolix.yika.zuche.track.ZuCheTrackActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ZuCheActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener {

    /**
     * Pick-up and return selections for city, store and door-to-door address. onActivityResult
     * keeps them consistent: a new pick-up city is copied to the return side, and any store whose
     * cid no longer matches its side's city is dropped.
     */
    protected CityModel takeCarCity;
    protected YKStore takeCarStore;
    protected CityModel returnCarCity;
    protected YKStore returnCarStore;
    protected ZuCheAddress takeAddress;
    protected ZuCheAddress returnAddress;
    /**
     * Order under construction; takeCarTime and returnCarTime are epoch seconds, and 0 means not
     * chosen yet, which _returnCarDate and isConditionOK both check.
     */
    protected ZuCheShortOrder mOrder;
    /**
     * Day-of-week plus time labels, month-day labels and the rental-days count; setDefaultTime and
     * the two time-selected callbacks update them together.
     */
    protected TextView tvTakeDayTime;
    protected TextView tvReturnDayTime;
    protected TextView tvTakeDate;
    protected TextView tvReturnDate;
    protected TextView tvDays;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    /**
     * Handles LOCALTION_OK, posted by onLocationChanged once a fix succeeds. The city is read from
     * the stored aMapLocation field, not from msg.obj. No other message code has a case here.
     */
    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case LOCALTION_OK:
                // a city the user already chose stays, and so do its stores
                if (takeCarCity != null || returnCarCity != null) {
                    break;
                }
                // Each side gets its own CityModel with the same code and name, so a later change
                // to one side's city object leaves the other alone.
                takeCarCity = new CityModel();
                returnCarCity = new CityModel();
                takeCarCity.cid = aMapLocation.getCityCode();
                takeCarCity.cityName = aMapLocation.getCity();
                returnCarCity.cid = aMapLocation.getCityCode();
                returnCarCity.cityName = aMapLocation.getCity();
                if(takeCarCity!= null) {
                    setTextById(takeCarCity.cityName, R.id.take_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color,R.id.take_car_city_id);
                }
                if(returnCarCity!= null) {
                    setTextById(returnCarCity.cityName,R.id.return_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color,R.id.return_car_city_id);
                }
                break;
        }
    }

    /**
     * 询问定位权限的返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Location only restarts when this request code comes back with its single permission
        // granted; a denial leaves the city rows empty until the user picks a city by hand.
        if (requestCode == QUERY_COARSE_LOCATION && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            queryLocation();
        }
    }

    /**
     * Request code for the location permission, and the message code that onLocationChanged uses
     * to hand a fix to handleMsg.
     */
    private static final int QUERY_COARSE_LOCATION = 52499;
    private static final int LOCALTION_OK = 156;
    /**
     * The one popup slot shared by the pick-up and return time pickers, the time popup and the
     * warning popup. Each opener closes whatever is showing before it reuses the slot.
     */
    private BasePopup mPopup;

    /**
     * These serve as request codes for the city and store screens. onActivityResult only handles
     * the four of them when resultCode equals TAKE_CAR_CITY_RESULT_OK, and then tells them apart
     * by requestCode.
     */
    public static final int TAKE_CAR_CITY_RESULT_OK = 1;
    public static final int RETURN_CAR_CITY_RESULT_OK = 2;
    public static final int TAKE_CAR_STORE_RESULT_OK = 3;
    public static final int RETURN_CAR_STORE_RESULT_OK = 4;
    public static final int TAKE_ADDRESS_STORE_RESULT_OK = 5;
    public static final int RETURN_ADDRESS_STORE_RESULT_OK = 6;

    /**
     * TAKE_ADDRESS_CODE and RETURN_ADDRESS_CODE start the address input screens. TAKE_CAR_ADDRESS
     * and RETURN_CAR_ADDRESS are the result codes that onActivityResult tests, whatever the
     * request code was.
     */
    public static final int TAKE_ADDRESS_CODE = 100;
    public static final int TAKE_CAR_ADDRESS = 101;
    public static final int RETURN_CAR_ADDRESS = 102;
    public static final int RETURN_ADDRESS_CODE = 103;

    private int currentPage = 0;// 当前页面，从0开始计数
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private TextView tvTakeAddress;
    private TextView tvReturnAddress;
    private Tip tip;
    /**
     * Latest fix from the location client, kept even when it failed; handleMsg reads the city from
     * here.
     */
    private AMapLocation aMapLocation;
    private TextView tvTakeCarAddrButton;
    private TextView tvReturnCarAddrButton;
    private AMapLocationClient mLocationClient;
    /**
     * Door-to-door mode for each side. When on, the address row replaces the store row, and
     * isConditionOK wants an address text instead of a store.
     */
    public boolean isTakeCarAddr = false;
    public boolean isReturnCarAddr = false;
    private ImageView imageviewArraw;
    /**
     * Set when the intent supplies a city. It stops queryLocation from starting the location
     * client, so the given city is not replaced.
     */
    private boolean hasDefaultCity = false;
    /**
     * District plus address of the chosen Tip. It is posted to the server for a service point and
     * passed on to SelectCarActivity when its side is door-to-door.
     */
    private String returnAddressText;
    private String takeAddressText;
    private DoorToBean doorToBean;
    /**
     * Service-point sid for the return address, written on the worker thread of
     * queryReturnCarPoint. It is sent as addressSid when the return is door-to-door.
     */
    private int return_id;
    private String verify;
    private long time;
    private int vehicle_flag;

    /**
     * The steps run in a fixed order. Intent extras seed the selections before setWidgets shows
     * them. setWidgets looks up the TextViews that setDefaultZuCheTime, setOnClick and
     * setDefaultTime all use, so it has to come first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_shortlease_main);
        mOrder = new ZuCheShortOrder();
        YKStore store = (YKStore) getIntent().getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);//首页进入获取默认门店
        CityModel city = (CityModel) getIntent().getSerializableExtra(CityList2.CITY_SELECT_RESULT);//首页进入获取默认城市
        if (store != null) {
            takeCarStore = store;
            returnCarStore = store;
        }
        if (city != null) {
            takeCarCity = city;
            returnCarCity = city;
            hasDefaultCity = true;
        }
        // This runs after the home-screen extras, so a promotion's store or city overrides them
        // when both are present.
        Act act = (Act) getIntent().getSerializableExtra(Act.INTENT_ACT_TAG);//优惠信息进入获取城市门店
        if (act != null) {
            if (act.store != null) {
                takeCarStore = act.store;
                returnCarStore = act.store;
            }
            if (act.city != null) {
                hasDefaultCity = true;
                takeCarCity = act.city;
                returnCarCity = act.city;
            }
        }
        setWidgets();
        setDefaultZuCheTime();
        setOnClick();
        queryLocation();
        // Overwrites the "0" days placed by setDefaultZuCheTime with the computed default span.
        setDefaultTime();

    }

    /**
     * Only starts when no default city came in. The client asks for a high-accuracy fix every 2000
     * ms until onLocationChanged stops it on the first success. The client is kept in a field so
     * onDestroy can release it.
     */
    private void queryLocation() {
        if (!hasDefaultCity) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(2000L);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Caches the views, sets the door-to-door buttons from the flags (both false at start) and
     * shows any store or city names already seeded from the intent.
     */
    private void setWidgets() {
        findViewById(R.id.imageview_arraw).setVisibility(View.GONE); //向右箭头
        ((TextView) findViewById(R.id.base_title)).setText(R.string.shortlease_title);//title内容
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
        tvTakeCarAddrButton = (TextView) findViewById(R.id.takeCarAddrButton);
        tvTakeCarAddrButton.setBackgroundResource(isTakeCarAddr ? R.drawable.button_on : R.drawable.button_off);
        tvReturnCarAddrButton = (TextView) findViewById(R.id.returnCarAddrButton);
        tvReturnCarAddrButton.setBackgroundResource(isReturnCarAddr ? R.drawable.button_on : R.drawable.button_off);
        imageviewArraw = (ImageView) findViewById(R.id.imageview_arraw);
        // The history icon stays hidden here, though setOnClick still wires it to _toTrack.
        ImageView trackImage = (ImageView) findViewById(R.id.image_tip);
        trackImage.setVisibility(View.GONE);
        trackImage.setImageResource(R.drawable.shortlease_history_titleright);
        tvTakeDate = (TextView) findViewById(R.id.take_car_date_hhmm);
        tvReturnDate = (TextView) findViewById(R.id.return_car_date_hhmm);
        tvTakeDayTime = (TextView) findViewById(R.id.take_car_date_id);
        tvReturnDayTime = (TextView) findViewById(R.id.return_car_date_id);
        tvDays = (TextView) findViewById(R.id.lease_date);
        if (takeCarStore != null) {
            setTextById(takeCarStore.store_name, R.id.take_car_dept_id);
            setTextColor(R.color.shortlease_main_content_color, R.id.take_car_dept_id);
        }
        if (returnCarStore != null) {
            setTextById(returnCarStore.store_name, R.id.return_car_dept_id);
            setTextColor(R.color.shortlease_main_content_color, R.id.return_car_dept_id);
        }
        if (takeCarCity != null) {
            setTextById(takeCarCity.cityName, R.id.take_car_city_id);
            setTextColor(R.color.shortlease_main_content_color, R.id.take_car_city_id);
        }
        if (returnCarCity != null) {
            setTextById(returnCarCity.cityName, R.id.return_car_city_id);
            setTextColor(R.color.shortlease_main_content_color, R.id.return_car_city_id);
        }
        tvTakeAddress = (TextView) findViewById(R.id.take_car_edit_id);
        tvReturnAddress = (TextView) findViewById(R.id.return_car_edit_id);
    }

    /**
     * Needs setWidgets to have run, because the address buttons and address fields are cached
     * fields that would still be null otherwise.
     */
    private void setOnClick() {
        findViewById(R.id.shortlease_bottom_next).setOnClickListener(this);
        tvTakeCarAddrButton.setOnClickListener(this);
        tvReturnCarAddrButton.setOnClickListener(this);
        findViewById(R.id.shortlease_first_close).setOnClickListener(this);
        findViewById(R.id.take_car_layout).setOnClickListener(this);
        findViewById(R.id.return_car_layout).setOnClickListener(this);
        findViewById(R.id.return_page_btn).setOnClickListener(this);
        findViewById(R.id.warn_layout_rl).setOnClickListener(this);
        findViewById(R.id.base_title_center_layout).setOnClickListener(this);
        findViewById(R.id.take_car_city_id).setOnClickListener(this);
        findViewById(R.id.return_car_city_id).setOnClickListener(this);
        findViewById(R.id.take_car_dept_id).setOnClickListener(this);
        findViewById(R.id.return_car_dept_id).setOnClickListener(this);
        findViewById(R.id.image_tip).setOnClickListener(this);
        tvTakeAddress.setOnClickListener(this);
        tvReturnAddress.setOnClickListener(this);

    }

    /**
     * Sends each tap to its handler by view id. Every id registered in setOnClick has a case here.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.return_page_btn:
                finish();
                tvTakeAddress.setText("");
                tvReturnAddress.setText("");
                ActivityCollector.removeActivity(this);
                break;
            case R.id.warn_layout_rl://显示弹框
                _showWarningPopup();
                break;
            case R.id.shortlease_bottom_next://到选车界面
                _toSelectCar();
                break;
            case R.id.shortlease_first_close:
                findViewById(R.id.fl_guide_layout).setVisibility(View.GONE);
                break;
            case R.id.base_title_center_layout:
                _showZucheTimePopup();
                break;
            case R.id.image_tip:
                _toTrack();
                break;
            case R.id.take_car_city_id://取车城市
                _toSelectTakeCarCity();
                break;
            case R.id.takeCarAddrButton://上门取车
                _takeCarAddr();
                break;
            case R.id.take_car_dept_id://取车门店
                _toSelectTakeCarStore();
                break;
            case R.id.take_car_edit_id://取车地址
                toTakeAddress();
                break;
            case R.id.return_car_city_id://还车城市
                _toSelectReturnCarCity();
                break;
            case R.id.returnCarAddrButton://上门还车
                _returnCarAddr();
                break;
            case R.id.return_car_dept_id://还车门店
                _toSelectReturnCarStore();
                break;
            case R.id.return_car_edit_id://还车地址
                toReturnAddress();
                break;
            case R.id.take_car_layout://取车时间
                _takeCarDate();
                break;
            case R.id.return_car_layout://还车时间
                _returnCarDate();
                break;
        }
    }


    /**
     * Posts returnAddressText as the form field "address" on a new thread, because execute()
     * blocks. The reply is parsed into TakeToBean. A result of -1 sends message code 2 with a
     * retry prompt to mHandler, and the sid is still copied into return_id afterwards. An
     * IOException or any RuntimeException, such as a null body or bad JSON, is only printed, and
     * return_id keeps its old value.
     */
    private void queryReturnCarPoint() {
        final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .build();
        final RequestBody formBody = new FormBody.Builder()
                .add("address", returnAddressText)
                .build();
        final Request request = new Request.Builder()
                .url("http://api.rental.example:8010/app/carrental/frontend/web/index.php/neworder/test")
                 .post(formBody)
                .build();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = okHttpClient.newCall(request).execute();//得到Response 对象
                    String result = response.body().string();
                    Log.i("test", "TEST解析" + result);
                    Gson gson = new Gson();
                    TakeToBean tb = gson.fromJson(result, TakeToBean.class);
                    Message msg = new Message();
                    msg.what = 2;
                    if (tb.getResult() == -1) {
                        msg.obj = "地址太模糊，请重新输入";
                        mHandler.sendMessage(msg);
                    }
                    return_id = tb.getSid();
                    response.body().close();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }).start();//启动线程
    }

    /**
     * Does the same for takeAddressText. The parsed DoorToBean is kept in doorToBean, and its sid
     * goes into addressSid. Errors are only printed and leave both fields unchanged.
     */
    private void queryTakeCarPoint() {
        final OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .build();
        final RequestBody formBody = new FormBody.Builder()
                .add("address", takeAddressText)
                .build();
        final Request request = new Request.Builder()
                .url("http://api.rental.example:8010/app/carrental/frontend/web/index.php/neworder/test")
                 .post(formBody)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = okHttpClient.newCall(request).execute();//得到Response 对象
                    String result = response.body().string();
                    Log.i("test", "TEST解析" + result);
                    Gson gson = new Gson();
                    doorToBean = gson.fromJson(result, DoorToBean.class);
                    Log.i("test", "这个result" + doorToBean.getResult());
                    Log.i("test", "这个desc" + doorToBean.getDesc());
                    Message msg = new Message();
                    msg.what = 2;
                    if (doorToBean.getResult() == -1) {
                        msg.obj = "地址太模糊，请重新输入";
                        mHandler.sendMessage(msg);
                    }
                    addressSid = doorToBean.getSid();
                    response.body().close();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }).start();//启动线程
    }

    /**
     * Passes the pick-up city name, or null when none is chosen. The chosen Tip comes back in
     * onActivityResult under result code TAKE_CAR_ADDRESS.
     */
    private void toTakeAddress() {
        Intent intent = new Intent(this, InputTakeCarActivity.class);
        intent.putExtra("city_name", takeCarCity == null ? null : takeCarCity.cityName);
        startActivityForResult(intent, TAKE_ADDRESS_CODE);
    }

    private void toReturnAddress() {
        Intent intent = new Intent(this, InputReturnCarActivity.class);
        intent.putExtra("city_name", returnCarCity == null ? null : returnCarCity.cityName);
        startActivityForResult(intent, RETURN_ADDRESS_CODE);
    }

    public int addressSid;

    private void _toTrack() {
        Intent intent = new Intent(this, ZuCheTrackActivity.class);
        startActivity(intent);
    }

    /**
     * Needs a pick-up store with a non-empty list of opening times. The day list is passed to the
     * picker as the store returns it. The picker reports indices into these same lists, and
     * onTakeCarTimeSelected reads the lists again from takeCarStore.
     */
    private void _takeCarDate() {
        if (takeCarStore == null) {
            YKToast.showCenter(this, "请选择取车门店");
        } else {

            ArrayList<Integer> timeList = takeCarStore.getDayTimeList();
            ArrayList<Long> dayList = takeCarStore.getActiveDayList();
            if (timeList == null || timeList.size() == 0) {
                YKToast.showCenter(this, "门店营业时间错误");
            } else {
                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.closePopup();
                    mPopup = null;
                }
                mPopup = new ZuCheTimePickerPopup(this);
                ZuCheTimePickerPopup pop = (ZuCheTimePickerPopup) mPopup;
                pop.setDayArray(dayList);
                pop.setTimeArray(timeList);
                pop.showAtLocation(findViewById(R.id.frame_layout));
                pop.setOnSelectedListener(new ZuCheTimePickerPopup.OnSelectedListener() {
                    @Override
                    public void onSelected(int dayIndex, int TimeIndex) {
                        onTakeCarTimeSelected(dayIndex, TimeIndex);
                    }
                });
            }
        }
    }

    /**
     * Derives the default pick-up time from the current hour, with d at local midnight today
     * (Calendar.MONTH counts from 0, hence the +1). At 22:15 the pick-up is midnight plus 34 h, so
     * 10:00 tomorrow. At 07:40 it is midnight plus 10 h, so 10:00 today. At 14:30 it is now plus 1
     * h, so 15:30 with the seconds kept. The return is always 24 h after the pick-up. Both times
     * are stored in seconds.
     */
    protected void setDefaultTime() {
        long time = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            d = format.parse(year + "-" + month + "-" + day);
            long zucheTime;
            if (hour > 20) { // 晚上九点及以后，改到次日上午十点
                zucheTime = d.getTime() + 34 * 60 * 60 * 1000;
            } else if (hour < 9) {// 早上九点之前
                zucheTime = d.getTime() + 10 * 60 * 60 * 1000;
            } else {
                zucheTime = time + 60 * 60 * 1000;
            }
            Date newDate = new Date(zucheTime);
            mOrder.takeCarTime = newDate.getTime() / 1000;
            SimpleDateFormat format1 = new SimpleDateFormat("E HH:mm");
            tvTakeDayTime.setText(format1.format(newDate));
            SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
            tvTakeDate.setText(format2.format(newDate));
            Date newDate1 = new Date(newDate.getTime() + 24 * 60 * 60 * 1000);
            mOrder.returnCarTime = newDate1.getTime() / 1000;
            SimpleDateFormat format3 = new SimpleDateFormat("E HH:mm");
            tvReturnDayTime.setText(format3.format(newDate1));
            SimpleDateFormat format4 = new SimpleDateFormat("MM-dd");
            tvReturnDate.setText(format4.format(newDate1));
            // The days count is taken from the two stored second values, not from the labels.
            tvDays.setText(Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime) + "");

        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * Each timeList entry is a time of day in seconds and each dayList entry is a day in epoch
     * seconds; their sum is the pick-up time. Picking again also resets the return time to exactly
     * 24 h later, so an earlier return choice is lost.
     */
    protected void onTakeCarTimeSelected(int dayIndex, int TimeIndex) {
        ArrayList<Integer> timeList = takeCarStore.getDayTimeList();
        ArrayList<Long> dayList = takeCarStore.getActiveDayList();
        mOrder.takeCarTime = timeList.get(TimeIndex) + dayList.get(dayIndex);

        long l = dayList.get(dayIndex) + timeList.get(TimeIndex);
        SimpleDateFormat format = new SimpleDateFormat("E ");
        // Splits the seconds of the day into hours and minutes, for example 37800 gives 37800/3600
        // = 10 and (37800 % 3600)/60 = 30, so "10:30".
        String time = String.format("%02d:%02d", timeList.get(TimeIndex) / (60 * 60), (timeList.get(TimeIndex) % (60 * 60)) / 60);
        tvTakeDayTime.setText(format.format(new Date(dayList.get(dayIndex) * 1000)) + time);
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
        tvTakeDate.setText(format1.format(new Date(dayList.get(dayIndex) * 1000)));
        mOrder.returnCarTime = mOrder.takeCarTime + 24 * 60 * 60;
        SimpleDateFormat format2 = new SimpleDateFormat("E ");
        time = String.format("%02d:%02d", timeList.get(TimeIndex) / (60 * 60), (timeList.get(TimeIndex) % (60 * 60)) / 60);
        tvReturnDayTime.setText(format2.format(new Date(mOrder.returnCarTime * 1000)) + time);
        SimpleDateFormat format3 = new SimpleDateFormat("MM-dd");
        // The return date label adds 24 h in milliseconds to the chosen day, which matches
        // returnCarTime as set just above.
        tvReturnDate.setText(format3.format(new Date(dayList.get(dayIndex) * 1000 + 24 * 60 * 60 * 1000)));
        tvDays.setText(Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime) + "");
    }

    /**
     * The day list has to come from the same getReturnDayList(mOrder.takeCarTime) call that
     * _returnCarDate used to fill the picker, or the indices would point at other days. Only the
     * return time and the days count change.
     */
    protected void onReturnCarTimeSelected(int dayIndex, int TimeIndex) {
        ArrayList<Integer> timeList = returnCarStore.getDayTimeList();
        ArrayList<Long> dayList = returnCarStore.getReturnDayList(mOrder.takeCarTime);
        mOrder.returnCarTime = timeList.get(TimeIndex) + dayList.get(dayIndex);
        SimpleDateFormat format = new SimpleDateFormat("E ");
        String time = String.format("%02d:%02d", timeList.get(TimeIndex) / (60 * 60), (timeList.get(TimeIndex) % (60 * 60)) / 60);
        tvReturnDayTime.setText(format.format(new Date(dayList.get(dayIndex) * 1000)) + time);
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd");
        tvReturnDate.setText(format1.format(new Date(dayList.get(dayIndex) * 1000)));
        tvDays.setText(Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime) + "");
    }

    /**
     * Checks run in this order: pick-up time, pick-up store, return store. The first one missing
     * shows its toast, and no picker opens.
     */
    private void _returnCarDate() {
        if (mOrder.takeCarTime == 0) {
            YKToast.showCenter(this, "请选择取车时间");
        } else if (takeCarStore == null) {
            YKToast.showCenter(this, "请选择取车门店");
        } else if (returnCarStore == null) {
            YKToast.showCenter(this, "请选择还车门店");
        } else {
            if (mPopup != null && mPopup.isShowing()) {
                mPopup.closePopup();
                mPopup = null;
            }
            ArrayList<Integer> timeList = returnCarStore.getDayTimeList();
            ArrayList<Long> dayList = returnCarStore.getReturnDayList(mOrder.takeCarTime);
            mPopup = new ZuCheTimePickerPopup(this);
            ZuCheTimePickerPopup pop = (ZuCheTimePickerPopup) mPopup;
            pop.setDayArray(dayList);
            pop.setTimeArray(timeList);
            pop.showAtLocation(findViewById(R.id.frame_layout));
            pop.setOnSelectedListener(new ZuCheTimePickerPopup.OnSelectedListener() {
                @Override
                public void onSelected(int dayIndex, int TimeIndex) {
                    onReturnCarTimeSelected(dayIndex, TimeIndex);
                }
            });
        }
    }

    /**
     * Placeholder count only; setDefaultTime, called later in onCreate, replaces it.
     */
    public void setDefaultZuCheTime() {
        tvDays.setText("0");
    }

    /**
     * Does nothing until a pick-up city exists. The result arrives with request code
     * TAKE_CAR_STORE_RESULT_OK.
     */
    private void _toSelectTakeCarStore() {
        if (takeCarCity != null) {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra("city_id", takeCarCity.cid);
            intent.putExtra("city_name", takeCarCity.cityName);
            startActivityForResult(intent, TAKE_CAR_STORE_RESULT_OK);
        }
    }

    /**
     * Sends only the city id, not the name. The result arrives with request code
     * RETURN_CAR_STORE_RESULT_OK.
     */
    private void _toSelectReturnCarStore() {


        if (returnCarCity != null) {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra("city_id", returnCarCity.cid);
            startActivityForResult(intent, RETURN_CAR_STORE_RESULT_OK);
        }
    }

    /**
     * Both city pickers open the same list screen; only the request code tells onActivityResult
     * which side to update.
     */
    private void _toSelectTakeCarCity() {
        Intent intent = new Intent(this, CityList2.class);
        startActivityForResult(intent, TAKE_CAR_CITY_RESULT_OK);
    }

    private void _toSelectReturnCarCity() {
        Intent intent = new Intent(this, CityList2.class);
        startActivityForResult(intent, RETURN_CAR_CITY_RESULT_OK);
    }

    /**
     * The warning row shows while either side is door-to-door and hides when neither is.
     */
    private void _showWarning() {
        if (isTakeCarAddr || isReturnCarAddr) {//上门取车或上门还车
            findViewById(R.id.warn_layout_rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.warn_layout_rl).setVisibility(View.GONE);
        }
    }

    /**
     * Acts as a toggle. If nothing is showing, a new time popup is created and shown below the
     * title. If any popup is showing, including a time picker or the warning, it is kept and then
     * closed, so this tap only dismisses it.
     */
    private void _showZucheTimePopup() {
        if (mPopup == null || !mPopup.isShowing()) {
            mPopup = new ZuCheTimePopup(this);
        }
        if (mPopup.isShowing()) {
            mPopup.closePopup();
            mPopup = null;
        } else {

            mPopup.showPopupAsDown(findViewById(R.id.base_title_layout));
        }
    }

    /**
     * Closes any popup that is showing, whatever its kind; only when nothing is showing does it
     * open the warning below its row.
     */
    private void _showWarningPopup() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.closePopup();
            mPopup = null;
        } else {
            mPopup = new ZuCheWarnPopup(this);
            mPopup.showPopupAsDown(findViewById(R.id.warn_layout_rl));
        }
    }

    /**
     * Toggles pick-up door-to-door and swaps the address and store rows. Both address labels are
     * cleared, so an earlier return address has to be entered again before isConditionOK passes;
     * returnAddressText and return_id are left as they were.
     */
    private void _takeCarAddr() {
        isTakeCarAddr = !isTakeCarAddr;
        tvTakeCarAddrButton.setBackgroundResource(isTakeCarAddr ? R.drawable.button_on : R.drawable.button_off);
        findViewById(R.id.take_car_edit_info_li).setVisibility(isTakeCarAddr ? View.VISIBLE : View.GONE);
        findViewById(R.id.take_car_dept_info_li).setVisibility(isTakeCarAddr ? View.GONE : View.VISIBLE);
        tvTakeAddress.setText(null);
        tvReturnAddress.setText(null);
        _showWarning();

    }

    /**
     * Unlike the pick-up toggle, this leaves both address labels untouched.
     */
    private void _returnCarAddr() {
        isReturnCarAddr = !isReturnCarAddr;
        tvReturnCarAddrButton.setBackgroundResource(isReturnCarAddr ? R.drawable.button_on : R.drawable.button_off);
        findViewById(R.id.return_car_edit_info_li).setVisibility(isReturnCarAddr ? View.VISIBLE : View.GONE);
        findViewById(R.id.return_car_dept_info_li).setVisibility(isReturnCarAddr ? View.GONE : View.VISIBLE);
        _showWarning();
    }

    /**
     * 检查门店、城市、取还车时间是否已选择以及是否已登录
     */
    protected boolean isConditionOK() {

        // Turns true only once every check has passed and the user is logged in. When not logged
        // in it starts LoginActivity and returns false.
        boolean haveAll = false;

        // Each side needs its store, or its address where door-to-door is chosen.
        boolean noTake = isTakeCarAddr ? "".equals(tvTakeAddress.getText().toString()) : takeCarStore == null;
        boolean noReturn = isReturnCarAddr ? "".equals(tvReturnAddress.getText().toString()) : returnCarStore == null;
        // When both sides are missing, only the pick-up toast is shown. Both toasts ask for a
        // store, even in door-to-door mode.
        if (noTake || noReturn) {
            if (noTake) {
                YKToast.showCenter(this, "请选择取车门店");
            } else {
                YKToast.showCenter(this, "请选择还车门店");
            }
        } else {
            // Only the return city is checked; the pick-up side is covered by its store or address
            // above.
            if (returnCarCity == null) {
                YKToast.showCenter(this, "请选择还车城市");
            } else if (mOrder.takeCarTime == 0) {
                YKToast.showCenter(this, "请选择取车时间");
            } else if (mOrder.returnCarTime == 0) {
                YKToast.showCenter(this, "请选择还车时间");
            } else {
                if (!Utils.isLogin()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    haveAll = true;
                }
            }
        }
        return haveAll;
    }

    private void _toSelectCar() {
        if (isConditionOK()) {
            Intent intent = new Intent(this, SelectCarActivity.class);
            Bundle bundle = new Bundle();
            // addressSid is chosen in three ways. A door-to-door return gives return_id from the
            // server lookup. Otherwise a door-to-door pick-up gives the return store's store_id,
            // which is non-null here because isConditionOK required it. Otherwise it is 0.
            bundle.putString("address_take_car",isTakeCarAddr ? takeAddressText : null);//取车地址
            // with a door-to-door pick-up the return store goes on as the order's return_sid
            bundle.putInt("addressSid",isReturnCarAddr ? return_id : isTakeCarAddr ? returnCarStore.store_id : 0);
            bundle.putString("address_return_car",isReturnCarAddr ? returnAddressText : null);
            intent.putExtras(bundle);
            // In door-to-door mode a side's store can still be null and is passed on as it is. The
            // price type is always set to the online price before mOrder goes into the intent.
            mOrder.takeCarStore = takeCarStore;
            mOrder.returnCarStore = returnCarStore;
            mOrder.priceType = new CarPrice();
            mOrder.priceType.priceId = CarPrice.PRICE_ONLINE;
            intent.putExtra(ZuCheShortOrder.INTENT_TAG, mOrder);
            startActivity(intent);
        }

    }

    /**
     * Returns true after closing a popup, so a back press dismisses a popup before anything else;
     * with no popup showing it returns false.
     */
    @Override
    protected boolean onBackEvent() {
        boolean ret = false;
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.closePopup();
            mPopup = null;
            ret = true;
        }
        return ret;

    }


    /**
     * A null data intent is ignored. City and store picks are handled only under result code 1,
     * while address picks are found by their own result codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == TAKE_CAR_CITY_RESULT_OK) {
                if (requestCode == TAKE_CAR_CITY_RESULT_OK) {
                    takeCarCity = (CityModel) data.getSerializableExtra(CityList2.CITY_SELECT_RESULT);
                    if (takeCarCity == null) {
                        return;
                    }
                    setTextById(takeCarCity.cityName,R.id.take_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color,R.id.take_car_city_id);
                    // Choosing a pick-up city also resets the return city to a copy of it. Stores
                    // whose cid differs from their side's new city are then cleared. For example,
                    // a pick-up store from the old city is blanked, and the store screen has to be
                    // opened again.
                    returnCarCity = takeCarCity.clone();
                    if(returnCarCity!= null) {
                        setTextById(returnCarCity.cityName,R.id.return_car_city_id);
                        setTextColor(R.color.shortlease_main_content_color,R.id.return_car_city_id);
                    }
                    if (takeCarStore != null && !takeCarStore.cid.equals(takeCarCity.cid)) {
                        takeCarStore = null;
                        setTextById("", R.id.take_car_dept_id);
                    }
                    if (returnCarStore != null && !returnCarStore.cid.equals(returnCarCity.cid)) {
                        returnCarStore = null;
                        setTextById("", R.id.return_car_dept_id);
                    }
                } else if (requestCode == RETURN_CAR_CITY_RESULT_OK) {
                    returnCarCity = (CityModel) data.getSerializableExtra(CityList2.CITY_SELECT_RESULT);
                    setTextById(returnCarCity.cityName,R.id.return_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color,R.id.return_car_city_id);
                    if (returnCarStore != null && !returnCarStore.cid.equals(returnCarCity.cid)) {
                        returnCarStore = null;
                        setTextById("", R.id.return_car_dept_id);
                    }
                    if (returnCarStore != null && !returnCarCity.cid.equals(returnCarStore.cid)) {
                        setTextById("", R.id.return_car_dept_id);
                        returnCarStore = null;
                    }
                } else if (requestCode == TAKE_CAR_STORE_RESULT_OK) {
                    // The store screen only opens once takeCarCity is set, and this cid comparison
                    // depends on that. When both cities share a cid, the new pick-up store is also
                    // copied to the return side.
                    takeCarStore = (YKStore) data.getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
                    setTextById(takeCarStore.store_name, R.id.take_car_dept_id);
                    setTextColor(R.color.shortlease_main_content_color,R.id.take_car_dept_id);
                    if (returnCarCity != null && takeCarCity.cid.equals(returnCarCity.cid)) {
                        returnCarStore = takeCarStore.clone();
                        setTextById(returnCarStore.store_name, R.id.return_car_dept_id);
                        setTextColor(R.color.shortlease_main_content_color,R.id.return_car_dept_id);
                    }
                } else if (requestCode == RETURN_CAR_STORE_RESULT_OK) {
                    returnCarStore = (YKStore) data.getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
                    setTextById(returnCarStore.store_name, R.id.return_car_dept_id);
                    setTextColor(R.color.shortlease_main_content_color,R.id.return_car_dept_id);
                }
            }
            // The chosen Tip comes under the "ExtraTip" key. A Tip without a POI id starts a
            // keyword POI search.
            if (resultCode == TAKE_CAR_ADDRESS && data != null) {
                Tip tip = data.getParcelableExtra("ExtraTip");

                if (tip.getPoiID() != null && !tip.getPoiID().equals("")) {
                    addTipMarker(tip);
                } else {
                    doSearchQuery(tip.getName());
                }

                // The label first shows district plus address. It is then replaced by the Tip's
                // name when that is non-empty, while takeAddressText keeps district plus address
                // for the server query.
                takeAddressText = (tip.getDistrict() + tip.getAddress());
                tvTakeAddress.setText(takeAddressText);
                setTextColor(R.color.common_bottom_bar_selected_bg,R.id.take_car_edit_id);
                // 将地址传给后台获取取车点
                queryTakeCarPoint();

                if (!tip.getName().equals("")) {
                    tvTakeAddress.setText(tip.getName());
                }
                // With pick-up door-to-door on, the return address field is recoloured as well.
                if (isTakeCarAddr) {
                    setTextColor(R.color.common_bottom_bar_selected_bg,R.id.return_car_edit_id);
                }

            }
            if (resultCode == RETURN_CAR_ADDRESS && data != null) {
                tip = data.getParcelableExtra("ExtraTip");

                if (tip.getPoiID() != null && !tip.getPoiID().equals("")) {
                    addTipMarker(tip);
                } else {
                    doSearchQuery(tip.getName());
                }

                returnAddressText = (tip.getDistrict() + tip.getAddress());
                // 获取还车点
                queryReturnCarPoint();
                tvReturnAddress.setText(returnAddressText);
                setTextColor(R.color.common_bottom_bar_selected_bg,R.id.return_car_edit_id);
                if (!tip.getName().equals("")) {
                    tvReturnAddress.setText(tip.getName());
                }
            }
        }
    }

    private void addTipMarker(Tip tip) {

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keywords) {
        // Resets to the first page and limits results to Constant.DEFAULT_CITY, ten per page. The
        // search runs asynchronously, and onPoiSearched checks that a reply belongs to the latest
        // query.
        showProgressDialog();// 显示进度框
        currentPage = 0;
        query = new PoiSearch.Query(keywords, "", Constant.DEFAULT_CITY);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setCityLimit(true);
        query.setPageSize(10);
        query.setPageNum(currentPage);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }


    /**
     * The fix is stored even when it failed. Only a success stops the repeating requests and posts
     * LOCALTION_OK; after a failure the client keeps trying every 2000 ms.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;

        if (null != aMapLocation) {
            Utils.MyLoge("onLocationChanged:" + aMapLocation.toString());
            int errorCode = aMapLocation.getErrorCode();
            if (errorCode == AMapLocation.LOCATION_SUCCESS) {
                // 定位成功回调信息，设置相关消息
                mLocationClient.stopLocation();
                String cityName = aMapLocation.getCity();
                Message msg = new Message();
                msg.what = LOCALTION_OK;
                msg.obj = cityName;
                mHandler.sendMessage(msg);

            }
        }
    }

    /**
     * The client only exists when no default city came in, hence the null check before stopping
     * and releasing it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * The progress dialog is dismissed before any checks. Replies whose query is not the current
     * one are dropped. The "no result" toast appears only when both the POI list and the
     * suggested-city list are empty or null. Any non-success code shows an error toast.
     */
    @Override
    public void onPoiSearched(PoiResult pResult, int rCode) {
        dismissProgressDialog();
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (pResult != null && pResult.getQuery() != null) {
                if (pResult.getQuery().equals(query)) {
                    poiResult = pResult;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();

                    if ((poiItems == null || poiItems.size() <= 0)
                            && (suggestionCities == null || suggestionCities.size() <= 0)) {
                        ToastUtil.show(this, R.string.no_result);
                    }
                }
            } else {
                ToastUtil.show(this, R.string.no_result);
            }
        } else {
            ToastUtil.showerror(this, rCode);
        }

    }
}
