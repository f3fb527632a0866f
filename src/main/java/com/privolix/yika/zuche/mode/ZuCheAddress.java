/*
 * Serializable value holding one chosen address: a name, two position strings and an address text,
 * all public fields.
 */
package com.privolix.yika.zuche.mode;

import java.io.Serializable;

/**
 * 还车/取车时选择的地址
 *
 */
public class ZuCheAddress implements Serializable {
	/** 选择的地址 */
	public static final String ADDRESS_SELECT_RESULT = "address_select_result";
	
	/** 地址对应的名字 */
	public String address_name;
	public String gps_x;
	public String gps_y;
	public String addr;
}
