/*
 * Static checks of device connectivity and location state, each read through a system service
 * fetched from the given context. Every method returns false when its system service is missing,
 * and most print a short status code to standard output rather than logging. The class has a
 * private constructor and is never instantiated.
 */
package com.tellavo.shine.network;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tellavo.shine.frame.Constants;

import java.util.List;

/*
 * Helpers for Network
 */
public class NetworkHelpers implements Constants {
	private NetworkHelpers() {
	}

	/**
	 * Looks only at the active network: it must be connected, and then either Wi-Fi, or another
	 * type allowed by the two flags.
	 */
	public static boolean isNetworkAvailable(Context context,
			boolean includeMobile, boolean includeRoaming) {
		boolean result = false;

		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			System.out.println("EROR-12");
		} else {
			final NetworkInfo info = connectivity.getActiveNetworkInfo();
			result = (info != null && info.isConnected());
			// Worked case: with includeMobile true and includeRoaming false, a connected roaming
			// mobile network gives false, while a connected Wi-Fi network gives true whatever the
			// flags are.
			result = result
					&& (info.getType() == ConnectivityManager.TYPE_WIFI
							|| (includeMobile && (includeRoaming || !info
									.isRoaming())));
			System.out.println(result ? "INFO-5" : "EROR-2");
		}

		return result;
	}

	/**
	 * 网络的可用性（忽略大部分配置）
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Unlike the three-argument overload, this one ignores which network is active, its type
		// and roaming, and returns true as soon as any listed network is in the CONNECTED state.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			System.out.println("EROR-12");
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						System.out.println("INFO-5");
						return true;
					}
				}
			}
		}

		System.out.println("EROR-2");
		return false;
	}

	/**
	 * Returns true only when the active network is mobile and the telephony service reports
	 * roaming; a Wi-Fi connection or no active network gives false.
	 */
	public static boolean isNetworkRoaming(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			System.out.println("EROR-12");
			return false;
		} else {
			final NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
				final TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null
						&& telephonyManager.isNetworkRoaming()) {
					System.out.println("INFO-6");
					return true;
				} else {
					System.out.println("INFO-7");
					return false;
				}
			} else {
				System.out.println("EROR-14");
				return false;
			}
		}
	}

	/**
	 * Any enabled location provider counts, not only GPS, so a device with just the network
	 * provider switched on also gives true.
	 */
	public static boolean isGpsEnabled(Context context) {
		boolean result = false;

		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			System.out.println("EROR-13");
			result = false;
		} else {
			List<String> accessibleProviders = lm.getProviders(true);
			if (accessibleProviders != null && accessibleProviders.size() > 0) {
				result = true;
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Check if Wireless available on device.
	 * 
	 * @param context
	 *            The Context.
	 * @return If true Wifi available. Otherwise false.
	 */
	public static boolean isWirelessAvailable(final Context context) {
		// Checks only the type of the active network, not whether it is connected.
		boolean result = false;

		// Check if Network is Reachable
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			System.out.println("EROR-12");
		} else {
			final NetworkInfo network = manager.getActiveNetworkInfo();
			if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI)
				result = true;
		}

		return result;
	}

	/**
	 * Check if Cellular Network available on device.
	 * 
	 * @param context
	 *            The Context.
	 * @return If true cellular network available. Otherwise false.
	 */
	public static boolean isCellularAvailable(final Context context) {
		// Like isWirelessAvailable, this checks only that the active network is of mobile type,
		// not whether it is connected.
		boolean result = false;

		// Check if Network is Reachable
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			System.out.println("EROR-12");
		} else {
			NetworkInfo network = manager.getActiveNetworkInfo();
			if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE)
				result = true;
		}

		return result;
	}
}
