// Stand-in for ShareSDK's one-key share sheet (a share service, not served): keeps what it is given.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	public boolean ssoDisabled;
	public String title;
	public String text;
	public String siteUrl;
	public String url;
	public Context shownIn;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Only records the context and shows nothing, unlike ShareSDK, which opens its share sheet.
	 */
	public void show(Context context) {
		shownIn = context;
	}
}
