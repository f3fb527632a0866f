/*
 * Holds one price tier as a numeric id, price text and display name, plus the charge-type codes
 * used to select tiers.
 */
package com.privolix.yika.zuche.selectcar;

import java.io.Serializable;

public class CarPrice implements Serializable {
    public static final int PRICE_SHOP = 1;
    public static final int PRICE_3DAYS = 2;
    public static final int PRICE_WEEK = 4;
    public static final int PRICE_30DAYS = 5;
    public static final int PRICE_ONLINE = 3;

    public int priceId;
    public String price;
    public String priceName;
}
