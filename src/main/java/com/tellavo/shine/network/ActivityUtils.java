/*
 * Screen-level helpers: one shared toast reused for every message, and a pre-flight check run
 * before a network request. The check registers the reload handler first, then shows a dialog for
 * no network or an empty URL, and reports whether the request may go ahead.
 */
package com.tellavo.shine.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.IEnActivity;

public class ActivityUtils implements Constants {
	/**
	 * Created once with the application context and a custom layout, then reused for every later
	 * message.
	 */
	private static Toast sToast = null;

	public static void showToast(Context c, int resId, int duration) {
		String text = c.getString(resId);
		showToast(c, text, duration);
	}

	public static void showToast(Context c, String text, int duration) {
		if (sToast == null) {
			sToast = new Toast(c.getApplicationContext());

			LayoutInflater inflate = (LayoutInflater) c.getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View toastView = inflate.inflate(R.layout.network_util_toast, null);
			sToast.setView(toastView);
		} else {
			// Cancelling the toast that is already showing lets the new text replace it at once
			// instead of waiting behind it.
			sToast.cancel();
		}

		sToast.setText(text);
		sToast.setDuration(duration);
		sToast.show();
	}

	/**
	 * Returns true only when some network is connected and url is non-empty; whenever it returns
	 * false after those checks, a dialog has already been shown. Any exception, including one from
	 * the reload registration, also gives false.
	 */
	public static boolean prehandleNetwokdata(IEnActivity c, View view, Callback.ICallback callback,
			int currTab, CacheParams params, String url) {
		boolean result = false;
		try {
			//Update reload listener
			c.notifyReloadByErrDlg(currTab, view, params, callback, 0);
			// The application context is passed to the single-argument check, which counts any
			// connected network of any type.
			final boolean netAvailable = NetworkHelpers.isNetworkAvailable(c
					.getApplicationContext());
			if (!netAvailable) {
				c.showDialog(NetworkError.NO_NETWORK);
			} else if(url == null || url.length() < 1) {
				c.showDialog(NetworkError.NETWORK_ERROR);
			}else {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
}
