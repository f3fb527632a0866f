/*
 * Runs the special-price package booking screen on top of ZuCheActivity's rental form. The user
 * picks a 3, 7 or 30 day package, and the return time is set to the pickup time plus that fixed
 * span. Pressing next asks the server whether the chosen period is allowed. The reply is posted to
 * mHandler, and handleMsg routes it to handleFestival, which either shows a holiday dialog or
 * calls toSelectCar. toSelectCar sets the price type from the checked button and opens
 * SelectCarActivity with the order and its stores.
 */
package com.privolix.yika.tejiataocan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.selectcar.SelectCarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 特价套餐
 */
public class TeJiaTaoCan extends ZuCheActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Message code that marks a server time-check reply; any other code falls through to the base
     * handler.
     */
    private static final int CHECK_ORDER_RESULT = 31841;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioBtn3;
    private RadioButton mRadioBtn7;
    private RadioButton mRadioBtn30;
    /**
     * Package length in seconds, matching the seconds-based order times; set by onCheckedChanged.
     */
    private long timeInterval;
    private int vehicle_flag;

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what == CHECK_ORDER_RESULT) {
            handleFestival((String) msg.obj);
        } else {
            // Failure replies, posted with what = 2, land here in the base class handling.
            super.handleMsg(msg);
        }
    }

    private void handleFestival(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            String is_festival = obj.getString("is_festival");
            // The flag is compared as the string "1"; any other value counts as no holiday and
            // goes on to car selection.
            if (is_festival.equals("1")) {
                String name = obj.getString("name");
                String start_time = obj.getString("start_time");
                String end_time = obj.getString("end_time");
                long sTime=Long.parseLong(start_time);
                long eTime=Long.parseLong(end_time);
                // Start and end arrive as seconds, hence the multiply by 1000L before building
                // each Date.
                SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy年MM月dd日");
                String startDate = sdfDate.format(new Date(sTime*1000L));
                String endDate = sdfDate.format(new Date(eTime*1000L));
                String timeStr = String.format("(%s-%s)", startDate, endDate);
                YKDialog dialog = new YKDialog(this);
                dialog.setDialogMsg("所选时间段包含" + name + timeStr + "节日价格,不符合打包价条件,请重新选择时间");
                dialog.show();
                dialog.setConfirmLayout();
            } else {
                toSelectCar();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.specalprice_id).setVisibility(View.VISIBLE);
        setTextById("特价套餐", R.id.base_title);
        setWidgets();
    }

    private void setWidgets() {
        findViewById(R.id.base_title_center_layout).setEnabled(false);
        findViewById(R.id.imageview_arraw).setVisibility(View.GONE);
        mRadioGroup = (RadioGroup) findViewById(R.id.special_radio_group);
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioBtn3 = (RadioButton) findViewById(R.id.radiobtn3);
        // Checking after the listener is registered fires onCheckedChanged, so the price type and
        // timeInterval start on the 3-day package.
        mRadioBtn3.setChecked(true);
        mRadioBtn7 = (RadioButton) findViewById(R.id.radiobtn7);
        mRadioBtn30 = (RadioButton) findViewById(R.id.radiobtn30);

        // Hides the address buttons and the delivery and pickup info, and disables return-car
        // picking, since the return time follows from the package.
        findViewById(R.id.takeCarAddrButton).setVisibility(View.GONE);
        findViewById(R.id.returnCarAddrButton).setVisibility(View.GONE);

        findViewById(R.id.ll_delivery_car_info).setVisibility(View.GONE);
        findViewById(R.id.ll_pick_car_info).setVisibility(View.GONE);
        findViewById(R.id.return_car_layout).setEnabled(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radiobtn3:
                mOrder.priceType = new CarPrice();
                mOrder.priceType.priceId = CarPrice.PRICE_3DAYS;
                // 3 * 24 * 3600 = 259200 seconds; the 7 and 30 day cases give 604800 and 2592000.
                timeInterval = 3 * 24 * 3600;
                break;
            case R.id.radiobtn7:
                mOrder.priceType = new CarPrice();
                mOrder.priceType.priceId = CarPrice.PRICE_WEEK;
                timeInterval = 7 * 24 * 3600;
                break;
            case R.id.radiobtn30:
                mOrder.priceType = new CarPrice();
                mOrder.priceType.priceId = CarPrice.PRICE_30DAYS;
                timeInterval = 30 * 24 * 3600;
                break;
        }
        // Recomputes the return time right away, so the shown dates follow a package change.
        onUpdateReturnDays();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shortlease_bottom_next:
                // Both outcomes are posted to mHandler rather than handled inline, so handleMsg
                // deals with them on the handler's thread.
                HttpProxy.checkOrderTime(mOrder.takeCarTime, mOrder.returnCarTime, new OnCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Message msg = new Message();
                        msg.what = CHECK_ORDER_RESULT;
                        msg.obj = result;
                        mHandler.sendMessage(msg);

                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = errorCode;
                        msg.obj = errorMsg;
                        mHandler.sendMessage(msg);

                    }
                });
                break;
            default:
                super.onClick(v);
                break;
        }
    }


    @Override
    protected void onTakeCarTimeSelected(int currentDay, int currentTimeIndex) {
        ArrayList<Integer> timeList = takeCarStore.getDayTimeList();
        ArrayList<Long> dayList = takeCarStore.getActiveDayList();
        // The pickup time is the chosen day's value plus the slot's offset in seconds. For
        // example, a slot of 34200 shows as 34200/3600 = 9 and (34200 % 3600)/60 = 30, giving
        // "09:30".
        mOrder.takeCarTime = dayList.get(currentDay) + timeList.get(currentTimeIndex);
        // The "E " pattern gives the weekday name and a space, to which the slot's HH:mm text is
        // appended.
        SimpleDateFormat format = new SimpleDateFormat("E ");
        String timeStr = String.format("%02d:%02d", timeList.get(currentTimeIndex) / 3600,
                (timeList.get(currentTimeIndex) % 3600) / 60);
        tvTakeDayTime.setText(format.format(new Date(dayList.get(currentDay) * 1000)) + timeStr);
        SimpleDateFormat date_format = new SimpleDateFormat("MM-dd");
        tvTakeDate.setText(date_format.format(new Date(dayList.get(currentDay) * 1000)));
        // Keeps the return time tied to the new pickup time.
        onUpdateReturnDays();
    }

    private void onUpdateReturnDays() {
        // Zero means no pickup time yet, so nothing is computed or shown until one is picked.
        if (mOrder.takeCarTime != 0) {
            mOrder.returnCarTime = mOrder.takeCarTime + timeInterval;
            SimpleDateFormat format = new SimpleDateFormat("E HH:mm");
            Date returnDate = new Date(mOrder.returnCarTime * 1000);
            tvReturnDayTime.setText(format.format(returnDate));
            SimpleDateFormat date_format = new SimpleDateFormat("MM-dd");
            tvReturnDate.setText(date_format.format(returnDate));

            // The day count comes from Utils.getZuCheDays over the two times, not from the package
            // length.
            tvDays.setText(Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime) + "");
        }
    }

    private void toSelectCar() {

        // Stops unless the base form's checks pass.
        if (!isConditionOK()) {
            return;
        }
        // The price type is set again from the checked button, so the order sent on matches the
        // selection; with none checked, nothing opens.
        if (mRadioBtn3.isChecked()) {
            mOrder.priceType = new CarPrice();
            mOrder.priceType.priceId = CarPrice.PRICE_3DAYS;
        } else if (mRadioBtn7.isChecked()) {
            mOrder.priceType = new CarPrice();
            mOrder.priceType.priceId = CarPrice.PRICE_WEEK;
        } else if (mRadioBtn30.isChecked()) {
            mOrder.priceType = new CarPrice();
            mOrder.priceType.priceId = CarPrice.PRICE_30DAYS;
        } else {
            return;
        }
        Intent intent = new Intent(this, SelectCarActivity.class);
        // The stores are copied onto the order just before it is put into the intent, so
        // SelectCarActivity receives them with it.
        mOrder.takeCarStore = takeCarStore;
        mOrder.returnCarStore = returnCarStore;

        intent.putExtra(ZuCheShortOrder.INTENT_TAG, mOrder);
        startActivity(intent);
    }
}
