/*
 * Serializable pair of a city's name and numeric id.
 */
package com.privolix.yika.selectcity.mode;

import java.io.Serializable;

/**
 * 
 * 皮卡提车城市
 */
public class ZuCheCity implements Serializable {
	public String city_name;// 城市名字
	public int city_id;// 城市ID
}
