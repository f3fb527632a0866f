/*
 * Holds the values of one order price result: the car, the pickup and return stores and addresses,
 * start and end times, several price and deposit amounts, a service list, and result, status and
 * desc values. Every field is filled only through its setter and read back through its getter.
 * Nothing here computes, checks or relates one field to another. Object fields stay null and int
 * fields stay 0 until set, so callers must allow for both.
 */
package com.privolix.yika.zuche.order.widgets;

import java.util.List;

public class OrderPriceResp {

    /**
     * The nested arrPriceData, re_store and store objects are stored as given and are null until
     * set.
     */
    private OrderPriceBean arrPriceData;
    private CarBean car;
    /**
     * car_pledge_cash is an int while pledge_cash is a String; the two are set separately, and
     * nothing converts or compares them.
     */
    private int car_pledge_cash;
    private String desc;
    /**
     * start_time and end_time are plain ints with no ordering check, so an end before the start is
     * stored unchanged.
     */
    private int end_time;
    private String order_id;
    private String pledge_cash;
    private String preferential_info;
    /**
     * preferential_price, rent_price and total_price are independent ints, and total_price is
     * never derived from the others here. For example, rent_price 300 with preferential_price 50
     * can still sit beside any total_price value.
     */
    private int preferential_price;
    private int price_type;
    private ReStoreBean re_store;
    private int rent_price;
    /**
     * result, status and desc are separate fields, and setting one leaves the others unchanged.
     */
    private int result;
    private String return_car_addr;
    private int start_time;
    private int status;
    private StoreBean store;
    /**
     * take_car_addr and return_car_addr are plain Strings and may be null when unset.
     */
    private String take_car_addr;
    private int total_price;
    /**
     * getSer_list returns the stored list itself, not a copy. A caller that adds or removes items
     * changes the list this object holds.
     */
    private List<SerListBean> ser_list;

    public OrderPriceBean getArrPriceData() {
        return arrPriceData;
    }

    public void setArrPriceData(OrderPriceBean arrPriceData) {
        this.arrPriceData = arrPriceData;
    }

    public CarBean getCar() {
        return car;
    }

    public void setCar(CarBean car) {
        this.car = car;
    }

    public int getCar_pledge_cash() {
        return car_pledge_cash;
    }

    public void setCar_pledge_cash(int car_pledge_cash) {
        this.car_pledge_cash = car_pledge_cash;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPledge_cash() {
        return pledge_cash;
    }

    public void setPledge_cash(String pledge_cash) {
        this.pledge_cash = pledge_cash;
    }

    public String getPreferential_info() {
        return preferential_info;
    }

    public void setPreferential_info(String preferential_info) {
        this.preferential_info = preferential_info;
    }

    public int getPreferential_price() {
        return preferential_price;
    }

    public void setPreferential_price(int preferential_price) {
        this.preferential_price = preferential_price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public ReStoreBean getRe_store() {
        return re_store;
    }

    public void setRe_store(ReStoreBean re_store) {
        this.re_store = re_store;
    }

    public int getRent_price() {
        return rent_price;
    }

    public void setRent_price(int rent_price) {
        this.rent_price = rent_price;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReturn_car_addr() {
        return return_car_addr;
    }

    public void setReturn_car_addr(String return_car_addr) {
        this.return_car_addr = return_car_addr;
    }

    public int getStart_time() {
        return start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public String getTake_car_addr() {
        return take_car_addr;
    }

    public void setTake_car_addr(String take_car_addr) {
        this.take_car_addr = take_car_addr;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public List<SerListBean> getSer_list() {
        return ser_list;
    }

    public void setSer_list(List<SerListBean> ser_list) {
        this.ser_list = ser_list;
    }

}
