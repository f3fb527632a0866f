package com.privolix.yika.pay;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the order string that PayTask.payV2 takes: the app-pay parameters, url-encoded and sorted
 * by name, followed by "&" and the RSA signature that getSign returns.
 */
public class AlipayUtils {

	/**
	 * The app-pay parameters for one order; the amount is in yuan.
	 */
	public static Map<String, String> buildOrderParamMap(String appId, String orderId, String totalPrice) {
		Map<String, String> map = new HashMap<String, String>();
		// totalPrice goes in as given, for example "128.00" for 128 yuan. The order id is both the
		// body's suffix and out_trade_no.
		String bizContent = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\""
				+ totalPrice + "\",\"subject\":\"租车费用\",\"body\":\"订单" + orderId + "\",\"out_trade_no\":\""
				+ orderId + "\"}";
		map.put("app_id", appId);
		map.put("biz_content", bizContent);
		map.put("charset", "utf-8");
		map.put("method", "alipay.trade.app.pay");
		map.put("sign_type", "RSA");
		// Formatted in the device's default time zone, at the moment the map is built.
		map.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		map.put("version", "1.0");
		return map;
	}

	/**
	 * "name=value" pairs with url-encoded values, sorted by name and joined by "&".
	 */
	public static String buildOrderParam(Map<String, String> map) {
		// The pairs come in the same order as in getSign's join, so the sent pairs and the signed
		// text match name for name.
		return join(map, true);
	}

	/**
	 * "sign=" and the url-encoded Base64 SHA1withRSA signature of the sorted, unencoded pairs. A
	 * key that is no PKCS#8 RSA private key in Base64 gives no signature: "sign=".
	 */
	public static String getSign(Map<String, String> map, String rsaKey) {
		String sign = "";
		try {
			// Any failure from here through the signing lands in the catch and leaves sign empty.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			// SHA1withRSA goes with sign_type "RSA" in buildOrderParamMap. Changing one means
			// changing the other.
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			// The signature covers the raw values. Only the sent pairs are url-encoded.
			signature.update(join(map, false).getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 on one line, so no line breaks get into the encoded sign.
			sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "sign=" + encode(sign);
	}

	private static String join(Map<String, String> map, boolean isEncode) {
		List<String> keys = new ArrayList<String>(map.keySet());
		// Names sort by char code: app_id, biz_content, charset, method, sign_type, timestamp,
		// version.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			String value = map.get(key);
			sb.append(key).append("=").append(isEncode ? encode(value) : value);
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			// URLEncoder turns the space in the timestamp into "+" and ":" into "%3A".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not taken.
			return value;
		}
	}
}
