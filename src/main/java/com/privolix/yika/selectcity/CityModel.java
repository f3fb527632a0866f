/*
 * Serializable row model for the city picker. itemType selects one of five row kinds, and section
 * rows reuse firstSpell as their heading text. clone returns a shallow copy from Object.clone, or
 * null if that throws.
 */
package com.privolix.yika.selectcity;

import java.io.Serializable;

public class CityModel implements Serializable, Cloneable {

    public static final int ITEM = 0;

    public static final int SECTION = 1;

    public static final int LOCAL_ITEM = 2;

    public static final int HISTORY_ITEM = 3;

    public static final int HOT_ITEM = 4;

    /**
     * 城市Id
     */
    public String cid;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 城市名称首字母
     */
    public String firstSpell;

    /**
     * item类型<br/>
     * 0－普通城市；1－章节；2－本地城市；3-历史城市；4-热门城市；
     */
    public int itemType;

    @Override
    public CityModel clone() {
        CityModel clone;
        try {
            // A shallow copy suffices for Strings and an int, and the copy shares the same String
            // objects as the original.
            clone = (CityModel) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            clone = null;
        }
        return clone;
    }

}
