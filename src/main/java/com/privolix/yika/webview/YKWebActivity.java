/*
 * Opens a web page in an embedded WebView, with the URL and title taken from the launching Intent.
 * The page loads only when Utils reports a network connection; otherwise a toast is shown and the
 * WebView stays empty. Links clicked in the page go through the WebViewClient, and the share
 * button calls toShare, which subclasses can override.
 */
package com.privolix.yika.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;

public class YKWebActivity extends BaseActivity implements View.OnClickListener {

	protected WebView mWebView;
	
	public static final String INTENT_TITLE = "INTENT_TITLE";
	public static final String INTENT_URL = "INTENT_URL";
	public static final String INTENT_CONTENT = "INTENT_CONTENT";
	
	protected String webTitle;
	protected String webUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_about_layout);
		
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.image_share_web).setOnClickListener(this);
		mWebView = (WebView) findViewById(R.id.index_about_web);
		webTitle = getIntent().getStringExtra(INTENT_TITLE);
		if (webTitle != null){
			setTextById(webTitle, R.id.base_title);
		}
		
		// The WebViewClient is also installed only in the else branch, so when offline no link
		// routing is set up.
		if (!Utils.isNetworkConnected()) {
			YKToast.showCenter(this, "网络连接异常,请检查您的网络设置");
		} else {
			webUrl = getIntent().getStringExtra(INTENT_URL);
			if (webUrl != null) {
				mWebView.loadUrl(webUrl);
				Utils.MyLoge("YKWebActivity:" + webUrl);
			}
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// A URL containing both ".apk" and "/apk/" goes to whatever app handles
					// ACTION_VIEW, and a failure there is swallowed while the click still counts
					// as handled. Every other URL loads in this same WebView.
					if (url.contains(".apk") && url.contains("/apk/")) {
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
							return true;
						} catch (Exception e) {
							return true;
						}
					}
					view.loadUrl(url);
					return true;
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_share_web:
			toShare();
			break;
		case R.id.return_page_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享
	 */
	protected void toShare() {
	}
}
