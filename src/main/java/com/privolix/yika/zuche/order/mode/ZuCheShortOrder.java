/*
 * Carries one short-term rental order: pick-up and return times, cities, stores or custom
 * addresses, car model, price type, service lists, prices and status code. Derived values are
 * computed on request from these fields: rental days through Utils, a pipe-joined id string and a
 * float total from required plus checked optional services, and a text label from orderStatus.
 * Nothing is cached, so a change to an item's isChecked shows up in the next call.
 */
package com.privolix.yika.zuche.order.mode;

import com.privolix.yika.common.Utils;
import com.privolix.yika.selectcity.mode.ZuCheCity;
import com.privolix.yika.zuche.mode.ZuCheAddress;
import com.privolix.yika.zuche.selectcar.CarModel;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.io.Serializable;
import java.util.List;

public class ZuCheShortOrder implements Serializable {

	public static final String INTENT_TAG = "zuche_order";

	/**
	 * Changing this value stops instances serialized earlier from being read back.
	 */
	private static final long serialVersionUID = -5053412967314724078L;
//    租车订单状态
	public static final int STATUS_WAITING = 1;
	public static final int STATUS_BOOKED = 2;
	public static final int STATUS_CANCELLED = 400;
	public static final int STATUS_PURCHASED = 3;
	public static final int STATUS_RENTING = 10;
	public static final int STATUS_VLOLATION_CHECKED = 100;
	public static final int STATUS_COMPLETE = 101;

	// 抵押金
	public String pledge_cash;
	public ZuCheReceipt receipt;

	public long takeCarTime;			//取车时间
	public long returnCarTime;		//还车时间
	public ZuCheCity takeCarCity;		//取车城市
	public ZuCheCity returnCarCity;	//还车城市
    public boolean isTakeCarAddr; // 是否选择取车地址
    public boolean isReturnCarAddr; // 是否选择还车地址
	public YKStore takeCarStore;		//取车门店
	public YKStore returnCarStore;	//还车门店
	public ZuCheAddress takeCarAddress;//自定义取车地址
	public ZuCheAddress returnCarAddress;//自定义还车地址
	public CarModel cardType;			//车型
	public CarPrice priceType;			//价格类型

	public String totalPrice;	// 总价
	public double preferentialPrice; // 优惠价格
	public String preferentialInfo; // 优惠信息
	public String orderId; //订单号
	public int orderStatus; // 订单的状态码

    /**
     * 数组, 必选项
     */
	public List<ZuCheService> requiredSerList;		
    /**
     * 数组 , 可选项
     */
	public List<ZuCheService> optionalSerList;		
    /**
     * 被选择的服务列表
     */
	public List<ZuCheService> selectedSerList;		
	public ZuCheShortOrder() {

	}

    @Override
	public String toString() {
		return "";
	}

    /**
     * 获取此订单租赁天数
     * @return 租赁天数
     */
	public long getOrderDays() {
		return Utils.getZuCheDays(takeCarTime, returnCarTime);
	}

    /**
     * 获取被选择的附加项服务IDs
     * @return 被选择的服务IDs字符串
     */
	public String getSerList() {
		// Required ids are always added and optional ids only when checked, each followed by "|":
		// required 1 and 2 plus checked optional 5 give "1|2|5", and no ids give an empty string.
		String selList = "";
		if (requiredSerList != null && requiredSerList.size() != 0) {
			for (ZuCheService ser : requiredSerList) {
				selList += ser.serId + "|";
			}
		}
		if (optionalSerList != null && optionalSerList.size() != 0) {
			for (ZuCheService ser : optionalSerList) {
				if (ser.isChecked) {
					selList += ser.serId + "|";
				}
			}
		}
		// Drops the final separator left by the loops.
		if (selList.endsWith("|")) {
			selList = selList.substring(0, selList.length() - 1);
		}
		return selList;
	}

    /**
     * 获取价格类型
     * @return 价格类型列表
     */
	public List<CarPrice> getPriceTypeList() {
		// Needs cardType and priceType set before the call.
		return cardType.getPriceTypeList(priceType.priceId);
	}

    /**
     * 获取总价格
     * @return 总价
     */
	public float getTotalPrice() {
		// Sums count times parsed price: required 1 x "50" plus checked optional 2 x "15.5" gives
		// 81.0. The result is not rounded, unlike the adapter's row totals.
		float totalPrice = 0f;

		if (requiredSerList != null && requiredSerList.size() != 0) {
			for (ZuCheService ser : requiredSerList) {
				try {
					totalPrice += ser.serverCount * Float.parseFloat(ser.serverPrice);
				} catch (Exception e) {
					// A price that fails to parse adds nothing to the total.
					e.printStackTrace();
				}
			}
		}
		if (optionalSerList != null && optionalSerList.size() != 0) {
			for (ZuCheService ser : optionalSerList) {
				if (ser.isChecked) {
					try {
						totalPrice += ser.serverCount * Float.parseFloat(ser.serverPrice);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return totalPrice;
	}

	public String getStatus() {
		String s = "";
		// Any other code returns an empty label.
		switch (orderStatus) {
			case STATUS_WAITING :
				s = "待确认";
				break;
			case STATUS_BOOKED:
				s = "已预定";
				break;
			case STATUS_CANCELLED :
				s = "已取消";
				break;
			case STATUS_PURCHASED:
				s = "已支付";
				break;
			case STATUS_RENTING:
				s = "已承租";
				break;
			case STATUS_VLOLATION_CHECKED :
				s = "违章待查";
				break;
			case STATUS_COMPLETE:
				s = "已完成";
				break;
		}
		return s;
	}

	public double getPreferentialPrice() {
		return preferentialPrice;
	}
}
