package com.privolix.yika.zuche.order.widgets;

/**
 * How the rent of an order price reply is made up: the daily price of the chosen price type times
 * the rental days.
 */
public class OrderPriceBean {

    /**
     * Both fields are ints, so the rent comes in whole units. Price 200 for 3 days gives 600.
     */
    private int price;
    private int days;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
