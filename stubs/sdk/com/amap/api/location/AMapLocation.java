// Stand-in for the AMap location SDK: a location fix; error code 0 when there is one, else the position is 0,0.
package com.amap.api.location;

public class AMapLocation {
	public static final int LOCATION_SUCCESS = 0;
	public static final int ERROR_CODE_FAILURE_LOCATION = 4;
	public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

	private final double latitude;
	private final double longitude;
	private final int errorCode;

	AMapLocation(double latitude, double longitude, int errorCode) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.errorCode = errorCode;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
