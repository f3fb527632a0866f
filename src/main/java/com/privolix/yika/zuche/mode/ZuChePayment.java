/*
 * Serializable payment choice holding a type constant, a daily price and a day count, whose total
 * is their product.
 */
package com.privolix.yika.zuche.mode;

import java.io.Serializable;

/**
 * 支付方式
 *
 */
public class ZuChePayment implements Serializable{
	// payment_type为2等价为订单类型为3日包
	/** 线下支付 */
	public static final int PAY_OFF_LINE = 1;
	/** 3日包 */
	public static final int PAY_3_PACKAGE = 2;
	/** 周月包 */
	public static final int PAY_WEEK = 3;
	
	/** 支付方式,如线下支付，三天包等 */
	public int paymentType;
	/** 每天的租金 */
	public int price;
	/** 天数 */
	public int days;
	
	/** 总价 */
	public int getTotalPrice() {
		// Plain int multiplication: price 150 with days 3 gives 450, and a product above the int
		// range wraps around.
		return price * days;
	}
}
