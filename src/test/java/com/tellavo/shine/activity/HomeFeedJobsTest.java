/*
 * Exercises MainActivity's home tab under Robolectric, comparing what its views show with what the
 * same API endpoints return when the test calls them directly. setUp gives each test a freshly
 * registered, signed-in user in `me`; openHome (or the test itself) fills `main`, which every view
 * helper reads, so helpers work only after that. Replies arrive asynchronously, so tests poll
 * conditions through AppTesting.waitFor and let layouts settle before reading views. The helpers
 * locate the current suggestion page, offset feed rows past header views, and build touch drags
 * from MotionEvents. tearDown drains pending replies so one test's answers cannot reach the next.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.FragmentListAdapter;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FocusRsultBean;
import com.tellavo.shine.network.bean.TrendItemBean;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.view.XListView;
import com.tellavo.shine.view.viewpagecycle.lib.CycleViewPager;

/** The home tab's jobs, from MainActivity signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest {
	/**
	 * Position string in "lat:lng" form for Clothes_report; it matches the fix that openHome sets,
	 * so report() asks for the same suggestions the activity shows.
	 */
	private static final String SHANGHAI = "31.2:121.5";
	/**
	 * A new user per test, registered under a fresh name so follows, likes and messages from
	 * earlier tests never show up here.
	 */
	private UserDetailInfo me;
	private MainActivity main;

	/**
	 * Order matters: the server must be up before signing out, and the old session must end before
	 * the new user registers and signs in.
	 */
	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
		me = AppTesting.register(AppTesting.newName("h"));
		AppTesting.signIn(me);
	}

	/** Lets the replies still on their way land in this test, not in the next one. */
	@After
	public void tearDown() throws Exception {
		AppTesting.finishReplies();
	}

	/** MainActivity signed in, located in Shanghai, once the day's suggestions are shown. */
	private void openHome() throws Exception {
		// Enables the network provider and gives it a last-known fix stamped with the current
		// time, so the activity can read a location without waiting for updates. The wait needs
		// both a non-empty adapter and a built page, because the adapter fills before the current
		// page's view exists.
		LocationManager lm = (LocationManager) AppTesting.app().getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(31.2);
		here.setLongitude(121.5);
		here.setTime(System.currentTimeMillis());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		main = AppTesting.open(MainActivity.class);
		AppTesting.waitFor("the day's suggestions", new Callable<Boolean>() {
			public Boolean call() {
				return pager().getAdapter().getCount() > 0 && page() != null;
			}
		});
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.daily_clothes_viewpager);
	}

	/** The suggestion page on screen. */
	private View page() {
		// Asks the adapter for the item at the pager's current index and returns that item's view.
		// Waits treat a null result as the page not being built yet.
		return ((FragmentListAdapter) pager().getAdapter()).getItem(pager().getCurrentItem()).getView();
	}

	private String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/**
	 * Calls the report endpoint directly with the user's token and the same position, so the
	 * result can be compared with what the pager shows; day is "today" or "tomorrow", and the list
	 * sits under msg.list.
	 */
	private JSONArray report(String day) throws Exception {
		JSONObject reply = AppTesting.call(ApiUtils.Clothes_report(me.getAccess_token(), SHANGHAI, day, ""));
		return reply.getJSONObject("msg").getJSONArray("list");
	}

	/**
	 * Polls until the text view equals the expected string; the description names both the string
	 * and the view id so a timeout shows what was awaited.
	 */
	private void waitForText(final View in, final int id, final String expected) throws Exception {
		AppTesting.waitFor(expected + " in view " + id, new Callable<Boolean>() {
			public Boolean call() {
				return text(in, id).equals(expected);
			}
		});
	}

	@Test
	public void seeOutfitSuggestionsForTodaysWeather() throws Exception {
		openHome();
		// The city, range and forecast are the values the server returns for this position, read
		// from the activity's own header.
		assertEquals("上海", text(main.getWindow().getDecorView(), R.id.daily_city));
		assertEquals("17~24°C", text(main.getWindow().getDecorView(), R.id.temperature_range));
		assertEquals("多云", text(main.getWindow().getDecorView(), R.id.weather_forecast));
		JSONArray today = report("today");
		// One pager page per report entry, and each page's first text is the description of its
		// entry's first subtype.
		assertEquals(today.length(), pager().getAdapter().getCount());
		assertEquals(today.getJSONObject(0).getJSONArray("subtypes").getJSONObject(0).getString("description"),
				text(page(), R.id.clothes_txt1));
		assertEquals("21°", text(page(), R.id.page_weather_average));

		// The day label switches to the next day at once, but the new pages arrive later, hence
		// the wait below.
		main.findViewById(R.id.day_txt).performClick();
		assertEquals("明天", text(main.getWindow().getDecorView(), R.id.day_txt));
		final JSONArray tomorrow = report("tomorrow");
		// The two lists must differ in length, otherwise the count check in the wait could pass on
		// today's pages.
		assertTrue(tomorrow.length() != today.length());
		AppTesting.waitFor("tomorrow's suggestions", new Callable<Boolean>() {
			public Boolean call() {
				return pager().getAdapter().getCount() == tomorrow.length() && page() != null;
			}
		});
		JSONObject last = tomorrow.getJSONObject(tomorrow.length() - 1);
		// The jump to the last page needs a short settle so page() reads the newly laid-out page.
		pager().setCurrentItem(tomorrow.length() - 1);
		AppTesting.settle(100);
		assertEquals(last.getJSONArray("subtypes").getJSONObject(0).getString("description"),
				text(page(), R.id.clothes_txt1));

		// The switch toggles a page between its outfit picture frame and its four-garment frame; a
		// second click brings the garments back.
		View switcher = page().findViewById(R.id.frag_switch);
		switcher.performClick();
		assertEquals(View.VISIBLE, page().findViewById(R.id.collocation_pic_fram).getVisibility());
		assertEquals(View.GONE, page().findViewById(R.id.four_fram).getVisibility());
		switcher.performClick();
		assertEquals(View.VISIBLE, page().findViewById(R.id.four_fram).getVisibility());
	}

	/** A page switched to its garments and back shows its outfit again when another page switches to outfits. */
	@Test
	public void switchingOnePageToItsOutfitSwitchesThePageBeforeIt() throws Exception {
		openHome();
		// Holds the first page's view before moving on, so the later assertion checks that page
		// and not the current one.
		View first = page();
		first.findViewById(R.id.frag_switch).performClick();
		first.findViewById(R.id.frag_switch).performClick();
		pager().setCurrentItem(1);
		AppTesting.settle(100);
		page().findViewById(R.id.frag_switch).performClick();
		assertTrue(first.findViewById(R.id.one_collocation_pic).isShown());
	}

	/** Without a location fix no position is sent: the weather and suggestions come for the backend's city. */
	@Test
	public void seeOutfitSuggestionsWithoutALocationFix() throws Exception {
		// With every provider disabled no fix exists; the city and page count must still match a
		// today report for the test position.
		LocationManager lm = (LocationManager) AppTesting.app().getSystemService(Context.LOCATION_SERVICE);
		for (String provider : lm.getAllProviders()) {
			shadowOf(lm).setProviderEnabled(provider, false);
		}
		main = AppTesting.open(MainActivity.class);
		AppTesting.waitFor("the day's suggestions", new Callable<Boolean>() {
			public Boolean call() {
				return pager().getAdapter().getCount() > 0 && page() != null;
			}
		});
		assertEquals("上海", text(main.getWindow().getDecorView(), R.id.daily_city));
		assertEquals(report("today").length(), pager().getAdapter().getCount());
	}

	/** Turning the screen on another tab brings the home page back, marked, instead of crashing. */
	@Test
	public void turningTheScreenStartsAgainOnTheHomeTab() throws Exception {
		// Builds the activity straight from Robolectric, then drains replies after each step so
		// none land during recreate. recreate stands in for a screen rotation after switching to
		// the ask tab.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AppTesting.finishReplies();
		controller.get().findViewById(R.id.main_ask_btn).performClick();
		AppTesting.finishReplies();
		AppTesting.settle(100);
		controller.recreate();
		AppTesting.finishReplies();
		assertTrue(((CheckBox) controller.get().findViewById(R.id.main_home)).isChecked());
		assertFalse(((CheckBox) controller.get().findViewById(R.id.main_ask)).isChecked());
	}

	@Test
	public void openASuggestedTemplateOrOneOfItsGarments() throws Exception {
		openHome();
		// First switch shows the outfit, whose picture opens TemplateDetailsActivity with the
		// outfit id in "collocationbean". The details screen then loads the description
		// asynchronously.
		JSONObject first = report("today").getJSONObject(0);
		page().findViewById(R.id.frag_switch).performClick();
		page().findViewById(R.id.one_collocation_pic).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals(TemplateDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first.getString("id"), next.getStringExtra("collocationbean"));
		TemplateDetailsActivity details = AppTesting.open(next);
		waitForText(details.getWindow().getDecorView(), R.id.details_pic_describe, first.getString("description"));

		// Switching back shows garments; clothes_item2 maps to subtype index 1, and its bean
		// travels as a Serializable under "clothbean".
		page().findViewById(R.id.frag_switch).performClick();
		page().findViewById(R.id.clothes_item2).performClick();
		next = AppTesting.nextActivity();
		assertEquals(TemplateItemActivity.class.getName(), next.getComponent().getClassName());
		TrendItemBean garment = (TrendItemBean) next.getSerializableExtra("clothbean");
		// The bean's id is numeric, so it is turned into a string to compare with the JSON id.
		assertEquals(first.getJSONArray("subtypes").getJSONObject(1).getString("id"), garment.getId() + "");
		TemplateItemActivity item = AppTesting.open(next);
		assertTrue(AppTesting.visibleTexts(item.getWindow().getDecorView()).contains(garment.getDescription()));
	}

	@Test
	public void viewABannerAndOpenItsPage() throws Exception {
		openHome();
		// The banner fragment's view is itself the ViewPager; it is found through the fragment
		// manager, not by view id.
		final CycleViewPager banner = (CycleViewPager) main.getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);
		final ViewPager pages = (ViewPager) banner.getView();
		AppTesting.waitFor("the banners", new Callable<Boolean>() {
			public Boolean call() {
				return pages.getAdapter() != null && pages.isShown();
			}
		});
		JSONArray banners = AppTesting.call(ApiUtils.Banner(me.getAccess_token())).getJSONObject("msg")
				.getJSONArray("list");
		// The pager holds two pages more than there are banners. The mapping below treats index 1
		// as the first banner and index 0 as the last; with 3 banners, index 0 maps to 2, 1 to 0
		// and 4 to 0.
		assertEquals(banners.length() + 2, pages.getAdapter().getCount());
		int shown = pages.getCurrentItem();
		// Only the child whose left edge equals the pager's scroll offset is on screen, so only
		// that one is clicked.
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
				pages.getChildAt(i).performClick();
			}
		}
		Intent next = AppTesting.nextActivity();
		assertEquals(BannerDetailActivity.class.getName(), next.getComponent().getClassName());
		String url = banners.getJSONObject((shown - 1 + banners.length()) % banners.length()).getString("content_url");
		assertEquals(url, next.getStringExtra("notice"));
		BannerDetailActivity page = AppTesting.open(next);
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.notice_details_web)).getLastLoadedUrl());
	}

	@Test
	public void likeAndCollectADailySuggestion() throws Exception {
		openHome();
		JSONObject before = report("today").getJSONObject(0);
		// Counts are read before acting so the expected numbers after like and collect can be
		// derived. When the count drops back to zero the label shows an empty string, e.g. likes 0
		// gives "1" then "".
		int likes = before.getInt("like_count");
		int collections = before.getInt("collection_count");
		page().findViewById(R.id.frag_praise).performClick();
		waitForText(page(), R.id.frag_praise_txt, (likes + 1) + "");
		JSONObject after = report("today").getJSONObject(0);
		assertEquals("1", after.getString("is_like"));
		assertEquals(likes + 1, after.getInt("like_count"));
		// Compares the resource id the displayed drawable was created from, since the icon is the
		// only visible sign of the liked state.
		assertEquals(R.drawable.home_praise_selected, shownImage(page(), R.id.frag_praise_pic));

		page().findViewById(R.id.frag_praise).performClick();
		waitForText(page(), R.id.frag_praise_txt, likes == 0 ? "" : likes + "");
		assertEquals("0", report("today").getJSONObject(0).getString("is_like"));
		assertEquals(R.drawable.home_praise_normal, shownImage(page(), R.id.frag_praise_pic));

		page().findViewById(R.id.frag_collection).performClick();
		waitForText(page(), R.id.frag_collection_txt, (collections + 1) + "");
		after = report("today").getJSONObject(0);
		assertEquals("1", after.getString("is_collection"));
		assertEquals(collections + 1, after.getInt("collection_count"));
		assertEquals(R.drawable.home_collection_selected, shownImage(page(), R.id.frag_collection_pic));
	}

	private int shownImage(View in, int id) {
		// Reads the image's drawable through its shadow to get the resource it was inflated from.
		return shadowOf(((ImageView) in.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private XListView feed() {
		return (XListView) main.findViewById(R.id.focus_list);
	}

	private int rows() {
		// Adapter count minus header and footer views: only the feed's data rows.
		return feed().getCount() - feed().getHeaderViewsCount() - feed().getFooterViewsCount();
	}

	private FocusRsultBean item(int n) {
		// Row n counts from 0 among data rows, so the header views are skipped.
		return (FocusRsultBean) feed().getItemAtPosition(n + feed().getHeaderViewsCount());
	}

	/** Row n of the feed, scrolled into view. */
	private View row(int n) throws Exception {
		// A ListView holds children only for visible positions, so the child index is the position
		// minus the first visible one. With one header, n=19 and first visible 18, that is child
		// 2.
		int at = n + feed().getHeaderViewsCount();
		feed().setSelection(at);
		AppTesting.settle(100);
		return feed().getChildAt(at - feed().getFirstVisiblePosition());
	}

	private void waitForRows(final int count) throws Exception {
		AppTesting.waitFor(count + " feed rows", new Callable<Boolean>() {
			public Boolean call() {
				return rows() == count;
			}
		});
	}

	/** A garment the user posts to the backend; its id. */
	private String post(UserDetailInfo who, String description) throws Exception {
		// Creates a garment with fixed attributes through the API and returns the new id from
		// msg.id.
		return AppTesting.call(ApiUtils.Clothes(who.getAccess_token(), "seed-clothes-1", description, null, "棉田",
				"白色", "1", "99", "", "1", "1")).getJSONObject("msg").getString("id");
	}

	/** A finger dragging over the view from one height to another. */
	private void drag(View view, int from, int to) {
		// Steps 20 pixels per move, ending exactly on `to`, so the distance must be a multiple of
		// 20. From 20 to 420 gives 20 moves at 40, 60 up to 420. Move times advance 1 ms per
		// pixel, and the release comes at 500 ms.
		long t = SystemClock.uptimeMillis();
		int step = to > from ? 20 : -20;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int y = from + step; y != to + step; y += step) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + Math.abs(y - from), MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/**
	 * Depth-first search returning the first TextView whose whole text matches, or null; callers
	 * that click the result expect the text to be present.
	 */
	private View withText(View in, String text) {
		if (in instanceof TextView && ((TextView) in).getText().toString().equals(text)) {
			return in;
		}
		if (in instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) in).getChildCount(); i++) {
				View found = withText(((ViewGroup) in).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void browseTheFeedOfFollowedUsers() throws Exception {
		UserDetailInfo friend = AppTesting.register(AppTesting.newName("f"));
		// Twenty-two posts: the first page holds 20 rows and loading more brings the last two.
		for (int i = 0; i < 22; i++) {
			post(friend, "外套" + i);
		}
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), friend.getId() + ""));
		openHome();
		waitForRows(20);
		assertEquals(friend.getUsername(), text(row(0), R.id.dynamic_name));

		// Scrolls to the last row and then a full height further so the footer's load-more label
		// is laid out and clickable.
		row(19);
		feed().scrollListBy(feed().getHeight());
		AppTesting.settle(100);
		withText(feed(), "查看更多").performClick();
		waitForRows(22);
		// The list call with "20" returns the rows after the first twenty, so its second entry
		// must be row 21.
		JSONObject next = AppTesting.call(ApiUtils.Weibo(me.getAccess_token(), "20")).getJSONObject("msg");
		assertEquals(next.getJSONArray("list").getJSONObject(1).getInt("id"), item(21).getClothItem().getId());

		// The newest post appears only after a pull-down. The suggestion item is captured first so
		// the wait can tell that the pager was reloaded too.
		final String newest = post(friend, "新外套");
		feed().setSelection(0);
		AppTesting.settle(100);
		final Object suggestion = ((FragmentListAdapter) pager().getAdapter()).getItem(0);
		// Dragging down from the top of the list triggers the refresh, which resets the feed to
		// its first page of 20 rows.
		drag(feed(), 20, 420);
		// Scrolled on before the suggestions come: the pager is off screen when its new pages arrive.
		feed().setSelection(10);
		AppTesting.waitFor("the new garment on top and the suggestions again", new Callable<Boolean>() {
			public Boolean call() {
				return rows() == 20 && newest.equals(item(0).getClothItem().getId() + "")
						&& ((FragmentListAdapter) pager().getAdapter()).getItem(0) != suggestion;
			}
		});
		feed().setSelection(0);
		// The pager's page is built only once it is back on screen.
		AppTesting.waitFor("the new suggestion's page", new Callable<Boolean>() {
			public Boolean call() {
				return page() != null;
			}
		});
	}

	/** The first feed row of the type ("matches" or "clothes"). */
	private int firstOf(String type) {
		// Linear scan over data rows; fails the test with an AssertionError if no row has that
		// type.
		for (int n = 0; n < rows(); n++) {
			if (item(n).getType().equals(type)) {
				return n;
			}
		}
		throw new AssertionError("no " + type + " row");
	}

	private int background(View in, int id) {
		// Feed row icons are set as backgrounds, not images, so the background's source resource
		// is compared.
		return shadowOf(in.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void actOnAFeedRow() throws Exception {
		// Following account "1" gives the feed rows of both types without seeding posts.
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), "1"));
		openHome();
		AppTesting.waitFor("the feed", new Callable<Boolean>() {
			public Boolean call() {
				return rows() > 0;
			}
		});
		int outfit = firstOf("matches");
		String outfitId = item(outfit).getCollocation().getId() + "";
		row(outfit).findViewById(R.id.dynamic_head).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals(OtherUserActivity.class.getName(), next.getComponent().getClassName());
		OtherUserActivity other = AppTesting.open(next);
		assertTrue(AppTesting.visibleTexts(other.getWindow().getDecorView()).contains("小满"));

		row(outfit).findViewById(R.id.dynamic_pic).performClick();
		next = AppTesting.nextActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(outfitId, next.getStringExtra("collocationbean"));

		// The like count comes from the match item endpoint, which also reports is_like
		// afterwards.
		int likes = AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), outfitId)).getJSONObject("msg")
				.getInt("like_count");
		row(outfit).findViewById(R.id.dynamic_praise).performClick();
		waitForText(row(outfit), R.id.dynamic_praise_txt, (likes + 1) + "");
		assertEquals(R.drawable.home_praise_selected, background(row(outfit), R.id.dynamic_praise_pic));
		JSONObject liked = AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), outfitId)).getJSONObject("msg");
		assertEquals("1", liked.getString("is_like"));
		assertEquals(likes + 1, liked.getInt("like_count"));
		row(outfit).findViewById(R.id.dynamic_praise).performClick();
		waitForText(row(outfit), R.id.dynamic_praise_txt, likes == 0 ? "" : likes + "");
		assertEquals("0", AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), outfitId)).getJSONObject("msg")
				.getString("is_like"));

		final int garment = firstOf("clothes");
		final String garmentId = item(garment).getClothItem().getId() + "";
		row(garment).findViewById(R.id.dynamic_pic).performClick();
		next = AppTesting.nextActivity();
		assertEquals(DetailsItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(garmentId, next.getStringExtra("clothbean"));

		row(garment).findViewById(R.id.dynamic_collection).performClick();
		// Each poll calls row() again, re-scrolling, because the list may rebind the row's view
		// after the reply.
		AppTesting.waitFor("the collected icon", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return background(row(garment), R.id.dynamic_collection_pic) == R.drawable.home_collection_selected;
			}
		});
		assertEquals("1", AppTesting.call(ApiUtils.ClothesItem(me.getAccess_token(), garmentId)).getJSONObject("msg")
				.getString("is_collection"));
	}

	/** Whether the backend keeps the daily report on for the user (show.clothes_report). */
	private int reportOpen() throws Exception {
		// The report flag is read from msg.show.clothes_report of the user info, as 0 or 1.
		return AppTesting.call(ApiUtils.User_info(me.getAccess_token())).getJSONObject("msg").getJSONObject("show")
				.getInt("clothes_report");
	}

	@Test
	public void turnTheDailyReportOffAndOn() throws Exception {
		openHome();
		// The head opens a confirm dialog; confirming hides the report frame and stores "0"
		// locally at once. The backend call completes later, hence the wait.
		main.findViewById(R.id.focus_head).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppTesting.visibleTexts(dialog.getWindow().getDecorView()).contains("关闭每日推荐？"));
		dialog.findViewById(R.id.qx_focus).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.day_focus_fram).getVisibility());
		assertEquals("0", Constants.UserData.getDayFocus(main));
		AppTesting.waitFor("the report off on the backend", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return reportOpen() == 0;
			}
		});
		// Started again, the home tab keeps it off.
		main = AppTesting.open(MainActivity.class);
		AppTesting.settle(300);
		assertEquals(View.GONE, main.findViewById(R.id.day_focus_fram).getVisibility());

		// Turning the report back on goes through MofangActivity from the activity tab. Its button
		// label flips once the reply lands, and only then are the local flag and the backend set
		// to 1.
		main.findViewById(R.id.home_dynamic).performClick();
		AppTesting.settle(300);
		main.findViewById(R.id.dynamic_mofang).performClick();
		MofangActivity mofang = AppTesting.open(AppTesting.nextActivity());
		View button = mofang.findViewById(R.id.quxiao_guanzhu);
		assertEquals("关注", ((TextView) button).getText().toString());
		button.performClick();
		waitForText(mofang.getWindow().getDecorView(), R.id.quxiao_guanzhu, "取消关注");
		assertEquals("1", Constants.UserData.getDayFocus(main));
		assertEquals(1, reportOpen());

		// Back on the home tab the frame shows again, read from the restored flag.
		main.findViewById(R.id.home_Focus).performClick();
		AppTesting.settle(300);
		assertEquals(View.VISIBLE, main.findViewById(R.id.day_focus_fram).getVisibility());
	}

	@Test
	public void readNoticesAndManageActivityMessages() throws Exception {
		UserDetailInfo friend = AppTesting.register(AppTesting.newName("f"));
		String garment = post(me, "我的外套");
		// The friend's like and reply give the user exactly two messages.
		AppTesting.call(ApiUtils.Like(friend.getAccess_token(), "clothes", garment));
		AppTesting.call(ApiUtils.Reply(friend.getAccess_token(), "clothes", garment, "", "好看"));
		openHome();
		main.findViewById(R.id.home_dynamic).performClick();
		JSONArray notices = AppTesting.call(ApiUtils.Article(me.getAccess_token(), "notice")).getJSONObject("msg")
				.getJSONArray("list");
		waitForText(main.findViewById(R.id.dynamic_notice), R.id.dynamic_title, notices.getJSONObject(0).getString("title"));
		long t = SystemClock.uptimeMillis();
		// A single touch-down on the notice strip opens the notice list.
		main.findViewById(R.id.dynamic_notice).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		NoticeActivity noticeList = AppTesting.open(AppTesting.nextActivity());
		ListView list = (ListView) noticeList.findViewById(R.id.notice_listview);
		assertEquals(notices.length(), list.getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = AppTesting.nextActivity();
		assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
		NoticeDetailActivity notice = AppTesting.open(next);
		assertEquals(notices.getJSONObject(1).getString("content_url"),
				shadowOf((WebView) notice.findViewById(R.id.notice_details_web)).getLastLoadedUrl());

		final ListView messages = (ListView) main.findViewById(R.id.dynamic_listView);
		AppTesting.waitFor("two messages", new Callable<Boolean>() {
			// Message rows exclude the header; child 0 is the header, so children 1 and 2 are the
			// two messages, the newer comment first.
			public Boolean call() {
				return messages.getCount() - messages.getHeaderViewsCount() == 2;
			}
		});
		View comment = messages.getChildAt(1);
		View like = messages.getChildAt(2);
		assertEquals("好看", text(comment, R.id.adapter_dynamic_title));
		assertEquals("赞了你", text(like, R.id.adapter_dynamic_title));
		assertEquals(friend.getUsername(), text(like, R.id.adapter_dynamic_name));
		like.findViewById(R.id.adapter_dynamic_head).performClick();
		next = AppTesting.nextActivity();
		assertEquals(OtherUserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(friend.getId() + "", next.getStringExtra("userId"));
		like.findViewById(R.id.adapter_dynamic_pic).performClick();
		next = AppTesting.nextActivity();
		assertEquals(DetailsItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(garment, next.getStringExtra("clothbean"));

		t = SystemClock.uptimeMillis();
		int y = comment.getTop() + 10;
		// A leftward swipe across the comment's row, from x 300 to 100 in 20-pixel steps, reveals
		// its delete action.
		messages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		for (int x = 280; x >= 100; x -= 20) {
			messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		messages.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, y, 0));
		withText(comment, "删除").performClick();
		AppTesting.waitFor("the comment's message gone", new Callable<Boolean>() {
			public Boolean call() {
				return messages.getCount() - messages.getHeaderViewsCount() == 1;
			}
		});
		// After deletion only the like remains on the backend, and its content is empty.
		JSONArray left = AppTesting.call(ApiUtils.Message(me.getAccess_token(), "")).getJSONObject("msg")
				.getJSONArray("list");
		assertEquals(1, left.length());
		assertEquals("", left.getJSONObject(0).getString("content"));
	}

	private boolean loadMoreShown() throws Exception {
		// Jumps near the end and scrolls three list heights so the footer, if present, comes on
		// screen; reports whether its load-more label is shown.
		feed().setSelection(feed().getCount() - 2);
		for (int i = 0; i < 3; i++) {
			feed().scrollListBy(feed().getHeight());
			AppTesting.settle(50);
		}
		View more = withText(feed(), "查看更多");
		return more != null && more.isShown();
	}

	// Load more is offered only while the feed has rows.
	@Test
	public void anEmptyFeedOffersNoMoreUntilAPullDownBringsRows() throws Exception {
		openHome();
		AppTesting.waitFor("the empty feed", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !loadMoreShown();
			}
		});
		UserDetailInfo friend = AppTesting.register(AppTesting.newName("f"));
		post(friend, "外套");
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), friend.getId() + ""));
		feed().setSelection(0);
		AppTesting.settle(100);
		// Captures the current suggestion item so the wait can tell that the pull-down also
		// reloaded the pager.
		final Object suggestion = ((FragmentListAdapter) pager().getAdapter()).getItem(0);
		drag(feed(), 20, 420);
		AppTesting.waitFor("the feed and suggestions again", new Callable<Boolean>() {
			public Boolean call() {
				return rows() == 1 && ((FragmentListAdapter) pager().getAdapter()).getItem(0) != suggestion;
			}
		});
		assertTrue(loadMoreShown());
	}

	// A switch the backend refuses shows its message and keeps the state.
	@Test
	public void aRefusedReportSwitchShowsWhyAndKeepsItsState() throws Exception {
		MofangActivity mofang = AppTesting.open(MofangActivity.class);
		TextView button = (TextView) mofang.findViewById(R.id.quxiao_guanzhu);
		assertEquals("取消关注", button.getText().toString());
		// Overwriting the session token makes the next request fail, so the toast shows the
		// server's refusal message.
		Constants.UserData.Access_token = "ended-session";
		button.performClick();
		AppTesting.waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return "请先登录".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The label, the stored local flag and the backend value all stay as they were, since the
		// refused request changed nothing.
		assertEquals("取消关注", button.getText().toString());
		assertEquals("", Constants.UserData.getDayFocus(mofang));
		assertEquals(1, reportOpen());
	}

	// The footer pull pages on with the flag, a pull-down starts again from the first page.
	@Test
	public void messagesPageOnAndRefreshFromTheStart() throws Exception {
		UserDetailInfo friend = AppTesting.register(AppTesting.newName("f"));
		for (int i = 0; i < 21; i++) {
			AppTesting.call(ApiUtils.Like(friend.getAccess_token(), "clothes", post(me, "外套" + i)));
		}
		openHome();
		main.findViewById(R.id.home_dynamic).performClick();
		AppTesting.settle(300);
		final ListView messages = (ListView) main.findViewById(R.id.dynamic_listView);
		// Held in a one-element array so the anonymous Callable, which may only capture
		// effectively final variables, reads each new expected count.
		final int[] expected = { 20 };
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				return messages.getCount() - messages.getHeaderViewsCount() == expected[0];
			}
		};
		AppTesting.waitFor("the first page", shown);
		messages.setSelection(messages.getCount() - 1);
		AppTesting.settle(100);
		View refresh = main.findViewById(R.id.dynamic_refresh);
		// An upward drag on the refresh layout at the list's end loads the next page, adding the
		// 21st message. A downward drag at the top reloads from the start, back to 20.
		drag(refresh, 300, 20);
		expected[0] = 21;
		AppTesting.waitFor("the second page", shown);
		messages.setSelection(0);
		AppTesting.settle(100);
		drag(refresh, 20, 300);
		expected[0] = 20;
		AppTesting.waitFor("the first page again", shown);
	}
}
