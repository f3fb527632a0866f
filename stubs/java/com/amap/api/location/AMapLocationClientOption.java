// Stand-in for the AMap location SDK's client options (see AMapLocationClient): the interval at
// which the client reports again. The mode makes no difference here: the fix is the device's.
package com.amap.api.location;

public class AMapLocationClientOption {

	/**
	 * Only Hight_Accuracy exists in this stub; the SDK's AMapLocationMode also has Battery_Saving
	 * and Device_Sensors.
	 */
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
