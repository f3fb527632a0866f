/*
 * Keeps an account string and a user id in static fields shared process-wide.
 */
package com.privolix.yika.me.mode;

public class MySelf {
	public static String account;
	public static int user_id;
}
