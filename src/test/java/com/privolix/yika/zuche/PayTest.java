/*
 * Tests paying for an order with Alipay and WeChat Pay from the success and detail screens. pay
 * taps a method and then the pay button. For WeChat, the request the app builds is read from
 * WXAPIFactory.lastReq, and the answer comes back by starting WXPayEntryActivity with result
 * fields, as wechatAnswers does. Whether WeChat counts as installed depends on installWechat, so
 * the order of those calls in each test decides which toast shows.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.OrderFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.wxapi.WXPayEntryActivity;
import com.privolix.yika.zuche.order.OrderDetailActivity;
import com.privolix.yika.zuche.order.OrderSuccessActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
		// Cleared before each test so the wait in payByWechat can't be met by a request left from
		// an earlier test.
		WXAPIFactory.lastReq = null;
	}

	private static void pay(Activity a, int method, String toast) {
		a.findViewById(method).performClick();
		a.findViewById(R.id.toPay).performClick();
		// A null toast skips the wait, for methods whose answer is checked another way.
		if (toast != null) {
			TestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	/** WeChat Pay: the server's prepay fields go out in a PayReq that nobody takes. */
	private static void payByWechat(Activity a, String phone) {
		pay(a, R.id.pay_tencent_mm, null);
		TestSupport.waitFor(() -> WXAPIFactory.lastReq != null);
		PayReq req = (PayReq) WXAPIFactory.lastReq;
		// The prepay id is the one the server stored on the user's first order, and the pay button
		// stays visible because nothing has answered yet.
		assertEquals(OrderRoutes.orders.get(phone).get(0).prepayId, req.prepayId);
		assertEquals("Sign=WXPay", req.packageValue);
		assertEquals(View.VISIBLE, a.findViewById(R.id.toPay).getVisibility());
	}

	private static WXPayEntryActivity wechatAnswers(int errCode) {
		// Builds the intent an answer arrives with; the error text is always 签名错误, and the tests
		// see it only in the -1 failure toast.
		Intent intent = intent(WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 5)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode).putExtra(WXAPIFactory.EXTRA_ERR_STR, "签名错误");
		WXPayEntryActivity entry = start(WXPayEntryActivity.class, intent);
		// Runs what the entry screen posted, so its toast and finish are done before the test
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return entry;
	}

	private static void installWechat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
		// Registers WeChat's package with the package manager; until then, the entry screen
		// answers with the install prompt, as the last test checks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
	}

	@Test
	public void successScreenAlipayUnpaidWechatPrepayThenPaidCallback() throws Exception {
		TestSupport.loggedIn("13900000201");
		ZuCheShortOrder order = placeOrder("13900000201", 1, 101, 50, 2);
		OrderSuccessActivity a = start(OrderSuccessActivity.class,
				intent(OrderSuccessActivity.class).putExtra("zuche_order", order));
		// Alipay's first answer reports no payment, so the pay button stays and WeChat is tried
		// next.
		pay(a, R.id.pay_alipay, "支付失败");
		payByWechat(a, "13900000201");

		installWechat();
		// errCode 0 with WeChat installed: the toast reads 支付完成, and the success screen hides its
		// pay parts and shows the paid note.
		WXPayEntryActivity entry = wechatAnswers(0);
		assertEquals("支付完成", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		assertEquals(View.GONE, a.findViewById(R.id.toPay).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.base_content_Pay_layout).getVisibility());
		assertEquals("支付成功,请查看订单详情", text(a, R.id.orderSuccessNote));
	}

	private static OrderDetailActivity detail(ZuCheShortOrder order) {
		OrderDetailActivity d = start(OrderDetailActivity.class,
				intent(OrderDetailActivity.class).putExtra("zuche_order", order));
		TestSupport.waitFor(() -> d.findViewById(R.id.order_detail_outer_scroll).getVisibility() == View.VISIBLE);
		return d;
	}

	@Test
	public void detailScreenAlipayPaidAnswerAndWechatPaidCallbackHidePay() throws Exception {
		TestSupport.loggedIn("13900000202");
		ZuCheShortOrder order = placeOrder("13900000202", 5, 101, 52, 2);
		OrderDetailActivity d = detail(order);
		pay(d, R.id.pay_alipay, "支付失败");
		// Makes Alipay report paid once, so the second tap shows 支付成功 and hides the pay button.
		PayTask.answerPaidOnce();
		pay(d, R.id.pay_alipay, "支付成功");
		assertEquals(View.GONE, d.findViewById(R.id.toPay).getVisibility());

		// A fresh detail screen for the same order, whose pay button payByWechat expects to be
		// visible.
		d = detail(order);
		payByWechat(d, "13900000202");
		installWechat();
		wechatAnswers(0);
		assertEquals(View.GONE, d.findViewById(R.id.base_content_Pay_layout).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.toPay).getVisibility());
	}

	@Test
	public void wechatCallbackCancelledFailedOrWechatMissing() {
		// WeChat is not installed yet, so even a success code gets the install prompt and the
		// screen finishes.
		WXPayEntryActivity entry = wechatAnswers(0);
		assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
		installWechat();
		// -2 is reported as cancelled, and -1 as a failure with the code and error text appended.
		wechatAnswers(-2);
		assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
		entry = wechatAnswers(-1);
		assertEquals("支付失败,错误码:-1,签名错误", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
