/*
 * Tests the question screens end to end, as a user meets them. Helpers create the data by sending
 * ApiUtils requests through AppTesting.call. A test then signs a user in, drives the screens with
 * clicks and typed text, and checks what the views show and what the backend returns afterwards.
 * Clicks that reach the backend are followed by a waitText, waitRows, waitFor, waitToast or
 * waitFinish, not by an immediate assertion. Results from picker screens are injected through
 * Robolectric's ShadowActivity, so no picker is actually run. Each test starts after
 * AppTesting.server() and a sign-out.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;

/** Questions: the feed, posting votes, same-item and advice questions, voting, answers, replies and likes. */
@RunWith(RobolectricTestRunner.class)
public class AskJobsTest {

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	// ------------------------------------------------------------ helpers

	private static UserDetailInfo user(String prefix) throws Exception {
		// Registers a new account whose name AppTesting.newName builds from the prefix. Other
		// helpers use the returned UserDetailInfo for its access token and id.
		return AppTesting.register(AppTesting.newName(prefix));
	}

	/**
	 * Posts a vote question owned by asker and returns its id from msg.id. Pictures are uploaded
	 * one at a time into keys 0 to photos-1. With photos = 2 the map holds keys 0 and 1, which the
	 * details screen shows as two photo rows.
	 */
	private static String vote(UserDetailInfo asker, String title, int photos) throws Exception {
		Map<Integer, String> pics = new HashMap<Integer, String>();
		for (int i = 0; i < photos; i++) {
			pics.put(i, AppTesting.uploadPhoto(asker.getAccess_token(), "vote"));
		}
		// Every vote question from this helper gets the same fixed third argument. Only the title
		// differs between tests.
		return AppTesting.call(ApiUtils.Vote(asker.getAccess_token(), title, "帮我选", pics))
				.getJSONObject("msg").getString("id");
	}

	/** A same-item ("same") or advice ("suggest") question with one picture. */
	private static String ask(UserDetailInfo asker, String module, String text) throws Exception {
		String pic = AppTesting.uploadPhoto(asker.getAccess_token(), module);
		// Only the module "same" posts a Same question, which takes an extra fixed text. Any other
		// module posts a Suggest question. The picture is uploaded under the module name first.
		return AppTesting.call(module.equals("same") ? ApiUtils.Same(asker.getAccess_token(), pic, text, "求链接")
				: ApiUtils.Suggest(asker.getAccess_token(), pic, text)).getJSONObject("msg").getString("id");
	}

	private static JSONObject question(String module, String id, UserDetailInfo viewer) throws Exception {
		String token = viewer.getAccess_token();
		// Picks the lookup by module: "vote", "same", and anything else as suggest. The returned
		// msg object holds per-viewer flags such as is_vote and is_beg, so the viewer's token
		// matters.
		return AppTesting.call(module.equals("vote") ? ApiUtils.Vote(token, id)
				: module.equals("same") ? ApiUtils.Same(token, id) : ApiUtils.Suggest(token, id)).getJSONObject("msg");
	}

	private static JSONObject newestQuestion(UserDetailInfo viewer) throws Exception {
		// Lists the question feed with an empty second argument and takes entry 0. The posting
		// tests read that entry as the question the viewer has just posted.
		return AppTesting.call(ApiUtils.Wenwen(viewer.getAccess_token(), "")).getJSONObject("msg")
				.getJSONArray("list").getJSONObject(0);
	}

	private static JSONArray answers(String module, String id, UserDetailInfo viewer) throws Exception {
		// Lists the answers to one question as the viewer sees them. Each answer carries its own
		// nested list of replies, which the reply tests read.
		return AppTesting.call(ApiUtils.Reply(viewer.getAccess_token(), module, id, "")).getJSONObject("msg")
				.getJSONArray("list");
	}

	/** The "+" menu of the main tabs, then "提问". */
	private static AddAskMainActivity openAsk(MainActivity main) throws Exception {
		AddAskMainActivity ask = AppTesting.open(AppTesting.plusMenu(main, "提问"));
		// layout_first is clicked before any fragment is looked up. The screen-turn test repeats
		// this step when it builds the ask screen itself.
		ask.findViewById(R.id.layout_first).performClick();
		return ask;
	}

	/** A question's detail screen, opened with the Intent the feed builds. */
	private static <T extends Activity> ActivityController<T> details(Class<T> screen, String id) {
		// The id goes in the collocationbean extra, the same extra that browseTheQuestionFeed
		// checks the feed puts, so the screen loads as if opened from the feed. setup() takes the
		// activity through create, start and resume.
		return Robolectric.buildActivity(screen, new Intent(AppTesting.app(), screen).putExtra("collocationbean", id))
				.setup();
	}

	/** The "me too" button's icon, selected once the user has asked too. */
	private static void waitIcon(final Activity activity, final int drawable) throws Exception {
		AppTesting.waitFor("the me-too icon", new Callable<Boolean>() {
			public Boolean call() {
				// Compares the resource id the background drawable was created from, read through
				// Robolectric's shadow, because a Drawable carries no resource id of its own.
				return shadowOf(activity.findViewById(R.id.iv_ask_same_btn).getBackground()).getCreatedFromResId() == drawable;
			}
		});
	}

	private static void waitRows(final AdapterView<?> list, final int rows) throws Exception {
		AppTesting.waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				// Counts laid-out child views, not adapter items. Because the check is >=, extra
				// rows still pass, so rows acts as a minimum.
				return list.getChildCount() >= rows;
			}
		});
	}

	/** Taps a row of a list, as the finger does before its buttons respond. */
	private static View tapRow(AdapterView<?> list, int position) {
		View row = list.getChildAt(position);
		// The click goes through the AdapterView with the adapter's item id for that position. The
		// returned row lets the caller press a button inside it.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		return row;
	}

	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		// Returns the first fragment of the wanted type held by the support manager. If none
		// matches, the test fails with an AssertionError naming the type.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	/** The screen the app started for a result, answered as that screen would answer. */
	private static void answer(Activity host, Class<?> screen, int code, Intent data) throws Exception {
		// Takes the next Intent the host started for a result, and fails if it names a different
		// screen. code is delivered as the result code and data as the reply.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// receiveResult matches the started Intent to its request code, so the host's
		// onActivityResult sees a normal return. settle(100) then gives the screen time to update.
		shadowOf(host).receiveResult(started.intent, code, data);
		AppTesting.settle(100);
	}

	/** Taps a picture slot, "相册" in the dialog, and picks a picture there. */
	private static void pickPhoto(Activity host, View slot) throws Exception {
		slot.performClick();
		// Relies on the dialog opened by the slot click being the latest dialog shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo).performClick();
		answer(host, PhotoAlbumsActivity.class, 8000,
				new Intent().putExtra("upload", AppTesting.phonePhoto("DCIM/Camera", "IMG.jpg")));
	}

	/** The user whose page the app opened. */
	private static String userOpened() throws Exception {
		// Reads the userId extra of the next started OtherUserActivity. Tests compare it with the
		// user's id converted to a string.
		return AppTesting.nextActivity(OtherUserActivity.class).getStringExtra("userId");
	}

	// ------------------------------------------------------------ feed

	@Test
	public void browseTheQuestionFeed() throws Exception {
		UserDetailInfo asker = user("问");
		// Questions are posted in the order vote, same, suggest. The grid lists them newest first,
		// so row 0 is the suggest question and row 2 is the vote.
		String voteId = vote(asker, "哪件好看", 2);
		String sameId = ask(asker, "same", "求这件外套");
		String suggestId = ask(asker, "suggest", "约会怎么穿");
		// startSignedIn signs the viewer in and returns the main tabs. The ask tab button then
		// brings up the feed grid.
		MainActivity main = AppTesting.startSignedIn(user("看"));
		main.findViewById(R.id.main_ask_btn).performClick();
		AppTesting.settle(300);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ask_w_grid);
		waitRows(grid, 3);

		// Every row ends with the asker's name and a count of zero responses. The same-item row
		// shows its label but not its text.
		String who = asker.getUsername() + "\n0人回应\n";
		assertEquals("求建议\n约会怎么穿\n" + who, AppTesting.visibleTexts(grid.getChildAt(0)));
		assertEquals("求同款\n" + who, AppTesting.visibleTexts(grid.getChildAt(1)));
		assertEquals("投票\n哪件好看\n" + who, AppTesting.visibleTexts(grid.getChildAt(2)));
		Class<?>[] screens = { WwDetailsSuggestActivity.class, WwDetailsSameActivity.class, WwDetailsVoteActivity.class };
		String[] ids = { suggestId, sameId, voteId };
		Intent next = null;
		// Tapping each row's picture must start the matching details screen with the question id
		// in collocationbean. Only the last Intent, for the vote screen, is opened afterwards.
		for (int i = 0; i < 3; i++) {
			grid.getChildAt(i).findViewById(R.id.collocation_pic).performClick();
			next = AppTesting.nextActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(ids[i], next.getStringExtra("collocationbean"));
		}
		AppTesting.waitText(AppTesting.<WwDetailsVoteActivity>open(next), "哪件好看");

		// A tap on collocation_fram, outside the picture, opens the asker's user page instead of
		// the details screen.
		grid.getChildAt(2).findViewById(R.id.collocation_fram).performClick();
		assertEquals(asker.getId() + "", userOpened());
	}

	// ------------------------------------------------------------ vote question

	@Test
	public void postAVoteQuestionWithPhotosTagsAndUsers() throws Exception {
		UserDetailInfo me = user("投");
		AddAskMainActivity ask = openAsk(AppTesting.startSignedIn(me));
		// The title must match the ask_titie string resource, which checks that the + menu reaches
		// the ask screen.
		assertEquals(ask.getString(R.string.ask_titie), ((TextView) ask.findViewById(R.id.top_title)).getText().toString());
		View tp = fragment(ask, AddAskTpFragment.class).getView();
		// The first picture goes into slot one and the second into slot two. Filling slot two
		// makes layout_iv_two visible.
		pickPhoto(ask, tp.findViewById(R.id.layout_click_one));
		pickPhoto(ask, tp.findViewById(R.id.layout_click_two));
		assertEquals(View.VISIBLE, tp.findViewById(R.id.layout_iv_two).getVisibility());
		type(tp, R.id.et_title, "周末穿哪套");
		type(tp, R.id.et_note, "去看展");
		// The tag and user pickers are answered with their own result codes, and each choice is
		// appended to the note. The note grows from 去看展 to 去看展#休闲 and then to 去看展#休闲#@小满.
		tp.findViewById(R.id.iv_label).performClick();
		answer(ask, ClothesTableActivity.class, 4000, new Intent().putExtra("tag", "休闲"));
		tp.findViewById(R.id.iv_at).performClick();
		answer(ask, UserFocusListActivity.class, 5000, new Intent().putExtra("keywords", "小满"));
		assertEquals("去看展#休闲#@小满", ((EditText) tp.findViewById(R.id.et_note)).getText().toString());

		// top_right sends the question, and the screen finishes once the backend accepts it. The
		// stored question must have type 22, both texts, the poster's id and one vote_item for
		// each picture.
		ask.findViewById(R.id.top_right).performClick();
		AppTesting.waitFinish(ask);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		JSONObject posted = newestQuestion(me);
		assertEquals("22", posted.getString("type"));
		assertEquals("周末穿哪套", posted.getString("title"));
		assertEquals("去看展#休闲#@小满", posted.getString("description"));
		assertEquals(2, posted.getJSONArray("vote_item").length());
		assertEquals(me.getId(), posted.getJSONObject("user").getInt("id"));
	}

	@Test
	public void voteQuestionNeedsNoteTitlePhotoAndPhotosInOrder() throws Exception {
		UserDetailInfo me = user("序");
		AppTesting.signIn(me);
		// The screen is opened directly, without the + menu, so the send checks run against an
		// empty form.
		AddAskMainActivity ask = AppTesting.open(AddAskMainActivity.class);
		View tp = fragment(ask, AddAskTpFragment.class).getView();
		View send = ask.findViewById(R.id.top_right);
		// The note is checked before the title. An empty form asks for the need even though the
		// title is empty too.
		send.performClick();
		assertEquals("请输入你的需求", ShadowToast.getTextOfLatestToast());
		type(tp, R.id.et_note, "选哪双");
		send.performClick();
		assertEquals("请输入你的标题", ShadowToast.getTextOfLatestToast());
		type(tp, R.id.et_title, "鞋");
		// With a note and a title but no picture, sending shows no toast and the screen stays
		// open. An unchanged toast count proves no new message appeared.
		int toasts = ShadowToast.shownToastCount();
		send.performClick();
		AppTesting.settle(300);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertFalse(ask.isFinishing());

		// Slots must be filled in order. Tapping slot two first is refused with a toast and starts
		// no picker. After slot one is filled, slot three is still refused and its image stays
		// GONE.
		tp.findViewById(R.id.layout_click_two).performClick();
		assertEquals("请按照顺序依次增加", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(ask).getNextStartedActivityForResult());
		pickPhoto(ask, tp.findViewById(R.id.layout_click_one));
		tp.findViewById(R.id.layout_click_three).performClick();
		assertEquals("请按照顺序依次增加", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, tp.findViewById(R.id.layout_iv_three).getVisibility());
	}

	// ------------------------------------------------------------ same item

	@Test
	public void askOthersToFindTheSameItemFromAGarment() throws Exception {
		UserDetailInfo owner = user("衣");
		// A garment is posted through ApiUtils.Clothes with the uploaded picture. Its id then
		// opens DetailsItemActivity through the clothbean extra.
		String pic = AppTesting.uploadPhoto(owner.getAccess_token(), "clothes");
		String clothes = AppTesting.call(ApiUtils.Clothes(owner.getAccess_token(), pic, "格子大衣", new ArrayList<String>(),
				"枫叶", "驼色", "5", "599", "", "", "")).getJSONObject("msg").getString("id");
		UserDetailInfo me = user("同");
		AppTesting.signIn(me);
		DetailsItemActivity item = AppTesting.open(new Intent(AppTesting.app(), DetailsItemActivity.class)
				.putExtra("clothbean", clothes));
		AppTesting.waitText(item, "求同款");
		// uri_intent on the garment starts the ask screen with the garment's picture path, so no
		// picture has to be picked.
		item.findViewById(R.id.uri_intent).performClick();
		Intent next = AppTesting.nextActivity();
		assertTrue(next.getStringExtra("path").endsWith(pic));

		AddAskMainActivity ask = AppTesting.open(next);
		// The ask screen opens with the same-item checkbox ticked and uses its Tk fragment. The
		// stored question has type 24 and exactly that one picture.
		assertTrue(((CheckBox) ask.findViewById(R.id.ask_main_tk)).isChecked());
		View tk = fragment(ask, AddAskTkFragment.class).getView();
		type(tk, R.id.et_title, "同款大衣");
		type(tk, R.id.et_note, "哪里能买到");
		ask.findViewById(R.id.top_right).performClick();
		AppTesting.waitFinish(ask);
		assertEquals("求同款成功", ShadowToast.getTextOfLatestToast());
		JSONObject posted = newestQuestion(me);
		assertEquals("24", posted.getString("type"));
		assertEquals("同款大衣", posted.getString("title"));
		assertEquals("哪里能买到", posted.getString("description"));
		assertEquals(1, posted.getJSONArray("pic").length());
	}

	// ------------------------------------------------------------ advice with reward

	@Test
	public void askForAdviceWithAPointsReward() throws Exception {
		UserDetailInfo me = user("议");
		AddAskMainActivity ask = openAsk(AppTesting.startSignedIn(me));
		// Switching to the Jy fragment needs a settle before its view reads as shown.
		ask.findViewById(R.id.ask_main_jy_btn).performClick();
		AppTesting.settle(200);
		View jy = fragment(ask, AddAskJyFragment.class).getView();
		assertTrue(jy.isShown());
		// tv_jf shows 20 before a reward is picked. tp5 is refused for lack of points and left
		// unchecked, while tp2 toasts 10. After posting, the question's reward is 10 and the
		// user's score reads 10, that is 20 minus 10.
		assertEquals("20", ((TextView) jy.findViewById(R.id.tv_jf)).getText().toString());
		jy.findViewById(R.id.iv_jf).performClick();
		assertTrue(jy.findViewById(R.id.layout_add_jf).isShown());
		jy.findViewById(R.id.ask_main_tp5).performClick();
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		jy.findViewById(R.id.ask_main_tp2).performClick();
		assertEquals("10", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) jy.findViewById(R.id.ask_main_tp5)).isChecked());

		// An empty note is refused before anything else is checked. Once a note and a picture are
		// added, the post goes through.
		ask.findViewById(R.id.top_right).performClick();
		assertEquals("请输入你的需求", ShadowToast.getTextOfLatestToast());
		type(jy, R.id.et_note, "面试穿什么");
		pickPhoto(ask, jy.findViewById(R.id.layout_iv_add));
		ask.findViewById(R.id.top_right).performClick();
		AppTesting.waitFinish(ask);
		assertEquals("求建议成功", ShadowToast.getTextOfLatestToast());
		JSONObject posted = newestQuestion(me);
		assertEquals("25", posted.getString("type"));
		assertEquals("面试穿什么", posted.getString("description"));
		assertEquals(10, posted.getInt("reward"));
		assertEquals("10", AppTesting.call(ApiUtils.User_info(me.getAccess_token())).getJSONObject("msg").getString("score"));
	}

	@Test
	public void adviceQuestionKeepsItsTabTextAndPhotoWhenTheScreenTurns() throws Exception {
		UserDetailInfo me = user("转");
		AppTesting.signIn(me);
		// Built through a controller so the same screen can be recreated later in the test.
		ActivityController<AddAskMainActivity> controller = Robolectric.buildActivity(AddAskMainActivity.class,
				new Intent(AppTesting.app(), AddAskMainActivity.class)).setup();
		AddAskMainActivity ask = controller.get();
		ask.findViewById(R.id.layout_first).performClick();
		ask.findViewById(R.id.ask_main_jy_btn).performClick();
		AppTesting.settle(200);
		View jy = fragment(ask, AddAskJyFragment.class).getView();
		type(jy, R.id.et_note, "年会穿什么");
		jy.findViewById(R.id.layout_iv_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photo).performClick();
		// The albums screen has been started but not yet answered, so its request code is kept for
		// use after the turn.
		ShadowActivity.IntentForResult albums = shadowOf(ask).getNextStartedActivityForResult();
		assertEquals(PhotoAlbumsActivity.class.getName(), albums.intent.getComponent().getClassName());

		// The phone turns while the albums show; the screen comes back and gets the picked photo.
		ask = controller.recreate().get();
		AppTesting.settle(300);
		// The new instance did not start the albums screen itself, so receiveResult has no started
		// Intent to match. The result is delivered straight to onActivityResult with the saved
		// request code instead.
		shadowOf(ask).callOnActivityResult(albums.requestCode, 8000,
				new Intent().putExtra("upload", AppTesting.phonePhoto("DCIM/Camera", "IMG.jpg")));
		AppTesting.settle(100);
		// The fragment is looked up again because the old view belonged to the destroyed instance.
		// The Jy tab, its checkbox and the typed note must all survive, and the Tp fragment must
		// stay hidden.
		jy = fragment(ask, AddAskJyFragment.class).getView();
		assertTrue(jy.isShown());
		assertFalse(fragment(ask, AddAskTpFragment.class).getView().isShown());
		assertTrue(((CheckBox) ask.findViewById(R.id.ask_main_jy)).isChecked());
		assertEquals("年会穿什么", ((EditText) jy.findViewById(R.id.et_note)).getText().toString());
		ask.findViewById(R.id.top_right).performClick();
		AppTesting.waitFinish(ask);
		assertEquals("求建议成功", ShadowToast.getTextOfLatestToast());
		assertEquals("年会穿什么", newestQuestion(me).getString("description"));
	}

	// ------------------------------------------------------------ voting

	@Test
	public void voteForOneOfSeveralPhotos() throws Exception {
		String id = vote(user("选"), "哪条裙子", 2);
		UserDetailInfo me = user("评");
		AppTesting.signIn(me);
		WwDetailsVoteActivity screen = details(WwDetailsVoteActivity.class, id).get();
		AppTesting.waitText(screen, "哪条裙子");
		// The title is awaited first, so the screen has loaded before finishReplies and the tap.
		// The other details tests follow the same order.
		AppTesting.finishReplies();
		ViewGroup photos = (ViewGroup) screen.findViewById(R.id.details_pic_layout);
		assertEquals(2, photos.getChildCount());
		// Voting for the second of two photos with no earlier votes counts 1 of 1. The second
		// photo reads 100.0% and the first 0.0%, each with one decimal place.
		photos.getChildAt(1).findViewById(R.id.tv_details_pic).performClick();
		AppTesting.waitText(screen, "100.0%");
		AppTesting.waitText(screen, "1人投票");
		assertEquals("0.0%", ((TextView) photos.getChildAt(0).findViewById(R.id.tv_details_pic)).getText().toString());
		assertEquals("100.0%", ((TextView) photos.getChildAt(1).findViewById(R.id.tv_details_pic)).getText().toString());
		// The backend must record that this viewer has voted, and count the vote on vote_item 1.
		JSONObject q = question("vote", id, me);
		assertEquals(1, q.getInt("is_vote"));
		assertEquals(1, q.getJSONArray("vote_item").getJSONObject(1).getInt("count"));
	}

	@Test
	public void onePhotoVoteIsYesOrNoAndShowsWholePercentages() throws Exception {
		UserDetailInfo asker = user("单");
		String id = vote(asker, "这件行吗", 1);
		// Two other users vote up directly through the API, so the screen opens showing 2人投票.
		for (int i = 0; i < 2; i++) {
			AppTesting.call(ApiUtils.VoteCast(user("赞").getAccess_token(), id, "1", "up"));
		}
		UserDetailInfo me = user("否");
		AppTesting.signIn(me);
		WwDetailsVoteActivity screen = details(WwDetailsVoteActivity.class, id).get();
		AppTesting.waitText(screen, "这件行吗");
		AppTesting.waitText(screen, "2人投票");
		AppTesting.finishReplies();
		// A one-photo vote offers yes and no, and this no brings the total to three votes.
		// Percentages are whole numbers with two leading spaces and are cut, not rounded: 2 of 3
		// is 66.67 but shows 66, and 1 of 3 shows 33.
		screen.findViewById(R.id.tv_details_pic_no).performClick();
		AppTesting.waitText(screen, "  33%");
		AppTesting.waitText(screen, "3人投票");
		assertEquals("  66%", ((TextView) screen.findViewById(R.id.tv_details_pic_yes)).getText().toString());
		assertEquals("  33%", ((TextView) screen.findViewById(R.id.tv_details_pic_no)).getText().toString());
		// The no vote is stored in count_down of the single vote_item.
		assertEquals(1, question("vote", id, me).getJSONArray("vote_item").getJSONObject(0).getInt("count_down"));
	}

	// ------------------------------------------------------------ me too, follow

	@Test
	public void meTooOnSameItemAndAdviceQuestionsAndFollowTheAsker() throws Exception {
		UserDetailInfo asker = user("求");
		String same = ask(asker, "same", "同款毛衣");
		String suggest = ask(asker, "suggest", "怎么搭毛衣");
		UserDetailInfo me = user("也");
		AppTesting.signIn(me);

		WwDetailsSameActivity sameScreen = details(WwDetailsSameActivity.class, same).get();
		AppTesting.waitText(sameScreen, "同款毛衣");
		AppTesting.finishReplies();
		// layout_ask_same toggles the viewer's me-too. The first tap shows 求同  1 with the selected
		// icon and sets is_beg to 1. The second tap restores the normal icon, sets is_beg to 0,
		// returns the label to 求同 and hides layout_same.
		sameScreen.findViewById(R.id.layout_ask_same).performClick();
		AppTesting.waitText(sameScreen, "求同  1");
		waitIcon(sameScreen, R.drawable.pl_collection_selected);
		assertEquals(1, question("same", same, me).getInt("is_beg"));
		sameScreen.findViewById(R.id.layout_ask_same).performClick();
		waitIcon(sameScreen, R.drawable.pl_collection_normal);
		assertEquals(0, question("same", same, me).getInt("is_beg"));
		AppTesting.waitLabel((TextView) sameScreen.findViewById(R.id.tv_ask_tp), "求同");
		assertEquals(View.GONE, sameScreen.findViewById(R.id.layout_same).getVisibility());

		final WwDetailsSuggestActivity suggestScreen = details(WwDetailsSuggestActivity.class, suggest).get();
		AppTesting.waitText(suggestScreen, "怎么搭毛衣");
		AppTesting.finishReplies();
		suggestScreen.findViewById(R.id.layout_ask_same).performClick();
		AppTesting.waitText(suggestScreen, "求同  1");
		assertEquals(1, question("suggest", suggest, me).getInt("is_beg"));
		// The follow button is visible before following. After the tap it is hidden, and the
		// asker's is_follow reads 1 for this viewer.
		assertTrue(suggestScreen.findViewById(R.id.isfollow).isShown());
		suggestScreen.findViewById(R.id.isfollow).performClick();
		// Polls until the view hides, because the change follows the backend reply rather than the
		// click.
		AppTesting.waitFor("the follow button to go", new Callable<Boolean>() {
			public Boolean call() {
				return !suggestScreen.findViewById(R.id.isfollow).isShown();
			}
		});
		assertEquals(1, question("suggest", suggest, me).getJSONObject("user").getInt("is_follow"));
		// Undoing me-too on the advice screen behaves as it does on the same-item screen.
		suggestScreen.findViewById(R.id.layout_ask_same).performClick();
		AppTesting.waitLabel((TextView) suggestScreen.findViewById(R.id.tv_ask_tp), "求同");
		assertEquals(View.GONE, suggestScreen.findViewById(R.id.layout_same).getVisibility());
		assertEquals(0, question("suggest", suggest, me).getInt("is_beg"));
	}

	// ------------------------------------------------------------ answer

	@Test
	public void answerAQuestionWithALink() throws Exception {
		String id = vote(user("答"), "配什么鞋", 1);
		UserDetailInfo me = user("解");
		AppTesting.signIn(me);
		ActivityController<WwDetailsVoteActivity> controller = details(WwDetailsVoteActivity.class, id);
		WwDetailsVoteActivity screen = controller.get();
		AppTesting.waitText(screen, "配什么鞋");
		AppTesting.finishReplies();
		// layout_ask_rxjd starts EagerToAnswerActivity with class 1003 for this vote question.
		screen.findViewById(R.id.layout_ask_rxjd).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals(1003, next.getIntExtra("class", 0));
		EagerToAnswerActivity answer = AppTesting.open(next);
		assertEquals("发表看法", ((TextView) answer.findViewById(R.id.top_title)).getText().toString());
		type(answer.getWindow().getDecorView(), R.id.et_ask_think, "小白鞋");
		// tv_note_num counts the typed characters, so 小白鞋 gives 3.
		assertEquals("3", ((TextView) answer.findViewById(R.id.tv_note_num)).getText().toString());
		type(answer.getWindow().getDecorView(), R.id.et_ask_think_url, "http://shop.example/shoes");
		answer.findViewById(R.id.top_right).performClick();
		AppTesting.waitFinish(answer);

		// The answer is stored with its content and link. The open details screen shows it only
		// after pause and resume, which reload its list.
		JSONObject posted = answers("vote", id, me).getJSONObject(0);
		assertEquals("小白鞋", posted.getString("content"));
		assertEquals("http://shop.example/shoes", posted.getString("link"));
		controller.pause().resume();
		AppTesting.waitText(screen, "小白鞋");
	}

	// ------------------------------------------------------------ reply

	@Test
	public void replyToAnAnswer() throws Exception {
		UserDetailInfo answerer = user("回");
		String id = vote(user("问"), "哪个颜色", 2);
		// The answer is posted through the API before the screen opens, so the list starts with
		// one row.
		AppTesting.call(ApiUtils.Reply(answerer.getAccess_token(), "vote", id, "", "选蓝色", ""));
		UserDetailInfo me = user("复");
		AppTesting.signIn(me);
		ActivityController<WwDetailsVoteActivity> controller = details(WwDetailsVoteActivity.class, id);
		WwDetailsVoteActivity screen = controller.get();
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.same_list);
		waitRows(list, 1);
		AppTesting.finishReplies();
		// The row is tapped first and then its reply button. That starts AskReplyActivity with the
		// answerer's id in the tag extra.
		tapRow(list, 0).findViewById(R.id.iv_item_ask_y).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals(answerer.getId() + "", next.getStringExtra("tag"));
		AskReplyActivity reply = AppTesting.open(next);
		type(reply.getWindow().getDecorView(), R.id.et_ask_think, "同意");
		reply.findViewById(R.id.top_right).performClick();
		AppTesting.waitFinish(reply);

		// The reply is stored inside the first answer's own list, not as a new answer.
		JSONObject answered = answers("vote", id, me).getJSONObject(0);
		assertEquals("同意", answered.getJSONArray("list").getJSONObject(0).getString("content"));
		controller.pause().resume();
		AppTesting.waitText(screen, "同意");
	}

	@Test
	public void emptyAnswersAndRepliesAreRefusedAndTheBackendRefusalShows() throws Exception {
		UserDetailInfo answerer = user("拒");
		String id = vote(user("问"), "短裙长裙", 1);
		AppTesting.call(ApiUtils.Reply(answerer.getAccess_token(), "vote", id, "", "长裙", ""));
		// Nobody is signed in here, because setUp signs out and this test never signs in. The
		// screen still loads the question and its one answer.
		WwDetailsVoteActivity screen = details(WwDetailsVoteActivity.class, id).get();
		AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.same_list);
		AppTesting.waitText(screen, "短裙长裙");
		waitRows(list, 1);
		AppTesting.finishReplies();

		screen.findViewById(R.id.layout_ask_rxjd).performClick();
		EagerToAnswerActivity answer = AppTesting.open(AppTesting.nextActivity());
		// Empty text is refused on the screen with a toast, before any request is sent.
		answer.findViewById(R.id.top_right).performClick();
		assertEquals("请输入你的想法", ShadowToast.getTextOfLatestToast());
		type(answer.getWindow().getDecorView(), R.id.et_ask_think, "短裙");
		answer.findViewById(R.id.top_right).performClick();
		// With text, the request is sent but refused, so the login toast shows and the screen
		// stays open.
		AppTesting.waitToast("请先登录");
		assertFalse(answer.isFinishing());

		tapRow(list, 0).findViewById(R.id.iv_item_ask_y).performClick();
		AskReplyActivity reply = AppTesting.open(AppTesting.nextActivity());
		reply.findViewById(R.id.top_right).performClick();
		assertEquals("请输入你的想法", ShadowToast.getTextOfLatestToast());
		type(reply.getWindow().getDecorView(), R.id.et_ask_think, "同意");
		reply.findViewById(R.id.top_right).performClick();
		AppTesting.waitToast("请先登录");
		assertFalse(reply.isFinishing());
		// The backend still holds exactly the one answer, with no reply under it.
		JSONArray stored = answers("vote", id, answerer);
		assertEquals(1, stored.length());
		assertEquals(0, stored.getJSONObject(0).getJSONArray("list").length());
	}

	// ------------------------------------------------------------ like, shop link

	@Test
	public void likeAnAnswerAndOpenItsShopLink() throws Exception {
		UserDetailInfo seller = user("店");
		String pic = AppTesting.uploadPhoto(seller.getAccess_token(), "clothes");
		// A garment is posted with the same link the answer later carries. The answer row then
		// shows that garment's words and price.
		AppTesting.call(ApiUtils.Clothes(seller.getAccess_token(), pic, "短靴", new ArrayList<String>(), "铆钉", "黑色", "15",
				"459", "http://shop.example/boots", "", ""));
		UserDetailInfo answerer = user("荐");
		String id = ask(user("问"), "suggest", "秋天穿什么鞋");
		AppTesting.call(ApiUtils.Reply(answerer.getAccess_token(), "suggest", id, "", "短靴", "http://shop.example/boots"));
		UserDetailInfo me = user("喜");
		AppTesting.signIn(me);
		WwDetailsSuggestActivity screen = details(WwDetailsSuggestActivity.class, id).get();
		final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.same_list);
		waitRows(list, 1);
		String row = AppTesting.visibleTexts(list.getChildAt(0));
		assertTrue(row, row.contains("铆钉 短靴\n￥ 459\n"));
		AppTesting.finishReplies();

		// Tapping the row and then iv_item_ask_b likes the answer, and a second tap unlikes it.
		// The shown count moves from 0 to 1 and back to 0, and the backend's is_like and
		// like_count follow.
		tapRow(list, 0).findViewById(R.id.iv_item_ask_b).performClick();
		AppTesting.waitFor("the like to show", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_ask_b)).getText().toString().equals("1");
			}
		});
		assertEquals("1", answers("suggest", id, me).getJSONObject(0).getString("is_like"));
		list.getChildAt(0).findViewById(R.id.iv_item_ask_b).performClick();
		AppTesting.waitFor("the like to go", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_ask_b)).getText().toString().equals("0");
			}
		});
		assertEquals("0", answers("suggest", id, me).getJSONObject(0).getString("like_count"));

		// layout_item_ask_url starts an ACTION_VIEW Intent whose data is the answer's link.
		list.getChildAt(0).findViewById(R.id.layout_item_ask_url).performClick();
		Intent shop = AppTesting.nextActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://shop.example/boots", shop.getDataString());
	}

	@Test
	public void anAnswerRemovedMeanwhileLeavesTheListWhenTheScreenComesBack() throws Exception {
		UserDetailInfo answerer = user("撤");
		String id = ask(user("问"), "suggest", "围巾怎么系");
		AppTesting.call(ApiUtils.Reply(answerer.getAccess_token(), "suggest", id, "", "绕两圈", ""));
		UserDetailInfo me = user("看");
		AppTesting.signIn(me);
		ActivityController<WwDetailsSuggestActivity> controller = details(WwDetailsSuggestActivity.class, id);
		final AdapterView<?> list = (AdapterView<?>) controller.get().findViewById(R.id.same_list);
		waitRows(list, 1);
		AppTesting.finishReplies();
		// The answer's owner deletes it through the API while the screen still lists it.
		String reply = answers("suggest", id, me).getJSONObject(0).getString("id");
		AppTesting.call(ApiUtils.ReplyDelete(answerer.getAccess_token(), reply));

		// pause and resume reload the list, and the deleted row must disappear.
		controller.pause().resume();
		AppTesting.waitFor("the removed answer to go", new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 0;
			}
		});
	}

	// ------------------------------------------------------------ photo full screen

	@Test
	public void seeAQuestionPhotoFullScreen() throws Exception {
		String id = ask(user("图"), "same", "这条围巾");
		UserDetailInfo me = user("看");
		AppTesting.signIn(me);
		WwDetailsSameActivity screen = details(WwDetailsSameActivity.class, id).get();
		AppTesting.waitText(screen, "这条围巾");
		// details_pic starts ImageShowActivity with the question's first picture in the imageShow
		// extra.
		screen.findViewById(R.id.details_pic).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals(question("same", id, me).getJSONArray("pic").getString(0), next.getStringExtra("imageShow"));
		final ImageShowActivity show = AppTesting.open(next);
		// The picture loads after the screen opens, so the test waits for a drawable instead of
		// checking at once.
		AppTesting.waitFor("the picture", new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) show.findViewById(R.id.iv_show)).getDrawable() != null;
			}
		});
		show.findViewById(R.id.top_back).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void aQuestionThatIsGoneOpensNothingOnTap() throws Exception {
		AppTesting.signIn(user("看"));
		// No question is posted in this test before this id is opened.
		WwDetailsSameActivity screen = details(WwDetailsSameActivity.class, "999999").get();
		AppTesting.finishReplies();
		// Tapping the picture or the head must start nothing, while back still finishes the
		// screen.
		screen.findViewById(R.id.details_pic).performClick();
		screen.findViewById(R.id.details_head).performClick();
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.top_back).performClick();
		assertTrue(screen.isFinishing());
	}

	// ------------------------------------------------------------ user lists

	@Test
	public void seeWhoVotedAndFollowThem() throws Exception {
		String id = vote(user("列"), "帽子", 2);
		UserDetailInfo voter = user("投");
		// One user votes for photo 1 with an empty fourth argument, which produces the 1人投票 line.
		AppTesting.call(ApiUtils.VoteCast(voter.getAccess_token(), id, "1", ""));
		UserDetailInfo me = user("关");
		AppTesting.signIn(me);
		WwDetailsVoteActivity screen = details(WwDetailsVoteActivity.class, id).get();
		AppTesting.waitText(screen, "1人投票");
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview);
		waitRows(grid, 2);
		// The second grid child's image opens UserListActivity with classTitle 1003 and the
		// voter-list title.
		grid.getChildAt(1).findViewById(R.id.ItemImage).performClick();
		Intent next = AppTesting.nextActivity();
		assertEquals(1003, next.getIntExtra("classTitle", 0));
		UserListActivity users = AppTesting.open(next);
		assertEquals("投票用户列表", ((TextView) users.findViewById(R.id.top_title)).getText().toString());
		AdapterView<?> list = (AdapterView<?>) users.findViewById(R.id.user_list);
		waitRows(list, 1);
		// A voter the viewer does not follow shows the name and + 关注. After the follow tap the
		// button reads 取消关注, and the viewer's follow list starts with the voter.
		assertEquals(voter.getUsername() + "\n+ 关注\n", AppTesting.visibleTexts(list.getChildAt(0)));
		tapRow(list, 0).findViewById(R.id.tv_gz).performClick();
		AppTesting.waitText(users, "取消关注");
		JSONArray follows = AppTesting.call(ApiUtils.FollowList(me.getAccess_token(), me.getId() + "", ""))
				.getJSONObject("msg").getJSONArray("list");
		assertEquals(voter.getId(), follows.getJSONObject(0).getInt("id"));

		// The row picture opens the voter's user page.
		list.getChildAt(0).findViewById(R.id.iv_pic).performClick();
		assertEquals(voter.getId() + "", userOpened());
	}

	@Test
	public void followAVoterWithOneTapOnTheButton() throws Exception {
		String id = vote(user("列"), "帽子", 2);
		UserDetailInfo voter = user("投");
		AppTesting.call(ApiUtils.VoteCast(voter.getAccess_token(), id, "1", ""));
		AppTesting.signIn(user("关"));
		// Opens the list directly with the extras the grid tap supplies. The button is tapped
		// without tapping the row first, unlike the tapRow step in the test above.
		UserListActivity users = AppTesting.open(new Intent(AppTesting.app(), UserListActivity.class)
				.putExtra("classTitle", 1003).putExtra("id", id));
		AdapterView<?> list = (AdapterView<?>) users.findViewById(R.id.user_list);
		waitRows(list, 1);
		list.getChildAt(0).findViewById(R.id.tv_gz).performClick();
		AppTesting.waitText(users, "取消关注");
	}

	@Test
	public void beggarsListHidesMyOwnFollowButtonAndUnfollows() throws Exception {
		String id = ask(user("列"), "same", "同款包");
		UserDetailInfo other = user("他");
		UserDetailInfo me = user("我");
		// Both users ask for the same item, and me follows other, so the screen shows 求同  2.
		AppTesting.call(ApiUtils.SameBeg(other.getAccess_token(), id, "same"));
		AppTesting.call(ApiUtils.SameBeg(me.getAccess_token(), id, "same"));
		AppTesting.call(ApiUtils.Follow(me.getAccess_token(), other.getId() + ""));
		AppTesting.signIn(me);
		WwDetailsSameActivity screen = details(WwDetailsSameActivity.class, id).get();
		AppTesting.waitText(screen, "求同  2");
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gridview);
		waitRows(grid, 3);
		// With two users asking, the grid has three children. The third child's image opens the
		// list of users asking, titled 求同用户列表.
		grid.getChildAt(2).findViewById(R.id.ItemImage).performClick();
		UserListActivity users = AppTesting.open(AppTesting.nextActivity());
		assertEquals("求同用户列表", ((TextView) users.findViewById(R.id.top_title)).getText().toString());
		AdapterView<?> list = (AdapterView<?>) users.findViewById(R.id.user_list);
		waitRows(list, 2);
		// The other user, already followed, shows 取消关注. The viewer's own row shows only the name,
		// with no button text.
		assertEquals(other.getUsername() + "\n取消关注\n", AppTesting.visibleTexts(list.getChildAt(0)));
		assertEquals(me.getUsername() + "\n", AppTesting.visibleTexts(list.getChildAt(1)));
		// Unfollowing brings + 关注 back and leaves the viewer's follow list empty.
		tapRow(list, 0).findViewById(R.id.tv_gz).performClick();
		AppTesting.waitText(users, "+ 关注");
		assertEquals(0, AppTesting.call(ApiUtils.FollowList(me.getAccess_token(), me.getId() + "", ""))
				.getJSONObject("msg").getJSONArray("list").length());
	}
}
