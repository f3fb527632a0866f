/*
 * Sends the app's signed requests to a car-rental backend and passes each reply to an
 * OnCallbackListener. Each public query method starts its own thread, stamps the request with the
 * current time in seconds, builds a signature from name=value strings with Utils.getVerify, and
 * passes a URL or form pairs to executeHttpGet or executeHttpPost. Those two share one static
 * client under one lock. Before each call, setCookie loads three saved cookies into a fresh store;
 * after a 200 reply, handleResult writes them back to SharedPreferences and then parses the JSON
 * body. A body whose result is 0 reaches onSuccess as raw text; anything else reaches onFailed,
 * with code 3 for every local failure.
 */
package com.privolix.yika.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.cookie.LoginManager;
import com.privolix.yika.data.YiKaPreferences;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpProxy {

	/**
	 * Held for the whole of each GET or POST, so only one request at a time replaces the client's
	 * cookie store, executes, and reads the store back. Without it, one request could read or save
	 * another request's cookies.
	 */
	private static Object mLock = new Object();

	/**
	 * The domain set on every outgoing cookie. DOMAIN and SERVER_URL are built from it once, when
	 * the class loads, so changing it later leaves those two unchanged.
	 */
	public static String COOKIE_DOMAIN = "api.carrental.example";
	public static String DOMAIN = "http://" + COOKIE_DOMAIN + ":8010";
	/**
	 * Base for most endpoints. queryAddressCarList and queryCarList use their own full literal URL
	 * with an extra index.php segment, so they do not follow changes to these fields.
	 */
	public static String SERVER_URL = DOMAIN + "/app/carrental/frontend/web";
	/**
	 * One client for every request from every thread. setCookie swaps its cookie store before each
	 * call, so it is only used inside mLock.
	 */
	public static DefaultHttpClient client = new DefaultHttpClient();

	static {
		// set once on the shared client, so that it holds for its first request and every POST
		client.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
	}

	/**
	 * Runs a GET on the calling thread and reports to l, which may be null. Every query method
	 * here calls it from its own worker thread. With no network it calls onFailed(3, ...) without
	 * sending. Any exception while building, sending or reading the request also ends in
	 * onFailed(3, ...).
	 */
	public static void executeHttpGet(String url, OnCallbackListener l) {
		Utils.MyLoge(url);
		synchronized (mLock) {

			// The check runs inside the lock, so a request that waited for the lock is tested
			// against the network state at the moment it runs.
			if (!Utils.isNetworkConnected()) {
				if (l != null)
					l.onFailed(3, "网络异常,请检查配置");
				return;
			}
			try {

				HttpGet httpGet = new HttpGet(url);
				// Cookies are installed before execute, so the saved session goes out with this
				// GET.
				setCookie();

				HttpResponse httpResponse = client.execute(httpGet);
				handleResult(httpResponse, l);

			} catch (Exception ex) {
				ex.printStackTrace();
				if (l != null)
					l.onFailed(3, "网络异常,请检查配置");
			}
		}

	}

	/**
	 * Same flow as executeHttpGet, but sends pairList as a UTF-8 form body. Callers must have
	 * already appended the sign pair, since nothing here adds or checks it.
	 */
	public static void executeHttpPost(List<NameValuePair> pairList,
			String url, OnCallbackListener l) {
		synchronized (mLock) {

			if (!Utils.isNetworkConnected()) {
				if (l != null)
					l.onFailed(3, "网络异常,请检查配置");
				return;
			}
			try {
				// Form encoding escapes each value again. So ser_list, which the address order
				// methods have already URL-encoded, is escaped a second time: a space becomes +
				// and then %2B.
				HttpEntity requestHttpEntity = new UrlEncodedFormEntity(
						pairList, HTTP.UTF_8);

				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(requestHttpEntity);
				setCookie();

				HttpResponse httpResponse = client.execute(httpPost);
				handleResult(httpResponse, l);

			} catch (Exception ex) {
				ex.printStackTrace();
				if (l != null)
					l.onFailed(3, "网络异常,请检查配置");
			}
		}
	}

	// 设置cookie信息
	public static void setCookie() {

		// A new store each time, so cookies from the previous reply are dropped and only the three
		// saved in SharedPreferences go out. A name that was never saved reads as an empty string
		// and is still sent, with no value.
		CookieStore cookieStore = new BasicCookieStore();

		// 设置_csrf
		BasicClientCookie csrfCookie = new BasicClientCookie(LoginManager.KEY_CSRF,
				getCookieValue(LoginManager.KEY_CSRF));
		// Path "/" and COOKIE_DOMAIN make each of the three cookies match every path on that host.
		// The same two settings are repeated for each cookie below.
		csrfCookie.setPath("/");
		csrfCookie.setDomain(COOKIE_DOMAIN);
		cookieStore.addCookie(csrfCookie);

		// 设置_identity
		BasicClientCookie identityCookie = new BasicClientCookie(LoginManager.KEY_IDENTITY,
				getCookieValue(LoginManager.KEY_IDENTITY));
		identityCookie.setPath("/");
		identityCookie.setDomain(COOKIE_DOMAIN);
		cookieStore.addCookie(identityCookie);

		// 设置PHPSESSID
		BasicClientCookie sessionCookie = new BasicClientCookie(LoginManager.KEY_PHPSESSID,
				getCookieValue(LoginManager.KEY_PHPSESSID));
		sessionCookie.setPath("/");
		sessionCookie.setDomain(COOKIE_DOMAIN);
		cookieStore.addCookie(sessionCookie);

		// handleResult later reads this same store, which by then also holds any cookies the reply
		// set.
		client.setCookieStore(cookieStore);
	}

	// 接收cookie信息
	public static void handleResult(HttpResponse httpResponse,
			OnCallbackListener l) {

		try {
			// Only a 200 reply reaches cookie saving and JSON parsing. For example, a 500 gives
			// onFailed(3, "请求错误码:500") and leaves the saved cookies as they were.
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				Utils.MyLoge("result=" + result);

				// The store setCookie installed, now merged with the reply's cookies. A cookie the
				// server refreshed is saved with its new value; an unchanged one is saved again as
				// it was.
				List<Cookie> cookies = client.getCookieStore().getCookies();
				for (Cookie cook : cookies) {
					Utils.MyLoge(cook.getName());

					// Every cookie with an expiry writes to the same key, so the stored value is
					// the expiry of the last such cookie in the list. Milliseconds become seconds:
					// 1700003600000 gives 1700003600.
					if (cook.getExpiryDate() != null) {
						long millSeconds = cook.getExpiryDate().getTime();
						long time = millSeconds / 1000;
						_setHttpCook(LoginManager.KEY_COOKIE_EXPIRY, time);
					}

					// Only these three names are persisted, the same three setCookie sends. Any
					// other cookie is lost at the next setCookie.
					if (cook.getName().equals(LoginManager.KEY_IDENTITY)) {
						// 记录cookie详情
						_setHttpCook(cook.getName(), cook.getValue());
					}else if(cook.getName().equals(LoginManager.KEY_CSRF)){
						_setHttpCook(cook.getName(), cook.getValue());
					}else if(cook.getName().equals(LoginManager.KEY_PHPSESSID)){
						_setHttpCook(cook.getName(), cook.getValue());
					}
				}

				// Body parsing comes after cookie saving, so cookies are kept even when the JSON
				// then fails to parse.
				handleResult(result, l);
			} else {
				// the reply is read to its end, which frees the client's connection
				EntityUtils.consume(httpResponse.getEntity());
				if (l != null)
					l.onFailed(3, "请求错误码:" + code);

			}
		} catch (Exception ex) {
			// Catches failures while reading the body, such as a connection that breaks
			// mid-stream. handleResult(String) catches its own errors, so those never arrive here.
			ex.printStackTrace();
			if (l != null)
				l.onFailed(3, "网络异常,请检查配置");
		}
	}

	/**
	 * Turns the body into exactly one callback in normal flow. Null or empty text, or JSON without
	 * an int result, gives onFailed(3, ...). Result 0 passes the whole raw string to onSuccess for
	 * the listener to parse. Any other value passes that value and the desc text to onFailed. A
	 * server result of 3 therefore reaches the listener with the same code as a local failure,
	 * told apart only by the message.
	 */
	private static void handleResult(String result, OnCallbackListener l) {

		if (result == null || result.length() == 0) {
			if (l != null)
				l.onFailed(3, "数据异常,解析失败");
			return;
		}
		try {
			// Example: {"result":5,"desc":"x"} gives onFailed(5, "x"). A non-zero result without
			// desc throws in getString and ends as onFailed(3, ...).
			JSONObject json = new JSONObject(result);

			int resultCode = json.getInt("result");
			if (resultCode == 0) {

				if (l != null)
					l.onSuccess(result);
			} else {

				if (l != null)
					l.onFailed(resultCode, json.getString("desc"));
			}

		} catch (Exception e) {
			// onSuccess runs inside this try, so an exception thrown by the listener's own
			// onSuccess also lands here and is followed by an onFailed call.
			e.printStackTrace();
			if (l != null)
				l.onFailed(3, "数据异常,解析失败");
		}
	}

	private static int flag = 0;
	private static int vehicle_flag = 0;
	private static int adSid = 0;

	/**
	 * Writes one string into the cookie preferences file. commit returns only after the write
	 * finishes, so the value is in place before the next setCookie reads it.
	 */
	private static void _setHttpCook(String key, String value) {
		SharedPreferences preferences = Utils.baseContext.getSharedPreferences(
				YiKaPreferences.SETTING_COOKIE_FILE_NAME, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * The long version of the writer above, used for the cookie expiry in seconds. The value is
	 * stored with putLong, so it must be read back with getLong.
	 */
	private static void _setHttpCook(String key, long value) {
		SharedPreferences preferences = Utils.baseContext.getSharedPreferences(
				YiKaPreferences.SETTING_COOKIE_FILE_NAME, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * Returns the saved cookie value, or an empty string if none was ever saved.
	 */
	private static String getCookieValue(String cookName) {
		SharedPreferences preferences = Utils.baseContext.getSharedPreferences(
				YiKaPreferences.SETTING_COOKIE_FILE_NAME, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		return preferences.getString(cookName, "");
	}

	// 初始化查询
	public static void queryInit(String version, final OnCallbackListener l) {
		// Every query method follows this shape: a new thread per call; time in whole seconds
		// (1700000000123 ms gives 1700000000); a signature over name=value strings; and a blocking
		// call that waits on mLock. The listener is called on that worker thread.
		new Thread() {
			public void run() {

				String url = SERVER_URL + "/api/init";
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time, "version="
						+ version});

				// version is appended as given, without URL encoding, and the same text is signed.
				url += "?time=" + time + "&version=" + version + "&sign=" + sign;
				Utils.MyLoge("queryInit:" + url);
				executeHttpGet(url, l);
			}
		}.start();
	}

	// 返回可供选择的城市列表
	public static void queryCityList(final OnCallbackListener l) {
		new Thread() {
			public void run() {

				String url = SERVER_URL + "/api/city_list";
				long time = System.currentTimeMillis() / 1000;
				// The signature covers only time, the one parameter sent besides sign.
				String sign = Utils.getVerify(new String[]{"time=" + time});

				url += "?time=" + time + "&sign=" + sign;
				Utils.MyLoge("queryCityList:" + url);
				executeHttpGet(url, l);
			}
		}.start();
	}

	// 获取城市下对应网点
	public static void queryStoreList(String cid, final OnCallbackListener l) {
		// Copied into a final local so the anonymous thread can read it.
		final String at_cid = cid;
		new Thread() {
			public void run() {

				// cid goes into the URL as given, first in the query string, and the same value is
				// signed.
				String url = SERVER_URL + "/api/shop_list?cid=" + at_cid;
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time, "cid="
						+ at_cid});

				url += "&time=" + time + "&sign=" + sign;
				Utils.MyLoge("queryStoreList:" + url);
				executeHttpGet(url, l);
			}
		}.start();
	}

	// 获取对应网点详情
	public static void queryStoreDetail(int sid, final OnCallbackListener l) {
		final int at_sid = sid;
		new Thread() {
			public void run() {

				String url = SERVER_URL + "/api/shop_info?sid=" + at_sid;
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time, "sid="
						+ at_sid});

				url += "&time=" + time + "&sign=" + sign;
				Utils.MyLoge("queryStoreDetail:" + url);
				executeHttpGet(url, l);
			}
		}.start();
	}
	// 租车列表接口
		public static void queryAddressCarList(String address_take_car,long take_car_time,long return_car_time,final OnCallbackListener l) {
			// Captured into finals for the worker thread.
			final String at_address_take_car = address_take_car;
			final long at_take_car_time = take_car_time;
			final long at_return_car_time = return_car_time;
			new Thread() {
				public void run() {

					// A full literal URL rather than SERVER_URL, so it keeps this host and path
					// even if those fields change.
					String url = "http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?";
					long time = System.currentTimeMillis() / 1000;
					String sign = Utils.getVerify(new String[]{"time=" + time, "take_car_time="+at_take_car_time,"return_car_time="+at_return_car_time});

					// The address is sent Uri-encoded but is not signed; only time and the two car
					// times are signed.
					url += "time=" + time+ "&address_take_car="+Uri.encode(at_address_take_car)+"&take_car_time="+at_take_car_time+"&return_car_time="+at_return_car_time+ "&sign=" + sign;
					Utils.MyLoge("queryCarList:" + url);
					executeHttpGet(url, l);
				}
			}.start();
		}

	// 租车列表接口
	public static void queryCarList(int vehicle_flag, int sid,
			long take_car_time, long return_car_time, final OnCallbackListener l) {
		// vehicle_flag is sent in the URL but is not part of the signature. sid, time and the two
		// car times are signed.
		final int at_vehicle_flag = vehicle_flag;
		final int at_sid = sid;
		final long at_take_car_time = take_car_time;
		final long at_return_car_time = return_car_time;
		new Thread() {
			public void run() {

				String url = "http://api.carrental.example:8010/app/carrental/frontend/web/index.php/neworder/rental_car_list?sid="
						+ at_sid;
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time, "sid=" + at_sid,
						"take_car_time=" + at_take_car_time,
						"return_car_time=" + at_return_car_time});

				// The query string begins with sid in the literal, so the other parameters are
				// joined with &.
				url += "&vehicle_flag=" + at_vehicle_flag + "&time=" + time
						+ "&take_car_time=" + at_take_car_time
						+ "&return_car_time=" + at_return_car_time + "&sign="
						+ sign;
				Utils.MyLoge("queryCarList:" + url);
				executeHttpGet(url, l);
			}
		}.start();
	}

	// 服务及对应价格
	public static void queryServicePrice(int car_id, long start_time,
			long end_time, final OnCallbackListener l) {
		final int at_car_id = car_id;
		final long at_start_time = start_time;
		final long at_end_time = end_time;
		new Thread() {
			public void run() {

				// One time value is read and used for both the URL and the signature, so the two
				// always match.
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/api/service_price?time=" + time
						+ "&start_time=" + at_start_time + "&end_time="
						+ at_end_time;
				String sign = Utils.getVerify(new String[]{"time=" + time, "car_id="
						+ at_car_id, "start_time=" + at_start_time,
						"end_time=" + at_end_time});
				// car_id is appended after signing, but it is already among the signed values.
				url += "&car_id=" + at_car_id + "&sign=" + sign;
				Utils.MyLoge("queryServicePrice:" + url);
				executeHttpGet(url, l);
			}
		}.start();
	}

	// 获取并返回订单报价
	public static void queryAddressPreviewOrder(final ZuCheShortOrder order,
			final int sid, final int return_sid,
			final String address_take_car, final String address_return_car,
			final OnCallbackListener l) {

		// The checks run in order, and only the first failure is shown, so a null order shows 订单为空
		// whatever its times are. On any failure a toast is shown from the calling thread, no
		// request is sent, and l is never called. Fields used later, such as priceType and
		// cardType, are not checked here.
		String toast = null;

		if (order == null) {
			toast = "订单为空";
		} else if (order.takeCarTime == 0) {
			toast = "请选择取车时间";
		} else if (order.returnCarTime == 0) {
			toast = "请选择还车时间";
		}

		if (toast != null) {
			YKToast.showCenter(Utils.baseContext, toast);
			return;
		}

		// sid and return_sid come from the arguments, not from the order's stores as in
		// queryPreviewOrder.
		new Thread() {

			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/neworder/order_preview";

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				// a side without an address sends it empty, not as "null"
				pairList.add(new BasicNameValuePair("address_take_car",
						address_take_car == null ? "" : address_take_car));
				pairList.add(new BasicNameValuePair("address_return_car",
						address_return_car == null ? "" : address_return_car));
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("price_type", ""
						+ order.priceType.priceId));
				pairList.add(new BasicNameValuePair("car_id", ""
						+ order.cardType.car_id));
				pairList.add(new BasicNameValuePair("start_time", ""
						+ order.takeCarTime));
				pairList.add(new BasicNameValuePair("end_time", ""
						+ order.returnCarTime));
				pairList.add(new BasicNameValuePair("days", ""
						+ order.getOrderDays()));
				pairList.add(new BasicNameValuePair("return_sid", ""
						+ return_sid));
				pairList.add(new BasicNameValuePair("sid", "" + sid));

				// ser_list is URL-encoded before it is both sent and signed, so the signature
				// covers the encoded text. If encoding threw, the pair would be missing from both
				// body and signature, because the array is built afterwards. Java requires every
				// platform to support UTF-8.
				try {
					pairList.add(new BasicNameValuePair("ser_list",
							URLEncoder.encode(order.getSerList(), "utf-8")));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				Utils.MyLoge("order.getSerList() = " + order.getSerList());
				// </editor-fold>

				// <editor-fold defaultstate="collapsed" desc="计算签名用的参数">
				String[] arr = new String[pairList.size()];
				// The signature inputs mirror pairList in insertion order and are taken before
				// sign is added, so the signature never covers itself. A pair added above this
				// loop changes body and signature together.
				for (int i = 0; i < arr.length; i++) {
					NameValuePair pair = pairList.get(i);
					arr[i] = pair.getName() + "=" + pair.getValue();
				}
				// </editor-fold>

				String sign = Utils.getVerify(arr);
				// sign goes last, and only into the body.
				pairList.add(new BasicNameValuePair("sign", sign));

				// The listener hears from executeHttpPost on this worker thread.
				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 获取并返回订单报价
	public static void queryPreviewOrder(final ZuCheShortOrder order,
			final OnCallbackListener l) {

		String toast = null;

		if (order == null) {
			toast = "订单为空";
		} else if (order.takeCarTime == 0) {
			toast = "请选择取车时间";
		} else if (order.returnCarTime == 0) {
			toast = "请选择还车时间";
		}

		if (toast != null) {
			YKToast.showCenter(Utils.baseContext, toast);
			return;
		}

		new Thread() {

			public void run() {
				long time = System.currentTimeMillis() / 1000;
				// Uses the /order path. Store ids come from order.takeCarStore and
				// order.returnCarStore, and ser_list is sent and signed without the extra URL
				// encoding the address methods apply.
				String url = SERVER_URL + "/order/order_preview";

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("car_id", ""
						+ order.cardType.car_id));
				pairList.add(new BasicNameValuePair("start_time", ""
						+ order.takeCarTime));
				pairList.add(new BasicNameValuePair("end_time", ""
						+ order.returnCarTime));
				pairList.add(new BasicNameValuePair("days", ""
						+ order.getOrderDays()));
				pairList.add(new BasicNameValuePair("sid", ""
						+ order.takeCarStore.store_id));
				pairList.add(new BasicNameValuePair("return_sid", ""
						+ order.returnCarStore.store_id));
				pairList.add(new BasicNameValuePair("price_type", ""
						+ order.priceType.priceId));
				Utils.MyLoge("order.getSerList() = " + order.getSerList());
				pairList.add(new BasicNameValuePair("ser_list", order
						.getSerList()));
				// </editor-fold>

				// <editor-fold defaultstate="collapsed" desc="计算签名用的参数">
				String[] arr = new String[pairList.size()];
				// Same signing rule as the address preview: every pair so far, in order, before
				// sign.
				for (int i = 0; i < arr.length; i++) {
					NameValuePair pair = pairList.get(i);
					arr[i] = pair.getName() + "=" + pair.getValue();
				}
				// </editor-fold>

				String sign = Utils.getVerify(arr);
				pairList.add(new BasicNameValuePair("sign", sign));

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 提交订单地址
	public static void queryAddressOrder(final ZuCheShortOrder order,
			final int sid, final int return_sid,
			final String address_take_car, final String address_return_car,
			final OnCallbackListener l) {
		// Same validation as the preview methods. The request matches queryAddressPreviewOrder
		// field for field, in the same order, and differs only in its /neworder/order path and
		// what it logs.
		String toast = null;

		if (order == null) {
			toast = "订单为空";
		} else if (order.takeCarTime == 0) {
			toast = "请选择取车时间";
		} else if (order.returnCarTime == 0) {
			toast = "请选择还车时间";
		}

		if (toast != null) {
			YKToast.showCenter(Utils.baseContext, toast);
			return;
		}

		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/neworder/order";
				Utils.MyLoge("queryOrder = " + url);

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				// a side without an address sends it empty, not as "null"
				pairList.add(new BasicNameValuePair("address_take_car",
						address_take_car == null ? "" : address_take_car));
				pairList.add(new BasicNameValuePair("address_return_car",
						address_return_car == null ? "" : address_return_car));
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("price_type", ""
						+ order.priceType.priceId));
				pairList.add(new BasicNameValuePair("car_id", ""
						+ order.cardType.car_id));
				pairList.add(new BasicNameValuePair("start_time", ""
						+ order.takeCarTime));
				pairList.add(new BasicNameValuePair("end_time", ""
						+ order.returnCarTime));
				pairList.add(new BasicNameValuePair("days", ""
						+ order.getOrderDays()));
				pairList.add(new BasicNameValuePair("return_sid", ""
						+ return_sid));
				pairList.add(new BasicNameValuePair("sid", "" + sid));
				try {
					pairList.add(new BasicNameValuePair("ser_list",
							URLEncoder.encode(order.getSerList(), "utf-8")));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// </editor-fold>

				// <editor-fold defaultstate="collapsed" desc="计算签名用的参数">
				String[] arr = new String[pairList.size()];
				for (int i = 0; i < arr.length; i++) {
					NameValuePair pair = pairList.get(i);
					arr[i] = pair.getName() + "=" + pair.getValue();
				}
				// </editor-fold>

				String sign = Utils.getVerify(arr);
				pairList.add(new BasicNameValuePair("sign", sign));

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 提交订单
	public static void queryOrder(final ZuCheShortOrder order,
			final OnCallbackListener l) {
		// Sends the same fields as queryPreviewOrder, in the same order, to /order/order, after
		// the same validation.
		String toast = null;

		if (order == null) {
			toast = "订单为空";
		} else if (order.takeCarTime == 0) {
			toast = "请选择取车时间";
		} else if (order.returnCarTime == 0) {
			toast = "请选择还车时间";
		}

		if (toast != null) {
			YKToast.showCenter(Utils.baseContext, toast);
			return;
		}

		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/order/order";
				Utils.MyLoge("queryOrder = " + url);

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("car_id", ""
						+ order.cardType.car_id));
				pairList.add(new BasicNameValuePair("start_time", ""
						+ order.takeCarTime));
				pairList.add(new BasicNameValuePair("end_time", ""
						+ order.returnCarTime));
				pairList.add(new BasicNameValuePair("days", ""
						+ order.getOrderDays()));
				pairList.add(new BasicNameValuePair("sid", ""
						+ order.takeCarStore.store_id));
				pairList.add(new BasicNameValuePair("return_sid", ""
						+ order.returnCarStore.store_id));
				Utils.MyLoge("price_type = " + order.priceType.priceId);
				pairList.add(new BasicNameValuePair("price_type", ""
						+ order.priceType.priceId));
				pairList.add(new BasicNameValuePair("ser_list", order
						.getSerList()));
				Utils.MyLoge("ser_list = " + order.getSerList());
				// </editor-fold>

				// <editor-fold defaultstate="collapsed" desc="计算签名用的参数">
				String[] arr = new String[pairList.size()];
				for (int i = 0; i < arr.length; i++) {
					NameValuePair pair = pairList.get(i);
					arr[i] = pair.getName() + "=" + pair.getValue();
				}
				// </editor-fold>

				String sign = Utils.getVerify(arr);
				pairList.add(new BasicNameValuePair("sign", sign));

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 登录
	public static void queryLogin(final String phone, final String password,
			final OnCallbackListener l) {

		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/user/login";
				// Only the lowercase MD5 hex of the password is sent and signed, never the typed
				// text. Lowercasing keeps the value the same whatever case getMd5 returns.
				String MD5 = Utils.getMd5(password).toLowerCase();
				String sign = Utils.getVerify(new String[]{"time=" + time,
						"password=" + MD5, "phone=" + phone});

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("phone", phone));
				pairList.add(new BasicNameValuePair("password", MD5));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 注册
	public static void queryRegister(final String phone, final String code,
			final String password, final OnCallbackListener l) {

		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/user/signup";
				// Same password hashing as queryLogin. code is signed and sent as given.
				String MD5 = Utils.getMd5(password).toLowerCase();
				String sign = Utils.getVerify(new String[]{"time=" + time,
						"password=" + MD5, "phone=" + phone, "code=" + code});

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("phone", phone));
				pairList.add(new BasicNameValuePair("code", code));
				pairList.add(new BasicNameValuePair("password", MD5));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	/**
	 * Reads a CSRF token from its own preferences file (LOGIN_CSRF), not the cookie file that
	 * handleResult writes. Nothing in this class stores it, and an empty string comes back if it
	 * was never set.
	 */
	public static String getLoginCsrf() {

		SharedPreferences preferences = Utils.baseContext.getSharedPreferences(
				YiKaPreferences.LOGIN_CSRF, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		return preferences.getString(LoginManager.KEY_LOGIN_CSRF, "");
	}

	// 获取用户资料
	public static void queryUserInfo(final OnCallbackListener l) {
		new Thread() {
			public void run() {

				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/user/getinfo";
				// The token is read on the worker thread just before signing and is sent both as a
				// form field and inside the signature.
				String csrf = getLoginCsrf();
				String sign = Utils.getVerify(new String[]{"time=" + time, "_csrf=" + csrf});

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("_csrf", csrf));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 保存用户资料
	public static void saveUserInfo(String name, String cardNumber,
			String phone, String email, final OnCallbackListener l) {

		final String at_name = name;
		final String at_cardNumber = cardNumber;
		final String at_phone = phone;
		final String at_email = email;
		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/user/editinfo";

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();

				// card_type is fixed at 1 in both the signature and the body. The signature lists
				// its values in a different order from the body.
				String sign = Utils.getVerify(new String[]{"time=" + time, "name="
						+ at_name, "card_id=" + at_cardNumber, "phone="
						+ at_phone, "email=" + at_email, "card_type=" + 1});

				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("name", at_name));
				pairList.add(new BasicNameValuePair("email", at_email));
				pairList.add(new BasicNameValuePair("card_type", "" + 1));
				pairList.add(new BasicNameValuePair("card_id", ""
						+ at_cardNumber));
				pairList.add(new BasicNameValuePair("phone", at_phone));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 找回密码
	public static void queryChangePwd(final String phone, final String code,
			final String password, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/user/reset_password";
				// Same hashing and signed fields as queryRegister, sent to /user/reset_password.
				String MD5 = Utils.getMd5(password).toLowerCase();
				String sign = Utils.getVerify(new String[]{"time=" + time,
						"password=" + MD5, "phone=" + phone, "code=" + code});

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("phone", phone));
				pairList.add(new BasicNameValuePair("code", code));
				pairList.add(new BasicNameValuePair("password", MD5));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 发送短信验证码
	public static void querySendCode(final String phone, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/user/send_code";
				// Signs and sends only time and phone.
				String sign = Utils.getVerify(new String[]{"time=" + time, "phone=" + phone});

				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("phone", phone));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}

	// 获取历史订单
	public static void queryHostoryOrder(final OnCallbackListener l) {
		new Thread() {
			public void run() {

				// No user field is sent; the only user-specific data in this request are the
				// cookies setCookie attaches.
				String url = SERVER_URL + "/order/get_order_list";
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time});

				url += "?time=" + time + "&sign=" + sign;
				executeHttpGet(url, l);
			}
		}.start();

	}
	
	// 取消预约
	public static void queryCancelOrder(final String orderId, final OnCallbackListener l) {
		new Thread() {
			public void run() {

				String url = SERVER_URL + "/order/cancel_order";
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time, "order_id=" + orderId});

				// orderId goes into the URL as given, and the same text is signed.
				url += "?time=" + time + "&order_id=" + orderId + "&sign=" + sign;
				executeHttpGet(url, l);
			}
		}.start();

	}

	// 查询订单详情
	public static void queryOrderDetail(final String orderId, final OnCallbackListener l) {
		new Thread() {
			public void run() {

				String url = SERVER_URL + "/order/order_detail";
				long time = System.currentTimeMillis() / 1000;
				String sign = Utils.getVerify(new String[]{"time=" + time, "order_id=" + orderId});

				url += "?time=" + time + "&order_id=" + orderId + "&sign=" + sign;
				executeHttpGet(url, l);
			}
		}.start();
	}

	// 微信支付
	public static void weixinPay(final String order_id,final String desc, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/payment/wxpay";
				// The signature list puts time last, while the body puts it first. Both cover the
				// same three values.
				String sign = Utils.getVerify(new String[]{ "order_id=" + order_id, "desc=" + desc, "time=" + time});
				Utils.MyLoge("desc----->"+desc);
				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("order_id", order_id));
				pairList.add(new BasicNameValuePair("desc", desc));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>

				executeHttpPost(pairList, url, l);
			}
		}.start();
	}
	
	//加盟
	public static void jiameng(final String name,final String phone,final String address,final String mail,final String message, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/contact/join_application";
				// Every form field except sign is also in the signature, with the same names and
				// raw values.
				String sign = Utils.getVerify(new String[]{"time=" + time, "name=" + name, "phone=" + phone,"address="+address,"mail="+mail,"message="+message});
				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("name", name));
				pairList.add(new BasicNameValuePair("phone", phone));
				pairList.add(new BasicNameValuePair("address", address));
				pairList.add(new BasicNameValuePair("mail", mail));
				pairList.add(new BasicNameValuePair("message", message));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>
				executeHttpPost(pairList, url, l);
			}
		}.start();
	}
	
	//反馈
	public static void feedback(final String message, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				long time = System.currentTimeMillis() / 1000;
				String url = SERVER_URL + "/contact/feedback";
				// Signs time and the raw message text that is sent in the body.
				String sign = Utils.getVerify(new String[]{"time=" + time, "message=" + message});
				// <editor-fold defaultstate="collapsed" desc="参数">
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("time", "" + time));
				pairList.add(new BasicNameValuePair("message", message));
				pairList.add(new BasicNameValuePair("sign", sign));
				// </editor-fold>
				executeHttpPost(pairList, url, l);
			}
		}.start();
	}
	
	//活动列表
	public static void queryActivityList(final OnCallbackListener l) {
		new Thread() {
			public void run() {
				String url = SERVER_URL + "/api/activity_list";
				long time = System.currentTimeMillis() / 1000;
				// Same pattern as queryCityList: only time is signed.
				String sign = Utils.getVerify(new String[]{"time=" + time});
				url += "?time=" + time + "&sign=" + sign;
				executeHttpGet(url, l);
			}
		}.start();
	}
	
	//活动详情
	public static void queryActivityInfo(final int act_id, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				String url = SERVER_URL + "/api/activity_info";
				long time = System.currentTimeMillis() / 1000;
				// act_id is both in the URL and in the signature.
				String sign = Utils.getVerify(new String[]{"time=" + time, "act_id=" + act_id});
				url += "?time=" + time+ "&act_id=" + act_id + "&sign=" + sign;
				executeHttpGet(url, l);
			}
		}.start();
	}
	
	
	//校验时间
	public static void checkOrderTime(final long start_time,final long end_time, final OnCallbackListener l) {
		new Thread() {
			public void run() {
				String url = SERVER_URL + "/api/check_order_time";
				long time = System.currentTimeMillis() / 1000;
				// Both times are signed and sent in whatever units the caller supplies. Only the
				// time stamp is produced here, in seconds.
				String sign = Utils.getVerify(new String[]{"time=" + time, "start_time=" + start_time,"end_time=" +end_time});
				url += "?time=" + time + "&start_time=" + start_time+ "&end_time=" + end_time + "&sign=" + sign;
				executeHttpGet(url, l);
			}
		}.start();
	}
}
