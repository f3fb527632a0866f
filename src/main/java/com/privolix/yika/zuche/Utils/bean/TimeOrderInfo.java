package com.privolix.yika.zuche.Utils.bean;

/**
 * Extra keys under which a one-way order's price details are handed to OneWayPriceActivity: the
 * fee names, their amounts and the detail entries.
 */
public class TimeOrderInfo {

	/**
	 * Sender and receiver must use these same constants. The string values carry no meaning of
	 * their own.
	 */
	public static final String INTENT_LIST = "time_order_info_list";
	public static final String INTENT_LIST_02 = "time_order_info_list_02";
	public static final String INTENT_LIST_03 = "time_order_info_list_03";
}
