/*
 * Drives the launcher SplashActivity under Robolectric and follows the Intent it starts next. With
 * no saved user, that Intent leads to StartGuidActivity, which must show the register text. After
 * a sign-in, it leads to MainActivity with its home tab showing. Each test starts after
 * AppTesting.server() and a sign-out, and ends with AppTesting.finishReplies().
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.network.bean.UserDetailInfo;

/** The start as a user sees it: the launcher's fade leads a new user to the guide, a saved one to the tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	@Test
	public void newUserReachesTheGuide() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = AppTesting.nextActivity(StartGuidActivity.class);
		StartGuidActivity guide = AppTesting.open(next);
		assertTrue(AppTesting.visibleTexts(guide.getWindow().getDecorView()).contains("注册"));
	}

	@Test
	public void savedLoginReachesTheMainTabs() throws Exception {
		// The user is registered, given a height, signed in and then signed out again. The splash
		// is then expected to open MainActivity, not the guide that the new-user test reaches.
		UserDetailInfo user = AppTesting.register(AppTesting.newName("start"));
		user.setHeight("168");
		AppTesting.signIn(user);
		AppTesting.signOut();

		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = AppTesting.nextActivity(MainActivity.class);
		MainActivity main = AppTesting.open(next);
		// Fragment 0 must be a visible MainHomePage. After the found button and settle(300),
		// fragment 1 must be MainFound.
		Fragment home = main.getSupportFragmentManager().getFragments().get(0);
		assertTrue(home instanceof MainHomePage && home.isVisible());
		main.findViewById(R.id.main_found_btn).performClick();
		AppTesting.settle(300);
		assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MainFound);
	}
}
