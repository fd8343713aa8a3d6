// Stand-in for the AMap location SDK: how to locate. The client always reports one fix from any
// provider and looks up no address, so only "GPS first" changes what it does.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private boolean gpsFirst;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean need) {
		return this;
	}

	public AMapLocationClientOption setGpsFirst(boolean first) {
		gpsFirst = first;
		return this;
	}

	boolean isGpsFirst() {
		return gpsFirst;
	}
}
