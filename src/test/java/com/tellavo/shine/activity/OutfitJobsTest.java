/*
 * Drives the app's outfit screens under Robolectric against the backend that AppTesting.server()
 * starts before each test, and checks the outcome both on screen and through direct ApiUtils
 * calls. Each test first seeds users, garments and outfits through the same ApiUtils calls the app
 * uses, then signs in a fresh user. It then opens a screen with an intent, simulates taps, swipes
 * and key presses, and hands results back between screens with AppTesting.returnResult. The static
 * helpers at the top are shared by the tests: seeding, unwrapping replies, touch gestures, and
 * waiting for lists to fill before a row is tapped.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.view.ArcMenu;
import com.tellavo.shine.view.HorizontalListView;
import com.tellavo.shine.view.StaggeredGridView;

/** Outfits and trends: posting, editing, viewing, finding and sending outfits. */
@RunWith(RobolectricTestRunner.class)
public class OutfitJobsTest {

	@Before
	public void setUp() throws Exception {
		// The server is started and any session is cleared before every test, so each test signs
		// in explicitly with the user it seeded.
		AppTesting.server();
		AppTesting.signOut();
	}

	@After
	public void finishReplies() throws Exception {
		// Runs after every test, including failed ones, so that replies still pending from one
		// test are finished before the next test starts.
		AppTesting.finishReplies();
	}

	private static UserDetailInfo user(String name) throws Exception {
		// The name prefix goes through newName, so that repeated runs against the same backend
		// still register distinct users; the height is then set only on the returned bean.
		UserDetailInfo user = AppTesting.register(AppTesting.newName(name));
		user.setHeight("170");
		return user;
	}

	/** A garment of the user's, made through the app's own call; seen "0" keeps it private. */
	private static String garment(UserDetailInfo owner, String brand, String seen) throws Exception {
		// Defaults the category to "1" and the colour to "白色", leaving only the brand and the
		// visibility to the caller.
		return garment(owner, brand, "1", "白色", seen);
	}

	private static String garment(UserDetailInfo owner, String brand, String category, String colour, String seen)
			throws Exception {
		// The brand also goes into the name as "seed-g" + brand, with no pictures, and the new id
		// is read from msg.id. The reply code is not checked here, so a failed call surfaces as a
		// JSON error when msg.id is missing.
		return AppTesting.call(ApiUtils.Clothes(owner.getAccess_token(), "seed-g" + brand, "", new ArrayList<String>(),
				brand, colour, category, "99", "", "1", seen)).getJSONObject("msg").getString("id");
	}

	/** An outfit of the user's with the garments tagged on it. */
	private static String outfit(UserDetailInfo owner, String description, String... garments) throws Exception {
		// Every garment is tagged at the same point (60, 80) with D set to "1". Passing no
		// garments seeds an outfit with no tags, which some tests below rely on.
		List<UploadClothItemBean> items = new ArrayList<UploadClothItemBean>();
		for (String id : garments) {
			UploadClothItemBean item = new UploadClothItemBean();
			item.setId(id);
			item.setX("60");
			item.setY("80");
			item.setD("1");
			items.add(item);
		}
		// The description also forms the name as "seed-m" + description, and the new outfit's id
		// is read from msg.id.
		return AppTesting.call(ApiUtils.Match(owner.getAccess_token(), "seed-m" + description, description, items, "", ""))
				.getJSONObject("msg").getString("id");
	}

	private static JSONObject msg(JSONObject reply) throws Exception {
		// The whole reply is the failure message, so a reply such as {"code":1,...} fails with its
		// full JSON shown rather than a bare 0 versus 1.
		assertEquals(reply.toString(), 0, reply.getInt("code"));
		return reply.getJSONObject("msg");
	}

	/** A tap on the photo: the first drops a tag and opens the tag menu. */
	private static void tapPhoto(Activity screen, int x, int y) throws Exception {
		// Only an ACTION_UP is dispatched, with the down time and the event time both set to now,
		// at (x, y) in the photo view's own coordinates; the 700 ms settle that follows leaves
		// room for the tag and its menu to appear.
		long t = SystemClock.uptimeMillis();
		screen.findViewById(R.id.collocation_image).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		AppTesting.settle(700);
	}

	/** Opens the screen the caller started for a result; the user then acts on it. */
	private static <T extends Activity> T picker(Activity caller) throws Exception {
		// Robolectric's getNextStartedActivityForResult returns null when the caller started
		// nothing for a result, so reading .intent then throws and fails the test at this point.
		return AppTesting.open(shadowOf(caller).getNextStartedActivityForResult().intent);
	}

	/** Taps the first row of a list once it shows. */
	private static void pickFirst(AdapterView<?> list) throws Exception {
		// Delegates to pick with an empty text; rows are scanned from child 0, so the first child
		// whose visible texts contain the empty text is tapped.
		pick(list, "");
	}

	/** Taps the row showing the text once it shows. */
	private static void pick(final AdapterView<?> list, final String text) throws Exception {
		// A one-element array lets the anonymous Callable record the matching child index, since a
		// local it captures must be effectively final.
		final int[] row = { -1 };
		AppTesting.waitFor("\"" + text + "\" in the list", new Callable<Boolean>() {
			public Boolean call() {
				// The loop stops at the first match: a miss keeps row[0] at -1, and a hit ends the
				// loop on its condition.
				for (int i = 0; i < list.getChildCount() && row[0] < 0; i++) {
					row[0] = AppTesting.visibleTexts(list.getChildAt(i)).contains(text) ? i : -1;
				}
				return row[0] >= 0;
			}
		});
		// The index found is a child index, while performItemClick needs an adapter position, so
		// the first visible position is added; with 3 rows scrolled off and a match in child 1,
		// position 4 is clicked.
		list.performItemClick(list.getChildAt(row[0]), list.getFirstVisiblePosition() + row[0], 0);
		AppTesting.settle(200);
	}

	/** My first outfit on my page, opened for editing once it has loaded. */
	private static ModifyCollocationActivity openMine(MainActivity main, AdapterView<?> mine, final String description)
			throws Exception {
		// The first row of my page opens the edit screen for a result. Waiting until the
		// description field shows the expected text confirms the outfit's data has arrived before
		// the caller edits it.
		pickFirst(mine);
		ModifyCollocationActivity edit = picker(main);
		final EditText describe = (EditText) edit.findViewById(R.id.describe_et);
		AppTesting.waitFor("the outfit to load", new Callable<Boolean>() {
			public Boolean call() {
				return describe.getText().toString().equals(description);
			}
		});
		return edit;
	}

	/** The "知" page of the ask tab. */
	private static View askTab(MainActivity main) throws Exception {
		// Both taps go through the main window's decor view, which is also returned, so later
		// lookups search the whole main screen rather than one tab.
		View root = main.getWindow().getDecorView();
		click(root, R.id.main_ask_btn);
		click(root, R.id.home_ask_z);
		return root;
	}

	/** A finger put on the view, as on the outfit count bars. */
	private static void touch(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_DOWN at (5, 5) is sent, with no UP; the outfit count bars are expected to
		// act on the finger going down.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppTesting.settle(100);
	}

	/** A tap on the waterfall grid's item (child 0 is the footer). */
	private static void tapItem(StaggeredGridView grid, int index) throws Exception {
		View item = grid.getChildAt(index);
		long t = SystemClock.uptimeMillis();
		// The point is 5 px inside the item's top-left corner. The grid's scroll is subtracted
		// because touch coordinates are relative to the visible area: an item with top 400 in a
		// grid scrolled by 300 is hit at y = 105.
		float x = item.getLeft() + 5;
		float y = item.getTop() + 5 - grid.getScrollY();
		// A DOWN followed 50 ms later by an UP at the same point forms a plain tap, not a move.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppTesting.settle(100);
	}

	/** The templates the trend screen shows, waiting for the count. */
	private static StaggeredGridView trends(TrendTypeActivity screen, final int count) throws Exception {
		final StaggeredGridView grid = (StaggeredGridView) screen.findViewById(R.id.trend_list);
		AppTesting.waitFor(count + " outfits", new Callable<Boolean>() {
			public Boolean call() {
				// One child is the footer, so 2 outfits mean 3 children; the wait passes only when
				// the count is exact.
				return grid.getChildCount() - 1 == count;
			}
		});
		return grid;
	}

	/** Swipes the row to the left as a user does and taps the delete button it shows. */
	private static void swipeAndDelete(ListView list, int position) throws Exception {
		// The position is a child index in the list view, and the finger runs along the vertical
		// middle of the row.
		ViewGroup row = (ViewGroup) list.getChildAt(position);
		long t = SystemClock.uptimeMillis();
		int y = row.getTop() + row.getHeight() / 2;
		// Points along the gesture: 10 px from the right edge, the middle, then 10 px from the
		// left.
		int[] xs = { row.getWidth() - 10, row.getWidth() / 2, 10 };
		for (int i = 0; i < 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Four events 50 ms apart: DOWN at the right, MOVE to the middle, MOVE to the left,
			// and UP at the left again (Math.min caps the index at 2).
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, xs[Math.min(i, 2)], y, 0));
		}
		AppTesting.settle(400);
		// The delete button is taken to be the first child of the row's second child, and it must
		// sit at translation 0, within half a pixel, once the swipe has settled; otherwise the
		// swipe did not open the row.
		View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals(0f, delete.getTranslationX(), 0.5f);
		delete.performClick();
		AppTesting.settle(300);
	}

	/** The likers' row ends with the user's picture (newest), which leads to the user's page. */
	private static void assertLiker(View screen, UserDetailInfo user) throws Exception {
		final GridView likers = (GridView) screen.findViewById(R.id.gridview);
		AppTesting.waitFor("the likers", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until there is more than one child and every adapter item has a view, so
				// the second-to-last child below exists.
				return likers.getChildCount() > 1 && likers.getChildCount() == likers.getAdapter().getCount();
			}
		});
		// The picture of the child before the last is tapped, and the activity it starts must
		// carry the user's id as a string in "userId".
		likers.getChildAt(likers.getChildCount() - 2).findViewById(R.id.ItemImage).performClick();
		assertEquals(user.getId() + "", AppTesting.nextActivity().getStringExtra("userId"));
	}

	private static String getString(int id) {
		// Resources are resolved through the application context, since the tests hold no activity
		// of their own to call getString on.
		return AppTesting.app().getString(id);
	}

	private static void click(View screen, int id) throws Exception {
		// Every click is followed by a 300 ms settle, so its effects can appear before the next
		// step looks for them.
		screen.findViewById(id).performClick();
		AppTesting.settle(300);
	}

	/**
	 * Follows a post from the plus menu through clipping, tagging a garment and a label, a
	 * description and a topic, and checks the saved outfit through the backend.
	 */
	@Test
	public void postAnOutfitPhotoWithTaggedItems() throws Exception {
		UserDetailInfo me = user("e1");
		String tee = garment(me, "棉田", "1");
		AppTesting.signIn(me);
		MainActivity main = AppTesting.open(MainActivity.class);
		Intent albums = AppTesting.plusMenu(main, "相册");
		assertEquals(PhotoAlbumsActivity.class.getName(), albums.getComponent().getClassName());
		// The albums screen is started with upload set to 1000, the same value passed on to the
		// clip screen below.
		assertEquals(1000, albums.getIntExtra("upload", 0));
		// the photo picked there reaches the clip screen as the albums send it
		ClipPictureActivity clip = AppTesting.open(new Intent(main, ClipPictureActivity.class)
				.putExtra("picpath", AppTesting.phonePhoto("DCIM/Camera", "outfit.jpg")).putExtra("upload", 1000));
		clip.findViewById(R.id.clip_next).performClick();
		AddCollocationActivity add = AppTesting.open(AppTesting.nextActivity());
		View root = add.getWindow().getDecorView();

		tapPhoto(add, 100, 120);
		ArcMenu menu = (ArcMenu) add.findViewById(R.id.collocation_arcmenu);
		// Child 8 of the arc menu opens the wardrobe picker; the garment chosen there must appear
		// by its brand in the tag area.
		menu.getChildAt(8).performClick();
		GuideTypeActivity wardrobe = picker(add);
		pickFirst((AdapterView<?>) wardrobe.findViewById(R.id.clothes_type_gridview));
		AppTesting.returnResult(add, wardrobe);
		assertTrue(AppTesting.visibleTexts(root.findViewById(R.id.suspensionTable)).contains("棉田"));

		// A second tap at a different point drops another tag; child 0 of the menu then opens the
		// label list.
		tapPhoto(add, 60, 200);
		menu.getChildAt(0).performClick();
		ClothesTableActivity tags = picker(add);
		pickFirst((AdapterView<?>) tags.findViewById(R.id.table_list));
		// The label is read from the picker's result intent before it is handed back, so the saved
		// outfit can be compared with it below.
		String tag = shadowOf(tags).getResultIntent().getStringExtra("tag");
		AppTesting.returnResult(add, tags);
		((EditText) add.findViewById(R.id.describe_et)).setText("周末");
		click(root, R.id.aite_biaoti);
		ClothesTableActivity topics = picker(add);
		pickFirst((AdapterView<?>) topics.findViewById(R.id.table_list));
		AppTesting.returnResult(add, topics);

		click(root, R.id.published_txt);
		AppTesting.waitFinish(add);
		// The post screen's result goes to the clip screen, which must then finish too, returning
		// the user past both screens.
		AppTesting.returnResult(clip, add);
		assertTrue(clip.isFinishing());
		// The newest outfit of the user is the first entry in the list from Match. Its description
		// is expected to be the typed text followed by " #" and the chosen label.
		JSONObject posted = msg(AppTesting.call(ApiUtils.Match(me.getAccess_token(), "", ""))).getJSONArray("list").getJSONObject(0);
		assertEquals("周末 #" + tag, posted.getString("description"));
		JSONObject item = posted.getJSONArray("clothes").getJSONObject(0);
		assertEquals(tee, item.getString("id"));
		// Only the sign of x is checked: the tag position is saved from the tap, not as the seed
		// default of 60, 80.
		assertTrue(item.getJSONObject("location").getDouble("x") > 0);
		assertEquals(tag, posted.getJSONArray("tag").getJSONObject(0).getString("value"));
		assertTrue(posted.getJSONArray("pic").getString(0).contains("matches-"));
	}

	/** Publishing needs a tag; a second tap drops the unlabelled one, as does leaving a picker empty-handed. */
	@Test
	public void anOutfitNeedsATagAndUnlabelledTagsGo() throws Exception {
		UserDetailInfo me = user("e1r");
		AppTesting.signIn(me);
		AddCollocationActivity add = AppTesting.open(new Intent(AppTesting.app(), AddCollocationActivity.class)
				.putExtra("picpath", AppTesting.phonePhoto("DCIM/Camera", "outfit.jpg")));
		ViewGroup tags = (ViewGroup) add.findViewById(R.id.suspensionTable);
		// With no tag on the photo, publishing is refused with a toast, and the screen stays open.
		click(add.getWindow().getDecorView(), R.id.published_txt);
		assertEquals("请至少添加一个标签", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());

		// Three taps at the same point: the first adds a tag, the second on the same spot removes
		// it, and the third adds one again for the picker check.
		tapPhoto(add, 80, 80);
		assertEquals(1, tags.getChildCount());
		tapPhoto(add, 80, 80);
		assertEquals(0, tags.getChildCount());
		tapPhoto(add, 80, 80);
		((ArcMenu) add.findViewById(R.id.collocation_arcmenu)).getChildAt(1).performClick();
		ClothesTypeActivity type = picker(add);
		assertEquals(getString(R.string.clothes_shoes), ((TextView) type.findViewById(R.id.cloth_type_title)).getText().toString());
		type.findViewById(R.id.cloth_type_back).performClick();
		AppTesting.returnResult(add, type);
		assertEquals(0, tags.getChildCount());
		// Nothing is posted in any of these steps, so the user's outfit list on the backend stays
		// empty.
		assertEquals(0, msg(AppTesting.call(ApiUtils.Match(me.getAccess_token(), "", ""))).getJSONArray("list").length());
	}

	/** Back on the upload dialog stops the post; publishing again posts the outfit once. */
	@Test
	public void backDuringUploadStopsThePostAndARetryPostsOnce() throws Exception {
		UserDetailInfo me = user("e1b");
		AppTesting.signIn(me);
		AddCollocationActivity add = AppTesting.open(new Intent(AppTesting.app(), AddCollocationActivity.class)
				.putExtra("picpath", AppTesting.phonePhoto("DCIM/Camera", "outfit.jpg")));
		tapPhoto(add, 80, 80);
		((ArcMenu) add.findViewById(R.id.collocation_arcmenu)).getChildAt(0).performClick();
		ClothesTableActivity tags = picker(add);
		pickFirst((AdapterView<?>) tags.findViewById(R.id.table_list));
		AppTesting.returnResult(add, tags);

		// A plain performClick is used here rather than click, so the upload dialog is still
		// showing when it is fetched.
		add.findViewById(R.id.published_txt).performClick();
		Dialog uploading = ShadowDialog.getLatestDialog();
		assertTrue(uploading.isShowing());
		// Back on the dialog, then a 1500 ms settle and finishing the pending replies, must leave
		// the screen open with no outfit saved.
		uploading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppTesting.settle(1500);
		AppTesting.finishReplies();
		assertTrue(!add.isFinishing());
		assertEquals(0, msg(AppTesting.call(ApiUtils.Match(me.getAccess_token(), "", ""))).getJSONArray("list").length());

		// Publishing again must post exactly one outfit; a count of 2 would mean the cancelled
		// upload still went through.
		click(add.getWindow().getDecorView(), R.id.published_txt);
		AppTesting.waitFinish(add);
		AppTesting.finishReplies();
		assertEquals(1, msg(AppTesting.call(ApiUtils.Match(me.getAccess_token(), "", ""))).getJSONArray("list").length());
	}

	@Test
	public void editThenDeleteMyOutfitFromMyPage() throws Exception {
		UserDetailInfo me = user("e2");
		String coat = garment(me, "日光", "1");
		final String id = outfit(me, "旧的描述", coat);
		AppTesting.signIn(me);
		MainActivity main = AppTesting.open(MainActivity.class);
		// The info button opens my page, whose grid lists my outfits, with the seeded one first.
		click(main.getWindow().getDecorView(), R.id.main_info_btn);
		final GridView mine = (GridView) main.findViewById(R.id.info_clothlist);
		ModifyCollocationActivity edit = openMine(main, mine, "旧的描述");
		((EditText) edit.findViewById(R.id.describe_et)).setText("新的描述");
		click(edit.getWindow().getDecorView(), R.id.published_txt);
		AppTesting.waitFinish(edit);
		// The edit keeps the outfit's id and its tagged garment, and replaces only the
		// description.
		JSONObject saved = msg(AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), id)));
		assertEquals("新的描述", saved.getString("description"));
		assertEquals(coat, saved.getJSONArray("clothes").getJSONObject(0).getString("id"));
		// The edit screen's result goes back to the main screen before it is reopened, and the
		// next open waits for the new description.
		AppTesting.returnResult(main, edit);

		ModifyCollocationActivity delete = openMine(main, mine, "新的描述");
		click(delete.getWindow().getDecorView(), R.id.collocation_delete);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppTesting.visibleTexts(confirm.getWindow().getDecorView()).contains(getString(R.string.delete_match)));
		// The confirm dialog is found by the delete_match text and confirmed through its "确定"
		// button.
		AppTesting.withText(confirm.getWindow().getDecorView(), "确定").performClick();
		AppTesting.waitFinish(delete);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		AppTesting.returnResult(main, delete);
		AppTesting.waitFor("my page to drop it", new Callable<Boolean>() {
			public Boolean call() {
				return mine.getAdapter().getCount() == 0;
			}
		});
		// Once deleted, the backend answers MatchItem for that id with code 1 instead of 0.
		assertEquals(1, AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), id)).getInt("code"));
	}

	/** Back on the edit's upload dialog keeps the screen; saving again closes it. */
	@Test
	public void saveMyOutfitAgainAfterBackOnItsUpload() throws Exception {
		UserDetailInfo me = user("e2b");
		String id = outfit(me, "旧的描述", garment(me, "日光", "1"));
		AppTesting.signIn(me);
		// The edit screen is opened directly, with the outfit id string in "collocationbean".
		ModifyCollocationActivity edit = AppTesting.open(new Intent(AppTesting.app(), ModifyCollocationActivity.class)
				.putExtra("collocationbean", id));
		final EditText describe = (EditText) edit.findViewById(R.id.describe_et);
		AppTesting.waitFor("the outfit to load", new Callable<Boolean>() {
			public Boolean call() {
				return describe.getText().toString().equals("旧的描述");
			}
		});
		// Pending replies are finished after the load and before editing, so loading and saving do
		// not overlap.
		AppTesting.finishReplies();
		describe.setText("新的描述");
		edit.findViewById(R.id.published_txt).performClick();
		// The latest dialog is the upload dialog that publishing just showed; Back on it must keep
		// the edit screen open.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppTesting.settle(1000);
		AppTesting.finishReplies();
		assertTrue(!edit.isFinishing());

		click(edit.getWindow().getDecorView(), R.id.published_txt);
		AppTesting.waitFinish(edit);
		// The successful save finishes the screen with result code 1000.
		assertEquals(1000, shadowOf(edit).getResultCode());
		assertEquals("新的描述", msg(AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), id))).getString("description"));
	}

	/**
	 * A viewer who is not the author likes, collects, comments and follows from the outfit
	 * details, and each step is checked on the backend.
	 */
	@Test
	public void viewAnOutfitLikeCollectCommentFollowAndOpenAGarment() throws Exception {
		UserDetailInfo author = user("e3a");
		String coat = garment(author, "棉田", "1");
		final String id = outfit(author, "周末搭配", coat);
		UserDetailInfo viewer = user("e3v");
		AppTesting.signIn(viewer);

		DetailsActivity details = AppTesting.open(new Intent(AppTesting.app(), DetailsActivity.class)
				.putExtra("collocationbean", id));
		final View root = details.getWindow().getDecorView();
		AppTesting.waitText(details, author.getUsername());
		AppTesting.waitText(details, "周末搭配");
		AppTesting.finishReplies();

		click(root, R.id.details_praise_pic);
		click(root, R.id.details_collection_pic);
		((EditText) root.findViewById(R.id.details_input)).setText("好看");
		click(root, R.id.btn_send);
		click(root, R.id.isfollow);
		AppTesting.waitText(details, "好看");
		AppTesting.settle(500);

		// The details are read with the viewer's token, so is_like, is_collection and is_follow
		// describe the viewer; like_count 1 shows the like was counted once.
		JSONObject seen = msg(AppTesting.call(ApiUtils.MatchItem(viewer.getAccess_token(), id)));
		assertEquals("1", seen.getString("is_like"));
		assertEquals("1", seen.getString("like_count"));
		assertEquals("1", seen.getString("is_collection"));
		assertEquals(1, seen.getInt("is_follow"));
		JSONArray comments = msg(AppTesting.call(ApiUtils.Reply(viewer.getAccess_token(), "matches", id, ""))).getJSONArray("list");
		assertEquals("好看", comments.getJSONObject(0).getString("content"));
		// After following, the follow button is hidden.
		assertEquals(View.GONE, root.findViewById(R.id.isfollow).getVisibility());
		assertLiker(root, viewer);

		ListView garments = (ListView) root.findViewById(R.id.details_list);
		// Child 0 of the garment list is the single tagged coat, so its details open showing its
		// brand.
		garments.performItemClick(garments.getChildAt(0), 0, 0);
		DetailsItemActivity item = AppTesting.open(AppTesting.nextActivity(DetailsItemActivity.class));
		AppTesting.waitText(item, "棉田");
	}

	/** Swiping to the author's other outfit shows that one, with its own garments only. */
	@Test
	public void swipeToTheAuthorsOtherOutfit() throws Exception {
		UserDetailInfo author = user("e3s");
		String coat = garment(author, "石桥", "1");
		String first = outfit(author, "早春出行", coat);
		// A second outfit with no garments, so its page has none of the first outfit's garments.
		outfit(author, "晚秋散步");
		AppTesting.signIn(user("e3t"));

		DetailsActivity details = AppTesting.open(new Intent(AppTesting.app(), DetailsActivity.class)
				.putExtra("collocationbean", first));
		AppTesting.waitText(details, "石桥");
		final ViewPager pager = (ViewPager) details.findViewById(R.id.viewPager);
		AppTesting.waitFor("the author's outfits in the pager", new Callable<Boolean>() {
			public Boolean call() {
				// The pager holds both of the author's outfits; a count of 2 shows it loaded
				// beyond the opened one.
				return pager.getAdapter().getCount() == 2;
			}
		});
		AppTesting.finishReplies();

		pager.setCurrentItem(1);
		AppTesting.waitText(details, "晚秋散步");
		AppTesting.finishReplies();
		AppTesting.settle(300);
		// The second page must not show the first outfit's garment brand anywhere visible.
		assertTrue(!AppTesting.visibleTexts(details).contains("石桥"));
	}

	/** Replies go to the tapped comment, my own comment swipes away, a second tap takes the like back. */
	@Test
	public void outfitCommentsRepliesUnlikeAndHiddenGarment() throws Exception {
		final UserDetailInfo author = user("e3b");
		// Seen "0" makes this garment private, so the viewer's tap on it below must be refused.
		String hidden = garment(author, "竹巷", "0");
		final String id = outfit(author, "通勤", hidden);
		// The author's comment is posted through the backend before the viewer opens the screen,
		// and its id is kept for the reply check.
		String first = msg(AppTesting.call(ApiUtils.Reply(author.getAccess_token(), "matches", id, "", "谢谢关注"))).getString("id");
		UserDetailInfo viewer = user("e3c");
		AppTesting.signIn(viewer);

		DetailsActivity details = AppTesting.open(new Intent(AppTesting.app(), DetailsActivity.class)
				.putExtra("collocationbean", id));
		View root = details.getWindow().getDecorView();
		AppTesting.waitText(details, "谢谢关注");
		AppTesting.finishReplies();
		// Send with an empty input; the backend count of 2 further down shows this posted nothing.
		click(root, R.id.btn_send);
		ListView comments = (ListView) root.findViewById(R.id.comments_list);
		// Tapping the author's comment targets it, and the input hint names the author it replies
		// to.
		comments.performItemClick(comments.getChildAt(0), 0, 0);
		EditText input = (EditText) root.findViewById(R.id.details_input);
		assertEquals("回复" + author.getUsername(), input.getHint().toString());
		input.setText("不客气");
		click(root, R.id.btn_send);
		AppTesting.waitText(details, "不客气");
		assertTrue(AppTesting.visibleTexts(root).contains("谢谢关注"));

		JSONArray list = msg(AppTesting.call(ApiUtils.Reply(viewer.getAccess_token(), "matches", id, ""))).getJSONArray("list");
		// In the backend list, index 0 is the author's comment and index 1 the reply, which points
		// to it by to_id and to_user.
		assertEquals(2, list.length());
		assertEquals(first, list.getJSONObject(1).getString("to_id"));
		assertEquals(author.getUsername(), list.getJSONObject(1).getJSONObject("to_user").getString("username"));

		// The top row deleted here is the viewer's reply, as the checks after it confirm.
		swipeAndDelete(comments, 0);
		// The wait polls the backend with the author's token until one comment is left.
		AppTesting.waitFor("my reply to go", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return AppTesting.call(ApiUtils.Reply(author.getAccess_token(), "matches", id, "")).getJSONObject("msg")
						.getJSONArray("list").length() == 1;
			}
		});
		assertTrue(!AppTesting.visibleTexts(root).contains("不客气"));
		// The comment count label drops to "1" along with the list.
		assertEquals("1", ((TextView) root.findViewById(R.id.details_comments_txt)).getText().toString());

		ListView garments = (ListView) root.findViewById(R.id.details_list);
		garments.performItemClick(garments.getChildAt(0), 0, 0);
		// The private garment shows a toast, and no screen is started.
		assertEquals("用户没有公开该单品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(details).getNextStartedActivity());

		// Two taps on the like, each with an extra settle, must cancel out: the viewer ends
		// unliked with like_count "0".
		click(root, R.id.details_praise_pic);
		AppTesting.settle(500);
		click(root, R.id.details_praise_pic);
		AppTesting.settle(500);
		JSONObject seen = msg(AppTesting.call(ApiUtils.MatchItem(viewer.getAccess_token(), id)));
		assertEquals("0", seen.getString("is_like"));
		assertEquals("0", seen.getString("like_count"));
	}

	/** An outfit or garment deleted meanwhile: the backend's refusal is shown and the screen closes. */
	@Test
	public void aDeletedOutfitOrGarmentSaysSoAndCloses() throws Exception {
		UserDetailInfo owner = user("e3d");
		String coat = garment(owner, "枫叶", "1");
		String id = outfit(owner, "删掉的", coat);
		// Both the outfit and its garment are deleted through the backend before any screen opens
		// them.
		AppTesting.call(ApiUtils.MatchDelete(owner.getAccess_token(), id));
		AppTesting.call(ApiUtils.Clothes_Delete(owner.getAccess_token(), coat));
		AppTesting.signIn(user("e3e"));
		DetailsActivity details = AppTesting.open(new Intent(AppTesting.app(), DetailsActivity.class)
				.putExtra("collocationbean", id));
		AppTesting.settle(1000);
		// Each screen shows the backend's refusal as a toast and finishes itself.
		assertEquals("搭配不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		DetailsItemActivity item = AppTesting.open(new Intent(AppTesting.app(), DetailsItemActivity.class)
				.putExtra("clothbean", coat));
		AppTesting.settle(1000);
		assertEquals("单品不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(item.isFinishing());
	}

	/** Taking out the last garment of the colour guide closes it. */
	@Test
	public void theColourGuideClosesWithItsLastGarment() throws Exception {
		AppTesting.signIn(user("e6r"));
		// The colour guide is opened directly for the type "毛衣" with an empty picture path.
		GuidChooseColor colours = AppTesting.open(new Intent(AppTesting.app(), GuidChooseColor.class)
				.putExtra("guidtype", "毛衣").putExtra("picpath", ""));
		TextView count = (TextView) colours.findViewById(R.id.color_guide_bottom4);
		// The count label starts at "2"; tapping the only chosen garment takes it out, sets the
		// count to "0" and finishes the screen.
		AppTesting.waitLabel(count, "2");
		HorizontalListView chosen = (HorizontalListView) colours.findViewById(R.id.color_guide_bottom6);
		chosen.performItemClick(chosen.getChildAt(0), 0, 0);
		assertEquals("0", count.getText().toString());
		assertTrue(colours.isFinishing());
	}

	@Test
	public void viewAnEditorialTemplateAndItsGarment() throws Exception {
		UserDetailInfo viewer = user("e4");
		AppTesting.signIn(viewer);
		// Template "2" is used as the backend provides it, with no seeding.
		TemplateDetailsActivity template = AppTesting.open(new Intent(AppTesting.app(), TemplateDetailsActivity.class)
				.putExtra("collocationbean", "2"));
		View root = template.getWindow().getDecorView();
		AppTesting.waitText(template, "白衬衫配黑西裤");
		AppTesting.finishReplies();
		click(root, R.id.details_praise_pic);
		click(root, R.id.details_collection_pic);
		((EditText) root.findViewById(R.id.details_input)).setText("想要同款");
		click(root, R.id.btn_send);
		AppTesting.waitText(template, "想要同款");
		AppTesting.settle(300);
		// The template's own like and collection are read back through the Template call with the
		// viewer's token.
		JSONObject seen = msg(AppTesting.call(ApiUtils.Template(viewer.getAccess_token(), "2")));
		assertEquals("1", seen.getString("is_like"));
		assertEquals("1", seen.getString("is_collection"));
		assertLiker(root, viewer);

		ListView garments = (ListView) root.findViewById(R.id.details_list);
		garments.performItemClick(garments.getChildAt(0), 0, 0);
		TemplateItemActivity item = AppTesting.open(AppTesting.nextActivity());
		View itemRoot = item.getWindow().getDecorView();
		AppTesting.waitText(item, "白色衬衫");
		AppTesting.finishReplies();
		// The garment screen shows the price as "¥ 159".
		assertTrue(AppTesting.visibleTexts(itemRoot).contains("¥ 159"));
		click(itemRoot, R.id.details_praise_pic);
		click(itemRoot, R.id.details_collection_pic);
		((EditText) itemRoot.findViewById(R.id.details_input)).setText("衬衫不错");
		click(itemRoot, R.id.btn_send);
		AppTesting.waitText(item, "衬衫不错");
		// The template garment's id on the backend is "104"; the viewer must be the last entry in
		// its like list.
		JSONArray likers = msg(AppTesting.call(ApiUtils.LikeList(viewer.getAccess_token(), "template", "104"))).getJSONArray("list");
		assertEquals(viewer.getUsername(), likers.getJSONObject(likers.length() - 1).getString("username"));
		String collected = msg(AppTesting.call(ApiUtils.Collection(viewer.getAccess_token(), "", "", ""))).getJSONArray("list").toString();
		// Both collections, the garment "104" and the template "2", appear in the viewer's
		// collection list.
		assertTrue(collected, collected.contains("\"module_id\":\"104\"") && collected.contains("\"module_id\":\"2\""));
		assertEquals("衬衫不错", msg(AppTesting.call(ApiUtils.Reply(viewer.getAccess_token(), "template", "104", "")))
				.getJSONArray("list").getJSONObject(0).getString("content"));

		click(itemRoot, R.id.uri_intent_temp);
		Intent shop = AppTesting.nextActivity(NoticeDetailActivity.class);
		// The shop button opens a notice screen whose "notice" URL ends in goods/104, with shop
		// set to 1.
		assertTrue(shop.getStringExtra("notice").endsWith("goods/104"));
		assertEquals(1, shop.getIntExtra("shop", 0));
	}

	@Test
	public void viewAGarmentLikeCollectCommentAndFollow() throws Exception {
		UserDetailInfo owner = user("e5o");
		String shirt = garment(owner, "麻屋", "1");
		final UserDetailInfo viewer = user("e5v");
		AppTesting.signIn(viewer);
		DetailsItemActivity item = AppTesting.open(new Intent(AppTesting.app(), DetailsItemActivity.class)
				.putExtra("clothbean", shirt));
		View root = item.getWindow().getDecorView();
		AppTesting.waitText(item, owner.getUsername());
		assertTrue(AppTesting.visibleTexts(root).contains("麻屋"));
		AppTesting.finishReplies();
		click(root, R.id.item_praise_pic);
		click(root, R.id.item_collection_pic);
		click(root, R.id.item_isfollow);
		((EditText) root.findViewById(R.id.item_details_input)).setText("哪里买的");
		click(root, R.id.item_btn_send);
		AppTesting.waitText(item, "哪里买的");
		AppTesting.settle(300);
		// The garment is read with the viewer's token; reply_count "1" counts the single comment
		// sent above.
		JSONObject seen = msg(AppTesting.call(ApiUtils.ClothesItem(viewer.getAccess_token(), shirt)));
		assertEquals("1", seen.getString("is_like"));
		assertEquals("1", seen.getString("is_collection"));
		assertEquals(1, seen.getInt("is_follow"));
		assertEquals(View.GONE, root.findViewById(R.id.item_isfollow).getVisibility());
		assertEquals("1", seen.getString("reply_count"));
		assertLiker(root, viewer);

		// without a shop link the garment leads to asking for the same one
		click(root, R.id.uri_intent);
		Intent ask = AppTesting.nextActivity(AddAskMainActivity.class);
		// The ask screen receives the garment's first picture as its path.
		assertEquals(seen.getJSONArray("pic").getString(0), ask.getStringExtra("path"));
		// The owner's head opens the owner's page by id, and the garment screen finishes.
		click(root, R.id.details_item_head);
		Intent author = AppTesting.nextActivity();
		assertEquals(owner.getId() + "", author.getStringExtra("userId"));
		assertTrue(item.isFinishing());
	}

	/** A tap on the edge of a liker's tile, on a garment without comments, sets no reply target. */
	@Test
	public void tapALikersTileOnAGarment() throws Exception {
		UserDetailInfo owner = user("e5p");
		String shirt = garment(owner, "柳岸", "1");
		UserDetailInfo viewer = user("e5w");
		// The like is made through the backend before sign-in, so the likers grid has a tile when
		// the screen opens.
		msg(AppTesting.call(ApiUtils.Like(viewer.getAccess_token(), "clothes", shirt)));
		AppTesting.signIn(viewer);
		DetailsItemActivity item = AppTesting.open(new Intent(AppTesting.app(), DetailsItemActivity.class)
				.putExtra("clothbean", shirt));
		View root = item.getWindow().getDecorView();
		AppTesting.waitText(item, owner.getUsername());
		tapTheFirstLikersTile(item);
		// The input keeps a null hint, so no reply target was set, and nothing was started.
		assertNull(((EditText) root.findViewById(R.id.item_details_input)).getHint());
		assertNull(shadowOf(item).getNextStartedActivity());
	}

	/** Taps the first tile of the screen's likers, on its edge rather than on the picture. */
	private static void tapTheFirstLikersTile(Activity screen) throws Exception {
		final GridView likers = (GridView) screen.findViewById(R.id.gridview);
		AppTesting.waitFor("the likers", new Callable<Boolean>() {
			public Boolean call() {
				// Waits until an adapter is set and every item has a view, then finishes pending
				// replies, so the tap below meets a fully loaded screen.
				return likers.getAdapter() != null && likers.getChildCount() == likers.getAdapter().getCount();
			}
		});
		AppTesting.finishReplies();
		// performItemClick on the tile itself goes through the grid's item listener, not the
		// tile's picture view.
		likers.performItemClick(likers.getChildAt(0), 0, 0);
	}

	/** The same tap on a template's liker tile opens none of its garments. */
	@Test
	public void tapALikersTileOnATemplate() throws Exception {
		UserDetailInfo viewer = user("e5t");
		// The template like is seeded through the backend with module type "template" and id "2".
		msg(AppTesting.call(ApiUtils.Like(viewer.getAccess_token(), "template", "2")));
		AppTesting.signIn(viewer);
		TemplateDetailsActivity template = AppTesting.open(new Intent(AppTesting.app(), TemplateDetailsActivity.class)
				.putExtra("collocationbean", "2"));
		tapTheFirstLikersTile(template);
		assertNull(shadowOf(template).getNextStartedActivity());
	}

	@Test
	public void findOutfitsByGarmentTypeAndColour() throws Exception {
		AppTesting.signIn(user("e6"));
		MainActivity main = AppTesting.open(MainActivity.class);
		// The smart button on the ask page opens the garment type guide.
		click(askTab(main), R.id.ask_smart);
		GuideTypeActivity types = AppTesting.open(AppTesting.nextActivity());
		pick((AdapterView<?>) types.findViewById(R.id.clothes_type_gridview), "风衣");
		GuidChooseColor colours = AppTesting.open(AppTesting.nextActivity());
		TextView count = (TextView) colours.findViewById(R.id.color_guide_bottom4);
		AppTesting.waitLabel(count, "2");
		colours.findViewById(R.id.baise).performClick();
		// Choosing white lowers the matching outfit count from "2" to "1".
		AppTesting.waitLabel(count, "1");

		HorizontalListView chosen = (HorizontalListView) colours.findViewById(R.id.color_guide_bottom6);
		// Child 1, at position 1, of the chosen strip opens another type picker for a result, and
		// jeans are added there from the trousers tab.
		chosen.performItemClick(chosen.getChildAt(1), 1, 1);
		GuideTypeActivity more = picker(colours);
		AppTesting.withText(more.findViewById(R.id.guid_type_navigationhor), "裤子").performClick();
		pick((AdapterView<?>) more.findViewById(R.id.clothes_type_gridview), "牛仔裤");
		AppTesting.returnResult(colours, more);
		AppTesting.waitLabel(count, "1");
		// The strip then holds 3 entries while the count stays "1".
		assertEquals(3, chosen.getAdapter().getCount());
		// a tap on the coat takes it out: the jeans alone are in two outfits
		chosen.performItemClick(chosen.getChildAt(0), 0, 0);
		AppTesting.waitLabel(count, "2");

		// Touching the bottom bar opens the results, whose "wendatype" is the chosen query with
		// its trailing space.
		touch(colours.findViewById(R.id.color_guide_bottom3));
		Intent results = AppTesting.nextActivity();
		assertEquals("牛仔裤 ", results.getStringExtra("wendatype"));
		TrendTypeActivity trend = AppTesting.open(results);
		assertEquals(getString(R.string.relevant_collocation), ((TextView) trend.findViewById(R.id.top_title)).getText().toString());
		// trends waits for 2 outfits; child 2 is the second outfit because child 0 is the footer,
		// and it opens the outfit "6".
		tapItem(trends(trend, 2), 2);
		assertEquals("6", AppTesting.nextActivity().getStringExtra("collocationbean"));
	}

	@Test
	public void findOutfitsThatUseMyOwnGarments() throws Exception {
		UserDetailInfo me = user("e7");
		// Two public garments, category "5" in white and "6" in blue, are what the wardrobe guide
		// lists.
		garment(me, "港湾", "5", "白色", "1");
		garment(me, "靛蓝", "6", "蓝色", "1");
		AppTesting.signIn(me);
		MainActivity main = AppTesting.open(MainActivity.class);
		click(askTab(main), R.id.ask_select);
		GuideTypeActivity wardrobe = AppTesting.open(AppTesting.nextActivity());
		AdapterView<?> grid = (AdapterView<?>) wardrobe.findViewById(R.id.clothes_type_gridview);
		pickFirst(grid);
		TextView count = (TextView) wardrobe.findViewById(R.id.guide_bottom4);
		AppTesting.waitLabel(count, "1");
		AppTesting.withText(wardrobe.findViewById(R.id.guid_type_navigationhor), "裤子").performClick();
		AppTesting.settle(300);
		// After switching to the trousers tab, exactly one garment is listed; choosing it keeps
		// the count at "1".
		assertEquals(1, grid.getAdapter().getCount());
		pickFirst(grid);
		AppTesting.settle(500);
		assertEquals("1", count.getText().toString());

		touch(wardrobe.findViewById(R.id.guide_bottom2));
		Intent results = AppTesting.nextActivity();
		// The query lists each chosen garment's type and then its colour, each followed by a
		// space.
		assertEquals("风衣 白色 牛仔裤 蓝色 ", results.getStringExtra("wendatype"));
		// One outfit matches, so child 1 (after the footer) is tapped; it opens the outfit "4".
		tapItem(trends((TrendTypeActivity) AppTesting.open(results), 1), 1);
		assertEquals("4", AppTesting.nextActivity().getStringExtra("collocationbean"));
	}

	@Test
	public void browseTrendTopicsAndTheirOutfits() throws Exception {
		AppTesting.signIn(user("e8"));
		MainActivity main = AppTesting.open(MainActivity.class);
		View ask = askTab(main);
		// The topic list on the ask page opens the trend screen titled with the topic.
		pick((AdapterView<?>) ask.findViewById(R.id.listview), "通勤");
		TrendTypeActivity trend = AppTesting.open(AppTesting.nextActivity());
		assertEquals("通勤", ((TextView) trend.findViewById(R.id.top_title)).getText().toString());
		// Of the topic's 2 outfits, the second (child 2) is template "4", opened in the template
		// details screen.
		tapItem(trends(trend, 2), 2);
		Intent template = AppTesting.nextActivity(TemplateDetailsActivity.class);
		assertEquals("4", template.getStringExtra("collocationbean"));

		// topics from the ninth on are also offered as tags
		View strip = ask.findViewById(R.id.ask_trend_fram);
		// withText returns null here, as "通勤" is not in the tag strip, while "街头" is; its trend
		// shows 1 outfit.
		assertNull(AppTesting.withText(strip, "通勤"));
		AppTesting.withText(strip, "街头").performClick();
		Intent street = AppTesting.nextActivity();
		assertEquals("街头", street.getStringExtra("wendatype"));
		trends((TrendTypeActivity) AppTesting.open(street), 1);
	}

	@Test
	public void pickOneOfMyOutfitsToSendInChat() throws Exception {
		UserDetailInfo me = user("e9");
		// An outfit with no garments, so only its picture is sent.
		String id = outfit(me, "约会");
		UserDetailInfo friend = user("e9f");
		AppTesting.signIn(me);
		// Signs in and then out, then runs the splash screen through setup and takes the activity
		// it starts, before the chat screen is opened directly.
		AppTesting.signOut();
		Robolectric.buildActivity(SplashActivity.class).setup();
		AppTesting.nextActivity();

		ChatActivity chat = AppTesting.open(new Intent(AppTesting.app(), ChatActivity.class)
				.putExtra("userId", "shine_" + friend.getId()).putExtra("toUserID", friend.getId() + "")
				.putExtra("toUserName", friend.getUsername()).putExtra("toUserIcon", ""));
		View root = chat.getWindow().getDecorView();
		click(root, R.id.more);
		click(root, R.id.chat_collocation);
		// The outfit picker is started with request code 10000.
		assertEquals(10000, shadowOf(chat).peekNextStartedActivityForResult().requestCode);
		SelectCollocationActivity select = picker(chat);
		assertEquals("搭配选取", ((TextView) select.findViewById(R.id.top_title)).getText().toString());
		pickFirst((AdapterView<?>) select.findViewById(R.id.select_colloca));
		AppTesting.returnResult(chat, select);

		String pic = msg(AppTesting.call(ApiUtils.MatchItem(me.getAccess_token(), id))).getJSONArray("pic").getString(0);
		// The last message in the chat library's conversation with the friend must carry the
		// outfit's first picture as its image path.
		EMMessage sent = EMChatManager.getInstance().getConversation("shine_" + friend.getId()).getLastMessage();
		assertEquals(pic, sent.getImagePath());
		assertEquals(1, ((ListView) root.findViewById(R.id.list)).getAdapter().getCount());
		// After sending, the chat list holds that one message and the extra buttons panel is
		// hidden.
		assertEquals(View.GONE, root.findViewById(R.id.ll_btn_container).getVisibility());
	}
}
