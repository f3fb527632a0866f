/*
 * Holds one car model's full attribute record as a flat set of values, mixing int codes and String
 * values. PriceResp exposes it through getCarModelAllInfo. Every setter stores its argument
 * without validation or conversion, and every getter returns the stored value. Nothing links one
 * field to another. Int fields read 0 until set, which can't be told apart from a received 0, and
 * String fields read null until set.
 */
package com.privolix.yika.zuche.price;

public class PriceInfoBean {

    /**
     * gps is an int while radar further down is a String, so the two are read and checked in
     * different ways by callers.
     */
    private int gps;
    private int air_intake_mode;
    /**
     * basic_insurance is text; nothing here parses it, so adding it to other amounts needs a
     * conversion that must handle null and non-numeric input.
     */
    private String basic_insurance;
    private int brand;
    private int carriage;
    /**
     * chair is a String and seat is an int; they are stored separately and nothing keeps them
     * consistent.
     */
    private String chair;
    /**
     * created_at and updated_at are raw strings, and no parsing or ordering check between them
     * happens in this class.
     */
    private String created_at;
    private String description;
    private int display_order;
    private int driving_mode;
    private int edit_user_id;
    private int emission;
    private String gearbox;
    /**
     * id and vehicle_configuration_id are separate ints, and both read 0 when never set.
     */
    private int id;
    /**
     * The five image fields are independent strings rather than a list, so a caller showing them
     * in sequence reads each getter in turn and must allow for null in any of them.
     */
    private String image_0;
    private String image_a;
    private String image_b;
    private String image_c;
    private String image_d;
    private int limit_flag;
    /**
     * mileage_price, overtime_price_personal and poundage are kept as text like the insurance and
     * deposit values, while oil_capacity and emission are ints. Mixing them in a calculation needs
     * parsing on the String side.
     */
    private String mileage_price;
    private int model_series;
    private int oil_capacity;
    private int oil_label;
    private String overtime_price_personal;
    private String poundage;
    private String radar;
    /**
     * rent_deposit and vehicle_model share names and types with fields in PriceInfo, but the two
     * objects share no state, so setting one never updates the other.
     */
    private String rent_deposit;
    private int seat;
    private String updated_at;
    private int vehicle_configuration_id;
    private int vehicle_flag;
    private String vehicle_model;
    private int vehicle_type;


    /**
     * Each accessor below reads or writes one field directly. Passing null to a String setter is
     * accepted, and the getter then returns null.
     */
    public int getGps() {
        return gps;
    }

    public void setGps(int gps) {
        this.gps = gps;
    }

    public int getAir_intake_mode() {
        return air_intake_mode;
    }

    public void setAir_intake_mode(int air_intake_mode) {
        this.air_intake_mode = air_intake_mode;
    }

    public String getBasic_insurance() {
        return basic_insurance;
    }

    public void setBasic_insurance(String basic_insurance) {
        this.basic_insurance = basic_insurance;
    }

    public int getBrand() {
        return brand;
    }

    public void setBrand(int brand) {
        this.brand = brand;
    }

    public int getCarriage() {
        return carriage;
    }

    public void setCarriage(int carriage) {
        this.carriage = carriage;
    }

    public String getChair() {
        return chair;
    }

    public void setChair(String chair) {
        this.chair = chair;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(int display_order) {
        this.display_order = display_order;
    }

    public int getDriving_mode() {
        return driving_mode;
    }

    public void setDriving_mode(int driving_mode) {
        this.driving_mode = driving_mode;
    }

    public int getEdit_user_id() {
        return edit_user_id;
    }

    public void setEdit_user_id(int edit_user_id) {
        this.edit_user_id = edit_user_id;
    }

    public int getEmission() {
        return emission;
    }

    public void setEmission(int emission) {
        this.emission = emission;
    }

    public String getGearbox() {
        return gearbox;
    }

    public void setGearbox(String gearbox) {
        this.gearbox = gearbox;
    }

    /**
     * Returns 0 both when no id was set and when 0 was stored.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage_0() {
        return image_0;
    }

    public void setImage_0(String image_0) {
        this.image_0 = image_0;
    }

    public String getImage_a() {
        return image_a;
    }

    public void setImage_a(String image_a) {
        this.image_a = image_a;
    }

    public String getImage_b() {
        return image_b;
    }

    public void setImage_b(String image_b) {
        this.image_b = image_b;
    }

    public String getImage_c() {
        return image_c;
    }

    public void setImage_c(String image_c) {
        this.image_c = image_c;
    }

    public String getImage_d() {
        return image_d;
    }

    public void setImage_d(String image_d) {
        this.image_d = image_d;
    }

    public int getLimit_flag() {
        return limit_flag;
    }

    public void setLimit_flag(int limit_flag) {
        this.limit_flag = limit_flag;
    }

    public String getMileage_price() {
        return mileage_price;
    }

    public void setMileage_price(String mileage_price) {
        this.mileage_price = mileage_price;
    }

    public int getModel_series() {
        return model_series;
    }

    public void setModel_series(int model_series) {
        this.model_series = model_series;
    }

    public int getOil_capacity() {
        return oil_capacity;
    }

    public void setOil_capacity(int oil_capacity) {
        this.oil_capacity = oil_capacity;
    }

    public int getOil_label() {
        return oil_label;
    }

    public void setOil_label(int oil_label) {
        this.oil_label = oil_label;
    }

    public String getOvertime_price_personal() {
        return overtime_price_personal;
    }

    public void setOvertime_price_personal(String overtime_price_personal) {
        this.overtime_price_personal = overtime_price_personal;
    }

    public String getPoundage() {
        return poundage;
    }

    public void setPoundage(String poundage) {
        this.poundage = poundage;
    }

    public String getRadar() {
        return radar;
    }

    public void setRadar(String radar) {
        this.radar = radar;
    }

    public String getRent_deposit() {
        return rent_deposit;
    }

    public void setRent_deposit(String rent_deposit) {
        this.rent_deposit = rent_deposit;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public int getVehicle_configuration_id() {
        return vehicle_configuration_id;
    }

    public void setVehicle_configuration_id(int vehicle_configuration_id) {
        this.vehicle_configuration_id = vehicle_configuration_id;
    }

    public int getVehicle_flag() {
        return vehicle_flag;
    }

    public void setVehicle_flag(int vehicle_flag) {
        this.vehicle_flag = vehicle_flag;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    /**
     * vehicle_type, like vehicle_flag and limit_flag, is an int code passed through unchanged; an
     * unset value reads 0.
     */
    public int getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }
}
