/*
 * Home screen of the app. onCreate builds the image banner, registers every tappable tile with the
 * single onClick dispatcher, and then compares a server-supplied version code in Cfg with the
 * installed one to decide whether to offer an update dialog. onClick maps view ids to small
 * helpers that mostly just start another activity; the share and update features read strings that
 * StartActivity copies into static Cfg fields before this screen opens. The back key first
 * dismisses an open share popup and otherwise asks for confirmation before exiting, and the banner
 * is paused and resumed along with the activity.
 */
package com.privolix.yika;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.privolix.yika.common.Cfg;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.banner.BannerAdapter;
import com.privolix.yika.common.banner.BannerPointView;
import com.privolix.yika.common.banner.BannerView;
import com.privolix.yika.common.widgets.SharePop;
import com.privolix.yika.common.widgets.UpdateDialog;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.fujin.NearbyActivity;
import com.privolix.yika.jiameng.JiaMengActivity;
import com.privolix.yika.me.MySelfActivity;
import com.privolix.yika.me.order.HistoryOrderActivity;
import com.privolix.yika.tejiataocan.TeJiaTaoCan;
import com.privolix.yika.youhui.ActivitiesListActivity;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.store.AllStoreActivity;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    
	/**
	 * Set up in setWidgets and forwarded onResume/onPause, so it must be non-null before the first
	 * onResume.
	 */
	private BannerView mBannerView;
	private BannerPointView mBannerPointView;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private static final int REQUEST_CALL_PHONE = 12;
    /**
     * At most one share popup is kept here; toShare replaces it and onBackEvent checks whether it
     * is showing.
     */
    SharePop mSharePop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_content_new_layout);
		// Initialises the share library before any share popup can be opened from the share
		// button.
		ShareSDK.initSDK(this);
        // Runs inside onCreate, which precedes onResume, so mBannerView is ready when onResume
        // forwards to it.
        setWidgets();
        // Each tile uses this activity as its listener, so every tap is routed through onClick by
        // view id.
        findViewById(R.id.duanzu).setOnClickListener(this);
        findViewById(R.id.index_myself).setOnClickListener(this);
        findViewById(R.id.shortleaseorder_layout).setOnClickListener(this);
        findViewById(R.id.changzu).setOnClickListener(this);
        findViewById(R.id.jingcaihuodong).setOnClickListener(this);
        findViewById(R.id.tejiataocan).setOnClickListener(this);
        findViewById(R.id.jiamengyika).setOnClickListener(this);
        findViewById(R.id.mendiandizhi).setOnClickListener(this);
        findViewById(R.id.index_nearly_store).setOnClickListener(this);
        findViewById(R.id.image_share).setOnClickListener(this);
        // Runs on every creation of this activity, so the update dialog can reappear each time the
        // home screen is rebuilt.
        checkVersionUpdate();
	}

    /**
     * Shows the update dialog only when Cfg holds a version code greater than the installed one,
     * e.g. "12" against installed 11 shows it, while "11" or "10" does nothing. A null or empty
     * value returns early, and a non-numeric value makes parseInt throw, which the catch below
     * logs.
     */
    public void checkVersionUpdate() {
        if(Cfg.android_version_code == null || Cfg.android_version_code.equals("")) {
            return;
        }

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int versionCode = packInfo.versionCode;
            int newVersionCode = Integer.parseInt(Cfg.android_version_code);

            if(newVersionCode > versionCode) {
                UpdateDialog update = new UpdateDialog(this);
                update.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private void setWidgets() {
		mBannerView = (BannerView) findViewById(R.id.banner_imgs);
		mBannerPointView = (BannerPointView) findViewById(R.id.banner_bottom_point); 
		// The point indicator is attached before the adapter is set, so the banner already has its
		// points when it receives content.
		mBannerView.setBannerPoints(mBannerPointView);
		BannerAdapter adapter = new BannerAdapter(this);
		mBannerView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	    // Ids not listed here fall to default and are ignored.
	    switch (v.getId()) {


		    case R.id.image_share:
             toShare();
             break;
        case R.id.index_nearly_store:
                toFujin();
        break;
		case R.id.shortleaseorder_layout:
			toHistoryOrder();
			break;
		case R.id.index_myself:
			_toSelf();
			break;
		case R.id.duanzu:
			_toZuChe();
			break;
		case R.id.changzu:
			toChangZu();
			break;
		case R.id.tejiataocan:
			tejiataocan();
			break;
		case R.id.jingcaihuodong:
			jingcaihuodong();
			break;
		case R.id.mendiandizhi:
			toMendian();
			break;
		case R.id.jiamengyika:
			toJiameng();
			break;
		default:
			break;
	    }
	}

	private void toHistoryOrder(){
    	Intent intent = new Intent(this, HistoryOrderActivity.class);
    	startActivity(intent);
    }
	
	private void toFujin(){
        Intent intent = new Intent(this, NearbyActivity.class);
        startActivity(intent);
    }

	 /**
	  * Closes and drops any previous popup first so only one stays on screen, then anchors a new
	  * one to the root layout and fills it with the share link, content and title from Cfg.
	  */
	 private void toShare() {
         WXTextObject textObject = new WXTextObject();
         textObject.text = Cfg.app_share_content;

         if(mSharePop != null) {
             mSharePop.closePopup();
             mSharePop = null;
         }

         mSharePop = new SharePop(this);
         mSharePop.showAtLocation(findViewById(R.id.layout));
         mSharePop.setShareLink(Cfg.app_share_link);
         mSharePop.setShareContent(Cfg.app_share_content);
         mSharePop.setShareTitle(Cfg.app_share_title);
	 }

    private void toMobShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle("畅途出行");
        // 分享文本
        oks.setText("我是分享文本");
        // 网站地址
        oks.setSiteUrl("http://www.carrental.example");
        // 链接地址
        oks.setUrl("http://www.carrental.example");
        // 启动分享GUI
        oks.show(this);
    }
	
	private void jingcaihuodong() {
		Intent intent = new Intent(this, ActivitiesListActivity.class);
		startActivity(intent);
	}

	private void tejiataocan() {
		Intent intent = new Intent(this, TeJiaTaoCan.class);
		startActivity(intent);
	}

	private void toJiameng() {
		Intent intent = new Intent(this, JiaMengActivity.class);
		startActivity(intent);
	}

	private void toMendian() {
		Intent intent = new Intent(this, AllStoreActivity.class);
		startActivity(intent);
	}

	private void toKeFu() {
		YKDialog dialog = new YKDialog(this);
		dialog.setDialogMsg("拨打客服电话400-000-0000");
		dialog.setOnDialogListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
					if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                        toCallKefu();
					}else{
						if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
							showRequestCallPhoneDialog();
						}else{
							requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
									REQUEST_CALL_PHONE);
						}
					}
				}else{
                    toCallKefu();
				}
			}
		}, null);
		dialog.setOKAndCancelText("拨打", "取消");
		dialog.show();
	}

	private void showRequestCallPhoneDialog(){
		YKDialog dialog = new YKDialog(this);
		dialog.setDialogMsg("拨打客服电话需要使用到电话权限,请您允许");
		dialog.setOnDialogListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
						requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
								REQUEST_CALL_PHONE);
					}
				}
			}
		}, null);
		dialog.setOKAndCancelText("允许", "取消");
		dialog.show();
	}

	/**
	 * Acts only when exactly one result is returned and it is granted; a denial leaves the user on
	 * this screen with no message.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		if(requestCode == REQUEST_CALL_PHONE){
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				toCallKefu();
			}
		}
	}

	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, so on Android M and
	 * later it needs CALL_PHONE to have been granted.
	 */
	private void toCallKefu(){
		Intent phoneIntent = new Intent(Intent.ACTION_CALL,
		Uri.parse("tel:" + "4000000000"));
		startActivity(phoneIntent);
	}
	
	private void _toZuChe() {
		Intent intent = new Intent(this, ZuCheActivity.class);
		startActivity(intent);
	}

	/**
	 * Long-term rental has no screen yet; the tile only shows a centred short toast.
	 */
	private void toChangZu() {
		YKToast.showCenterShort(this, "即将上线,敬请期待");
	}

	/**
	 * Sends users who are not logged in to the login screen instead of their profile page.
	 */
	private void _toSelf() {
		if (!Utils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, MySelfActivity.class);
			startActivity(intent);
		}
	}

	@Override
    protected boolean onBackEvent() {
        // A showing share popup is closed first, so one back press only dismisses it. Both
        // branches return true, reporting the event as handled.
        if(mSharePop != null && mSharePop.isShowing()) {
            mSharePop.closePopup();
        } else {
            YKDialog dialog = new YKDialog(this);
            dialog.setDialogMsg("确定退出畅途出行?");
            dialog.setOnDialogListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the cached activities before ending the process, and runs only when
                    // the dialog's confirm button is pressed.
                    Utils.clearActivityCache();
                    System.exit(0);
                }
            }, null);
            dialog.show();
        }
	
	    return true;
    }

	
	@Override
	public void onResume() {
	    super.onResume();
		// Forwards the lifecycle to the banner so it follows the screen's visible state.
		mBannerView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mBannerView.onPause();
	}
}
