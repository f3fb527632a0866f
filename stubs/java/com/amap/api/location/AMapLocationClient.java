// Stand-in for the AMap location SDK's client (served, but its servers can't be reached from here,
// so it would never report). It reports on the main thread, at once and then at the option's
// interval until stopped: the device's last known fix from Android's LocationManager, with the
// nearest city of the data file (stubs/data, section "cities") as city and city code, or
// AMapLocation.ERROR_CODE_NO_FIX when the device has no fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.YikaServer;

public class AMapLocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			AMapLocation location = locate();
			if (listener != null) {
				listener.onLocationChanged(location);
			}
			if (started && option.getInterval() > 0) {
				handler.postDelayed(this, option.getInterval());
			}
		}
	};

	public AMapLocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation locate() {
		Location fix = null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (fix == null || l.getTime() > fix.getTime())) {
					fix = l;
				}
			} catch (SecurityException e) {
				// no permission for this provider
			}
		}
		if (fix == null) {
			return new AMapLocation(AMapLocation.ERROR_CODE_NO_FIX, "没有定位信息");
		}
		AMapLocation location = new AMapLocation(fix);
		float nearest = Float.MAX_VALUE;
		float[] distance = new float[1];
		for (JsonElement e : YikaServer.data("cities")) {
			JsonObject city = e.getAsJsonObject();
			Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), city.get("lat").getAsDouble(),
					city.get("lng").getAsDouble(), distance);
			if (distance[0] < nearest) {
				nearest = distance[0];
				location.setCity(city.get("city").getAsString());
				location.setCityCode(city.get("cid").getAsString());
			}
		}
		return location;
	}
}
