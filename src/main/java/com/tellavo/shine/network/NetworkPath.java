/*
 * Describes a network request: the URL, optional form pairs, an extra payload object, a cache
 * policy and a cache lifetime in milliseconds. All fields are final and set by one five-argument
 * constructor that the shorter ones call with defaults. Equality and hashing use only url,
 * postValues and extraData, so requests that differ just in policy or lifetime match each other.
 */
package com.tellavo.shine.network;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.util.LangUtils;

public class NetworkPath {
	public static final long API_CACHE_VALID_NONE = 0L;
	public static final long API_CACHE_VALID_MINUTE = 1 * 60 * 1000L;
	public static final long API_CACHE_VALID_HOUR = 60 * 60 * 1000L;
	public static final long API_CACHE_VALID_DAY = 24 * 60 * 60 * 1000L;
	/**
	 * The month is taken as 30 days: 30*24*60*60 = 2,592,000 in int, and the final 1000L makes the
	 * product a long, 2,592,000,000 ms, past the int range.
	 */
	public static final long API_CACHE_VALID_MONTH = 30 * 24 * 60 * 60 * 1000L;

	public static final int API_POLICY_CACHE = 1;
	public static final int API_POLICY_NET_ONLY = 2;
	public static final int API_POLICY_CACHE_AFTER_NET = 4;
	public static final int API_POLICY_NET_DELETE = 5;
	public static final int API_POLICY_NET_PUT = 6;
	public static final int API_POLICY_SUBMIT = 8;
	public static final int API_POLICY_UPLOAD = 16;
	
	public static final String NAME_PAIR_FILE_PATH = "file";
	public static final String NAME_PAIR_FILE_IMAGE = "ShopPic";

	public final String url;
	public final List<NameValuePair> postValues;
	public final Object extraData;
	public final int apiPolicy;
	public final long apiValidTime;

	public NetworkPath(String url) {
		this(url, API_POLICY_CACHE, API_CACHE_VALID_HOUR, null, null);
	}

	public NetworkPath(String url, int apiPolicy) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR, null, null);
	}

	public NetworkPath(String url, int apiPolicy, List<NameValuePair> postValues) {
		this(url, apiPolicy, API_CACHE_VALID_HOUR, postValues, null);
	}

	public NetworkPath(String url, int apiPolicy, long apiValidTime) {
		this(url, apiPolicy, apiValidTime, null, null);
	}

	public NetworkPath(String url, int apiPolicy, long apiValidTime,
			List<NameValuePair> postValues) {
		this(url, apiPolicy, apiValidTime, postValues, null);
	}

	public NetworkPath(String url, int apiPolicy, long apiValidTime,
			List<NameValuePair> postValues, Object extraData) {
		this.url = url;
		this.postValues = postValues;
		this.extraData = extraData;
		this.apiPolicy = apiPolicy;
		this.apiValidTime = apiValidTime;
	}

	/**
	 * Always 0, whatever extraData holds.
	 */
	public int getExtraHash() {
		int extraHash = 0;
		return extraHash;
	}

	/**
	 * Sorts the caller's list in place by pair name before hashing, so the same pairs added in a
	 * different order give the same hash. The sort needs a modifiable list with non-null names.
	 * Pairs with equal names keep their relative order, because the sort is stable.
	 */
	public int getPostHash() {
		int postHash = 0;
		if (postValues != null) {
			Collections.sort(postValues,COMPARATOR);
			postHash = postValues.hashCode();
		}
		return postHash;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(url);
		if (postValues != null) {
			sb.append("[Post:(").append(postValues).append(")]");
		}
		if (extraData != null) {
			sb.append("[Extra:(").append(extraData).append(")]");
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean res = false;
		if (o instanceof NetworkPath) {
			NetworkPath that = (NetworkPath) o;
			res = LangUtils.equals(this.url, that.url)
					&& LangUtils.equals(this.postValues, that.postValues)
					&& LangUtils.equals(this.extraData, that.extraData);
		}
		return res;
	}

	@Override
	public int hashCode() {
		// Folds the same three fields that equals compares, so equal instances always get equal
		// hashes.
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, this.url);
		hash = LangUtils.hashCode(hash, this.postValues);
		hash = LangUtils.hashCode(hash, this.extraData);
		return hash;
	}

	/**
	 * Orders by name alone; values are not compared, and a null name throws.
	 */
	private static class PostValueComparator implements Comparator<NameValuePair> {
		@Override
		public int compare(NameValuePair lhs, NameValuePair rhs) {
			return lhs.getName().compareTo(rhs.getName());
		}
	}
	private static final Comparator<? super NameValuePair> COMPARATOR = new PostValueComparator();
}
