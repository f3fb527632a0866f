package com.privolix.yika.zuche.Utils;

/**
 * Gson model of the neworder/test reply for a return address; the same reply as DoorToBean.
 */
public class TakeToBean extends DoorToBean {
}
