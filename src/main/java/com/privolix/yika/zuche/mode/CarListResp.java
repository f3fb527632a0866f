package com.privolix.yika.zuche.mode;

import java.util.List;

/**
 * Reply of the car list query (neworder/rental_car_list), read with fastjson: the store the cars
 * belong to and its cars. For an address query sid is the store matched to the address.
 */
public class CarListResp {

	private int sid;
	/**
	 * The field and accessor names follow the reply key car_list. Renaming them breaks the
	 * mapping.
	 */
	private List<CarListBean> car_list;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public List<CarListBean> getCar_list() {
		return car_list;
	}

	public void setCar_list(List<CarListBean> car_list) {
		this.car_list = car_list;
	}
}
