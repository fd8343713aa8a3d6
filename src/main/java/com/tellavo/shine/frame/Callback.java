package com.tellavo.shine.frame;

import android.view.View;

import com.tellavo.shine.cache.CacheParams;

/**
 * 功 能：回调接口 
 */
public class Callback {
	/**
	 * Null until the owner assigns it, so callers must check before invoking.
	 */
	public ICallback callback = null;
	/**
	 * The meaning of type is set by each implementer.
	 */
	public interface ICallback {
		/**
		 * 
		 * @param position
		 * @param view
		 * @param params  实体类
		 * @param url
		 * @param type
		 */
		public void onCallback(int position, View view, CacheParams params,
				String url, int type);
	}
}
