// Stand-in for the AMap location SDK: locates through Android's LocationManager. startLocation reports
// the newest last known location of the enabled providers, or else waits for a single update from
// the preferred one (network, or GPS when GPS first); without a provider or permission it reports a
// failed fix. The report comes from the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
	private final Context context;
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private LocationListener pending;

	public AMapLocationClient(Context context) {
		this.context = context;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		try {
			List<String> providers = manager.getProviders(true);
			Location last = null;
			for (String provider : providers) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
			if (last != null) {
				report(last, AMapLocation.LOCATION_SUCCESS);
				return;
			}
			String provider = option.isGpsFirst() ? LocationManager.GPS_PROVIDER
					: LocationManager.NETWORK_PROVIDER;
			if (!providers.contains(provider)) {
				provider = providers.isEmpty() ? null : providers.get(0);
			}
			if (provider == null) {
				report(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION);
				return;
			}
			pending = new LocationListener() {
				public void onLocationChanged(Location location) {
					report(location, AMapLocation.LOCATION_SUCCESS);
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			};
			manager.requestSingleUpdate(provider, pending, Looper.getMainLooper());
		} catch (SecurityException e) {
			report(null, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
		}
	}

	/** Drops a single update still awaited. */
	public void stopLocation() {
		if (pending != null) {
			((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.removeUpdates(pending);
			pending = null;
		}
	}

	/** Stops and reports nothing more. */
	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private void report(Location location, int errorCode) {
		final AMapLocation result = location == null ? new AMapLocation(0, 0, errorCode)
				: new AMapLocation(location.getLatitude(), location.getLongitude(), errorCode);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onLocationChanged(result);
				}
			}
		});
	}
}
