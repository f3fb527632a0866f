package com.privolix.yika.zuche.mode;

import java.util.List;

/**
 * Reply of the car list query for one vehicle class, read with gson; the same shape as
 * CarListResp with the cars as VehicleListBean.
 */
public class VehicleListResp {

	private int sid;
	/**
	 * Gson fills the fields by name, so car_list must match the reply key.
	 */
	private List<VehicleListBean> car_list;

	public int getSid() {
		return sid;
	}

	public List<VehicleListBean> getCar_list() {
		return car_list;
	}
}
