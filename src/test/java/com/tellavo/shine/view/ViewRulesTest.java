/*
 * Drives the app's own widgets under Robolectric with synthetic touches and clicks, then asserts
 * what they show, which listener calls they make and, for the profile screens, what the server
 * saved. Every touch goes through touch; drag and tap build gestures from it, and tapUntil repeats
 * taps on a NumberPicker row until its middle row shows a value. Tests that need an account
 * register a fresh user through AppTesting, sign it in and read the stored profile back with
 * ApiUtils.User_info. setUp and finishReplies wrap each test in AppTesting's server and reply
 * handling, and setUp starts each test signed out.
 */
package com.tellavo.shine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.AskSearchActivity;
import com.tellavo.shine.activity.ChooseAge;
import com.tellavo.shine.activity.FirstFollowRecuserActivity;
import com.tellavo.shine.activity.PersonalData;
import com.tellavo.shine.activity.TrendTypeActivity;
import com.tellavo.shine.adapter.CommentsAdapter;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.CommentsBean;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.view.tag.TagListView;

/** The rules the app's own views hold for the jobs, each view set up as its screen sets it up. */
@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	/**
	 * Down time and event time are the same instant and meta state is 0; the event is dispatched
	 * synchronously and then recycled, because obtain draws it from a pool.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger from (x0, y0) to (x1, y1) in ten moves. */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		// Each move covers a tenth of the distance, so a drag from x 280 to x 40 passes 256, 232
		// and so on, reaching exactly 40 at the tenth move before the UP.
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(view, MotionEvent.ACTION_UP, x1, y1);
	}

	/** A tap on the picker's upper (0), middle (1) or lower (2) row. */
	private static void tap(NumberPicker picker, int row) {
		// The first child's height is taken as the height of every row, so with rows 48 px high,
		// row 2 is touched at y = 96 + 24 = 120, the middle of the third row. Down and up at one
		// point make a tap, not a fling.
		int height = picker.getChildAt(0).getHeight();
		touch(picker, MotionEvent.ACTION_DOWN, 10, row * height + height / 2);
		touch(picker, MotionEvent.ACTION_UP, 10, row * height + height / 2);
	}

	private static String shown(NumberPicker picker) {
		// Child 1 is the middle row, which holds the picked value.
		return ((TextView) picker.getChildAt(1)).getText().toString();
	}

	private static void tapUntil(NumberPicker picker, int row, String value) {
		// The value is checked before each tap, so nothing is tapped if it is already shown, and
		// the 80-tap cap makes an unreachable value fail the assertion instead of looping forever.
		for (int i = 0; i < 80 && !value.equals(shown(picker)); i++) {
			tap(picker, row);
		}
		assertEquals(value, shown(picker));
	}

	@Test
	public void birthdayPickersWrapTheirRangeFollowTheMonthAndSendTheChosenDay() throws Exception {
		UserDetailInfo user = AppTesting.register(AppTesting.newName("age"));
		AppTesting.signIn(user);
		Intent intent = new Intent(AppTesting.app(), ChooseAge.class);
		intent.putExtra("sex", "f");
		intent.putExtra("height", "165");
		ChooseAge screen = AppTesting.open(intent);
		NumberPicker year = (NumberPicker) screen.findViewById(R.id.numberPicker);
		NumberPicker month = (NumberPicker) screen.findViewById(R.id.numberPicker1);
		NumberPicker day = (NumberPicker) screen.findViewById(R.id.numberPicker2);

		// The year picker's range runs from 1970 up to the year it starts on: one tap on the upper
		// row wraps from that top value to 1970, and one tap on the lower row wraps back.
		String thisYear = shown(year);
		tap(year, 0);
		assertEquals("1970年", shown(year));
		tap(year, 2);
		assertEquals(thisYear, shown(year));

		tapUntil(year, 2, "2023年");
		tapUntil(month, 2, "3月");
		// After the month is moved down to 2, one tap up from the first day wraps to the last day,
		// 28 in a year that is not a leap year.
		tap(month, 0);
		tapUntil(day, 2, "1日");
		tap(day, 0);
		assertEquals("28日", shown(day));
		// Tapping the upper row walks the years backwards, through the wrap at 1970, until it
		// reaches a leap year; the day range then grows to 29 and still wraps in both directions.
		tapUntil(year, 0, "2024年");
		tap(day, 2);
		assertEquals("29日", shown(day));
		tap(day, 2);
		assertEquals("1日", shown(day));
		tap(day, 0);
		assertEquals("29日", shown(day));

		// The next button submits the picks and opens FirstFollowRecuserActivity; the birth field
		// read back from the server has no zero padding on the month.
		screen.findViewById(R.id.age_next).performClick();
		AppTesting.nextActivity(FirstFollowRecuserActivity.class);
		JSONObject profile = AppTesting.call(ApiUtils.User_info(user.getAccess_token())).getJSONObject("msg");
		assertEquals("2024-2-29", profile.getString("birth"));
	}

	@Test
	public void tagListShowsTheSavedLabelsAndOpensTheTappedOne() throws Exception {
		// The labels are saved as one comma-separated string with a trailing comma; the view shows
		// exactly the three labels, with no tag for the empty piece after the last comma.
		Constants.UserData.setTagLabel(AppTesting.app(), "风衣,连衣裙,高跟鞋,");
		AskSearchActivity search = AppTesting.open(AskSearchActivity.class);
		TagListView tags = (TagListView) search.findViewById(R.id.tagview);
		assertEquals("风衣\n连衣裙\n高跟鞋\n", AppTesting.visibleTexts(tags));

		// Child 1 is the second label, and its text becomes the wendatype extra of the screen it
		// opens.
		tags.getChildAt(1).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(TrendTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("连衣裙", next.getStringExtra("wendatype"));
	}

	@Test
	public void swipeMenuOpensOnDeletableCommentsAndReportsTheRowAndItem() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Only the second comment has can_delete 1, and the swipe assertions below depend on that.
		List<CommentsBean> comments = new Gson().fromJson("[{\"id\":\"7\",\"content\":\"别人的评论\",\"can_delete\":0,"
				+ "\"user\":{\"id\":2,\"username\":\"小满\",\"pic\":[]}},{\"id\":\"8\",\"content\":\"我的评论\",\"can_delete\":1,"
				+ "\"user\":{\"id\":3,\"username\":\"我\",\"pic\":[]}}]", new TypeToken<List<CommentsBean>>() {}.getType());
		// Holds the position and menu index passed to the listener, and stays -1 until it fires.
		final int[] clicked = { -1, -1 };
		SwipeMenuListView list = new SwipeMenuListView(activity, null);
		CommentsAdapter adapter = new CommentsAdapter(activity, comments, 2);
		list.setAdapter(adapter);
		list.setMenuCreator(new SwipeMenuCreator() {
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(activity);
				item.setBackground(R.color.red_color);
				item.setWidth((int) (90 * activity.getResources().getDisplayMetrics().density));
				item.setTitle(activity.getString(R.string.delete));
				item.setTitleSize(18);
				item.setTitleColor(Color.WHITE);
				menu.addMenuItem(item);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0] = position;
				clicked[1] = index;
				return false;
			}
		});
		// The list is given the same beans as the adapter; the loop below shows that only the row
		// whose bean has can_delete 1 opens its menu.
		list.setListCommentsBean(comments);
		activity.setContentView(list);
		// Rows must be laid out before getTop and getHeight are read for the swipes.
		AppTesting.settle(100);

		for (int row = 0; row < 2; row++) {
			View view = list.getChildAt(row);
			float y = view.getTop() + view.getHeight() / 2;
			drag(list, 280, y, 40, y);
			// Child 0 of a row is its content, and a negative translationX means it slid left to
			// reveal the delete item.
			View content = ((ViewGroup) view).getChildAt(0);
			assertEquals("row " + row, row == 1, content.getTranslationX() < 0);
		}
		AppTesting.withText(list.getChildAt(1), activity.getString(R.string.delete)).performClick();
		assertEquals(Arrays.asList(1, 0), Arrays.asList(clicked[0], clicked[1]));

		// With the other user's comment removed, the user's own comment becomes row 0, and its
		// swipe and click now report position 0, so the menu follows the data rather than the old
		// row.
		adapter.deleteItem(0);
		AppTesting.settle(100);
		View mine = list.getChildAt(0);
		float y = mine.getTop() + mine.getHeight() / 2;
		drag(list, 280, y, 40, y);
		assertTrue(((ViewGroup) mine).getChildAt(0).getTranslationX() < 0);
		AppTesting.withText(mine, activity.getString(R.string.delete)).performClick();
		assertEquals(Arrays.asList(0, 0), Arrays.asList(clicked[0], clicked[1]));
	}

	@Test
	public void pullToRefreshAsksOnceUntilTheScreenCompletesIt() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View page = LayoutInflater.from(activity).inflate(R.layout.activity_frag_ask_w, null);
		activity.setContentView(page);
		PullToRefreshView refresh = (PullToRefreshView) page.findViewById(R.id.ask_w_refresh);
		// Index 0 counts header refreshes and index 1 counts footer refreshes.
		final int[] asked = new int[2];
		refresh.setOnPullToRefreshViewHeaderRefreshListener(new PullToRefreshView.OnPullToRefreshViewHeaderRefreshListener() {
			public void onPullToRefreshViewHeaderRefresh(PullToRefreshView view) {
				asked[0]++;
			}
		});
		refresh.setHeaderEnable(true);
		refresh.setOnPullToRefreshViewFooterRefreshListener(new PullToRefreshView.OnPullToRefreshViewFooterRefreshListener() {
			public void onPullToRefreshViewFooterRefresh(PullToRefreshView view) {
				asked[1]++;
			}
		});
		refresh.setFooterEnable(true);
		AppTesting.settle(100);

		// A 350 px pull down asks once, and a second pull while that refresh is open does not ask
		// again.
		drag(refresh, 100, 50, 100, 400);
		assertEquals(1, asked[0]);
		drag(refresh, 100, 50, 100, 400);
		assertEquals(1, asked[0]);
		refresh.onHeaderRefreshComplete();
		// After completion, a 40 px pull is too short to ask, while a full pull asks again.
		drag(refresh, 100, 50, 100, 90);
		assertEquals(1, asked[0]);
		drag(refresh, 100, 50, 100, 400);
		assertEquals(2, asked[0]);
		refresh.onHeaderRefreshComplete();

		// Pulling up asks the footer once, leaves the header count at 2, and asks again only after
		// onFooterRefreshComplete.
		drag(refresh, 100, 400, 100, 50);
		assertEquals(Arrays.asList(2, 1), Arrays.asList(asked[0], asked[1]));
		drag(refresh, 100, 400, 100, 50);
		assertEquals(1, asked[1]);
		refresh.onFooterRefreshComplete();
		drag(refresh, 100, 400, 100, 50);
		assertEquals(2, asked[1]);
	}

	/** Set up as the followed feed (both on) and as the fans list (both off) set up theirs. */
	@Test
	public void xListRefreshesAndLoadsMoreOnceUntilStoppedAndOnlyWhenEnabled() throws Exception {
		final int[] asked = new int[2];
		XListView.OnXListViewListener listener = new XListView.OnXListViewListener() {
			public void onXListViewRefresh(View view) {
				asked[0]++;
			}

			public void onXListViewLoadMore(View view) {
				asked[1]++;
			}
		};
		// The same listener serves both passes, and its counts are reset at the end of each, so
		// the disabled pass must see no call at all.
		for (boolean enabled : new boolean[] { true, false }) {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			XListView list = new XListView(activity, null);
			list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
					new ArrayList<String>(Arrays.asList("一", "二", "三"))));
			list.setOnXListViewListener(listener);
			list.setPullLoadEnable(enabled);
			list.setPullRefreshEnable(enabled);
			activity.setContentView(list);
			AppTesting.settle(100);
			int expected = enabled ? 1 : 0;

			drag(list, 100, 20, 100, 400);
			assertEquals(expected, asked[0]);
			drag(list, 100, 20, 100, 400);
			assertEquals(expected, asked[0]);
			list.stopRefresh();
			drag(list, 100, 20, 100, 400);
			assertEquals(2 * expected, asked[0]);
			list.stopRefresh();

			// The footer is found by its text; clicking it counts as load more only when loading
			// is enabled, and only once until stopLoadMore.
			View more = AppTesting.withText(list, "查看更多");
			more.performClick();
			assertEquals(expected, asked[1]);
			more.performClick();
			assertEquals(expected, asked[1]);
			list.stopLoadMore();
			drag(list, 100, 300, 100, 50);
			assertEquals(2 * expected, asked[1]);
			asked[0] = asked[1] = 0;
		}
	}

	@Test
	public void cityPickerOffersTheProvincesThenTheirCities() throws Exception {
		UserDetailInfo user = AppTesting.register(AppTesting.newName("city"));
		AppTesting.signIn(user);
		String profile = AppTesting.call(ApiUtils.User_info(user.getAccess_token())).getString("msg");
		Intent intent = new Intent(AppTesting.app(), PersonalData.class);
		// The profile JSON from the server is converted to FragmentInfoBean and passed as the tag
		// extra that PersonalData reads.
		intent.putExtra("tag", (FragmentInfoBean) new Gson().fromJson(profile, FragmentInfoBean.class));
		PersonalData screen = AppTesting.open(intent);
		TextView local = (TextView) screen.findViewById(R.id.edit_local);

		local.performClick();
		AppTesting.settle(100);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CityPicker picker = (CityPicker) dialog.findViewById(R.id.dialog_citypicker);
		NumberPicker provinces = (NumberPicker) picker.getChildAt(0);
		NumberPicker cities = (NumberPicker) picker.getChildAt(1);
		// The province picker shows a row above and a row below the selection, while the city
		// picker shows nothing above its first city, so city rows do not wrap.
		assertEquals("四川\n北京\n上海\n", AppTesting.visibleTexts(provinces));
		assertEquals("东城区\n朝阳区\n", AppTesting.visibleTexts(cities));
		assertEquals("北京 东城区", picker.getCity_string());

		// Changing the province resets the city list to that province's first city.
		tap(provinces, 2);
		assertEquals("黄浦区\n徐汇区\n", AppTesting.visibleTexts(cities));
		// The third tap finds no lower row and leaves the last city selected.
		tap(cities, 2);
		tap(cities, 2);
		tap(cities, 2);
		assertEquals("徐汇区\n浦东新区\n", AppTesting.visibleTexts(cities));
		assertEquals("上海 浦东新区", picker.getCity_string());
		tap(provinces, 2);
		assertEquals("广州\n深圳\n", AppTesting.visibleTexts(cities));
		// Going back to the same province resets to its first city rather than the one chosen
		// before, and one tap down picks the second city, which the sure button writes into the
		// text view.
		tap(provinces, 0);
		tap(cities, 2);
		dialog.findViewById(R.id.dialog_sure).performClick();
		assertEquals("上海 徐汇区", local.getText().toString());
	}
}
