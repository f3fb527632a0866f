/*
 * Home screen of the personal section: it queries user info on create, shows the returned name,
 * stores name and phone in Cfg, and routes each tapped row to another screen. Three help rows open
 * YKWebActivity with HttpProxy.DOMAIN plus a path from urlArray and a title from listData at the
 * same index, so the two must stay aligned. The hotline row asks for confirmation and then dials
 * with ACTION_CALL, passing through the runtime CALL_PHONE permission flow, whose answer comes
 * back in onRequestPermissionsResult under REQUEST_CALL_PHONE. Tapping the avatar or the name
 * opens the profile, or login when logged out.
 */
package com.privolix.yika.me;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.LoginActivity;
import com.privolix.yika.R;
import com.privolix.yika.bank.AddBankActivity;
import com.privolix.yika.common.Cfg;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.jiameng.JiaMengActivity;
import com.privolix.yika.me.about.AboutActivity;
import com.privolix.yika.me.about.EasyCarActivity;
import com.privolix.yika.me.about.FeedbackActivity;
import com.privolix.yika.me.about.HelpCenterActivity;
import com.privolix.yika.me.about.ServerRuleActivity;
import com.privolix.yika.me.order.HistoryOrderActivity;
import com.privolix.yika.webview.YKWebActivity;
import com.privolix.yika.zuche.track.ShuttleBusActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @category 我的
 */
public class MySelfActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Links the requestPermissions calls to onRequestPermissionsResult; any value works as long as
	 * both sides use the same one.
	 */
	private static final int REQUEST_CALL_PHONE = 12;

	/**
	 * Paths appended to HttpProxy.DOMAIN: index 0 is the novice guide, 1 order status and 2 the
	 * FAQ, matching listData's first three entries, which serve as page titles.
	 */
	protected String[] urlArray = {
			"/help_center/Novice.html",
			"/help_center/Order-status.html",
			"/help_center/FAQ.html",// 常见问题
	};
	private TextView novice, service;

	private ImageView headImageView;

	/**
	 * Titles read by toHelpUrl at the same index as urlArray; the fourth entry has no matching
	 * path, and toHelpUrl is never called with 3.
	 */
	protected ArrayList<String> listData;

	@Override
	protected void handleMsg(Message msg) {
		// What 1 carries the user-info reply string; a null reply shows a network toast and
		// changes nothing.
		switch (msg.what) {
		case 1:
			String result = (String) msg.obj;
			if (null == result) {
				YKToast.showCenter(this, "网络异常,请重试");
				return;
			}
			try {
				// A missing name or phone key throws and is only logged. Because name is stored
				// before phone is read, a reply without phone still updates the shown name and
				// Cfg.name but leaves Cfg.phone as it was.
				JSONObject json = new JSONObject(result);
				String name = json.getString("name");
				setTextById(name, R.id.name);
				Cfg.name = name;
				Cfg.phone = json.getString("phone");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_home);

		setWidgets();
		setOnClick();
		initListData();
		HttpProxy.queryUserInfo(this);
	}

	private void setWidgets() {
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.base_title)).setText(R.string.myself_title);
		// novice and service are kept as fields; problem and opinion are only labeled here, and
		// the opinion row reads and opens as order status.
		novice = (TextView) findViewById(R.id.novice);
		service = (TextView) findViewById(R.id.service);
		TextView problem = (TextView) findViewById(R.id.problem);
		TextView opinion = (TextView) findViewById(R.id.opinion);

		novice.setText("新手指导");
		service.setText("服务规则");
		problem.setText("常见问题");
		opinion.setText("订单状态");

		headImageView = (ImageView) findViewById(R.id.lever_img);
		headImageView.setImageResource(R.drawable.myself_headimg_bj);
	}

	private void setOnClick() {
		findViewById(R.id.lever_img).setOnClickListener(this);
		findViewById(R.id.name).setOnClickListener(this);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.index_hot_line).setOnClickListener(this);

		findViewById(R.id.ll_novice).setOnClickListener(this);
		findViewById(R.id.ll_service).setOnClickListener(this);
		findViewById(R.id.ll_problem).setOnClickListener(this);
		findViewById(R.id.ll_opinion).setOnClickListener(this);
		findViewById(R.id.rl_card).setOnClickListener(this);
		findViewById(R.id.invitation).setOnClickListener(this);
		findViewById(R.id.ll_join).setOnClickListener(this);
		findViewById(R.id.help_layout).setOnClickListener(this);
		findViewById(R.id.feedback_layout).setOnClickListener(this);
		findViewById(R.id.creditcard_layout).setOnClickListener(this);
		findViewById(R.id.myinvoice_text).setOnClickListener(this);
		findViewById(R.id.about_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Routing example: ll_problem calls toHelpUrl(2), giving the FAQ path titled 常见问题;
		// ll_opinion uses index 1, the order-status page; ll_service opens ServerRuleActivity
		// instead of a web page.
		switch (v.getId()) {
		case R.id.lever_img:
			toMyProfile();
			break;
		case R.id.name:
			toMyProfile();
			break;
		case R.id.index_hot_line:
			toKeFu();
			break;
		case R.id.myinvoice_text:
			YKToast.showCenterShort(this, "即将上线,敬请期待");
			toUpdate();
			break;
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.creditcard_layout:
			toAddBankCard();
			break;
		case R.id.help_layout:
			toHelp();
			break;
		case R.id.feedback_layout:
			toFeedback();
			break;
		case R.id.about_layout:
			toAbout();
			break;
		case R.id.ll_novice:
			toHelpUrl(0);
			break;
		case R.id.ll_service:
			Intent intent = new Intent(this, ServerRuleActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_problem:
			toHelpUrl(2);
			break;
		case R.id.ll_opinion:
			toHelpUrl(1);
			break;
		case R.id.rl_card:
			toEasyCar();
			break;
		case R.id.invitation:
			toShuttleBus();
			break;
		case R.id.ll_join:
			toJoin();
			break;
		}
	}

	private void toShuttleBus() {
		Intent intent = new Intent(this, ShuttleBusActivity.class);
		startActivity(intent);
	}

	private void toEasyCar() {
		Intent intent = new Intent(this, EasyCarActivity.class);
		startActivity(intent);
	}

	// 初始化列表数据
	protected void initListData() {
		listData = new ArrayList<String>();
		listData.add("新手上路");
		listData.add("订单状态");
		listData.add("常见问题");
		listData.add("服务规则");
	}

	/***
	 * 跳转到各个帮助类目界面
	 */
	private void toHelpUrl(int i) {
		Intent intent = new Intent(this, YKWebActivity.class);
		// Example: i = 1 loads DOMAIN + "/help_center/Order-status.html" titled 订单状态; i must be 0
		// to 2, the range urlArray covers.
		intent.putExtra(YKWebActivity.INTENT_URL, HttpProxy.DOMAIN + urlArray[i]);
		intent.putExtra(YKWebActivity.INTENT_TITLE, listData.get(i));
		startActivity(intent);
	}

	private void toKeFu() {
		YKDialog dialog = new YKDialog(this);
		dialog.setDialogMsg("拨打客服电话" + "400-000-0000");
		dialog.setOnDialogListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Below API 23 the permission is granted at install, so it dials at once. On newer
				// versions it dials if CALL_PHONE is already held. If the system suggests a
				// rationale, usually after an earlier denial, an explanation dialog comes first;
				// otherwise the system prompt is shown directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int hasPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
					if (hasPermission == PackageManager.PERMISSION_GRANTED) {
						toCallKefu();
					} else if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
						showRequestCallPhoneDialog();
					} else {
						requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
					}
				} else {
					toCallKefu();
				}

			}
		}, null);
		dialog.setOKAndCancelText("拨打", "取消");
		dialog.show();
	}

	private void showRequestCallPhoneDialog() {
		YKDialog dialog = new YKDialog(this);
		dialog.setDialogMsg("拨打客服电话需要使用到电话权限,请您允许");
		dialog.setOnDialogListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Only reached from toKeFu's API 23 and later branch; pressing 允许 requests the
				// permission under REQUEST_CALL_PHONE, and the answer returns in
				// onRequestPermissionsResult.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
					}

				}
			}
		}, null);
		dialog.setOKAndCancelText("允许", "取消");
		dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		if (requestCode == REQUEST_CALL_PHONE) {
			// Dials only when the single requested permission comes back granted; a denial, or an
			// empty result from a cancelled request, does nothing.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				toCallKefu();
			}
		}
	}

	/***
	 * 拨打客服电话
	 */
	private void toCallKefu() {
		// 跳转声明意图
		Intent phoneIntent = new Intent(
				Intent.ACTION_CALL,
				Uri.parse("tel:" + "4000000000"));
		// 直接拨出电话
		startActivity(phoneIntent);
	}

	private void toUpdate() {
	}

	private void toAddBankCard() {
		Intent intent = new Intent(this, AddBankActivity.class);
		startActivity(intent);
	}

	private void toFeedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		startActivity(intent);
	}

	private void toHelp() {
		Intent intent = new Intent(this, HelpCenterActivity.class);
		startActivity(intent);
	}

	private void toAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Utils.isLogin()) {
		}

	}

	/**
	 * 跳转到个人资料界面，未登录时跳转到登录界面
	 */
	private void toMyProfile() {
		// Utils.isLogin chooses the destination: the profile when logged in, the login screen
		// otherwise.
		if (Utils.isLogin()) {
			Intent intent = new Intent(this, MyProfileActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
	}

	private void toJoin() {
		Intent intent = new Intent(this, JiaMengActivity.class);
		startActivity(intent);
	}

	private void toHistoryOrder() {
		Intent intent = new Intent(this, HistoryOrderActivity.class);
		startActivity(intent);
	}

}
