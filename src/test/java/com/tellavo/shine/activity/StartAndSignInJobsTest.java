/*
 * Drives the app's entry and account screens under Robolectric: splash, guide pager and login
 * dialog, first-login setup of sex, height and birthday, following recommended users, home hints,
 * push clicks, the exit dialog, third-party, phone and SMS sign-in, registration, password reset
 * and logout. Each test starts from a fresh AppTesting server and a signed-out app, and
 * finishReplies runs after it. Tests act through real views (clicks, typed text, synthetic
 * touches), follow the next started activity with AppTesting.nextActivity, and check both the
 * screen and what the backend reports through ApiUtils calls. Chat sign-in is checked through
 * EMChatManager's current user.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.chat.EMChatManager;
import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.LoginShowDialog;
import com.tellavo.shine.view.NumberPicker;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** Start, guide, first-login setup, hints, push, exit; sign-in, registration, logout. */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInJobsTest {

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	// ------------------------------------------------------------------ A: start and guide

	@Test
	public void savedLoginWithoutHeightGoesToChooseSexSignedIntoChat() throws Exception {
		// register creates the account and signIn saves its login; the splash must still find this
		// user after signOut, and because no height was saved it routes to ChooseSex rather than
		// the tabs.
		UserDetailInfo user = AppTesting.register(name("a1"));
		AppTesting.signIn(user);
		AppTesting.signOut();

		// setup() takes the splash through create, start, resume and visible, so its routing and
		// chat sign-in happen inside this call.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = AppTesting.nextActivity(ChooseSex.class);
		// Chat logins are "shine_" plus the user id, e.g. id 42 signs in as shine_42.
		assertEquals("shine_" + user.getId(), EMChatManager.getInstance().getCurrentUser());
		assertEquals(user.getAccess_token(), Constants.UserData.Access_token);
		ChooseSex sex = AppTesting.open(next);
		assertTrue(AppTesting.visibleTexts(sex.getWindow().getDecorView()).contains("女"));
	}

	/**
	 * Reads the colour the dot currently shows: getCurrent() returns the drawable for the dot's
	 * present state, such as selected, and it must be a GradientDrawable or the cast throws.
	 */
	private static int dotColour(ViewGroup dots, int i) {
		ImageView dot = (ImageView) dots.getChildAt(i).findViewById(android.R.id.icon);
		return ((GradientDrawable) dot.getDrawable().getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void guidePagesAndItsButtonsOpenTheLoginDialog() throws Exception {
		StartGuidActivity guide = AppTesting.open(StartGuidActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.guide_page_con);
		// The pager starts on page 0, so the loop moves through pages 1 to 4 and checks that the
		// only selected dot is the one at the current page's index.
		assertEquals(5, pager.getAdapter().getCount());
		for (int page = 1; page < 5; page++) {
			pager.setCurrentItem(page);
			// Lets the page-change callbacks run before the dots are read.
			AppTesting.settle(100);
			assertEquals(5, dots.getChildCount());
			for (int i = 0; i < 5; i++) {
				assertEquals(i == page, dots.getChildAt(i).findViewById(android.R.id.icon).isSelected());
			}
		}
		// The current page's dot looks unlike the others.
		assertTrue(dotColour(dots, 4) != dotColour(dots, 0));

		// One LoginShowDialog instance serves both guide buttons: close_dialog hides it,
		// registered_btn shows the same object again, and now_registered hides it and starts
		// RegisteredActivity.
		guide.findViewById(R.id.quickly_login).performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertTrue(login instanceof LoginShowDialog && login.isShowing());
		login.findViewById(R.id.close_dialog).performClick();
		assertFalse(login.isShowing());
		guide.findViewById(R.id.registered_btn).performClick();
		assertTrue(login.isShowing());
		login.findViewById(R.id.now_registered).performClick();
		assertFalse(login.isShowing());
		AppTesting.nextActivity(RegisteredActivity.class);
	}

	@Test
	public void firstLoginSetupSavesSexHeightAndBirthday() throws Exception {
		UserDetailInfo user = AppTesting.register(name("a3"));
		AppTesting.signIn(user);

		ChooseSex sex = AppTesting.open(ChooseSex.class);
		// Choosing woman hands "f" on to ChooseHeight in the "sex" extra.
		sex.findViewById(R.id.choose_woman).performClick();
		sex.findViewById(R.id.choose_next).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals("f", next.getStringExtra("sex"));

		ChooseHeight height = AppTesting.open(next);
		View dial = height.findViewById(R.id.height_scrollview);
		// The scroll is wrapped in a touch down and up, as a finger drag would be, and settle(400)
		// lets the dial finish before height_show is read.
		touch(dial, MotionEvent.ACTION_DOWN, 10);
		// The dial is 1400dp for 70 cm from 150: 20dp a centimetre.
		dial.scrollTo(0, (int) (400 * height.getResources().getDisplayMetrics().density));
		touch(dial, MotionEvent.ACTION_UP, 10);
		AppTesting.settle(400);
		assertEquals("170", ((TextView) height.findViewById(R.id.height_show)).getText().toString());
		height.findViewById(R.id.age_next).performClick();
		next = AppTesting.nextActivity();
		assertEquals("170", next.getStringExtra("height"));

		ChooseAge age = AppTesting.open(next);
		// The pickers' labels carry year, month and day suffixes, so the birthday is chosen as
		// three labels and stored as 1990-2-14.
		pick((NumberPicker) age.findViewById(R.id.numberPicker), "1990年");
		pick((NumberPicker) age.findViewById(R.id.numberPicker1), "2月");
		pick((NumberPicker) age.findViewById(R.id.numberPicker2), "14日");
		age.findViewById(R.id.age_next).performClick();
		AppTesting.nextActivity(FirstFollowRecuserActivity.class);

		// The backend must hold all three answers, the birthday unpadded as 1990-2-14, and the
		// height must also be in the locally saved login.
		JSONObject me = AppTesting.call(ApiUtils.User_info(user.getAccess_token())).getJSONObject("msg");
		assertEquals("f", me.getString("sex"));
		assertEquals("170", me.getString("height"));
		assertEquals("1990-2-14", me.getString("birth"));
		assertEquals("170", Constants.UserData.getUserData(AppTesting.app()).getHeight());
	}

	@Test
	public void setupDefaultsToManAndFebruaryFollowsLeapYears() throws Exception {
		ChooseSex sex = AppTesting.open(ChooseSex.class);
		// With no choice made, next hands on "m".
		sex.findViewById(R.id.choose_next).performClick();
		assertEquals("m", AppTesting.nextActivity().getStringExtra("sex"));

		// Opened straight from an intent carrying the sex and height ChooseHeight would pass on.
		ChooseAge age = AppTesting.open(new Intent(AppTesting.app(), ChooseAge.class).putExtra("sex", "m").putExtra("height", "160"));
		NumberPicker years = (NumberPicker) age.findViewById(R.id.numberPicker);
		NumberPicker days = (NumberPicker) age.findViewById(R.id.numberPicker2);
		// Month first, then year, so the day picker must recount when only the year changes:
		// February 1990 has 28 days, February 2000 has 29 because 2000 is divisible by 400, and
		// April has 30.
		pick((NumberPicker) age.findViewById(R.id.numberPicker1), "2月");
		pick(years, "1990年");
		assertEquals(28, daysShown(days));
		pick(years, "2000年");
		assertEquals(29, daysShown(days));
		pick((NumberPicker) age.findViewById(R.id.numberPicker1), "4月");
		assertEquals(30, daysShown(days));
	}

	@Test
	public void followChosenRecommendedUsers() throws Exception {
		UserDetailInfo user = AppTesting.register(name("a4"));
		AppTesting.signIn(user);
		FirstFollowRecuserActivity follow = AppTesting.open(FirstFollowRecuserActivity.class);
		final GridView grid = (GridView) follow.findViewById(R.id.gridview);
		// The grid fills from a backend reply, so the test waits until at least two cells exist
		// before reading them.
		AppTesting.waitFor("the recommended users", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() >= 2;
			}
		});
		String[] names = new String[2];
		for (int i = 0; i < 2; i++) {
			View cell = grid.getChildAt(i);
			names[i] = ((TextView) cell.findViewById(R.id.name)).getText().toString();
			// Tapping a cell's avatar marks it chosen, which shows its itemIvClick view.
			cell.findViewById(R.id.ItemImage).performClick();
			assertTrue(cell.findViewById(R.id.itemIvClick).isShown());
		}
		follow.findViewById(R.id.btn_gooo).performClick();
		// btn_gooo follows the chosen users and goes on to MainActivity.
		AppTesting.nextActivity(MainActivity.class);

		// The follow list is checked as raw JSON text, so each chosen name must appear as an exact
		// "username":"name" pair.
		String following = following(user);
		for (String n : names) {
			assertTrue(n + " in " + following, following.contains("\"username\":\"" + n + "\""));
		}
	}

	@Test
	public void aSecondTapUnselectsAndNothingChosenFollowsNobody() throws Exception {
		UserDetailInfo user = AppTesting.register(name("a4n"));
		AppTesting.signIn(user);
		FirstFollowRecuserActivity follow = AppTesting.open(FirstFollowRecuserActivity.class);
		final GridView grid = (GridView) follow.findViewById(R.id.gridview);
		AppTesting.waitFor("the recommended users", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() >= 1;
			}
		});
		View avatar = grid.getChildAt(0).findViewById(R.id.ItemImage);
		// Two taps on the same avatar: the second clears the choice, so nothing is followed and
		// the follow list holds no username at all.
		avatar.performClick();
		avatar.performClick();
		assertFalse(grid.getChildAt(0).findViewById(R.id.itemIvClick).isShown());
		follow.findViewById(R.id.btn_gooo).performClick();
		AppTesting.nextActivity(MainActivity.class);
		assertFalse(following(user).contains("\"username\""));
	}

	@Test
	public void homeHintsShowOnceAndAreRemembered() throws Exception {
		signedInWithHeight("a5");
		MainActivity main = AppTesting.open(MainActivity.class);
		View first = main.findViewById(R.id.layout_first);
		View second = main.findViewById(R.id.layout_first1);
		// The two hints show one after another: tapping layout_first hides it and shows
		// layout_first1, and tapping that hides it too.
		assertTrue(first.isShown());
		first.performClick();
		assertFalse(first.isShown());
		assertTrue(second.isShown());
		second.performClick();
		assertFalse(second.isShown());
		main.finish();

		// A second MainActivity shows neither hint, so the seen state outlives the first instance.
		MainActivity again = AppTesting.open(MainActivity.class);
		assertFalse(again.findViewById(R.id.layout_first).isShown());
		assertFalse(again.findViewById(R.id.layout_first1).isShown());
	}

	@Test
	public void pushNotificationOpensTheAppFromSplashOrTheRunningMain() throws Exception {
		signedInWithHeight("a6");
		AppTesting.signOut();
		PushAgent push = PushAgent.getInstance(AppTesting.app());
		push.click(new UMessage("Shine", "有人赞了你的搭配"));
		// With no task running, the push click starts SplashActivity and must set
		// FLAG_ACTIVITY_NEW_TASK on it.
		Intent next = AppTesting.nextActivity(SplashActivity.class);
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Splash built from the push intent goes on to the tabs, as this user's saved login has a
		// height.
		Robolectric.buildActivity(SplashActivity.class, next).setup();
		AppTesting.nextActivity(MainActivity.class);

		// Fakes a running task whose base activity is MainActivity through the shadow
		// ActivityManager; the second push click must then start MainActivity directly instead of
		// the splash.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(AppTesting.app(), MainActivity.class);
		ActivityManager am = (ActivityManager) AppTesting.app().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
		push.click(new UMessage("Shine", "有人关注了你"));
		AppTesting.nextActivity(MainActivity.class);
	}

	@Test
	public void backKeyAsksThenExitsAndLogsOutOfChat() throws Exception {
		UserDetailInfo user = signedInWithHeight("a7");
		MainActivity main = AppTesting.startSignedIn(user);
		assertEquals("shine_" + user.getId(), EMChatManager.getInstance().getCurrentUser());

		// The back key only opens a CancelDialogBuilder asking to confirm; 取消 closes it and
		// MainActivity keeps running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof CancelDialogBuilder && confirm.isShowing());
		assertTrue(AppTesting.visibleTexts(confirm.getWindow().getDecorView()).contains("确定要退出吗？"));
		AppTesting.withText(confirm.getWindow().getDecorView(), "取消").performClick();
		assertFalse(confirm.isShowing());
		assertFalse(main.isFinishing());

		// A second back key opens a new dialog, so it is fetched again; confirming finishes
		// MainActivity and, after settle(100), the chat user is logged out.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirm = ShadowDialog.getLatestDialog();
		AppTesting.withText(confirm.getWindow().getDecorView(), "确定").performClick();
		AppTesting.settle(100);
		assertTrue(main.isFinishing());
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	// ------------------------------------------------------------------ B: sign-in

	@Test
	public void thirdPartyLoginGoesOnBySex() throws Exception {
		StartGuidActivity guide = AppTesting.open(StartGuidActivity.class);
		guide.findViewById(R.id.quickly_login).performClick();
		// A new WeChat account has no sex yet, so sign-in goes on to ChooseSex; the backend
		// username must equal the one the ShareSDK platform stored for WeChat.
		ShadowDialog.getLatestDialog().findViewById(R.id.login_wchat).performClick();
		AppTesting.nextActivity(ChooseSex.class);
		UserDetailInfo saved = Constants.UserData.getUserData(AppTesting.app());
		assertEquals("shine_" + saved.getId(), EMChatManager.getInstance().getCurrentUser());
		JSONObject me = AppTesting.call(ApiUtils.User_info(saved.getAccess_token())).getJSONObject("msg");
		assertEquals(ShareSDK.getPlatform(Wechat.NAME).getDb().getUserName(), me.getString("username"));

		// Once the user has a sex, the same WeChat account goes straight to the tabs.
		AppTesting.call(ApiUtils.User_info(saved.getAccess_token(), "m", "175", "1990-1-1"));
		guide = AppTesting.open(StartGuidActivity.class);
		guide.findViewById(R.id.registered_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.login_wchat).performClick();
		AppTesting.nextActivity(MainActivity.class);
		// The same account (same id) signs in again and the guide is finished behind the tabs.
		assertEquals(saved.getId(), Constants.UserData.id);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void thirdPartyCancelAndErrorAreShown() throws Exception {
		StartGuidActivity guide = AppTesting.open(StartGuidActivity.class);
		// What the sign-in SDK reports when the user backs out of, or fails, the platform's sign-in.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		// Calls the guide's sign-in callbacks directly: cancel and error each give only a toast
		// from the auth strings.
		guide.onCancel(qq, Platform.ACTION_USER_INFOR);
		assertEquals(AppTesting.app().getString(R.string.auth_cancel), toast());
		guide.onError(qq, Platform.ACTION_USER_INFOR, new RuntimeException("denied"));
		assertEquals(AppTesting.app().getString(R.string.auth_error), toast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A platform sign-in that comes back before the push token: the wait ends and says it failed. */
	@Test
	public void platformSignInBeforeThePushTokenSaysItFailed() throws Exception {
		LoginActivity login = AppTesting.open(LoginActivity.class);
		// Device_token is a static field shared across tests, so it is kept here and put back at
		// the end.
		String token = Constants.UserData.Device_token;
		Constants.UserData.Device_token = null;
		// With no push token the sign-in cannot go on: the toast reports failure and the latest
		// dialog is closed.
		login.findViewById(R.id.login_wchat).performClick();
		assertEquals("登录失败", toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Constants.UserData.Device_token = token;
	}

	@Test
	public void phoneLoginFromTheGuide() throws Exception {
		StartGuidActivity guide = AppTesting.open(StartGuidActivity.class);
		guide.findViewById(R.id.quickly_login).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_login).performClick();
		PhoneLoginActivity login = AppTesting.open(AppTesting.nextActivity());
		// The backend must know 13800000001 with password shine123 as user 1 with sex f; the
		// assertions below depend on that.
		type(login, R.id.input_phone, "13800000001");
		type(login, R.id.input_pass, "shine123");
		login.findViewById(R.id.input_login).performClick();
		AppTesting.nextActivity(MainActivity.class);
		assertEquals(1, Constants.UserData.getUserData(AppTesting.app()).getId());
		assertEquals("f", Constants.UserData.Sex);
		assertEquals("shine_1", EMChatManager.getInstance().getCurrentUser());
		// The guide screen is finished too once the tabs open.
		assertTrue(guide.isFinishing());
	}

	@Test
	public void phoneLoginChecksAndWrongPassword() throws Exception {
		PhoneLoginActivity login = AppTesting.open(PhoneLoginActivity.class);
		// Checks run in order: a 10-digit phone is refused for its format first, then a
		// 5-character password for its length, and only a well-formed pair reaches the server,
		// which answers with the wrong-password toast.
		type(login, R.id.input_phone, "1380000000");
		type(login, R.id.input_pass, "shine123");
		login.findViewById(R.id.input_login).performClick();
		assertEquals("手机号格式不正确", toast());
		type(login, R.id.input_phone, "13800000001");
		type(login, R.id.input_pass, "shine");
		login.findViewById(R.id.input_login).performClick();
		assertEquals("密码小于6位", toast());
		type(login, R.id.input_pass, "shine124");
		login.findViewById(R.id.input_login).performClick();
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithSmsCodeAndAvatar() throws Exception {
		RegisteredActivity reg = AppTesting.open(RegisteredActivity.class);
		String phone = AppTesting.newPhone();
		String nick = name("b3");
		type(reg, R.id.re_phone, phone);
		// Sending the SMS code needs only the phone; the code is then read back from the server
		// with smsCode.
		reg.findViewById(R.id.send_sms).performClick();
		assertEquals("验证码已发送", toast());
		type(reg, R.id.re_name, nick);
		type(reg, R.id.re_password, "secret1");
		type(reg, R.id.re_code, AppTesting.server().smsCode(phone));

		// The photo dialog starts PhotoAlbumsActivity with upload 8000, and the test hands the
		// photo back as that request's result instead of going through the album screen.
		reg.findViewById(R.id.photo_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo).performClick();
		Intent album = AppTesting.nextActivity(PhotoAlbumsActivity.class);
		assertEquals(8000, album.getIntExtra("upload", 0));
		String photo = AppTesting.phonePhoto("DCIM/Camera", "head.jpg");
		shadowOf(reg).receiveResult(album, 8000, new Intent().putExtra("upload", photo));

		// Registering signs the user in: the token is set, the avatar is stored under a path with
		// user-<id>-, chat logs in, and the phone and password pass a password login with code 0.
		reg.findViewById(R.id.re_add).performClick();
		AppTesting.nextActivity(ChooseSex.class);
		JSONObject me = AppTesting.call(ApiUtils.User_info(Constants.UserData.Access_token)).getJSONObject("msg");
		assertEquals(nick, me.getString("username"));
		assertTrue(me.getJSONArray("pic").getString(0).contains("/qiniu/user-" + me.getInt("id") + "-"));
		assertEquals("shine_" + me.getInt("id"), EMChatManager.getInstance().getCurrentUser());
		assertEquals(0, AppTesting.call(ApiUtils.login(null, "password", phone, "secret1")).getInt("code"));
	}

	@Test
	public void registrationChecksTakenNameAndWrongCode() throws Exception {
		RegisteredActivity reg = AppTesting.open(RegisteredActivity.class);
		// Local checks come first in a fixed order: sending SMS needs a valid phone; registering
		// wants a nickname, a phone, a valid phone, a password of at least 6 characters, then a
		// code.
		type(reg, R.id.re_phone, "1390000");
		reg.findViewById(R.id.send_sms).performClick();
		assertEquals("手机号格式不正确", toast());
		View add = reg.findViewById(R.id.re_add);
		add.performClick();
		assertEquals("请输入昵称", toast());
		type(reg, R.id.re_name, "小满");
		type(reg, R.id.re_phone, "");
		add.performClick();
		assertEquals("请输入手机号", toast());
		type(reg, R.id.re_phone, "1390000");
		add.performClick();
		assertEquals("手机号格式不正确", toast());
		type(reg, R.id.re_phone, AppTesting.newPhone());
		type(reg, R.id.re_password, "12345");
		add.performClick();
		assertEquals("密码长度不能少于6位", toast());
		type(reg, R.id.re_password, "secret1");
		add.performClick();
		assertEquals("请输入验证码", toast());
		// Past the local checks the server answers: first the typed nickname is already taken,
		// then with a fresh name the wrong code makes registration fail.
		type(reg, R.id.re_code, "000000");
		add.performClick();
		assertEquals("昵称已存在", toast());
		type(reg, R.id.re_name, name("b3x"));
		add.performClick();
		assertEquals("登录失败", toast());
		// Every refused try leaves the registration screen open.
		assertFalse(reg.isFinishing());
	}

	@Test
	public void resetForgottenPasswordBySms() throws Exception {
		AppTesting.register(name("b4"));
		// lastPhone is the phone register just used for this account.
		String phone = AppTesting.lastPhone;
		AppTesting.signOut();
		PhoneLoginActivity login = AppTesting.open(PhoneLoginActivity.class);
		login.findViewById(R.id.forgotpassword).performClick();
		RetrievePasswordActivity reset = AppTesting.open(AppTesting.nextActivity());
		type(reset, R.id.input_phone, phone);
		reset.findViewById(R.id.send_sms).performClick();
		assertEquals("验证码已发送", toast());
		type(reset, R.id.re_code, AppTesting.server().smsCode(phone));
		type(reset, R.id.input_pass, "newpass9");
		reset.findViewById(R.id.input_login).performClick();
		// Waits for the reset screen to finish after the request before checking the backend.
		AppTesting.waitFinish(reset);
		// The new password now logs in with code 0 and the old one is refused as wrong.
		assertEquals(0, AppTesting.call(ApiUtils.login(null, "password", phone, "newpass9")).getInt("code"));
		assertEquals("密码错误", AppTesting.call(ApiUtils.login(null, "password", phone, "secret1")).getString("msg"));
	}

	@Test
	public void passwordResetChecksAndWrongCode() throws Exception {
		RetrievePasswordActivity reset = AppTesting.open(RetrievePasswordActivity.class);
		View ok = reset.findViewById(R.id.input_login);
		// Local checks in order: phone format, a password of at least 6 characters, a code
		// present; only then does the server refuse the wrong code.
		type(reset, R.id.input_phone, "139");
		ok.performClick();
		assertEquals("手机号格式不正确", toast());
		type(reset, R.id.input_phone, "13800000001");
		type(reset, R.id.input_pass, "abc");
		ok.performClick();
		assertEquals("密码小于6位", toast());
		type(reset, R.id.input_pass, "abcdef1");
		ok.performClick();
		assertEquals("请输入验证码", toast());
		type(reset, R.id.re_code, "000000");
		ok.performClick();
		assertEquals("验证码错误", toast());
		assertFalse(reset.isFinishing());
		// The refused reset leaves the account's password shine123 working.
		assertEquals(0, AppTesting.call(ApiUtils.login(null, "password", "13800000001", "shine123")).getInt("code"));
	}

	@Test
	public void logoutFromSettingsReturnsToTheGuide() throws Exception {
		final UserDetailInfo user = signedInWithHeight("b5");
		final MainActivity main = AppTesting.startSignedIn(user);
		main.findViewById(R.id.main_info_btn).performClick();
		// The profile tab fills from a reply, so the test waits until the username shows before
		// tapping info_setting.
		AppTesting.waitFor("the profile tab", new Callable<Boolean>() {
			public Boolean call() {
				return AppTesting.visibleTexts(main.getWindow().getDecorView()).contains(user.getUsername());
			}
		});
		main.findViewById(R.id.info_setting).performClick();
		SettingActivity setting = AppTesting.open(AppTesting.nextActivity());
		// Logout returns to the guide, finishes both the settings screen and MainActivity, and
		// clears the saved token, the static Access_token and the chat user.
		setting.findViewById(R.id.log_out).performClick();
		AppTesting.nextActivity(StartGuidActivity.class);
		assertTrue(setting.isFinishing());
		assertTrue(main.isFinishing());
		assertNull(Constants.UserData.getUserData(AppTesting.app()).getAccess_token());
		assertNull(Constants.UserData.Access_token);
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}

	// ------------------------------------------------------------------ helpers

	private static String name(String prefix) {
		return AppTesting.newName(prefix);
	}

	/** A registered user whose saved login has a height, as the splash needs for the tabs. */
	private static UserDetailInfo signedInWithHeight(String prefix) throws Exception {
		UserDetailInfo user = AppTesting.register(name(prefix));
		// Height goes on the bean that signIn saves, and on the server with sex f and a birthday,
		// so the local login and the backend agree.
		user.setHeight("168");
		AppTesting.call(ApiUtils.User_info(user.getAccess_token(), "f", "168", "1995-5-5"));
		AppTesting.signIn(user);
		return user;
	}

	private static String following(UserDetailInfo user) throws Exception {
		// Asks for the user's own follow list and returns the whole reply as JSON text for
		// substring checks.
		return AppTesting.call(ApiUtils.FollowList(user.getAccess_token(), String.valueOf(user.getId()), "")).toString();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The next toast, waiting for one the app shows after a reply. */
	private static String toast() throws Exception {
		AppTesting.waitFor("a toast", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		// Resetting clears the latest toast, so the next toast() call waits for a new one instead
		// of returning this text again.
		String text = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		return text;
	}

	private static void touch(View view, int action, float y) {
		// Down and event times are the same; x is fixed at 10 and only y varies.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
	}

	/** Taps the picker's lower row, one step on, until the middle row shows the label. */
	private static void pick(NumberPicker picker, String label) {
		// Gives up after 80 steps, and the assertion then fails showing the wanted label and the
		// one shown.
		for (int i = 0; i < 80 && !label.equals(shown(picker)); i++) {
			step(picker);
		}
		assertEquals(label, shown(picker));
	}

	private static void step(NumberPicker picker) {
		// Five sixths of the height lands in the bottom third, e.g. a 120 px picker is tapped at y
		// 100.
		float y = picker.getHeight() * 5 / 6f;
		touch(picker, MotionEvent.ACTION_DOWN, y);
		touch(picker, MotionEvent.ACTION_UP, y);
	}

	private static String shown(NumberPicker picker) {
		// Child 1 is the middle row, which holds the picked value.
		return ((TextView) picker.getChildAt(1)).getText().toString();
	}

	private static int daysShown(NumberPicker days) {
		// Collects the labels seen over 40 steps, more than a month's 31 days, so the set size is
		// the number of days offered, e.g. 28 for February 1990.
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 40; i++) {
			seen.add(shown(days));
			step(days);
		}
		return seen.size();
	}

}
