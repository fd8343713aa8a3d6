/*
 * Adds a request type tag to NetworkPath. Each shorter constructor fills one more default and
 * delegates onward: the cache policy, one hour of validity, no post values, no extra data and then
 * TYPE_API. The chain ends in the seven-argument form.
 */
package com.tellavo.shine.network;

import java.util.List;

import org.apache.http.NameValuePair;

public class Netpath extends NetworkPath {
	public static final int TYPE_API = 0;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_BINARY = 2;
	public static final int TYPE_WEBVIEW = 5;

	public static final int TYPE_SECURITY = 10;

	/**
	 * Holds one of the TYPE_ constants (0, 1, 2, 5 or 10) and is set once in the constructor.
	 */
	public final int type;

	public Netpath(String url) {
		this(url, API_POLICY_CACHE);
	}

	public Netpath(String url, int apiPolicy) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime) {
		this(url, apiPolicy, apiValidTime, null);
	}

	public Netpath(String url, int apiPolicy, List<NameValuePair> postValues) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR, postValues);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			List<NameValuePair> postValues) {
		this(url, apiPolicy, apiValidTime, postValues, null);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			List<NameValuePair> postValues, Object extraData) {
		this(url, apiPolicy, apiValidTime, postValues, extraData, TYPE_API);
	}

	public Netpath(String url, int apiPolicy, long apiValidTime,
			List<NameValuePair> postValues, Object extraData, int type) {
		this(url, apiPolicy, apiValidTime, postValues, extraData, type, true);
	}

	/**
	 * The type is not part of the inherited equals or hashCode, so two instances that differ only
	 * in type compare equal and hash alike.
	 */
	public Netpath(String url, int apiPolicy, long apiValidTime,
			List<NameValuePair> postValues, Object extraData, int type,
			boolean isSecurity) {
		super(url, apiPolicy, apiValidTime, postValues, extraData);
		this.type = type;
	}
}
