/*
 * Checks two cache rules: NetworkPath equality and its post hash ignore the order of form fields
 * and the request policy but not the field values, and a CacheManager entry stored under a key and
 * api name reads back while fresh and is gone once removed.
 */
package com.tellavo.shine.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.tellavo.shine.network.NetworkPath;

@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

	/**
	 * Pairs up alternating key, value arguments, so it expects an even count.
	 */
	private static List<NameValuePair> pairs(String... kv) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return list;
	}

	@Test
	public void sameFormFieldsInAnyOrderGiveTheSameCacheKey() {
		// The two paths differ in field order and in policy, yet must hash and compare equal.
		NetworkPath a = new NetworkPath("http://h/clothes", NetworkPath.API_POLICY_SUBMIT, pairs("b", "2", "a", "1"));
		NetworkPath b = new NetworkPath("http://h/clothes", NetworkPath.API_POLICY_NET_ONLY, pairs("a", "1", "b", "2"));
		assertEquals(a.getPostHash(), b.getPostHash());
		assertEquals(a, b);
		// Changing only the value of b from 2 to 3 must break equality.
		assertNotEquals(a, new NetworkPath("http://h/clothes", NetworkPath.API_POLICY_SUBMIT, pairs("a", "1", "b", "3")));
	}

	@Test
	public void cachedValueIsValidUntilItsTimeRunsOut() {
		Context context = RuntimeEnvironment.getApplication();
		// Nothing is stored under k and api yet, so no entry is valid within the 60000 window
		// until the insert.
		assertFalse(CacheManager.isCaCheTimeValid(context, "k", "api", 60000L));
		CacheManager.insterCaChe(context, "{\"code\":0}", "k", "api");
		assertTrue(CacheManager.isCaCheTimeValid(context, "k", "api", 60000L));
		assertEquals("{\"code\":0}", CacheManager.getCaCheInfo(context, "k", "api"));
		CacheManager.removeCaChe(context, "k", "api");
		assertEquals(null, CacheManager.getCaCheInfo(context, "k", "api"));
	}
}
