// Stand-in for the AMap location SDK's AMapLocation (the SDK's servers can't be reached from here):
// the device's fix as Android's LocationManager has it, with the city of the data file
// (stubs/data) that the fix falls in, or an error code when there is no fix. See AMapLocationClient.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

	/** getErrorCode() of a fix. */
	public static final int LOCATION_SUCCESS = 0;
	/** getErrorCode() when the device has no fix. */
	public static final int ERROR_CODE_NO_FIX = 1;

	public static final int LOCATION_TYPE_GPS = 1;
	public static final int LOCATION_TYPE_NETWORK = 2;

	private int errorCode = LOCATION_SUCCESS;
	private String errorInfo = "success";
	private String city = "";
	private String cityCode = "";

	/** A fix taken from the device. */
	public AMapLocation(Location fix) {
		super(fix);
	}

	/** No fix: the error code and what went wrong. */
	public AMapLocation(int errorCode, String errorInfo) {
		super("");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getLocationDetail() {
		return errorInfo;
	}

	public int getLocationType() {
		return LocationManager.GPS_PROVIDER.equals(getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
	}

	/** Satellites used for the fix, as the GPS provider reports them in its extras. */
	public int getSatellites() {
		return getExtras() == null ? 0 : getExtras().getInt("satellites");
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** The city's id in the app's server data, which the app sends as the city id. */
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	// The data file knows cities only, not countries, provinces, districts or addresses.

	public String getCountry() {
		return "";
	}

	public String getProvince() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getAdCode() {
		return "";
	}

	public String getAddress() {
		return "";
	}

	public String getPoiName() {
		return "";
	}

	@Override
	public String toString() {
		return errorCode == LOCATION_SUCCESS
				? "AMapLocation[" + getLatitude() + "," + getLongitude() + " " + city + " " + cityCode + "]"
				: "AMapLocation[errorCode=" + errorCode + " " + errorInfo + "]";
	}
}
