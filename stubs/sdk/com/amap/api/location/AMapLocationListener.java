// Stand-in for the AMap location SDK: receives a location fix (or a failed one, see AMapLocation).
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
