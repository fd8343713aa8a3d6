/*
 * Robolectric tests that drive the app's profile pages, follow lists, chat, own tab and settings
 * screens through clicks, touches and returned activity results. They check both what the screens
 * show and what the backend holds, by calling ApiUtils requests through AppTesting.call. Each test
 * first builds its users and data with direct API calls such as register, Follow, Clothes and
 * Match. It then starts activities signed in as one of those users and waits on texts, labels or
 * row counts, because replies arrive after the clicks that ask for them. The static helpers are
 * shared by the tests and chain into each other, as in settings(meTab(user)). Some tests write
 * static fields of Constants.UserData, such as CacheFile and Access_token, directly.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.GetUri;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.view.NumberPicker;

/** Profiles, following, chat, my tab and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileChatSettingsJobsTest {

	/**
	 * JUnit runs this before every test, so each one starts with no signed-in user and must sign
	 * in or start signed in itself.
	 */
	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	/**
	 * JUnit runs this after every test, failed ones included, so AppTesting.finishReplies is
	 * reached even when an assertion throws.
	 */
	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	/** A new user with a coat, an outfit (collected too) and a question asked. */
	static UserDetailInfo dresser(String name) throws Exception {
		UserDetailInfo user = AppTesting.register(AppTesting.newName(name));
		String tok = user.getAccess_token();
		AppTesting.call(ApiUtils.Clothes(tok, "seed-clothes-3", "灰外套", null, "港湾", "灰色", "4", "399", "", "", ""));
		// The outfit's id is in the reply's msg.id, and it is collected under the "matches" kind,
		// so the same outfit also fills the collection tab.
		JSONObject outfit = AppTesting.call(ApiUtils.Match(tok, "seed-match-2", "周末出门", null, "", ""));
		AppTesting.call(ApiUtils.Collection(tok, "matches", outfit.getJSONObject("msg").getString("id")));
		// This question is the one entry on the owner's question tab unless a test adds more, as
		// the first test does with a vote.
		AppTesting.call(ApiUtils.Suggest(tok, "seed-clothes-1", "怎么搭配？"));
		return user;
	}

	/**
	 * Returns the msg object of a fresh User_info reply. Tests read fields such as fans_count,
	 * score, sex, location, career, brief, pic, height and birth from it, so each call shows the
	 * backend's current state.
	 */
	static JSONObject profile(UserDetailInfo user) throws Exception {
		return AppTesting.call(ApiUtils.User_info(user.getAccess_token())).getJSONObject("msg");
	}

	/**
	 * Polls through AppTesting.waitFor. The label, e.g. "3 rows", names the condition. The adapter
	 * null check matters because rows() returns null for a list with no adapter yet, and getCount
	 * would then throw instead of letting the poll retry.
	 */
	static void waitCount(final AdapterView<?> list, final int count) throws Exception {
		AppTesting.waitFor(count + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rows(list).getCount() == count;
			}
		});
	}

	/** The app on my own tab (MainInfo), my profile shown. */
	static MainActivity meTab(UserDetailInfo user) throws Exception {
		// The wait on "粉丝 " plus the backend's fans_count, e.g. "粉丝 0" when it is 0, makes sure
		// the tab has loaded the server's profile before any caller clicks on it.
		MainActivity main = AppTesting.startSignedIn(user);
		main.findViewById(R.id.main_info_btn).performClick();
		AppTesting.waitText(main, "粉丝 " + profile(user).getInt("fans_count"));
		return main;
	}

	/** The rows of a list, without the header and footer a list view adds. */
	static ListAdapter rows(AdapterView<?> list) {
		// A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, whose
		// count includes those views. With one header and two items, the wrapper counts 3 and the
		// unwrapped adapter counts 2. Other adapters, such as a grid's, come back unchanged.
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	static JSONArray following(UserDetailInfo user) throws Exception {
		// Asks for the users this user follows, passing their own id and an empty third argument,
		// and returns msg.list. Tests compare an entry's id with the followed user's id.
		return AppTesting.call(ApiUtils.FollowList(user.getAccess_token(), user.getId() + "", "")).getJSONObject("msg").getJSONArray("list");
	}

	/** Drags a picker by whole rows (up for positive steps), or taps its lower row when steps is 0. */
	static void spin(View picker, int steps) {
		// The row height comes from the picker's first child, so the picker must already be laid
		// out. The assertion fails fast otherwise, because a zero row would make every drag
		// distance zero.
		float row = ((ViewGroup) picker).getChildAt(0).getHeight();
		assertTrue(row > 0);
		// The touch starts two and a half rows down. With a 40-pixel row it starts at y=100, and
		// steps 3 ends it at y=-20, three rows up. With steps 0 the down, move and up all land on
		// y=100.
		float y = row * 2.5f;
		// Down, move and up are sent in that order, all at time 0 and at x=1.
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, y - steps * row, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, y - steps * row, 0));
	}

	/** My settings screen, opened from my tab. */
	static SettingActivity settings(MainActivity main) throws Exception {
		// Clicks the settings entry on my tab and opens the intent that click started, so main
		// must already show my tab, as meTab leaves it.
		main.findViewById(R.id.info_setting).performClick();
		return AppTesting.open(AppTesting.nextActivity());
	}

	/**
	 * Sends only an ACTION_DOWN at (1,1), with no up. The tests use it in place of performClick
	 * for the other user's tabs and for the notice entry.
	 */
	static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void otherUsersProfileShowsTheirTabsAndOpensItems() throws Exception {
		UserDetailInfo other = dresser("g1");
		Map<Integer, String> pics = new HashMap<Integer, String>();
		// The vote needs an uploaded photo. The map holds it under slot 0.
		pics.put(0, AppTesting.uploadPhoto(other.getAccess_token(), "vote"));
		AppTesting.call(ApiUtils.Vote(other.getAccess_token(), "选哪件？", "帮我选", pics));
		// A second user signs in, so the page is seen as another person's profile.
		AppTesting.signIn(AppTesting.register("g1v"));
		OtherUserActivity page = profilePage(other);
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.other_info_clothlist);
		// The page starts on its outfit tab, whose one row is the outfit dresser made.
		waitCount(grid, 1);
		AppTesting.tapItem(grid, 0);
		Intent next = AppTesting.nextActivity(DetailsActivity.class);
		// Keeps the outfit extra so it can be compared with the collected outfit later, which is
		// the same outfit.
		String outfit = next.getStringExtra("collocationbean");

		touch(page.findViewById(R.id.other_info_wardrobe));
		waitCount(grid, 1);
		// The category popup filters the wardrobe. Trousers match nothing and empty the grid, and
		// coat brings back the one coat.
		page.findViewById(R.id.cloth_pop).performClick();
		View pop = shadowOf((Application) AppTesting.app()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.info_clothes_trousers).performClick();
		waitCount(grid, 0);
		page.findViewById(R.id.cloth_pop).performClick();
		// The second opening of the popup is driven through the content view found after the first
		// opening.
		pop.findViewById(R.id.info_clothes_coat).performClick();
		waitCount(grid, 1);
		AppTesting.tapItem(grid, 0);
		// The coat's detail screen must show the coat's name.
		AppTesting.waitText(AppTesting.<Activity>open(AppTesting.nextActivity()), "灰外套");

		touch(page.findViewById(R.id.other_info_collection));
		waitCount(grid, 1);
		AppTesting.tapItem(grid, 0);
		next = AppTesting.nextActivity();
		assertEquals(outfit, next.getStringExtra("collocationbean"));

		// The question tab lists the vote first and the question second, and each row opens its
		// own detail screen type.
		touch(page.findViewById(R.id.info_qiutong_fram));
		waitCount(grid, 2);
		AppTesting.tapItem(grid, 0);
		AppTesting.nextActivity(WwDetailsVoteActivity.class);
		AppTesting.tapItem(grid, 1);
		AppTesting.nextActivity(WwDetailsSuggestActivity.class);
	}

	@Test
	public void aWardrobeItemTappedBeforeItsCategoryLoadsOpensThatItem() throws Exception {
		UserDetailInfo other = dresser("g1c");
		AppTesting.signIn(AppTesting.register(AppTesting.newName("g1cv")));
		OtherUserActivity page = profilePage(other);
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.other_info_clothlist);
		touch(page.findViewById(R.id.other_info_wardrobe));
		waitCount(grid, 1);
		// Remembers the first wardrobe item's id before the category is chosen.
		String coat = ((ResultClothItemBean) grid.getAdapter().getItem(0)).getId() + "";
		page.findViewById(R.id.cloth_pop).performClick();
		View pop = shadowOf((Application) AppTesting.app()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.info_clothes_coat).performClick();
		// The category's reply has not come yet: the grid still shows the whole wardrobe.
		AppTesting.tapItem(grid, 0);
		// The tap hits the row shown before the category reply arrives, and it must open that very
		// coat, not an item from the coming reply.
		assertEquals(coat, AppTesting.nextActivity(DetailsItemActivity.class).getStringExtra("clothbean"));
		// When the coat category's reply arrives, the grid again holds one row.
		waitCount(grid, 1);
	}

	/** The user's profile page (OtherUserActivity), opened as the app's lists and details open it. */
	static OtherUserActivity profilePage(UserDetailInfo user) throws Exception {
		// The user's id goes in as a string extra named userId. Waiting for the username ensures
		// the page has loaded before the caller looks up its views.
		OtherUserActivity page = AppTesting.open(new Intent(AppTesting.app(), OtherUserActivity.class)
				.putExtra("userId", user.getId() + ""));
		AppTesting.waitText(page, user.getUsername());
		return page;
	}

	@Test
	public void followAUserThenTheButtonOffersChat() throws Exception {
		UserDetailInfo friend = AppTesting.register("g2f");
		UserDetailInfo me = AppTesting.register("g2");
		AppTesting.signIn(me);
		OtherUserActivity page = profilePage(friend);
		TextView follow = (TextView) page.findViewById(R.id.focus_info);
		// Before following, the button reads 关注. After the click and the follow reply, the same
		// button reads 私聊.
		assertEquals("关注", follow.getText().toString());
		follow.performClick();
		AppTesting.waitText(page, "私聊");
		// The follow is checked on both sides: the friend's fans_count on the backend and the
		// first entry of my following list.
		assertEquals(1, profile(friend).getInt("fans_count"));
		assertEquals(friend.getId(), following(me).getJSONObject(0).getInt("id"));
		// Clicking the button once it reads 私聊 opens chat instead. The chat's userId is the
		// friend's id prefixed with shine_, e.g. shine_42 for id 42.
		follow.performClick();
		Intent chat = AppTesting.nextActivity(ChatActivity.class);
		assertEquals("shine_" + friend.getId(), chat.getStringExtra("userId"));
		assertEquals(friend.getUsername(), chat.getStringExtra("toUserName"));
	}

	@Test
	public void chatTextPhotoGarmentAndOutfitAndTheOtherSeesUnread() throws Exception {
		UserDetailInfo friend = AppTesting.register("g3f");
		UserDetailInfo me = dresser("g3");
		// The follow is made through the API, so the profile page shows 私聊 as soon as it loads.
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), friend.getId() + ""));
		AppTesting.startSignedIn(me);
		OtherUserActivity page = profilePage(friend);
		AppTesting.waitText(page, "私聊");
		page.findViewById(R.id.focus_info).performClick();
		ChatActivity chat = AppTesting.open(AppTesting.nextActivity());
		AppTesting.waitText(chat, friend.getUsername());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		chat.findViewById(R.id.btn_send).performClick();
		AdapterView<?> messages = (AdapterView<?>) chat.findViewById(R.id.list);
		// The sent text becomes the first message row.
		waitCount(messages, 1);
		assertTrue(AppTesting.visibleTexts(chat).contains("你好"));

		chat.findViewById(R.id.more).performClick();
		// The phone photo exists before the album screen opens, so it is the album's photo at
		// position 0.
		AppTesting.phonePhoto("DCIM/Camera", "IMG_1.jpg");
		chat.findViewById(R.id.chat_picture).performClick();
		ChatPhotoAlbumsActivity albums = AppTesting.open(AppTesting.nextActivity());
		AdapterView<?> photos = (AdapterView<?>) albums.findViewById(R.id.photo_list);
		// The photo's view is built straight from the adapter and its image is tapped to select it
		// before completing.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo_img_view).performClick();
		albums.findViewById(R.id.btn_complete).performClick();
		// Handing the album's result back to chat adds the photo as a second message. Each later
		// attachment adds one more row, up to four.
		AppTesting.returnResult(chat, albums);
		waitCount(messages, 2);

		chat.findViewById(R.id.chat_wardrobe).performClick();
		GuideTypeActivity wardrobe = AppTesting.open(AppTesting.nextActivity());
		AdapterView<?> clothes = (AdapterView<?>) wardrobe.findViewById(R.id.clothes_type_gridview);
		waitCount(clothes, 1);
		AppTesting.tapItem(clothes, 0);
		AppTesting.returnResult(chat, wardrobe);
		waitCount(messages, 3);

		chat.findViewById(R.id.chat_collocation).performClick();
		SelectCollocationActivity outfits = AppTesting.open(AppTesting.nextActivity());
		AdapterView<?> outfitList = (AdapterView<?>) outfits.findViewById(R.id.select_colloca);
		waitCount(outfitList, 1);
		AppTesting.tapItem(outfitList, 0);
		AppTesting.returnResult(chat, outfits);
		waitCount(messages, 4);

		// The receiving side is checked by starting as the friend. The unread count shows all four
		// messages, and the chat list shows my name and [图片] among its texts.
		AppTesting.signOut();
		MainActivity main = AppTesting.startSignedIn(friend);
		TextView unread = (TextView) main.findViewById(R.id.message_count);
		AppTesting.waitLabel(unread, "4");
		assertTrue(unread.isShown());
		main.findViewById(R.id.home_chat).performClick();
		AppTesting.waitText(main, me.getUsername());
		assertTrue(AppTesting.visibleTexts(main).contains("[图片]"));
	}

	@Test
	public void myFollowingListUnfollowAndFollowBackAndAtPicker() throws Exception {
		UserDetailInfo friend = AppTesting.register("g4f");
		UserDetailInfo me = AppTesting.register("g4");
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), friend.getId() + ""));
		MainActivity main = meTab(me);
		main.findViewById(R.id.info_Focus).performClick();
		UserFocusActivity focus = AppTesting.open(AppTesting.nextActivity());
		AppTesting.waitText(focus, friend.getUsername());
		assertTrue(AppTesting.visibleTexts(focus).contains("关注"));
		AdapterView<?> list = (AdapterView<?>) focus.findViewById(R.id.user_focus_list);
		// The row view is built once from the unwrapped adapter. Its button is then clicked and
		// polled directly, so the label changes are seen on that same view object.
		View row = rows(list).getView(0, null, list);
		TextView button = (TextView) row.findViewById(R.id.focus_view3);
		assertEquals("取消关注", button.getText().toString());
		button.performClick();
		AppTesting.waitLabel(button, "+关注");
		// Unfollowing empties my following list on the backend, and following again puts the
		// friend back as its first entry.
		assertEquals(0, following(me).length());
		button.performClick();
		AppTesting.waitLabel(button, "取消关注");
		assertEquals(friend.getId(), following(me).getJSONObject(0).getInt("id"));
		// The row's focus_view1 opens the friend's profile with the friend's id as userId.
		row.findViewById(R.id.focus_view1).performClick();
		assertEquals(friend.getId() + "", AppTesting.nextActivity().getStringExtra("userId"));

		// UserFocusListActivity is opened directly as the picker of followed users. Choosing
		// position 1 ends it with result code 5000 and the chosen username under keywords.
		Intent at = new Intent(focus, UserFocusListActivity.class);
		UserFocusListActivity picker = AppTesting.open(at);
		AdapterView<?> users = (AdapterView<?>) picker.findViewById(R.id.user_focus_list);
		waitCount(users, 1);
		users.performItemClick(null, 1, 1);
		assertEquals(5000, shadowOf(picker).getResultCode());
		assertEquals(friend.getUsername(), shadowOf(picker).getResultIntent().getStringExtra("keywords"));
	}

	@Test
	public void myFollowingListLoadsMoreThanOnePage() throws Exception {
		UserDetailInfo me = AppTesting.register(AppTesting.newName("g4m"));
		StringBuilder ids = new StringBuilder();
		// Makes 21 users and follows them all in one Follow call, their ids joined by commas with
		// a trailing comma.
		for (int i = 0; i < 21; i++) {
			ids.append(AppTesting.register(AppTesting.newName("g4p")).getId()).append(",");
		}
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), ids.toString()));
		MainActivity main = meTab(me);
		main.findViewById(R.id.info_Focus).performClick();
		UserFocusActivity focus = AppTesting.open(AppTesting.nextActivity());
		AdapterView<?> list = (AdapterView<?>) focus.findViewById(R.id.user_focus_list);
		// The first page holds 20 rows, so one user is left for a second page.
		waitCount(list, 20);
		// Scrolls one list height at a time, at most ten times and settling 50 between scrolls,
		// until the last position is visible. This brings the 查看更多 entry into view before it is
		// looked up.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			((ListView) list).scrollListBy(list.getHeight());
			AppTesting.settle(50);
		}
		View more = AppTesting.withText(list, "查看更多");
		assertTrue(more != null && more.isShown());
		more.performClick();
		// Clicking 查看更多 loads the rest, so the list reaches 21 rows.
		waitCount(list, 21);
	}

	@Test
	public void myFansListWithFollowBack() throws Exception {
		UserDetailInfo fan = AppTesting.register("g5f");
		UserDetailInfo me = AppTesting.register("g5");
		AppTesting.call(ApiUtils.Follow(fan.getAccess_token(), me.getId() + ""));
		MainActivity main = meTab(me);
		main.findViewById(R.id.info_fans).performClick();
		UserFansActivity fans = AppTesting.open(AppTesting.nextActivity());
		AppTesting.waitText(fans, fan.getUsername());
		assertTrue(AppTesting.visibleTexts(fans).contains("粉丝"));
		AdapterView<?> list = (AdapterView<?>) fans.findViewById(R.id.user_focus_list);
		TextView button = (TextView) rows(list).getView(0, null, list).findViewById(R.id.focus_view3);
		assertEquals("+关注", button.getText().toString());
		button.performClick();
		AppTesting.waitLabel(button, "取消关注");
		assertEquals(fan.getId(), following(me).getJSONObject(0).getInt("id"));
	}

	@Test
	public void myOwnTabShowsMyThingsAndItsEntries() throws Exception {
		UserDetailInfo me = dresser("g6");
		MainActivity main = meTab(me);
		assertTrue(AppTesting.visibleTexts(main).contains(me.getUsername()));
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.info_clothlist);
		waitCount(grid, 1);
		// On my own tab, an outfit opens its edit screen, and a wardrobe item opens
		// ModifyItemAddDetails. A collected outfit opens DetailsActivity, as on another person's
		// page.
		AppTesting.tapItem(grid, 0);
		AppTesting.nextActivity(ModifyCollocationActivity.class);
		main.findViewById(R.id.info_wardrobe).performClick();
		waitCount(grid, 1);
		AppTesting.tapItem(grid, 0);
		AppTesting.nextActivity(ModifyItemAddDetails.class);
		main.findViewById(R.id.info_collection).performClick();
		waitCount(grid, 1);
		AppTesting.tapItem(grid, 0);
		AppTesting.nextActivity(DetailsActivity.class);
		main.findViewById(R.id.info_qiutong).performClick();
		// My question tab holds only the question dresser asked.
		waitCount(grid, 1);

		main.findViewById(R.id.info_setting).performClick();
		Intent settings = AppTesting.nextActivity(SettingActivity.class);
		// Settings is started with a serializable extra named tag.
		assertTrue(settings.getSerializableExtra("tag") != null);
		main.findViewById(R.id.info_Focus).performClick();
		AppTesting.nextActivity(UserFocusActivity.class);
		main.findViewById(R.id.info_fans).performClick();
		AppTesting.nextActivity(UserFansActivity.class);
	}

	@Test
	public void dailySignInThenMyPointsExplained() throws Exception {
		UserDetailInfo me = AppTesting.register("g9");
		MainActivity main = meTab(me);
		main.findViewById(R.id.focus_info_qiandao).performClick();
		// One sign-in brings a new user's score to 25. With the toast's +5, the score before
		// signing in was 20.
		AppTesting.waitLabel((TextView) main.findViewById(R.id.focus_user_jifen), "25");
		assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
		assertEquals("25", profile(me).getString("score"));
		main.findViewById(R.id.focus_user_jifen).performClick();
		JfExplainActivity points = AppTesting.open(AppTesting.nextActivity());
		// The points screen shows the same 25.
		assertTrue(AppTesting.visibleTexts(points).contains("25"));
	}

	@Test
	public void editPersonalDataSavedOnTheBackend() throws Exception {
		final UserDetailInfo me = AppTesting.register("g7");
		MainActivity main = meTab(me);
		main.findViewById(R.id.info_setting).performClick();
		SettingActivity settings = AppTesting.open(AppTesting.nextActivity());
		settings.findViewById(R.id.setting_personal).performClick();
		PersonalData data = AppTesting.open(AppTesting.nextActivity());
		data.findViewById(R.id.edit_sex).performClick();
		// Choosing man in the sex dialog is saved on the backend as m.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_man).performClick();
		data.findViewById(R.id.edit_local).performClick();
		// Settling lets the city dialog lay out, so spin can measure a picker row.
		AppTesting.settle(200);
		// A zero-step spin taps the first wheel's lower row. The saved location checked below is
		// 上海 黄浦区.
		spin(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_citypicker)).getChildAt(0), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		((EditText) data.findViewById(R.id.edit_name)).setText("新名字");
		((EditText) data.findViewById(R.id.edit_professional)).setText("摄影师");
		((EditText) data.findViewById(R.id.edit_introduction)).setText("喜欢简约");

		data.findViewById(R.id.edit_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo).performClick();
		// The album intent is captured first and opened only after the phone photo is made, so the
		// album lists that photo.
		Intent albumIntent = AppTesting.nextActivity();
		AppTesting.phonePhoto("DCIM/Camera", "IMG_1.jpg");
		PhotoAlbumsActivity albums = AppTesting.open(albumIntent);
		AdapterView<?> photos = (AdapterView<?>) albums.findViewById(R.id.photo_list);
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.photo_img_view).performClick();
		albums.findViewById(R.id.btn_complete).performClick();
		ClipHeadActivity clip = AppTesting.open(AppTesting.nextActivity());
		clip.findViewById(R.id.top_right).performClick();
		// Results go back in reverse order: the clip screen's to the album, then the album's to
		// the personal data screen.
		AppTesting.returnResult(albums, clip);
		AppTesting.returnResult(data, albums);
		// The avatar upload finishes on its own. The test polls the backend until the first pic
		// entry contains user-.
		AppTesting.waitFor("the new avatar", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return profile(me).getJSONArray("pic").getString(0).contains("user-");
			}
		});

		// Leaving with back saves the text fields. The test waits for the screen to finish before
		// reading the backend.
		data.findViewById(R.id.top_back).performClick();
		AppTesting.waitFinish(data);
		JSONObject saved = profile(me);
		assertEquals("m", saved.getString("sex"));
		assertEquals("上海 黄浦区", saved.getString("location"));
		assertEquals("摄影师", saved.getString("career"));
		assertEquals("喜欢简约", saved.getString("brief"));
		// Returning results back through settings to main makes my tab show the new brief.
		AppTesting.returnResult(settings, data);
		settings.findViewById(R.id.top_back).performClick();
		AppTesting.returnResult(main, settings);
		AppTesting.waitText(main, "喜欢简约");
		// Chat and the next start take the new name and avatar from the signed-in user's data.
		String pic = saved.getJSONArray("pic").getString(0);
		// Both the static fields and the stored user data read by getUserData must carry the new
		// name and avatar.
		assertEquals("新名字", Constants.UserData.UserName);
		assertEquals(pic, Constants.UserData.Pic);
		assertEquals("新名字", Constants.UserData.getUserData(main).getUsername());
		assertEquals(pic, Constants.UserData.getUserData(main).getPic().get(0));
	}

	@Test
	public void editBodyParametersSendsOnlyTheChangedOnes() throws Exception {
		UserDetailInfo me = AppTesting.register("g8");
		// Sets sex f, height 160 and birth 1995-3-1 first. Birth is not edited here and must still
		// read 1995-3-1 after saving.
		AppTesting.call(ApiUtils.User_info(me.getAccess_token(), "f", "160", "1995-3-1"));
		SettingActivity settings = settings(meTab(me));
		settings.findViewById(R.id.setting_shape_parameter).performClick();
		ShapeParameter shape = AppTesting.open(AppTesting.nextActivity());
		shape.findViewById(R.id.show_height).performClick();
		// Settling lets the height dialog lay out, so spin can measure a row.
		AppTesting.settle(200);
		spin(ShadowDialog.getLatestDialog().findViewById(R.id.numberPicker_heght), 142);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_height_determine).performClick();
		assertEquals("172cm", ((TextView) shape.findViewById(R.id.show_height)).getText().toString());
		// Each pick opens a chooser screen, taps an option and hands the result back, so the
		// screen then shows 齐肩, 白皙 and A形.
		pick(shape, R.id.show_hairstyle, R.id.qijian);
		pick(shape, R.id.show_skin, R.id.baixi);
		pick(shape, R.id.show_body, R.id.body_woman_2);
		String shown = AppTesting.visibleTexts(shape);
		assertTrue(shown.contains("齐肩") && shown.contains("白皙") && shown.contains("A形"));

		shape.findViewById(R.id.top_back).performClick();
		AppTesting.waitFinish(shape);
		JSONObject saved = profile(me);
		assertEquals("172", saved.getString("height"));
		assertEquals("齐肩", saved.getString("hair"));
		assertEquals("白皙", saved.getString("skin"));
		assertEquals("A形", saved.getString("figure"));
		assertEquals("1995-3-1", saved.getString("birth"));
		// A changed shape ends with result code 8000, while leaving with nothing changed ends with
		// RESULT_CANCELED, as another test checks.
		assertEquals(8000, shadowOf(shape).getResultCode());
	}

	@Test
	public void aBirthDayPastTheNewMonthsEndIsSavedAsItsLastDay() throws Exception {
		UserDetailInfo me = AppTesting.register(AppTesting.newName("g8d"));
		AppTesting.call(ApiUtils.User_info(me.getAccess_token(), "f", "160", "1995-3-1"));
		SettingActivity settings = settings(meTab(me));
		settings.findViewById(R.id.setting_shape_parameter).performClick();
		ShapeParameter shape = AppTesting.open(AppTesting.nextActivity());
		shape.findViewById(R.id.show_age).performClick();
		AppTesting.settle(200);
		Dialog age = ShadowDialog.getLatestDialog();
		NumberPicker month = (NumberPicker) age.findViewById(R.id.dialog_numberPicker1);
		NumberPicker day = (NumberPicker) age.findViewById(R.id.dialog_numberPicker2);
		// March the 31st, then April.
		if (month.getValue() != 2) {
			// Spins by the difference in rows, so a negative difference drags downward.
			spin(month, 2 - month.getValue());
		}
		if (day.getValue() != 30) {
			spin(day, 30 - day.getValue());
		}
		assertEquals("31日", ((TextView) day.getChildAt(1)).getText().toString());
		// One step on to April, which has 30 days. The saved birth becomes the current year's
		// 4-30, so the day is clamped and the year is replaced.
		spin(month, 1);
		age.findViewById(R.id.dialog_age_determine).performClick();

		shape.findViewById(R.id.top_back).performClick();
		AppTesting.waitFinish(shape);
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "-4-30", profile(me).getString("birth"));
	}

	/** Taps the entry, picks the option on the screen it opens and returns with the choice. */
	static void pick(Activity parent, int entry, int option) throws Exception {
		// The chooser's result must be handed back through returnResult before the parent shows
		// the choice.
		parent.findViewById(entry).performClick();
		Activity chooser = AppTesting.open(AppTesting.nextActivity());
		chooser.findViewById(option).performClick();
		AppTesting.returnResult(parent, chooser);
	}

	@Test
	public void hideMyWardrobeFromOthers() throws Exception {
		UserDetailInfo me = dresser("h1");
		// The viewer is another user, whose token is used to look at my wardrobe from outside.
		String viewer = AppTesting.register("h1v").getAccess_token();
		SettingActivity settings = settings(meTab(me));
		CompoundButton hide = (CompoundButton) settings.findViewById(R.id.wardrobe_select);
		assertTrue(!hide.isChecked() && AppTesting.visibleTexts(settings).contains("隐藏衣橱"));
		hide.performClick();
		// While hidden, the viewer sees 0 of my clothes. Once shown again, the viewer sees the one
		// coat.
		AppTesting.waitFor("the hidden wardrobe", wardrobeOf(me, viewer, 0));
		hide.performClick();
		AppTesting.waitFor("the shown wardrobe", wardrobeOf(me, viewer, 1));
		settings.findViewById(R.id.top_back).performClick();
		// Leaving settings after a change ends with result code 8000.
		assertEquals(8000, shadowOf(settings).getResultCode());
	}

	/**
	 * Builds a waitFor condition that lists the owner's clothes with the viewer's token and
	 * compares their count, asking the backend again on every poll.
	 */
	static Callable<Boolean> wardrobeOf(final UserDetailInfo owner, final String viewer, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AppTesting.call(ApiUtils.Clothes(viewer, owner.getId() + "", "", "")).getJSONObject("msg")
						.getJSONArray("list").length() == count;
			}
		};
	}

	@Test
	public void saveLocalPicturesOnAndOff() throws Exception {
		MainActivity main = meTab(AppTesting.register("h2"));
		SettingActivity settings = settings(main);
		CompoundButton save = (CompoundButton) settings.findViewById(R.id.local_pic_select);
		assertTrue(!save.isChecked());
		save.performClick();
		// The switch stores 1 when on and 0 when off, read back through getSaveImg.
		assertEquals(1, Constants.UserData.getSaveImg(settings));
		// A second settings screen opened from main starts checked, so the setting outlives the
		// screen that set it.
		assertTrue(((CompoundButton) settings(main).findViewById(R.id.local_pic_select)).isChecked());
		save.performClick();
		assertEquals(0, Constants.UserData.getSaveImg(settings));
	}

	@Test
	public void clearTheCache() throws Exception {
		// CacheFile is set to -1 before the settings screen opens and measures the cache.
		Constants.UserData.CacheFile = -1;
		File cached = new File(ConstantsTool.createFileDir(AppTesting.app(), "ShineData"), "page.cache");
		FileOutputStream out = new FileOutputStream(cached);
		// Writes 3 × 1024 × 1024 / 2 = 1572864 zero bytes into the cache folder, which settings
		// shows as 1.5MB.
		out.write(new byte[3 * 1024 * 1024 / 2]);
		out.close();
		SettingActivity settings = settings(meTab(AppTesting.register("h3")));
		AppTesting.waitText(settings, "1.5MB");
		settings.findViewById(R.id.relative_cache).performClick();
		// While clearing, a dialog shows 正在清除缓存.
		assertTrue(AppTesting.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("正在清除缓存"));
		AppTesting.waitText(settings, "0.0MB");
		// When clearing ends, the file is gone, the size reads 0.0MB and the dialog is closed.
		assertTrue(!cached.exists() && !ShadowDialog.getLatestDialog().isShowing());
		Dialog cleared = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.relative_cache).performClick();
		// A second click with nothing to clear opens no new dialog, so the latest dialog is still
		// the closed one.
		assertTrue(ShadowDialog.getLatestDialog() == cleared && !cleared.isShowing());
	}

	@Test
	public void inviteFriendsThroughAShare() throws Exception {
		SettingActivity settings = settings(meTab(AppTesting.register("h4")));
		settings.findViewById(R.id.setting_friend).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.wchat_iv).performClick();
		AppTesting.settle(200);
		// Choosing the chat share closes the share dialog and shows the 成功 toast.
		assertTrue(!share.isShowing());
		assertEquals("成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void officialWeiboAndWechatName() throws Exception {
		SettingActivity settings = settings(meTab(AppTesting.register("h5")));
		settings.findViewById(R.id.setting_weibo).performClick();
		Intent weibo = AppTesting.nextActivity();
		// The weibo entry starts a VIEW intent whose data contains weibo.
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertTrue(weibo.getDataString().contains("weibo"));
		settings.findViewById(R.id.setting_wechat).performClick();
		Dialog wechat = ShadowDialog.getLatestDialog();
		wechat.findViewById(R.id.wchat_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copying puts the official account name on the clipboard and closes the dialog.
		assertEquals("demo_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(!wechat.isShowing());
	}

	@Test
	public void rateTheAppInAStoreOrBeToldToGetOne() throws Exception {
		SettingActivity settings = settings(meTab(AppTesting.register("h6")));
		settings.findViewById(R.id.setting_haoping).performClick();
		// With no activity resolving the market intent, the click only shows a toast asking for an
		// app store.
		assertEquals("请下载应用商店类软件", ShadowToast.getTextOfLatestToast());

		// GetUri.getIntent gives the market intent. Registering a resolving activity for it lets
		// the second click start the intent.
		Intent market = GetUri.getIntent(settings);
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store.example";
		store.activityInfo.name = "store.example.Details";
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(market, store);
		settings.findViewById(R.id.setting_haoping).performClick();
		Intent rate = AppTesting.nextActivity();
		assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
	}

	@Test
	public void aboutShine() throws Exception {
		SettingActivity settings = settings(meTab(AppTesting.register("h7")));
		settings.findViewById(R.id.setting_shine).performClick();
		AboutShineActivity about = AppTesting.open(AppTesting.nextActivity());
		assertTrue(AppTesting.visibleTexts(about).contains("关于Shine"));
		about.findViewById(R.id.top_back).performClick();
		// The back button finishes the about screen.
		assertTrue(about.isFinishing());
	}

	@Test
	public void pushSettingsScreen() throws Exception {
		SetPushedActivity push = AppTesting.open(SetPushedActivity.class);
		assertTrue(AppTesting.visibleTexts(push).contains("消息推送"));
		push.findViewById(R.id.top_back).performClick();
		// The back button finishes the push settings screen.
		assertTrue(push.isFinishing());
	}

	@Test
	public void readANoticeAndAShopPage() throws Exception {
		UserDetailInfo me = AppTesting.register("h9");
		MainActivity main = AppTesting.startSignedIn(me);
		main.findViewById(R.id.home_dynamic).performClick();
		// The dynamic tab must show the welcome notice before the notice entry is touched.
		AppTesting.waitText(main, "欢迎来到Shine");
		touch(main.findViewById(R.id.dynamic_notice));
		NoticeActivity notices = AppTesting.open(AppTesting.nextActivity());
		AppTesting.tapItem((AdapterView<?>) notices.findViewById(R.id.notice_listview), 0);
		NoticeDetailActivity notice = AppTesting.open(AppTesting.nextActivity());
		assertTrue(AppTesting.visibleTexts(notice).contains("shine"));
		WebView web = (WebView) notice.findViewById(R.id.notice_details_web);
		// The notice detail loads a URL ending in /article/1 into its web view.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/article/1"));

		// The shop link is built from the connection_shine_formal string, and the garment carries
		// it as its link.
		String shopUrl = "http://" + AppTesting.app().getString(R.string.connection_shine_formal) + "/goods/101";
		String id = AppTesting.call(ApiUtils.Clothes(me.getAccess_token(), "seed-goods-101", "白T", null, "棉田", "白色", "1",
				"79", shopUrl, "", "")).getJSONObject("msg").getString("id");
		DetailsItemActivity item = AppTesting.open(new Intent(main, DetailsItemActivity.class).putExtra("clothbean", id));
		AppTesting.waitText(item, "白T");
		// The link entry opens NoticeDetailActivity titled 商品详情, loading exactly that URL.
		item.findViewById(R.id.uri_intent).performClick();
		NoticeDetailActivity shop = AppTesting.open(AppTesting.nextActivity());
		assertTrue(AppTesting.visibleTexts(shop).contains("商品详情"));
		assertEquals(shopUrl, shadowOf((WebView) shop.findViewById(R.id.notice_details_web)).getLastLoadedUrl());
	}

	@Test
	public void signInTwiceIsRefusedAndThePickerBacksOutEmpty() throws Exception {
		MainActivity main = meTab(AppTesting.register("e1"));
		main.findViewById(R.id.focus_info_qiandao).performClick();
		AppTesting.waitLabel((TextView) main.findViewById(R.id.focus_user_jifen), "25");
		// A second sign-in on the same day is refused with a toast, and the score stays at 25.
		main.findViewById(R.id.focus_info_qiandao).performClick();
		AppTesting.waitToast("今天已经签到过了");
		assertEquals("25", ((TextView) main.findViewById(R.id.focus_user_jifen)).getText().toString());

		UserFocusListActivity picker = AppTesting.open(new Intent(main, UserFocusListActivity.class));
		// Backing out of the picker without a choice still ends with result code 5000, but with no
		// result intent.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(5000, shadowOf(picker).getResultCode());
		assertEquals(null, shadowOf(picker).getResultIntent());
	}

	@Test
	public void profileEditsWithAFailedReplyOrNothingChanged() throws Exception {
		UserDetailInfo me = AppTesting.register("e2");
		AppTesting.call(ApiUtils.User_info(me.getAccess_token(), "f", "160", "1995-3-1"));
		SettingActivity settings = settings(meTab(me));
		settings.findViewById(R.id.setting_shape_parameter).performClick();
		ShapeParameter shape = AppTesting.open(AppTesting.nextActivity());
		// Leaving the shape screen with nothing changed finishes it with RESULT_CANCELED.
		shape.findViewById(R.id.top_back).performClick();
		assertTrue(shape.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(shape).getResultCode());

		settings.findViewById(R.id.setting_personal).performClick();
		PersonalData data = AppTesting.open(AppTesting.nextActivity());
		((EditText) data.findViewById(R.id.edit_professional)).setText("厨师");
		// The static access token is replaced by one the backend refuses. The update then fails
		// with a toast, the screen still closes cancelled, and career on the backend stays empty.
		Constants.UserData.Access_token = "expired";
		data.findViewById(R.id.top_back).performClick();
		AppTesting.waitToast("更新失败");
		assertTrue(data.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(data).getResultCode());
		assertEquals("", profile(me).getString("career"));
	}

	@Test
	public void chatSendsNoBlankTextAndClosesWhenAnotherChatOpens() throws Exception {
		UserDetailInfo friend = AppTesting.register("e3f");
		UserDetailInfo me = AppTesting.register("e3");
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), friend.getId() + ""));
		AppTesting.startSignedIn(me);
		OtherUserActivity page = profilePage(friend);
		AppTesting.waitText(page, "私聊");
		page.findViewById(R.id.focus_info).performClick();
		ChatActivity chat = AppTesting.open(AppTesting.nextActivity());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("   ");
		chat.findViewById(R.id.btn_send).performClick();
		AppTesting.settle(200);
		assertEquals(0, ((AdapterView<?>) chat.findViewById(R.id.list)).getAdapter().getCount());
		// Clicking the profile page's chat button again, with a chat already open, must finish
		// that open chat.
		page.findViewById(R.id.focus_info).performClick();
		AppTesting.settle(200);
		assertTrue(chat.isFinishing());
	}
}
