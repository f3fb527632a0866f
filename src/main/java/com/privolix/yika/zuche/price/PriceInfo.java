/*
 * Holds three String values (property text, rent deposit and vehicle model), each with a plain
 * getter and setter. The deposit is text, so a caller doing arithmetic on it must parse it and
 * handle null.
 */
package com.privolix.yika.zuche.price;

public class PriceInfo {

    private String property_text;
    private String rent_deposit;
    private String vehicle_model;

    public String getProperty_text() {
        return property_text;
    }

    public void setProperty_text(String property_text) {
        this.property_text = property_text;
    }

    public String getRent_deposit() {
        return rent_deposit;
    }

    public void setRent_deposit(String rent_deposit) {
        this.rent_deposit = rent_deposit;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }
}
