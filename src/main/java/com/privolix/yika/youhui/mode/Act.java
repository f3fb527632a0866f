/*
 * Plain serializable record with an integer id, a title and content, start and end times held as
 * strings, and a city and store reference.
 */
package com.privolix.yika.youhui.mode;

import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.io.Serializable;

public class Act implements Serializable{

    public static final String INTENT_ACT_TAG = "INTENT_ACT_TAG";

    public int act_id;//活动id
    public String title;
    public String content;
    public String start_time;
    public String end_time;
    public CityModel city;
    public YKStore store;
}
