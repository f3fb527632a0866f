/*
 * Holds one car-model price result: a full attribute record (PriceInfoBean), a short summary
 * (PriceInfo), two integer price lists, and result and desc values. The fields are only set and
 * read, with no derivation between them, and object fields are null until set.
 */
package com.privolix.yika.zuche.price;

import java.util.List;

public class PriceResp {

    private PriceInfoBean carModelAllInfo;
    private PriceInfo carModelInfo;
    private String desc;
    private int result;
    /**
     * Both lists are returned as stored, not copied. Their elements are boxed Integers, so
     * unboxing a null element to int throws NullPointerException.
     */
    private List<Integer> priceOfficeInfo;
    private List<Integer> priceOnlineInfo;

    public PriceInfoBean getCarModelAllInfo() {
        return carModelAllInfo;
    }

    public void setCarModelAllInfo(PriceInfoBean carModelAllInfo) {
        this.carModelAllInfo = carModelAllInfo;
    }

    public PriceInfo getCarModelInfo() {
        return carModelInfo;
    }

    public void setCarModelInfo(PriceInfo carModelInfo) {
        this.carModelInfo = carModelInfo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<Integer> getPriceOfficeInfo() {
        return priceOfficeInfo;
    }

    public void setPriceOfficeInfo(List<Integer> priceOfficeInfo) {
        this.priceOfficeInfo = priceOfficeInfo;
    }

    public List<Integer> getPriceOnlineInfo() {
        return priceOnlineInfo;
    }

    public void setPriceOnlineInfo(List<Integer> priceOnlineInfo) {
        this.priceOnlineInfo = priceOnlineInfo;
    }

}
