/*
 * Serializable record of one past rental order, handed between screens as an Intent extra under
 * INTENT_TAG. It holds the raw status code, the prices as strings, the car model, and the pickup
 * and return stores and times. getStatus turns the numeric status into a display label, and
 * getOrderDays gets the rental length from Utils.getZuCheDays.
 */
package com.privolix.yika.me.order.mode;

import com.privolix.yika.common.Utils;
import com.privolix.yika.zuche.selectcar.CarModel;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.io.Serializable;

/**
 * 车辆历史订单信息
 */
public class HistoryOrder implements Serializable {

    public final static String INTENT_TAG = "intent_history_order";

    /**
     * getStatus compares this value against the STATUS_ constants below; any other value gives an
     * empty label.
     */
    public int orderStatus; // 订单状态：1-待确认，2-已预定，10-已承租，100-违章待查，101-已完成，400-已取消

    public static final int STATUS_WAITING = 1;

    public static final int STATUS_BOOKED = 2;

    public static final int STATUS_RENTING = 10;

    public static final int STATUS_VLOLATION_CHECKED = 100;

    public static final int STATUS_COMPLETE = 101;

    public static final int STATUS_CANCELLED = 400;

    public String order_id; // 订单编号

    public String pledge_cash; // 预付金

    public String totalPrice; // 总价

    public CarModel carModel; // 车型

    public YKStore takeCarStore; // 取车门店

    public long takeCarTime; // 取车时间

    public YKStore returnCarStore; // 还车门店

    public long returnCarTime; // 还车时间

    /**
     * 获取订单状态
     *
     * @return 订单状态文字
     */
    public String getStatus() {
        // Starts as an empty string, so a code outside the six known ones (for example 3) returns
        // "" rather than null.
        String status = "";
        switch (orderStatus) {
            case STATUS_WAITING:
                status = "待确认"; // 1-待确认
                break;

            case STATUS_BOOKED:
                status = "已预定"; // 2-已预定
                break;

            case STATUS_RENTING:
                status = "已承租"; // 10-已承租
                break;

            case STATUS_VLOLATION_CHECKED:
                status = "违章待查"; // 100-违章待查
                break;

            case STATUS_COMPLETE:
                status = "已完成"; // 101-已完成
                break;

            case STATUS_CANCELLED:
                status = "已取消"; // 400-已取消
                break;

            default:
                status = "";
                break;
        }
        return status;
    }

    /**
     * Only passes the pickup and return times to Utils.getZuCheDays; the unit and rounding come
     * from that method.
     */
    public long getOrderDays() {
        return Utils.getZuCheDays(takeCarTime, returnCarTime);
    }
}
