/*
 * A plain holder with one getter and setter per field: sid is the store's number and store_name
 * its display name.
 */
package com.privolix.yika.zuche.order.widgets;

/**
 * 还车门店 (re_store) of an order price reply.
 */
public class ReStoreBean {

    private int sid;
    private String store_name;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
