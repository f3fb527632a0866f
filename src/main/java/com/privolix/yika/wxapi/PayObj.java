/*
 * Serializable holder for the fields of a WeChat pay request; the constructor sets timeStamp to
 * the current time in milliseconds as a decimal string.
 */
package com.privolix.yika.wxapi;

import java.io.Serializable;

public class PayObj implements Serializable{
	
	public static final String INTENT_TAG = "PayObj_TAG";
	
	public PayObj(){
		timeStamp = System.currentTimeMillis() + "";
	}
	
	public String nonceStr;
	//财付通商户号
	public String partnerId;
	//预支付订单号
	public String prepayId;
	//商家根据财付通文档填写的数据和签名
	public String packageValue;
	//商家根据微信开放平台文档对数据做的签名
	public String sign;
	
	public String timeStamp;
	
}
