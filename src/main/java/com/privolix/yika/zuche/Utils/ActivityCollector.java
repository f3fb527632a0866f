package com.privolix.yika.zuche.Utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens, oldest first. Utils adds to it and clears it; each screen removes itself.
 */
public class ActivityCollector {

	/**
	 * This is a plain ArrayList with no locking. remove drops only the first match, so a screen
	 * added twice needs two removals.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
