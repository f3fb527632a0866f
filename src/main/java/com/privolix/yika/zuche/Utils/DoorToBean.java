package com.privolix.yika.zuche.Utils;

/**
 * Gson model of the neworder/test reply for a pick-up address: result 0 with the store (sid) that
 * serves the address, or -1 when the address is too vague to match.
 */
public class DoorToBean {

    private int result;

    private String desc;

    /**
     * Read only when result is 0. It stays 0 when the reply carries no sid.
     */
    private int sid;

    public int getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public int getSid() {
        return sid;
    }
}
