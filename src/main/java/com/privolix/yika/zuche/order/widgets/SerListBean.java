package com.privolix.yika.zuche.order.widgets;

/**
 * One chosen service of an order price reply: its unit price times its count is its fee.
 */
public class SerListBean {

    /**
     * The accessor names follow the reply keys, so they keep their underscores.
     */
    private int ser_id;
    private String ser_name;
    private int ser_count;
    /**
     * This is a string, unlike the int count, so the fee needs parsing. For example, "15.5" times
     * 2 is 31.
     */
    private String ser_price;

    public int getSer_id() {
        return ser_id;
    }

    public void setSer_id(int ser_id) {
        this.ser_id = ser_id;
    }

    public String getSer_name() {
        return ser_name;
    }

    public void setSer_name(String ser_name) {
        this.ser_name = ser_name;
    }

    public int getSer_count() {
        return ser_count;
    }

    public void setSer_count(int ser_count) {
        this.ser_count = ser_count;
    }

    public String getSer_price() {
        return ser_price;
    }

    public void setSer_price(String ser_price) {
        this.ser_price = ser_price;
    }
}
