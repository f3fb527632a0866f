/*
 * Helpers for the AMap location client. startLocation begins high-accuracy locating and returns
 * the running client so the caller can stop it later. getLocationStr turns a result into text. On
 * success it returns only the address, longitude and latitude joined by commas; the longer report
 * it builds in the StringBuffer is returned only when locating failed.
 */
package com.privolix.yika.zuche.Utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtils {
	public final static int MSG_LOCATION_START = 0;
	public final static int MSG_LOCATION_FINISH = 1;

	/** Starts locating in high accuracy; the listener hears each fix until the client is stopped. */
	public static AMapLocationClient startLocation(Context context, AMapLocationListener listener) {
		// The caller owns the returned client, and fixes keep coming to the listener until that
		// client is stopped.
		AMapLocationClient client = new AMapLocationClient(context);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		client.setLocationOption(option);
		client.setLocationListener(listener);
		client.startLocation();
		return client;
	}

	/**
	 * The method is synchronized on the class, so concurrent callers run it one at a time.
	 */
	public synchronized static String getLocationStr(AMapLocation location, int locMode) {
		// A null location gives null rather than text.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		//errCode等于0代表定位成功，其他的为定位失败
		if(location.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
			sb.append("定位成功" + "\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
			sb.append("提供者    : " + location.getProvider() + "\n");

			//如果是GPS定位
			if(location.getProvider().equalsIgnoreCase(android.location.LocationManager.GPS_PROVIDER)){
				sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				sb.append("星    数    : " + location.getSatellites() + "\n");
			} else {
				sb.append("国    家    : " + location.getCountry() + "\n");
				sb.append("省            : " + location.getProvince() + "\n");
				sb.append("市            : " + location.getCity() + "\n");
				sb.append("城市编码 : " + location.getCityCode() + "\n");
				sb.append("区            : " + location.getDistrict() + "\n");
				sb.append("区域 码   : " + location.getAdCode() + "\n");
				sb.append("地    址    : " + location.getAddress() + "\n");
				sb.append("兴趣点    : " + location.getPoiName() + "\n");
			}
			// Example: a fix with address A at longitude 116.4 and latitude 39.9 returns
			// "A,116.4,39.9"; the buffer built above is not part of the result.
			return location.getAddress()+","+location.getLongitude()+","+location.getLatitude();
		}else{
			//定位失败
			sb.append("定位失败" + "\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		// Only reached on failure, so the text lists the error code, error info and detail, one
		// per line.
		return sb.toString();
	}


}
