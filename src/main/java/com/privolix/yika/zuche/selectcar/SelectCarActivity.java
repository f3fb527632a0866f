/*
 * Shows the cars available for a short-term rental order and lets the user pick one, then a price
 * option. onCreate reads the order and the take-car and return-car addresses from the intent, then
 * asks HttpProxy for either an address-based or a store-based car list. Car-list JSON strings
 * arriving as message 1 in handleMsg are parsed by handleCarList into mList, which is sorted and
 * bound to a new SelectCarAdapter. The category tabs in onClick fetch filtered lists on background
 * threads and feed their responses back through the same message 1 path. sid is taken from the
 * latest parsed response and reused by later tab requests, adapters and the price dialog.
 */
package com.privolix.yika.zuche.selectcar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.mode.CarListBean;
import com.privolix.yika.zuche.mode.CarListResp;
import com.privolix.yika.zuche.mode.VehicleListBean;
import com.privolix.yika.zuche.mode.VehicleListResp;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, OnCallbackListener {
    /**
     * Latest car-list response as an org.json object, replaced on each parse in handleCarList.
     */
    private JSONObject json;
    private ImageView iv_price_high;
    private TextView tvTitle;
    private ListView mListView;
    /**
     * Recreated on every list load and tab tap, each time built over the current mList, sid and
     * vehicle_model_id.
     */
    private SelectCarAdapter adapter;
    private ZuCheShortOrder mOrder;
    /**
     * Created empty by handleAddressList; nothing in this class adds to it.
     */
    private List<CarModel> addressList;
    private List<CarListBean> carListBeen;
    private List<CarListBean> carListBeen1;
    private List<CarListBean> model;
    private List<VehicleListBean> vehicleListBeanList;
    /**
     * Rows shown in mListView; onItemClick reads it by list position, so its order has to match
     * the rows of the bound adapter.
     */
    private List<CarModel> mList;
    private TextView tv_all, tv_economic, tv_comfortable, tv_elite, tv_suv, tv_mpv;
    private String verify, address_return_car, address_take_car;
    private CarListResp carListResp;
    private CarModel car;
    /**
     * sid is overwritten from each parsed car-list response and used in the tab URLs; vehicle_flag
     * is never assigned here, so it is passed as Java's default 0; vehicle_model_id holds the last
     * tapped car's id and is handed to each new adapter.
     */
    private int vehicle_flag, vehicle_model_id, sid, addressSid;
    private LinearLayout ll_head_bar;
    public boolean isTakeCarAddr = true;
    public boolean isReturnCarAddr = true;
    /**
     * At most one price dialog is kept; onItemClick and onDestroy dismiss it and clear the field.
     */
    SelectPriceDialog dialog;
    private long time;
    private OkHttpClient client;
    private RequestBody formBody;

    @Override
    protected void handleMsg(Message msg) {
        // what 1 carries a car-list JSON string, exactly what the tab threads post; what 4 carries
        // an address-list string; other codes are ignored.
        switch (msg.what) {
            case 1:
                String carResult = (String) msg.obj;
                handleCarList(carResult);
                break;
            case 4:
                String addressResult = (String) msg.obj;
                handleAddressList(addressResult);
                break;
            default:
                break;
        }
    }

    /**
     * Only reads the car_list array and logs it. A null result does nothing, and a JSON error is
     * printed and swallowed, leaving addressList empty.
     */
    private void handleAddressList(String addressResult) {
        if (addressResult != null) {
            addressList = new ArrayList<CarModel>();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(addressResult);
                JSONArray carListJson = jsonObject.getJSONArray("car_list");
                Log.i("test", "地址carListJson" + carListJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the same response twice: fastjson maps it to CarListResp for sid and the bean list,
     * while org.json walks car_list by hand to build CarModel rows. A null result leaves mList and
     * the adapter untouched.
     */
    private void handleCarList(String result) {
        if (result != null) {
            // A fresh list is assigned before parsing, so on a parse error mList holds only the
            // cars read before the error and no new adapter is set.
            mList = new ArrayList<CarModel>();
            try {
                json = new JSONObject(result);
                carListResp = JSON.parseObject(json.toString(), CarListResp.class);
                carListBeen = carListResp.getCar_list();
                // The response sid replaces any earlier value; later tab requests, adapters and
                // SelectPriceDialog use it.
                sid = carListResp.getSid();

                Log.i("test", "获得的这个sid是啥" + carListResp.getSid());

                JSONArray carListJson = json.getJSONArray("car_list");
                // An empty car_list still reaches the sort and adapter steps below, so the screen
                // shows an empty list rather than the previous one.
                if (carListJson != null && carListJson.length() > 0) {
                    for (int i = 0; i < carListJson.length(); i++) {
                        // Each car must carry every key read here with getInt or getString; a
                        // missing key throws JSONException, which the outer catch turns into the
                        // error toast.
                        JSONObject carJson = carListJson.getJSONObject(i);
                        car = new CarModel();
                        car.car_id = carJson.getInt("car_id");
                        car.car_name = carJson.getString("car_name");
                        car.car_image = carJson.getString("car_image");
                        car.carriage = carJson.getInt("carriage");
                        car.seat = carJson.getInt("seat");
                        car.consume = carJson.getString("consume");
                        car.car_mode = carJson.getInt("car_mode");
                        car.vehicle_type = carJson.getInt("vehicle_type");
                        // car_type is required as well; an empty array gives an empty carTypeList
                        // rather than null.
                        JSONArray typeListJson = carJson.getJSONArray("car_type");
                        car.carTypeList = new ArrayList<Integer>();
                        if (typeListJson != null && typeListJson.length() > 0) {
                            for (int typeIndex = 0; typeIndex < typeListJson.length(); typeIndex++) {
                                int type = typeListJson.getInt(typeIndex);
                                car.carTypeList.add(type);
                            }
                        }
                        // The JSON key left fills left_count, which onItemClick checks before
                        // opening the price dialog.
                        car.left_count = carJson.getInt("left");
                        // Price entries are optional: each CarPrice is created only when its key
                        // exists, so absent prices stay null on the CarModel. Each gets a fixed id
                        // constant from CarPrice and a display name.
                        if (carJson.has("price_shop")) {
                            car.price_shop = new CarPrice();
                            car.price_shop.priceId = CarPrice.PRICE_SHOP;
                            car.price_shop.priceName = "门店支付价格";
                            car.price_shop.price = carJson.getString("price_shop");
                        }
                        if (carJson.has("price_week")) {
                            car.price_week = new CarPrice();
                            car.price_week.priceId = CarPrice.PRICE_WEEK;
                            car.price_week.priceName = "七日价格";
                            car.price_week.price = carJson.getString("price_week");
                        }
                        if (carJson.has("price_3days")) {
                            car.price_3days = new CarPrice();
                            car.price_3days.priceId = CarPrice.PRICE_3DAYS;
                            car.price_3days.priceName = "3天打包价";
                            car.price_3days.price = carJson.getString("price_3days");
                        }
                        if (carJson.has("price_online")) {
                            car.price_online = new CarPrice();
                            car.price_online.priceId = CarPrice.PRICE_ONLINE;
                            car.price_online.priceName = "在线支付价格";
                            car.price_online.price = carJson.getString("price_online");
                        }
                        // The response key price_month fills the price_30days slot.
                        if (carJson.has("price_month")) {
                            car.price_30days = new CarPrice();
                            car.price_30days.priceId = CarPrice.PRICE_30DAYS;
                            car.price_30days.priceName = "30天打包价格";
                            car.price_30days.price = carJson.getString("price_month");
                        }
                        mList.add(car);
                    }
                }

                // Sorts by CarModel's natural ordering before binding, so adapter rows and mList
                // indices line up for onItemClick.
                Collections.sort(mList);
                adapter = new SelectCarAdapter(this, mList, mListView, vehicle_model_id, sid);
                mListView.setAdapter(adapter);

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from either parse shows a centred toast instead of crashing the
                // screen.
                YKToast.showCenter(this, "获取车型异常");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehiclet_layout);
        // The order passed in by the caller; its times and take-car store feed the first request,
        // and it is later handed to the price dialog.
        mOrder = (ZuCheShortOrder) getIntent().getSerializableExtra(ZuCheShortOrder.INTENT_TAG);
        mList = new ArrayList<CarModel>();
        setWidgets();
        // The All tab starts highlighted to match the initial, tab-less list request.
        tv_all.setSelected(true);
        tv_all.setTextColor(getResources().getColor(R.color.verification_code_can_click));
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the extra is absent; the value is only forwarded to
        // SelectPriceDialog.
        addressSid = bundle.getInt("addressSid");
        address_take_car = bundle.getString("address_take_car");
        address_return_car = bundle.getString("address_return_car");
        Log.i("test", "这又是什么地址" + address_return_car);
        Log.i("test", "这个地址能拿到不" + address_take_car);
        ll_head_bar.setVisibility(View.GONE);

        // A take-car address selects the address-based query; without one, the query uses the
        // order's take-car store id and vehicle_flag.
        if (address_take_car != null) {
            HttpProxy.queryAddressCarList(address_take_car, mOrder.takeCarTime, mOrder.returnCarTime, this);
        } else {
            HttpProxy.queryCarList(vehicle_flag, mOrder.takeCarStore.store_id, mOrder.takeCarTime, mOrder.returnCarTime,
                    this);
        }

    }

    /**
     * Has to run after setContentView so the views exist; wires the six category tabs, the
     * price-order icon and the back button to onClick and the list rows to onItemClick.
     */
    private void setWidgets() {
        ((TextView) findViewById(R.id.base_title)).setText(R.string.shortlease_title);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_economic = (TextView) findViewById(R.id.tv_economic);
        tv_comfortable = (TextView) findViewById(R.id.tv_comfortable);
        tv_elite = (TextView) findViewById(R.id.tv_elite);
        tv_suv = (TextView) findViewById(R.id.tv_suv);
        tv_mpv = (TextView) findViewById(R.id.tv_mpv);
        iv_price_high = (ImageView) findViewById(R.id.iv_price_high);
        ll_head_bar = (LinearLayout) findViewById(R.id.ll_head_bar);
        tv_all.setOnClickListener(this);
        tv_economic.setOnClickListener(this);
        tv_comfortable.setOnClickListener(this);
        tv_elite.setOnClickListener(this);
        tv_suv.setOnClickListener(this);
        tv_mpv.setOnClickListener(this);
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.select_car_type_list);
        mListView.setOnItemClickListener(this);

        iv_price_high.setOnClickListener(this);
        findViewById(R.id.return_page_btn).setOnClickListener(this);

    }

    /**
     * The tapped car is stored on the order and its id kept for later adapters even when it is
     * sold out; only cars with left_count above zero open the price dialog. Any earlier dialog is
     * dismissed first so two never stack.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarModel car = mList.get(position);
        vehicle_model_id = car.car_id;
        mOrder.cardType = car;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (car.left_count <= 0) {
            YKToast.showCenter(this, "对不起,这辆车已经被租完,请您更换车型");
        } else {
            dialog = new SelectPriceDialog(this, mOrder, address_take_car, address_return_car, sid, addressSid,car.car_id);
            dialog.show();
        }

    }

    /**
     * Every click, including back and price ordering, first greys all six tabs; only the tab cases
     * colour their own tab again.
     */
    @Override
    public void onClick(View v) {
        resetTabColors();
        Bundle bundle = new Bundle();
        client = new OkHttpClient();
        Gson gson = new Gson();

        switch (v.getId()) {
            case R.id.return_page_btn:
                finish();
                break;
            case R.id.tv_all:
                tv_all.setTextColor(getResources().getColor(R.color.verification_code_can_click));
                // Reloads through HttpProxy using sid from the last parsed response together with
                // vehicle_flag.
                HttpProxy.queryCarList(vehicle_flag, sid, mOrder.takeCarTime, mOrder.returnCarTime, this);
                break;
            case R.id.tv_economic:
                // The request runs on a new thread because OkHttp's execute() blocks and Android
                // forbids network calls on the main thread. The tab requests differ only in their
                // vehicle_flag value: 16, 32, 64, 128 or 256.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .get()
                                .url("http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?sid="
                                        + sid + "&vehicle_flag=16" + "&take_car_time=" + mOrder.takeCarTime
                                        + "&return_car_time=" + mOrder.returnCarTime)

                                .build();
                        try {
                            Response response = okHttpClient.newCall(request).execute();
                            String result = response.body().string();
                            Log.i("code", "经济型解析数据" + result);
                            // The Gson mapping runs before posting, so a body Gson cannot map
                            // throws into the catch and no message is sent for this tap; the
                            // displayed list always comes from the raw string.
                            CarModel carModel = gson.fromJson(result, CarModel.class);
                            carListBeen1 = carModel.getCar_list();
                            // Message 1 hands the raw string to handleMsg, which rebuilds mList
                            // and the adapter through handleCarList.
                            mHandler.obtainMessage(1, result).sendToTarget();

                            Log.i("TAG", result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                tv_economic.setTextColor(getResources().getColor(R.color.verification_code_can_click));
                // Runs right after the thread starts, before any response, so it rebinds the
                // existing mList; the filtered rows replace it once message 1 is handled.
                adapter = new SelectCarAdapter(this, mList, mListView, vehicle_model_id, sid);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_comfortable:
                tv_comfortable.setTextColor(getResources().getColor(R.color.verification_code_can_click));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .get()
                                .url("http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?sid="
                                        + sid + "&vehicle_flag=32" + "&take_car_time=" + mOrder.takeCarTime
                                        + "&return_car_time=" + mOrder.returnCarTime)

                                .build();
                        try {
                            Response response = okHttpClient.newCall(request).execute();
                            String result = response.body().string();
                            Log.i("code", "舒适型解析数据" + result);
                            // Here the body is mapped to VehicleListResp; a mapping failure
                            // likewise skips the message.
                            VehicleListResp vehicleListResp = gson.fromJson(result, VehicleListResp.class);
                            List<VehicleListBean> vehicleListBeanList = vehicleListResp.getCar_list();
                            mHandler.obtainMessage(1, result).sendToTarget();
                            Log.i("TAG", result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // Same immediate rebind over the current mList as the economic tab.
                adapter = new SelectCarAdapter(this, mList, mListView, vehicle_model_id, sid);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_elite:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .get()
                                .url("http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?sid="
                                        + sid
                                        + "&vehicle_flag=64"
                                        + "&take_car_time="
                                        + mOrder.takeCarTime
                                        + "&return_car_time="
                                        + mOrder.returnCarTime)
                                .build();
                        try {
                            Response response = okHttpClient.newCall(request).execute();
                            String result = response.body().string();
                            Log.i("code", "精英型解析数据" + result);
                            CarModel carModel = gson.fromJson(result, CarModel.class);
                            carListBeen1 = carModel.getCar_list();

                            mHandler.obtainMessage(1, result).sendToTarget();
                            // Besides message 1, this tab also posts what 2 to myHandler, which
                            // sets the current adapter on the list again and refreshes it.
                            Message ms = Message.obtain();
                            ms.what = 2;
                            myHandler.sendMessage(ms);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

                adapter = new SelectCarAdapter(this, mList, mListView, vehicle_model_id, sid);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                tv_elite.setTextColor(getResources().getColor(R.color.verification_code_can_click));
                break;
            case R.id.tv_suv:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .get()
                                .url("http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?sid="
                                        + sid
                                        + "&vehicle_flag=128"
                                        + "&take_car_time="
                                        + mOrder.takeCarTime
                                        + "&return_car_time="
                                        + mOrder.returnCarTime)
                                .build();
                        try {
                            Response response = okHttpClient.newCall(request).execute();
                            String result = response.body().string();
                            Log.i("code", "SUV解析数据" + result);
                            // Same flow as the comfortable tab, mapping to VehicleListResp before
                            // posting message 1.
                            VehicleListResp vehicleListResp = gson.fromJson(result, VehicleListResp.class);
                            List<VehicleListBean> vehicleListBeanList = vehicleListResp.getCar_list();
                            mHandler.obtainMessage(1, result).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                adapter = new SelectCarAdapter(this, mList, mListView, vehicle_model_id, sid);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                tv_suv.setTextColor(getResources().getColor(R.color.verification_code_can_click));
                break;
            case R.id.tv_mpv:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder()
                                .get()
                                .url("http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?sid="
                                        + sid
                                        + "&vehicle_flag=256"
                                        + "&take_car_time="
                                        + mOrder.takeCarTime
                                        + "&return_car_time="
                                        + mOrder.returnCarTime)
                                .build();
                        try {
                            Response response = okHttpClient.newCall(request).execute();
                            String result = response.body().string();
                            Log.i("code", "MPV解析数据" + result);
                            // Same flow as the SUV tab, only the vehicle_flag value differs.
                            VehicleListResp vehicleListResp = gson.fromJson(result, VehicleListResp.class);
                            List<VehicleListBean> vehicleListBeanList = vehicleListResp.getCar_list();
                            mHandler.obtainMessage(1, result).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                adapter = new SelectCarAdapter(this, mList, mListView, vehicle_model_id, sid);
                mListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                tv_mpv.setTextColor(getResources().getColor(R.color.verification_code_can_click));
                break;
            case R.id.iv_price_high:
                // Reverses the current order in place, turning CarModel's sort order around; a
                // second tap restores it. The adapter is notified only when one has been created.
                Collections.reverse(mList);
                if (adapter != null) {
                    adapter.notifyDataSetInvalidated();
                }
                break;
            // Closes the screen, like the back button.
            case R.id.imageview_arraw:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor during field initialisation on the main
     * thread, so it runs on the main looper; what 0 and what 2 both rebind adapter and refresh it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    mListView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sets every tab to the default colour; onClick then colours the selected tab.
     */
    private void resetTabColors() {
        tv_all.setTextColor(getResources().getColor(R.color.calender_default_price_color));
        tv_economic.setTextColor(getResources().getColor(R.color.calender_default_price_color));
        tv_comfortable.setTextColor(getResources().getColor(R.color.calender_default_price_color));
        tv_elite.setTextColor(getResources().getColor(R.color.calender_default_price_color));
        tv_suv.setTextColor(getResources().getColor(R.color.calender_default_price_color));
        tv_mpv.setTextColor(getResources().getColor(R.color.calender_default_price_color));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses an open price dialog so its window is not left attached after the activity is
        // destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
