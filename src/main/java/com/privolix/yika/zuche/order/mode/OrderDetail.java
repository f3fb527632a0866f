/*
 * Serializable type that declares no fields or methods of its own.
 */
package com.privolix.yika.zuche.order.mode;

import java.io.Serializable;

public class OrderDetail implements Serializable{
}
