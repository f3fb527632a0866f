/*
 * Runs a car-rental booking screen where the user picks a pickup and a return city, store and
 * time, then moves on to car selection with a ZuCheShortOrder. onCreate takes cities and stores
 * from intent extras and fills default times into the order. It starts an AMap location request
 * only when no city was passed in. A successful fix reaches handleMsg through the base class
 * handler and fills both cities. City and store pickers are separate activities whose results come
 * back through onActivityResult, which keeps each store in step with its city, while time pickers
 * are popups built from the chosen store's lists, with the order's times kept in seconds.
 */
package com.privolix.yika.zuche;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.LoginActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.selectcity.CityList2;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.selectcar.SelectCarActivity;
import com.privolix.yika.zuche.store.StoreActivity;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Listens to its own views through onClick and to location updates through onLocationChanged; at
 * most one popup is tracked at a time, in mPopup.
 */
public class OneWayTripActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    /**
     * Request codes for the city and store picker activities; onActivityResult branches on these,
     * not on the result codes.
     */
    public static final int TAKE_CAR_CITY_RESULT_OK = 0x1;
    public static final int RETURN_CAR_CITY_RESULT_OK = 0x2;
    public static final int TAKE_CAR_STORE_RESULT_OK = 0x3;
    public static final int RETURN_CAR_STORE_RESULT_OK = 0x4;


    /**
     * The one popup this screen tracks; each opener closes or replaces whatever it holds before
     * showing another.
     */
    private BasePopup mPopup;
    private ImageView imageviewArraw;
    /**
     * Order being built; takeCarTime and returnCarTime hold epoch seconds, and zero counts as not
     * chosen in isConditionOK.
     */
    private ZuCheShortOrder mOrder;
    /**
     * Set when a city arrives in the starting intent; queryLocation then skips the location
     * lookup.
     */
    private boolean hasDefaultCity = false;
    //取车类型标记：true为取车地址，false为取车门店
    protected boolean isTakeCarAddr = false;
    //还车类型标记：true为还车地址，false为还车门店
    protected boolean isReturnCarAddr = false;
    private TextView tvTakeCarAddrButton;
    private TextView tvReturnCarAddrButton;
    private TextView tvTakeDayTime;
    private TextView tvReturnDayTime;
    private TextView tvTakeDate;
    private TextView tvReturnDate;
    private TextView tvDays;

    /**
     * Current selections shown on screen; onActivityResult replaces them and clears a store whose
     * cid no longer matches its city.
     */
    protected CityModel takeCarCity;
    protected CityModel returnCarCity;
    protected YKStore takeCarStore;
    protected YKStore returnCarStore;

    /**
     * Created only by queryLocation, so it stays null when a default city was given; onDestroy
     * checks for that.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Last location delivered and read by handleMsg; it is written before the success check, so it
     * can also hold a failed fix.
     */
    private AMapLocation aMapLocation;

    /**
     * Message code posted by onLocationChanged and handled in handleMsg.
     */
    private static final int LOCALTION_OK = 0x9c;
    /**
     * Request code for the location permission; onRequestPermissionsResult reacts only to this
     * code.
     */
    private static final int QUERY_COARSE_LOCATION = 0xCD13;

    @Override
    protected void handleMsg(Message msg) {
        switch (msg.what) {
            case LOCALTION_OK:
                // A city the user already chose stays, and so do its stores.
                if (takeCarCity != null || returnCarCity != null) {
                    break;
                }
                takeCarCity = new CityModel();
                returnCarCity = new CityModel();
                // Both cities are filled from the last location fix, stored in onLocationChanged
                // before this message was posted.
                takeCarCity.cid = aMapLocation.getCityCode();
                takeCarCity.cityName = aMapLocation.getCity();

                returnCarCity.cid = aMapLocation.getCityCode();
                returnCarCity.cityName = aMapLocation.getCity();
                if (takeCarCity != null) {
                    setTextById(takeCarCity.cityName, R.id.take_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color, R.id.take_car_city_id);
                }
                if (returnCarCity != null) {
                    setTextById(returnCarCity.cityName, R.id.return_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color, R.id.return_car_city_id);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == QUERY_COARSE_LOCATION) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                queryLocation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_layout);
        YKStore store = (YKStore) getIntent().getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
        CityModel cityModel = (CityModel) getIntent().getSerializableExtra(CityList2.CITY_SELECT_RESULT);
        mOrder = new ZuCheShortOrder();
        // One store from the intent serves as both pickup and return store, and one city likewise
        // serves both sides.
        if (store != null) {
            takeCarStore = store;
            returnCarStore = store;
        }
        if (cityModel != null) {
            takeCarCity = cityModel;
            returnCarCity = cityModel;
            hasDefaultCity = true;
        }
        setWidgets();
        setOnClick();
        setDefaultZuCheTime();
        queryLocation();
        setDefaultTime();
    }

    private void setDefaultZuCheTime() {
        // The rental length label starts at zero until a pickup or return time is picked from a
        // store's lists.
        tvDays.setText("0");
    }

    /**
     * Picks a default pickup time inside day hours and a return exactly one day later, writing
     * both to the order in seconds and to the four date labels.
     */
    private void setDefaultTime() {
        Time mTime = new Time();
        mTime.setToNow();
        long mCurrentTimeMillis = System.currentTimeMillis();

        int hour = mTime.hour;
        int year = mTime.year;
        int month = mTime.month;
        int day = mTime.monthDay;
        int one_day = 24 * 60 * 60 * 1000;

        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date baseDate = null;
        try {
            // Time.month is zero-based, the "MM" pattern is one-based
            baseDate = dayFormat.parse(year + "-" + (month + 1) + "-" + day);
            //当前时间是否在9~21点间
            long baseDateMillis = baseDate.getTime();
            // Worked cases: at 22:15 the pickup becomes 10:00 the next day; at 07:40 it is 10:00
            // today; at 14:30 it is 15:30 today. Hours 21 to 23 roll to the next day.
            if (hour > 20) {
                baseDateMillis = baseDateMillis + one_day + 10 * 60 * 60 * 1000;
            } else if (hour < 9) {
                baseDateMillis = baseDate.getTime();
                baseDateMillis = baseDateMillis + (10 * 60 * 60 * 1000);
            } else {
                baseDateMillis = mCurrentTimeMillis + (60 * 60 * 1000);
            }

            Date d_take = new Date(baseDateMillis);
            // Order times are kept in seconds, so the millisecond value is divided by 1000.
            mOrder.takeCarTime = d_take.getTime() / 1000;
            SimpleDateFormat sfdTakeDayTime = new SimpleDateFormat("E HH:mm");
            tvTakeDayTime.setText(sfdTakeDayTime.format(d_take));
            SimpleDateFormat sfdTakeDay = new SimpleDateFormat("MM-dd");
            tvTakeDate.setText(sfdTakeDay.format(d_take));//取车日期

            // The return default is the pickup plus one_day (86,400,000 ms), so a 15:30 pickup
            // returns at 15:30 the next day.
            d_take = new Date(baseDateMillis + one_day);
            mOrder.returnCarTime = d_take.getTime() / 1000;
            SimpleDateFormat sfdReturnDayTime = new SimpleDateFormat("E HH:mm");
            tvReturnDayTime.setText(sfdReturnDayTime.format(d_take));
            SimpleDateFormat sfdReturnDay = new SimpleDateFormat("MM-dd");
            tvReturnDate.setText(sfdReturnDay.format(d_take));//还车日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts continuous high-accuracy updates every 2000 ms; onLocationChanged stops them after
     * the first successful fix. Nothing happens when a city came in the intent.
     */
    private void queryLocation() {
        if (!hasDefaultCity) {
            mLocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            //设置高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    /**
     * Finds the views kept in fields and shows any city or store already set from the intent;
     * unset selections keep the layout's text.
     */
    private void setWidgets() {
        findViewById(R.id.imageview_arraw).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.base_title)).setText("单程往返");
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);

        tvTakeCarAddrButton = (TextView) findViewById(R.id.takeCarAddrButton);
        // Backgrounds reflect the address flags: button_on for address mode, button_off for store
        // mode.
        tvTakeCarAddrButton.setBackgroundResource(isTakeCarAddr ? R.drawable.button_on : R.drawable.button_off);
        tvReturnCarAddrButton = (TextView) findViewById(R.id.returnCarAddrButton);
        tvReturnCarAddrButton.setBackgroundResource((isReturnCarAddr ? R.drawable.button_on : R.drawable.button_off));
        imageviewArraw = (ImageView) findViewById(R.id.imageview_arraw);
        // The track icon is hidden, yet it still gets a click listener that opens the return store
        // picker through _toTrack.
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
    }

    /**
     * Registers this activity for every tappable view; onClick tells them apart by id.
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_page_btn:
                finish();
                break;
            case R.id.warn_layout_rl:
                _showWarningPopup();
                break;
            case R.id.shortlease_bottom_next:
                // _toSelectCar opens car selection only after isConditionOK passes, while the
                // toast below appears on every tap either way.
                _toSelectCar();
                YKToast.showCenter(this, "怎么跳不过去呢");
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
            case R.id.take_car_city_id:
                _toSelectTakeCarCity();
                break;
            case R.id.takeCarAddrButton:
                _takeCarAddr();
                break;
            case R.id.take_car_dept_id:
                _toSelectTakeCarStore();
                break;
            case R.id.return_car_city_id:
                _toSelectReturnCarCity();
                break;
            case R.id.returnCarAddrButton:
                _returnCarAddr();
                break;
            case R.id.return_car_dept_id:
                _toSelectReturnCarStore();
                break;
            case R.id.take_car_layout:
                _takeCarDate();
                break;
            case R.id.return_car_layout:
                _returnCarDate();
                break;
        }
    }

    /**
     * Builds a time picker from the pickup store's day and time lists; with no store, or a null or
     * empty time list, it only shows a prompt.
     */
    private void _takeCarDate() {
        if (takeCarStore == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择取车门店");
        } else {
            ArrayList<Integer> timeList = takeCarStore.getDayTimeList();
            ArrayList<Long> dayList = takeCarStore.getActiveDayList();
            if (timeList == null || timeList.size() == 0) {
                YKToast.showCenter(OneWayTripActivity.this, "门店营业时间错误");
            } else {
                // A popup still showing is closed first so mPopup never loses track of an open
                // window.
                if (mPopup != null && mPopup.isShowing()) {
                    mPopup.closePopup();
                    mPopup = null;
                }
                mPopup = new ZuCheTimePickerPopup(this);
                ZuCheTimePickerPopup pop = (ZuCheTimePickerPopup) mPopup;
                pop.setDayArray(dayList);
                pop.setTimeArray(timeList);
                pop.showAtLocation(findViewById(R.id.frame_layout));
                // The listener is set after the popup is shown; the chosen indexes go to
                // onTakeCarTimeSelected.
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
     * Turns the picker indexes into the pickup time and resets the return to one day later,
     * updating all four labels and the day count. Day entries are read as epoch seconds
     * (multiplied by 1000 for Date) and time entries as seconds from the start of the day.
     */
    private void onTakeCarTimeSelected(int dayIndex, int TimeIndex) {
        ArrayList<Integer> timeList = takeCarStore.getDayTimeList();
        ArrayList<Long> dayList = takeCarStore.getActiveDayList();
        mOrder.takeCarTime = timeList.get(TimeIndex) + dayList.get(dayIndex);
        long sum = dayList.get(dayIndex) + timeList.get(TimeIndex);
        long time = timeList.get(TimeIndex);
        SimpleDateFormat format;
        String strTime;
        int one_day = 24 * 60 * 60 * 1000;
        /**
         * 修改日期格式
         */
        format = new SimpleDateFormat("E ");
        // Example: a time entry of 37800 gives 37800 / 3600 = 10 hours and 37800 % 3600 / 60 = 30
        // minutes, shown as 10:30.
        strTime = String.format("%02d:%02d", time / 3600, time % 3600 / 60);
        tvTakeDayTime.setText(format.format(new Date(dayList.get(dayIndex) * 1000)) + strTime);
        format = new SimpleDateFormat("MM-dd");
        tvTakeDate.setText(format.format(new Date(dayList.get(dayIndex) * 1000)));
        // 24 * 60 * 60 is one day in seconds, the unit of takeCarTime; the return label below
        // reuses the pickup clock time.
        mOrder.returnCarTime = mOrder.takeCarTime + (24 * 60 * 60);
        format = new SimpleDateFormat("E ");
        strTime = String.format("%02d:%02d", time / 3600, time % 3600 / 60);
        tvReturnDayTime.setText(format.format(new Date(mOrder.returnCarTime * 1000)) + strTime);
        format = new SimpleDateFormat("MM-dd");
        // Here the day is in milliseconds, so one_day (86,400,000) is added after the * 1000.
        tvReturnDate.setText(format.format(new Date(dayList.get(dayIndex) * 1000 + one_day)));
        // The day count is recomputed from the two order times by Utils.getZuCheDays.
        tvDays.setText("" + Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime));
    }

    /**
     * Opens the return time picker, which needs both stores; its day list comes from the return
     * store given the current pickup time.
     */
    private void _returnCarDate() {
        if (takeCarStore == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择取车门店");
        } else if (takeCarStore == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择取车门店");
        } else if (returnCarStore == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择还车门店");
        } else {
            if (mPopup != null && mPopup.isShowing()) {
                mPopup.closePopup();
                mPopup = null;
            }
            ArrayList<Integer> timeList = returnCarStore.getDayTimeList();
            // Because the day list is derived from mOrder.takeCarTime, the picker reflects
            // whichever pickup time was set last.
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
     * Fetches the lists again with the same store and pickup time used to build the popup, applies
     * the chosen indexes, and sets only the return side; the pickup time and labels are untouched.
     */
    private void onReturnCarTimeSelected(int dayIndex, int TimeIndex) {
        ArrayList<Integer> timeList = returnCarStore.getDayTimeList();
        ArrayList<Long> dayList = returnCarStore.getReturnDayList(mOrder.takeCarTime);
        mOrder.returnCarTime = timeList.get(TimeIndex) + dayList.get(dayIndex);
        SimpleDateFormat format;
        String time;
        /**
         * 修改日期格式
         */
        format = new SimpleDateFormat("E ");
        // Same seconds-to-HH:mm split as for pickup, so an entry of 64800 becomes 18:00.
        time = String.format("%02d:%02d", timeList.get(TimeIndex) / 3600, timeList.get(TimeIndex) % 3600 / 60);
        tvReturnDayTime.setText(format.format(new Date(dayList.get(dayIndex) * 1000)) + time);
        format = new SimpleDateFormat("MM-dd");
        tvReturnDate.setText(format.format(new Date(dayList.get(dayIndex) * 1000)));
        tvDays.setText("" + Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime));
    }

    /**
     * Copies the selected stores and an online price type into the order and passes it to
     * SelectCarActivity under ZuCheShortOrder.INTENT_TAG.
     */
    private void _toSelectCar() {
        if (isConditionOK()) {
            Intent intent = new Intent(this, SelectCarActivity.class);
            mOrder.takeCarStore = takeCarStore;
            mOrder.returnCarStore = returnCarStore;
            mOrder.priceType = new CarPrice();
            mOrder.priceType.priceId = CarPrice.PRICE_ONLINE;
            intent.putExtra(ZuCheShortOrder.INTENT_TAG, mOrder);
            startActivity(intent);
        }
    }

    /**
     * Checks pickup city, pickup store, return city, return store, pickup time and return time in
     * that order, prompting for the first one missing. With everything set it returns true only
     * when logged in; otherwise it opens LoginActivity and returns false.
     */
    private boolean isConditionOK() {
        if (takeCarCity == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择取车城市");
        } else if (takeCarStore == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择取车门店");
        } else if (returnCarCity == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择还车城市");
        } else if (returnCarStore == null) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择还车门店");
        } else if (mOrder.takeCarTime == 0) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择取车时间");
        } else if (mOrder.returnCarTime == 0) {
            YKToast.showCenter(OneWayTripActivity.this, "请选择还车时间");
        } else {
            if (Utils.isLogin()) {
                return true;
            } else {
                Intent intent = new Intent(OneWayTripActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
        return false;
    }

    /**
     * Toggles pickup between address entry and store selection; exactly one of the two rows is
     * visible, and the warning bar follows both flags.
     */
    private void _takeCarAddr() {
        isTakeCarAddr = !isTakeCarAddr;
        tvTakeCarAddrButton.setBackgroundResource(isTakeCarAddr ? R.drawable.button_on : R.drawable.button_off);
        findViewById(R.id.take_car_edit_info_li).setVisibility(isTakeCarAddr ? View.VISIBLE : View.GONE);
        findViewById(R.id.take_car_dept_info_li).setVisibility(isTakeCarAddr ? View.GONE : View.VISIBLE);
        _showWarning();
    }

    /**
     * The warning bar shows while either side is in address mode.
     */
    private void _showWarning() {
        if (isTakeCarAddr || isReturnCarAddr) {
            findViewById(R.id.warn_layout_rl).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.warn_layout_rl).setVisibility(View.GONE);
        }
    }

    private void _returnCarAddr() {
        isReturnCarAddr = !isReturnCarAddr;
        tvReturnCarAddrButton.setBackgroundResource((isReturnCarAddr ? R.drawable.button_on : R.drawable.button_off));
        findViewById(R.id.return_car_edit_info_li).setVisibility(isReturnCarAddr ? View.VISIBLE : View.GONE);
        findViewById(R.id.return_car_dept_info_li).setVisibility(isReturnCarAddr ? View.GONE : View.VISIBLE);
        _showWarning();
    }

    /**
     * The picked city comes back in onActivityResult under this request code.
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
     * Acts as a toggle: any popup that is showing, of whatever kind, is closed by this tap, and
     * only when none is showing does a new warning popup open.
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
     * Also a toggle: a fresh ZuCheTimePopup is made when none is showing and is then shown below
     * the title; a popup already showing is closed instead.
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
     * Opens the store list only once a pickup city exists, passing its cid and name; without a
     * city the tap does nothing.
     */
    private void _toSelectTakeCarStore() {
        if (takeCarCity != null) {
            Intent intent = new Intent(OneWayTripActivity.this, StoreActivity.class);
            intent.putExtra("city_id", takeCarCity.cid);
            intent.putExtra("city_name", takeCarCity.cityName);
            startActivityForResult(intent, TAKE_CAR_STORE_RESULT_OK);
        }
    }

    /**
     * Passes only the return city's cid; the picked store comes back under
     * RETURN_CAR_STORE_RESULT_OK.
     */
    private void _toSelectReturnCarStore() {
        if (returnCarCity != null) {
            Intent intent = new Intent(OneWayTripActivity.this, StoreActivity.class);
            intent.putExtra("city_id", returnCarCity.cid);
            startActivityForResult(intent, RETURN_CAR_STORE_RESULT_OK);
        }
    }

    /**
     * Opens the same store picker with the same request code as the return store label, so its
     * result sets the return store.
     */
    private void _toTrack() {
        if (returnCarCity != null) {
            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra("city_id", returnCarCity.cid);
            startActivityForResult(intent, RETURN_CAR_STORE_RESULT_OK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == 1) {
                if (requestCode == TAKE_CAR_CITY_RESULT_OK) {
                    takeCarCity = (CityModel) data
                            .getSerializableExtra(CityList2.CITY_SELECT_RESULT);
                    if (takeCarCity != null) {
                        setTextById(takeCarCity.cityName, R.id.take_car_city_id);
                        setTextColor(R.color.shortlease_main_content_color, R.id.take_car_city_id);
                        // Choosing a pickup city also sets the return city to a clone of it, so a
                        // new pickup city resets the return side as well.
                        returnCarCity = takeCarCity.clone();
                        if (returnCarCity != null) {
                            setTextById(returnCarCity.cityName, R.id.return_car_city_id);
                            setTextColor(R.color.shortlease_main_content_color, R.id.return_car_city_id);
                        }
                        if (takeCarStore != null) {
                            // A store stays only while its cid equals the new city's cid;
                            // otherwise it is cleared along with its label.
                            if (!takeCarStore.cid.equals(takeCarCity.cid)) {
                                takeCarStore = null;
                                setTextById("", R.id.take_car_dept_id);
                            }
                        }
                        if (returnCarStore != null) {
                            if (!returnCarStore.cid.equals(returnCarCity.cid)) {
                                returnCarStore = null;
                                setTextById("", R.id.return_car_dept_id);
                            }
                        }
                    }
                } else if (requestCode == RETURN_CAR_CITY_RESULT_OK) {
                    returnCarCity = (CityModel) data
                            .getSerializableExtra(CityList2.CITY_SELECT_RESULT);
                    setTextById(returnCarCity.cityName, R.id.return_car_city_id);
                    setTextColor(R.color.shortlease_main_content_color, R.id.return_car_city_id);
                    // A return store of another city is dropped.
                    if (returnCarStore != null) {
                        if (!returnCarStore.cid.equals(returnCarCity.cid)) {
                            returnCarStore = null;
                            setTextById("", R.id.return_car_dept_id);
                        }
                    }
                    if (returnCarStore != null
                            && !returnCarCity.cid.equals(returnCarStore.cid)) {
                        setTextById("", R.id.return_car_dept_id);
                        returnCarStore = null;
                    }

                } else if (requestCode == TAKE_CAR_STORE_RESULT_OK) {
                    // Pickup store result; its name goes into the pickup store label at once.
                    takeCarStore = (YKStore) data
                            .getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
                    setTextById(takeCarStore.store_name, R.id.take_car_dept_id);
                    setTextColor(R.color.shortlease_main_content_color, R.id.take_car_dept_id);
                    // The return store defaults to a copy of the pickup store when both cities
                    // share an id; a return city elsewhere keeps its own store.
                    // 两个城市相同时将取车门店名称，直接填入还车门店
                    if (returnCarCity != null && takeCarCity.cid.equals(returnCarCity.cid)) {
                        returnCarStore = takeCarStore.clone();
                        setTextById(returnCarStore.store_name, R.id.return_car_dept_id);
                        setTextColor(R.color.shortlease_main_content_color, R.id.return_car_dept_id);
                    }
                } else if (requestCode == RETURN_CAR_STORE_RESULT_OK) {
                    // The return store result replaces any earlier return store without comparing
                    // its cid to the return city.
                    returnCarStore = (YKStore) data
                            .getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
                    setTextById(returnCarStore.store_name, R.id.return_car_dept_id);
                    setTextColor(R.color.shortlease_main_content_color, R.id.return_car_dept_id);
                }
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
        if (aMapLocation != null) {
            Utils.MyLoge("onLocationChanged:" + aMapLocation.toString());
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mLocationClient.stopLocation();
                String cityName = aMapLocation.getCity();
                Message msg = new Message();
                msg.what = LOCALTION_OK;
                msg.obj = cityName;
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }
}
