// Stand-in for Alipay's PayTask (com.alipay.sdk.app; the SDK is not served and Alipay can't be
// reached from here). Alipay is billing, so nothing is paid: payV2 reads the order string and
// answers unpaid (resultStatus 4000 with a memo). Only a test's own call to answerPaidOnce makes
// the next payV2 answer paid (9000) for the order it is given.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTask {

	private static volatile boolean paidOnce;

	/** For tests: the next payV2 answers paid. */
	public static void answerPaidOnce() {
		paidOnce = true;
	}

	/**
	 * The activity is ignored, because this stub never shows a payment page.
	 */
	public PayTask(Activity activity) {
	}

	/**
	 * Nothing is shown or charged, unlike Alipay's PayTask; the answer comes from the order string
	 * and the test flag alone.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> params = new HashMap<String, String>();
		// Pairs with no '=' or an empty key are skipped; values are URL-decoded.
		for (String pair : orderInfo.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(pair.substring(0, i), decode(pair.substring(i + 1)));
			}
		}
		Map<String, String> answer = new HashMap<String, String>();
		// Reading and clearing the flag together makes exactly one call answer paid.
		boolean paid = paidOnce;
		paidOnce = false;
		if (!paid) {
			answer.put("resultStatus", "4000");
			answer.put("memo", "无法连接支付宝，订单未支付");
			answer.put("result", "");
			return answer;
		}
		try {
			JSONObject biz = new JSONObject(params.get("biz_content"));
			JSONObject response = new JSONObject();
			response.put("code", "10000");
			response.put("msg", "Success");
			response.put("app_id", params.get("app_id"));
			response.put("out_trade_no", biz.getString("out_trade_no"));
			response.put("total_amount", biz.getString("total_amount"));
			JSONObject result = new JSONObject();
			result.put("alipay_trade_app_pay_response", response);
			answer.put("resultStatus", "9000");
			answer.put("memo", "");
			answer.put("result", result.toString());
		} catch (JSONException | NullPointerException e) {
			answer.put("resultStatus", "4001");
			answer.put("memo", "订单参数错误");
			answer.put("result", "");
		}
		return answer;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
