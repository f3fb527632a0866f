// Stand-in for the support library's ContextCompat (support-v4 r7, which Maven serves, lacks it).
package android.support.v4.content;

import android.content.Context;

/**
 * Uses only API 23 calls; the library also has fallbacks for older Android.
 */
public class ContextCompat {

	public static int getColor(Context context, int id) {
		return context.getResources().getColor(id, context.getTheme());
	}

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
