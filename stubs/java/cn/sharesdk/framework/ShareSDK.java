// Stand-in for ShareSDK (a share service, not served): keeps the context it is started with.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context;
	}
}
