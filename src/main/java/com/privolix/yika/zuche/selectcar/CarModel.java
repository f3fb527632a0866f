/*
 * Holds one rentable car model's listing data: its specs, its stock count and up to five optional
 * price tiers, each a CarPrice. Display helpers turn numeric type and mode codes into Chinese
 * labels and a one-line description. Price helpers count the non-null tiers, or pick the tiers
 * that match a charge type taken from the CarPrice constants. compareTo lets a list of models be
 * sorted with in-stock models first and then by online price.
 */
package com.privolix.yika.zuche.selectcar;

import com.privolix.yika.common.Utils;
import com.privolix.yika.zuche.mode.CarListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarModel implements Serializable, Comparable {
    public int car_id;
    public String car_name;
    public String car_image;
    public int car_mode;
    public String consume;
    public int carriage;
    public int seat;
    public int left_count; //库存，0-无库存
    public int sid;
    public List<Integer> carTypeList;

    public CarPrice price_shop; 					//门店价
    public CarPrice price_online; 				//网络价
    public CarPrice price_3days;					//3天套餐价
    public CarPrice price_week;					//周套餐价
    public CarPrice price_30days;					//30天套餐价

    private List<CarListBean> car_list; /*该车型的车辆列表*/
    public int vehicle_type;


    public void setCar_list(List<CarListBean> car_list) {
        this.car_list = car_list;
    }

    public List<CarListBean> getCar_list() {
        return car_list;
    }

    public void setVehicle_type(int vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    public int getVehicle_type() {
        return vehicle_type;
    }


    private enum CARTYPE {
        HOT_CAR("热门"),
        NEW_CAR("新车"),
        SPECIAL_CAR("特价"),
        CONOMY_CAR("经济"),
        BUSINESS_CAR("商务");
        public String carType;
        CARTYPE(String carType) {
            this.carType = carType;
        }
        public String getCarType() {
            return carType;
        }
    }
    /**
     * Codes 1 to 5 each map to a fixed label, and any other code yields an empty string rather
     * than null.
     */
    public String getCarTypeName(int car_type) {
        String name = "";
        switch (car_type) {
            case 1:
               name = "热销";
                break;
            case 5:
                name = "商务型";
                break;
            case 4:
                name = "经济型";
                break;
            case 3:
                name = "特价车";
                break;
            case 2:
                name = "新车型";
                break;

        }

        return name;
    }
    public String getCarModeName(int car_mode) {
        String modeName;
        switch (car_mode) {
            case 1:
                // For code 1 the label depends on the carriage field: carriage 0 gives "轿车", while
                // carriage 3 gives "3厢". Unknown codes fall back to "轿车" in the default branch.
                modeName = carriage == 0 ? "轿车" : carriage+"厢";
                break;
            case 2:
                modeName = "SUV";
                break;
            case 4:
                modeName = "MPV";
                break;
            case 8:
                modeName = "商务车";
                break;
            case 16:
                modeName = "乘用车";
                break;
            default:
                modeName = "轿车";
                break;
        }
        return modeName;
    }

    public String getCarDesc() {
        // Joins fuel consumption, the mode label and the seat count, so consume "6.5L", car_mode 2
        // and seat 5 give "6.5L|SUV|5座". A null consume is printed as "null".
        String desc = String.format("%s|%s|%d座", consume, getCarModeName(car_mode), seat);
        Utils.MyLoge("this.car_mode=" + car_mode);
        Utils.MyLoge("this.carriage=" + carriage);
        Utils.MyLoge("getCarDesc = " + desc);

        return desc;
    }

    /**
     * Counts the non-null tiers among the five price fields, so the result ranges from 0 to 5.
     */
    public int getPriceTypeCount() {
        int count = 0;
        if(price_3days != null) {
            count += 1;
        }
        if(price_week != null) {
            count += 1;
        }

        if (price_shop != null) {
            count += 1;
        }

        if (price_online != null) {
            count += 1;
        }
        if (price_30days != null) {
            count += 1;
        }

        return count;
    }

    /**
     * @param chargeType 计价类型，取值见 CarPrice 中的 PRICE_ 常量；其他值返回门店价和网络价
     */
    public List<CarPrice> getPriceTypeList(int chargeType) {
        // PRICE_SHOP (1) and PRICE_ONLINE (3) have no case of their own, so they reach the default
        // branch along with unknown values. That branch returns the shop price and then the online
        // price. The list is never null but is empty when the matching fields are null.
        List<CarPrice> priceTypeList = new ArrayList<>();
        switch(chargeType) {
            case CarPrice.PRICE_3DAYS:
                if(price_3days != null) {
                    priceTypeList.add(price_3days);
                }
                break;
            case CarPrice.PRICE_WEEK:
                if(price_week!= null) {
                    priceTypeList.add(price_week);
                }
                break;
            case CarPrice.PRICE_30DAYS:
                if (price_30days != null) {
                    priceTypeList.add(price_30days);
                }
                break;
            default:
                if(price_shop != null) {
                    priceTypeList.add(price_shop);
                }
                if(price_online != null) {
                    priceTypeList.add(price_online);
                }
                break;

        }
        return priceTypeList;
    }


    // 无库存的排在后面，其余按网络价升序
    @Override
    public int compareTo(Object another) {
        int order = 0;
        // equals is not overridden here, so it is an identity check, and comparing an instance
        // with itself returns 0.
        if(!this.equals(another)) {
            CarModel model = (CarModel)another;
            // Stock decides the order only when exactly one side has zero stock. If both are zero
            // or both are non-zero, the online price decides.
            if(this.left_count != model.left_count ) {
                if(this.left_count == 0)
                    return 1;
                if(model.left_count == 0)
                    return -1;
            }
            // If either price_online is null or its price text does not parse as a float, the
            // exception is caught and order stays 0, so the two models count as equal.
            try {
                float curPrice = Float.parseFloat(this.price_online.price);
                float comparePrice = Float.parseFloat(model.price_online.price);
                    if (curPrice > comparePrice) {
                        order = 1;
                    } else if (curPrice == comparePrice) {
                        order = 0;
                    } else {
                        order = -1;
                    }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return order;
    }
}
