/*
 * Checks under Robolectric that opening the guide screen leads to the push SDK's registration id
 * being stored in Constants.UserData.Device_token. Each run starts from a fresh AppTesting server
 * and a signed-out app with the token cleared, and finishReplies runs after each test.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.tellavo.shine.AppTesting;
import com.tellavo.shine.frame.Constants;
import com.umeng.message.UmengRegistrar;

/** BaseApplication's push registration hands the device token on to the screen that sends it at login. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
		// Cleared so the wait below can only end once registration writes the token during this
		// test; a value left in the static field by an earlier test would pass at once.
		Constants.UserData.Device_token = null;
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	@Test
	public void guideScreenReceivesTheDeviceToken() throws Exception {
		AppTesting.open(StartGuidActivity.class);
		AppTesting.waitFor("the device token", new Callable<Boolean>() {
			public Boolean call() {
				return Constants.UserData.Device_token != null;
			}
		});
		// Reads the id back from the push SDK itself, so the assertions show the stored token is
		// that id and is not empty.
		String token = UmengRegistrar.getRegistrationId(AppTesting.app());
		assertTrue(token.length() > 0);
		assertEquals(token, Constants.UserData.Device_token);
	}
}
