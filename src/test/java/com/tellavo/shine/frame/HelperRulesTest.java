/*
 * Runs the project's helpers against a test backend and Robolectric screens. Each test starts with
 * AppTesting.server up and nobody signed in, and ends by finishing pending replies. The tests
 * cover ConstantsTool.parsingJson unwrapping the msg of code-zero replies, SysApplication grouping
 * media store images into albums, GuidChooseColor's swatches colouring the garment row, and
 * ClothesTypeActivity's grid matching the backend's category list. Some tests register a user
 * first and send ApiUtils requests with its access token through AppTesting.call.
 */
package com.tellavo.shine.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.activity.ClothesTypeActivity;
import com.tellavo.shine.activity.GuidChooseColor;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ClothesItemBean;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.PhotoAibum;
import com.tellavo.shine.network.bean.UserDetailInfo;

/** The rules the project's helpers hold for the jobs: the reply envelope, the phone's albums, colours, adapter rows. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	/** A phone photo (AppTesting.phonePhoto) whose media store row says it was added at that time. */
	private static String photo(String folder, String name, long added) throws Exception {
		// The new row is found by its DATA path to get its id, then DATE_ADDED is overwritten so
		// the test sets the photo order itself.
		String path = AppTesting.phonePhoto(folder, name);
		ContentResolver resolver = AppTesting.app().getContentResolver();
		Cursor row = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + " = ?", new String[] { path }, null);
		// The query must find the row; otherwise getLong below has no row to read.
		row.moveToFirst();
		Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
		row.close();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATE_ADDED, added);
		resolver.update(uri, values, null, null);
		return path;
	}

	/**
	 * Walks the view tree depth first, keeping only buttons with a click listener, so inactive
	 * buttons are not counted as swatches.
	 */
	private static void buttons(View root, List<Button> out) {
		if (root instanceof Button && root.hasOnClickListeners()) {
			out.add((Button) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				buttons(((ViewGroup) root).getChildAt(i), out);
			}
		}
	}

	@Test
	public void backendReplyGivesItsPayloadForCodeZeroOnly() throws Exception {
		UserDetailInfo user = AppTesting.register(AppTesting.newName("env"));
		// Both JSONObject and Gson read the username from the unwrapped payload, so for this reply
		// it is the msg object as JSON text.
		String profile = ConstantsTool.parsingJson(AppTesting.call(ApiUtils.User_info(user.getAccess_token())).toString());
		assertEquals(user.getUsername(), new JSONObject(profile).getString("username"));
		assertEquals(user.getUsername(), new Gson().fromJson(profile, FragmentInfoBean.class).getUsername());

		// The category payload is a JSON array; index 1 is compared, hence the size check above.
		String types = ConstantsTool.parsingJson(AppTesting.call(ApiUtils.Category(user.getAccess_token(), "裤子")).toString());
		List<ClothesItemBean> list = new Gson().fromJson(types, new TypeToken<List<ClothesItemBean>>() {}.getType());
		assertTrue(list.size() > 1);
		assertEquals(new JSONArray(types).getJSONObject(1).getString("name"), list.get(1).getName());
		// A plain string msg comes back as its text, without quotes.
		assertEquals("已保存", ConstantsTool.parsingJson("{\"code\":0,\"msg\":\"已保存\"}"));

		// With the extra 123 argument the backend answers code 1, and parsingJson gives null for
		// that, for non-JSON text and for null.
		JSONObject refused = AppTesting.call(ApiUtils.User_info(user.getAccess_token(), "123"));
		assertEquals(1, refused.getInt("code"));
		assertNull(ConstantsTool.parsingJson(refused.toString()));
		assertNull(ConstantsTool.parsingJson("<html>502 Bad Gateway</html>"));
		assertNull(ConstantsTool.parsingJson(null));
	}

	@Test
	public void phoneAlbumsGroupPhotosByFolderNewestFirstWithTheNewestAsCover() throws Exception {
		// Added times 100, 200, 300 and 150: Camera holds a, b and c with c newest at 300, so c is
		// its cover and the order is c, b, a; Camera's newest photo is newer than the screenshot
		// at 200, and Camera is expected first.
		String a = photo("DCIM/Camera", "a.jpg", 100);
		String s = photo("Pictures/Screenshots", "s.jpg", 200);
		String c = photo("DCIM/Camera", "c.jpg", 300);
		String b = photo("DCIM/Camera", "b.jpg", 150);

		List<PhotoAibum> albums = SysApplication.getInstance().getPhotoAlbum(AppTesting.app());
		assertEquals(2, albums.size());
		PhotoAibum camera = albums.get(0);
		assertEquals("Camera", camera.getName());
		assertEquals(c, camera.getPath());
		assertEquals(3, camera.getCount());
		String[] order = { c, b, a };
		for (int i = 0; i < 3; i++) {
			assertEquals(order[i], camera.getBitList().get(i).getPhotoPath());
		}
		assertEquals("Screenshots", albums.get(1).getName());
		assertEquals(s, albums.get(1).getPath());
		assertEquals(1, albums.get(1).getCount());
	}

	/** Each colour family replaces the one shown before, and every swatch on it colours the garment's row. */
	@Test
	public void everySwatchOfTheColourPagesColoursTheGarmentRow() throws Exception {
		Intent intent = new Intent(AppTesting.app(), GuidChooseColor.class);
		intent.putExtra("guidtype", "T恤");
		intent.putExtra("picpath", "");
		GuidChooseColor screen = AppTesting.open(intent);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.color_viewpager);
		AdapterView<?> garments = (AdapterView<?>) screen.findViewById(R.id.color_guide_bottom6);
		// Families and labels match by index: clicking families[f] must show labels[f] in the
		// pager and no longer show the previous family's label.
		int[] families = { R.id.yellow, R.id.green, R.id.blue, R.id.red, R.id.purple, R.id.brown };
		String[] labels = { "姜黄", "翠绿", "天蓝", "酒红", "紫罗兰", "驼色" };
		Set<View> tried = new HashSet<View>();
		for (int f = 0; f < families.length; f++) {
			screen.findViewById(families[f]).performClick();
			// Lets the pager lay out the new family before its text is read.
			AppTesting.settle(100);
			String shown = AppTesting.visibleTexts(pager);
			assertTrue(labels[f], shown.contains(labels[f]));
			assertFalse(f > 0 && shown.contains(labels[f - 1]));

			List<Button> swatches = new ArrayList<Button>();
			buttons(pager, swatches);
			for (Button swatch : swatches) {
				// Swatches already clicked on an earlier family are skipped, so each distinct
				// button is clicked once and tried ends as the count of distinct swatches.
				if (!tried.add(swatch)) {
					continue;
				}
				swatch.performClick();
				// Asking the adapter for a fresh row at position 0 shows the colour the swatch
				// just set.
				View row = garments.getAdapter().getView(0, null, garments);
				Drawable colour = row.findViewById(R.id.guide_adapter0).getBackground();
				String what = swatch.getText() + " #" + swatch.getId();
				// The huase and touming swatches must give some drawable other than a plain
				// colour; every other swatch must give a ColorDrawable that is not transparent, or
				// the cast fails.
				if (swatch.getId() == R.id.huase || swatch.getId() == R.id.touming) {
					assertFalse(what, colour instanceof ColorDrawable);
					assertNotNull(what, colour);
				} else {
					assertNotEquals(what, Color.TRANSPARENT, ((ColorDrawable) colour).getColor());
				}
			}
		}
		// After all six families, 55 distinct swatches must have been clicked; the settle lets
		// pending UI work finish before the test ends.
		assertEquals(55, tried.size());
		AppTesting.settle(500);
	}

	@Test
	public void garmentTypeGridShowsTheTypesTheBackendListsForTheCategory() throws Exception {
		UserDetailInfo user = AppTesting.register(AppTesting.newName("type"));
		AppTesting.signIn(user);
		Intent intent = new Intent(AppTesting.app(), ClothesTypeActivity.class);
		// The test expects type 3 to list the same types as the category request it sends below.
		intent.putExtra("CLOTHESTAPY", 3);
		ClothesTypeActivity screen = AppTesting.open(intent);
		final GridView grid = (GridView) screen.findViewById(R.id.clothes_gridview);
		// The grid fills only after the backend replies, so the test waits until more than one
		// cell is laid out.
		AppTesting.waitFor("the garment types", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > 1;
			}
		});
		JSONArray types = AppTesting.call(ApiUtils.Category(user.getAccess_token(), "裤子")).getJSONArray("msg");
		// The adapter count must equal the backend list, while only laid-out cells are checked,
		// each showing its name followed by a newline.
		assertEquals(types.length(), grid.getCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertEquals(types.getJSONObject(i).getString("name") + "\n", AppTesting.visibleTexts(grid.getChildAt(i)));
		}
	}
}
