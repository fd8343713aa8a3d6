/*
 * Checks the requests ApiUtils builds for a garment edit, an unfollow and an SMS code by reading
 * back each NetworkPath's URL, access-token value, policy constant and form fields in order.
 */
package com.tellavo.shine.network;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.net.Uri;

/** How ApiUtils builds a request: the backend's address, the access token, the verb and the form fields. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

	@Test
	public void garmentEditIsAPutToItsPathWithIndexedTagsAndDefaults() {
		// A null token still yields an empty access-token value, and the two tags become indexed
		// fields tag[0] and tag[1].
		NetworkPath path = ApiUtils.ClothesPut(null, "7", "白T", Arrays.asList("休闲", "通勤"), "棉田", "白色", "大衣",
				"79", "", null, "");
		Uri uri = Uri.parse(path.url);
		// Only the part before '?' is compared, so the query string is left to the token check
		// below.
		assertEquals("http://127.0.0.1:18090/clothes/7", path.url.substring(0, path.url.indexOf('?')));
		assertEquals("", uri.getQueryParameter("access-token"));
		assertEquals(NetworkPath.API_POLICY_NET_PUT, path.apiPolicy);
		assertEquals("[description=白T, brand=棉田, color=白色, tag[0]=休闲, tag[1]=通勤, category=大衣, price=79, url=, "
				+ "is_clothes=1, seen=1]", path.postValues.toString());
	}

	@Test
	public void unfollowIsADeleteAndSmsNeedsNoToken() {
		NetworkPath unfollow = ApiUtils.FollowDelete("tok", "42");
		assertEquals("http://127.0.0.1:18090/follow/42?access-token=tok", unfollow.url);
		assertEquals(NetworkPath.API_POLICY_NET_DELETE, unfollow.apiPolicy);
		NetworkPath sms = ApiUtils.Sms("13900000000");
		// Sms takes no token, so the parameter is absent and Uri returns null, unlike the empty
		// value above.
		assertEquals(null, Uri.parse(sms.url).getQueryParameter("access-token"));
		assertEquals(NetworkPath.API_POLICY_SUBMIT, sms.apiPolicy);
	}
}
