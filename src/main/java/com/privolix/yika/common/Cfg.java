package com.privolix.yika.common;

import java.util.List;

/**
 * Settings from the server's init reply, filled by StartActivity, and the logged-in user's name
 * and phone, filled by MySelfActivity.
 */
public class Cfg {

	/**
	 * One banner ad. Its title and content go with its link to the web page a tap opens.
	 */
	public static class AdClass {
		public String imageUrl;
		public String linkUrl;
		public String title;
		public String content;
	}

	/**
	 * Null until the init reply is read; BannerAdapter counts null as no ads.
	 */
	public static List<AdClass> bannerAdList;

	public static String android_version_code;
	public static String android_version_name;
	public static String android_version_content;
	public static String android_download_url;

	public static String app_share_link;
	public static String app_share_title;
	public static String app_share_content;
	public static String app_share_icon_url;

	/**
	 * Null until the user's details screen has been opened.
	 */
	public static String name;
	public static String phone;
}
