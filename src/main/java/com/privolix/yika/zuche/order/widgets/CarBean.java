/*
 * Holds one car's details as plain values: an id, image string, mode, name, carriage and seat
 * counts, consume and gearbox text and a property text. OrderPriceResp keeps one of these as its
 * car field. Each setter stores its argument as given and each getter returns it, with no checks
 * or conversion.
 */
package com.privolix.yika.zuche.order.widgets;

public class CarBean {

    private int car_id;
    private String car_image;
    private int car_mode;
    private String car_name;
    private int carriage;
    /**
     * consume and gearboxmode are Strings while carriage and seat are ints, so an unset text reads
     * as null but an unset count reads as 0, which looks the same as a received 0.
     */
    private String consume;
    private String gearboxmode;
    private String property_text;
    private int seat;

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public String getCar_image() {
        return car_image;
    }

    public void setCar_image(String car_image) {
        this.car_image = car_image;
    }

    public int getCar_mode() {
        return car_mode;
    }

    public void setCar_mode(int car_mode) {
        this.car_mode = car_mode;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public int getCarriage() {
        return carriage;
    }

    public void setCarriage(int carriage) {
        this.carriage = carriage;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getGearboxmode() {
        return gearboxmode;
    }

    public void setGearboxmode(String gearboxmode) {
        this.gearboxmode = gearboxmode;
    }

    public String getProperty_text() {
        return property_text;
    }

    public void setProperty_text(String property_text) {
        this.property_text = property_text;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }
}
