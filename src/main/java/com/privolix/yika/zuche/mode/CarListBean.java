/*
 * Mutable holder for one car entry: private fields, each read and written by a plain getter and
 * setter pair with no checks, copying or conversion. An unset int reads as 0, and an unset string
 * or the car_type list reads as null.
 */
package com.privolix.yika.zuche.mode;

import java.util.List;

public class CarListBean {

	private int left;
	private int car_id;
	private String car_name;
	private int seat;
	private String car_image;
	/**
	 * gearboxmode and consume are held as text, while seat and carriage are ints, so a caller that
	 * needs numbers from the strings has to parse them itself.
	 */
	private String gearboxmode;
	private String consume;
	private int carriage;
	private int car_mode;
	/**
	 * car_type holds several Integer values rather than a single int like vehicle_type, and stays
	 * null until setCar_type is called.
	 */
	private List<Integer> car_type;
	private int vehicle_type;
	private String property_text;
	/**
	 * Each of the five price fields is a separate int, so none can hold a fractional amount and
	 * none is computed from another.
	 */
	private int price_shop;
	private int price_month;
	private int price_online;
	private int price_week;
	private int price_3days;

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

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getPrice_3days() {
		return price_3days;
	}

	public void setPrice_3days(int price_3days) {
		this.price_3days = price_3days;
	}

	public int getPrice_month() {
		return price_month;
	}

	public void setPrice_month(int price_month) {
		this.price_month = price_month;
	}

	public int getPrice_online() {
		return price_online;
	}

	public void setPrice_online(int price_online) {
		this.price_online = price_online;
	}

	public int getPrice_shop() {
		return price_shop;
	}

	public void setPrice_shop(int price_shop) {
		this.price_shop = price_shop;
	}

	public int getPrice_week() {
		return price_week;
	}

	public void setPrice_week(int price_week) {
		this.price_week = price_week;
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

	public int getVehicle_type() {
		return vehicle_type;
	}

	public void setVehicle_type(int vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

	/**
	 * Returns the stored list itself, so changes made through the result show up in this bean.
	 */
	public List<Integer> getCar_type() {
		return car_type;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list are seen
	 * through getCar_type.
	 */
	public void setCar_type(List<Integer> car_type) {
		this.car_type = car_type;
	}

}
