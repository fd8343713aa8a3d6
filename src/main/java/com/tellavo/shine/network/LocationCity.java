package com.tellavo.shine.network;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location request. The value passed to the callback is "latitude:longitude", not a city
 * name, or empty when the fix failed.
 */
public class LocationCity implements AMapLocationListener {
	private AMapLocationClientOption locationOption = null;
	private AMapLocationClient locationClient = null;
	private Context context;
	private OnCityCallBack cityCallback;

	public void location(Context context) {
		this.context = context;
		if (locationClient != null) {
			locationClient.onDestroy();
		}
		locationClient = new AMapLocationClient(
				context.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationListener(this);
		// The listener is called for a single fix and then stops.
		locationOption.setOnceLocation(true);

		// Options must be complete before setLocationOption below, which applies them.
		initOption();
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	private void initOption() {
		locationOption.setNeedAddress(true);
		// GPS is not preferred, so a network-based fix may be reported.
		locationOption.setGpsFirst(false);
	}

	public void setCityCallback(OnCityCallBack cityCallback) {
		this.cityCallback = cityCallback;
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (locationClient != null) {
			locationClient.stopLocation();
		}
		//获取经纬度
		String cityname = loc.getLatitude() + ":" + loc.getLongitude();
		if (loc.getErrorCode() != 0) {
			// A failed fix has no position: no coordinates are sent, and the server picks the
			// city, so the weather and the day's outfits still load.
			cityname = "";
		}
		
		// Example value: "39.9:116.4", or "" without a fix. A fix that arrives before a callback
		// is set is dropped, so call setCityCallback before location().
		if (cityname != null && cityCallback != null) {
			cityCallback.cityCallback(cityname);
		}
	}

	public interface OnCityCallBack {
		public abstract void cityCallback(String cityName);
	}
}
