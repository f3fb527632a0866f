/*
 * Daily rental price screen for one vehicle model at one office. onCreate reads the model id,
 * office id and online price from the intent extras and lays out the current month's day grid. It
 * then starts a worker thread that posts both ids to the price-detail endpoint and parses the JSON
 * reply with Gson into a PriceResp. The vehicle details and the online price list from that reply
 * are stored in fields and used to build a DateAdapter. The worker then sends message 0, and the
 * handler fills the car image, the text labels and the calendar grid from those fields.
 */
package com.privolix.yika.zuche.Utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dsw.calendar.entity.CalendarInfo;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.zuche.order.adapter.DateAdapter;
import com.privolix.yika.zuche.price.PriceInfo;
import com.privolix.yika.zuche.price.PriceInfoBean;
import com.privolix.yika.zuche.price.PriceResp;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DailyPriceActivity extends BaseActivity implements View.OnClickListener{
	private GridView gv_calendar;
	private Calendar c;
	private int mYear;
	private int mMonth;
	private int nDay;
	private DateAdapter dateAdapter;
	private TextView car_title;
	private TextView car_des;
	private TextView price_id_left;
	private TextView price_id;
	private int currYear;
	private int currMonth;
	private List<CalendarInfo> list;
	/**
	 * Starting grid only; initData replaces it with the grid DateUtils.getDayOfMonthFormat returns
	 * for the current month.
	 */
	private int[][] days = new int[6][6];
	private ImageView car_image;
	private TextView tv_biansu,tv_qiyou,tv_rl,tv_daohang,tv_leida,tv_zuoyi;
	/**
	 * Both lists come from the reply, but only priceOnlineInfo is passed to the calendar adapter.
	 */
	private List<Integer> priceOfficeInfo, priceOnlineInfo;
	private PriceResp priceResp;
	private PriceInfoBean pib;
	private PriceInfo pinfo;
	private String vehicle_model_id,officeId;
	private int i;
	private String price_online;
	/**
	 * The Handler is created along with the activity, so handleMessage runs on the thread that
	 * built it; the worker thread passes its UI work here as message 0.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The image path in the reply is appended to the server base address.
				Picasso.with(DailyPriceActivity.this).load("http://server.carrental.example:8010"+pib.getImage_0()).into(car_image);
				car_title.setText(pinfo.getVehicle_model());
				car_des.setText(pinfo.getProperty_text());
				price_id.setText(price_online);
				tv_biansu.setText("变速箱"+pib.getGearbox());
				tv_qiyou.setText(pib.getOil_label()+"汽油");
				tv_rl.setText("油箱"+pib.getOil_capacity());
				// Chair and radar arrive as strings compared with "1", while gps is compared as
				// the int 1.
				if("1".equals(pib.getChair())){
					tv_zuoyi.setText("皮革座椅");
				}else {
					tv_zuoyi.setText("无皮革座椅");
				}
				if("1".equals(pib.getRadar())){
					tv_leida.setText("有倒车雷达");
				}else {
					tv_leida.setText("无倒车雷达");
				}
				if(pib.getGps()==1){
					tv_daohang.setText("有GPS导航");
				}else {
					tv_daohang.setText("无GPS导航");
				}
				// The worker creates dateAdapter before it sends message 0, so the adapter exists
				// by the time this line runs.
				gv_calendar.setAdapter(dateAdapter);
				dateAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_every_price);
		setWidgets();
		// initData runs before the worker starts, so nDay, days, mYear and mMonth are already set
		// when toGetHttp builds the adapter.
		initData();
		list = new ArrayList<>();
		// Expects the launching intent to carry extras with the price_online, vehicle_model_id and
		// officeId keys.
		Bundle bd=getIntent().getExtras();
		price_online = bd.getString("price_online");
		vehicle_model_id = bd.getString("vehicle_model_id");
		officeId = bd.getString("officeId");
		Log.i("price", "传过来每个id值"+price_online);
		Log.i("officeId", "传过来每个officeId值"+officeId);
		bd.getString("Desc");
		// The request runs on its own thread because OkHttp's execute blocks until the reply
		// arrives.
		new MyThread().start();
		gv_calendar = (GridView) findViewById(R.id.gv_calendar);

	}

	private void initData(){
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so one is added; in March mMonth is 3.
		mMonth = c.get(Calendar.MONTH) + 1;
		nDay = c.get(Calendar.DAY_OF_MONTH);
		days = DateUtils.getDayOfMonthFormat(mYear, mMonth);

	}

	/**
	 * Sends a blocking POST with the model and office ids as form fields, so it must be called off
	 * the main thread.
	 */
	private void toGetHttp(){
		OkHttpClient  okHttpClient =new   OkHttpClient();
		RequestBody body=new FormBody.Builder()
				.add("vehicle_model_id", vehicle_model_id)
				.add("officeId", officeId).build();
		Request request=new Request.Builder()
				.url("http://server.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/vehicle_model_price_detail")
				.post(body).build();

		try {

			Response  response=okHttpClient.newCall(request).execute();
			String   repose=response.body().string();
			// The reply is first parsed into a JSON tree only to log the priceOfficeInfo array,
			// and then parsed again by Gson into PriceResp.
			JsonObject json = new JsonParser().parse(repose).getAsJsonObject();
			JsonArray  jsonArray= json.getAsJsonArray("priceOfficeInfo");
			Log.i("test", "这样能解析不"+jsonArray);
			Log.i("test", "repose响应"+repose);
			Gson gson = new Gson();
			priceResp = gson.fromJson(repose, PriceResp.class);
			pib = priceResp.getCarModelAllInfo();
			pinfo = priceResp.getCarModelInfo();
			Log.i("test", "变速箱"+pib.getGearbox());
			Log.i("price", "传过来每个图片"+pib.getImage_0());
			priceOfficeInfo = priceResp.getPriceOfficeInfo();
			priceOnlineInfo = priceResp.getPriceOnlineInfo();
			Log.i("price", "这你确定是空不"+String.valueOf(priceOfficeInfo));
			Log.i("price", "这你确定是空不"+String.valueOf(priceOnlineInfo));
			// The adapter is built here so the handler only has to attach it; it gets today's day,
			// the month grid, the year and month, and the online price list.
			dateAdapter = new DateAdapter(this, nDay, days, mYear, mMonth,priceOnlineInfo);
			// obtainMessage takes a pooled Message that is already aimed at this handler.
			Message msg = handler.obtainMessage();
			msg.what = 0;
			handler.sendMessage(msg);
			i=0;
			while(i <=priceOfficeInfo.size()){
				i++;
			}
			for(int j=0;j<priceOnlineInfo.size();j++){
				Log.i("test", "在线价格"+String.valueOf(priceOnlineInfo.get(j)));
				priceOfficeInfo.add(j);
			}
		} catch (Exception e) {
			// Any failure here, whether from the network, a missing body or a null field during
			// parsing, ends up in the base class's onFailed with code 3 and the network error
			// text.
			e.printStackTrace();
			onFailed(3, getString(R.string.network_error_msg));
		}

	}

	private void setWidgets() {
		TextView title = (TextView) findViewById(R.id.base_title);
		title.setText("每日租金");
		View returnPageBtn = findViewById(R.id.return_page_btn);
		returnPageBtn.setVisibility(View.VISIBLE);
		car_image=(ImageView)findViewById(R.id.car_image);
		tv_biansu=(TextView)findViewById(R.id.tv_biansu);
		tv_qiyou=(TextView)findViewById(R.id.tv_qiyou);
		tv_rl=(TextView)findViewById(R.id.tv_rl);
		tv_daohang=(TextView)findViewById(R.id.tv_daohang);
		tv_leida=(TextView)findViewById(R.id.tv_leida);
		tv_zuoyi=(TextView)findViewById(R.id.tv_zuoyi);
		car_title=(TextView)findViewById(R.id.car_title);
		car_des=(TextView)findViewById(R.id.car_des);
		price_id_left=(TextView)findViewById(R.id.price_id_left);
		price_id=(TextView)findViewById(R.id.price_id);
		returnPageBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the return button is handled, and it closes the screen.
		switch(v.getId()){
		case R.id.return_page_btn:
			finish();
			break;
		}
	}

	class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			toGetHttp();
		}

	}
}
