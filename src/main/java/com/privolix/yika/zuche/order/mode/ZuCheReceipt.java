/*
 * Holds a receipt title and address as public serializable fields.
 */
package com.privolix.yika.zuche.order.mode;

import java.io.Serializable;

public class ZuCheReceipt implements Serializable {
	
	public String receipt_title;
	public String receipt_address;
	
}
