/*
 * Tests the wardrobe screens under Robolectric: choosing phone photos, clipping them, describing
 * each garment with tags, type, brand, colour, labels, price and link, uploading the list, and
 * editing or deleting a saved garment. Each test registers and signs in a fresh user, so the
 * wardrobe read back from the backend starts empty. Helpers open one picker screen after another
 * and hand each result back with AppTesting.returnResult, innermost first, and tests check both
 * the screen and the garment the backend stores. Result codes and extras are checked as each
 * screen sets them.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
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
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.BrandItemBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.network.bean.UserDetailInfo;

/** The wardrobe jobs: garments added from photos, described, picked, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class WardrobeJobsTest {
	/**
	 * Set anew in setUp for every test; wardrobe() and savedGarment use its token.
	 */
	private UserDetailInfo user;

	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
		user = AppTesting.register(AppTesting.newName("衣橱"));
		AppTesting.signIn(user);
	}

	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	/** Every text in the view, shown or not, one a line. */
	private static String texts(View view) {
		// Walks the tree depth first and adds each TextView's text followed by a newline, hidden
		// views and EditTexts included; e.g. a frame holding tags a and b gives a, newline, b,
		// newline.
		String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out += texts(((ViewGroup) view).getChildAt(i));
			}
		}
		return out;
	}

	private static String row(AdapterView<?> list, int position) {
		// Builds a fresh row from the adapter with no recycled view, so rows not laid out on
		// screen can be read too.
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static <T extends AdapterView<?>> T rows(Activity screen, int id) throws Exception {
		@SuppressWarnings("unchecked")
		final T list = (T) screen.findViewById(id);
		// Waits until a backend reply has put at least one row in the adapter; the cast is
		// unchecked, so a wrong T fails only where the caller uses it.
		AppTesting.waitFor("rows from the backend", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	private static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The garment list as the clip screen hands it on: the photos, then the add tile's empty entry. */
	private static ItemAddListActivity garmentList(String... photos) throws Exception {
		// Copied into a mutable list so the empty entry can follow the photos in the picpath
		// extra.
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(photos));
		paths.add("");
		Intent intent = new Intent(AppTesting.app(), ItemAddListActivity.class);
		intent.putStringArrayListExtra("picpath", paths);
		return AppTesting.open(intent);
	}

	private static AddClothActivity describe(ItemAddListActivity list, int row) throws Exception {
		// Tapping a garment row opens AddClothActivity for it.
		AppTesting.tapItem((AdapterView<?>) list.findViewById(R.id.item_add_listView), row);
		return AppTesting.open(AppTesting.nextActivity());
	}

	/** Touches the garment's photo where a tag should go: a tag point and the tag menu appear. */
	private static void touchPhoto(AddClothActivity add, int x, int y) {
		// Only an ACTION_UP at x, y in the photo view's own coordinates is sent, with no down
		// before it.
		add.findViewById(R.id.collocation_image).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Holds a finger on the tag until it asks, then confirms its deletion. */
	private static void deleteTag(AddClothActivity add, int index) throws Exception {
		View tag = ((ViewGroup) add.findViewById(R.id.suspensionTable)).getChildAt(index);
		// A down with no up: the 2200 ms settle lets the held press run its delayed work, so the
		// confirmation dialog is showing before 确定 is tapped.
		tag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		AppTesting.settle(2200);
		AppTesting.withText(dialog().getWindow().getDecorView(), "确定").performClick();
	}

	private static String tags(AddClothActivity add) {
		return texts(add.findViewById(R.id.suspensionTable));
	}

	/** The screen's type button, then GuideType's category tab and grid, and ChooseColor's swatch. */
	private static void pickType(Activity screen, int button, int tab, int category, int swatch) throws Exception {
		screen.findViewById(button).performClick();
		// The tab index counts children of the first child of guid_type_navigationhor; the
		// category is the grid position once the backend has filled it.
		GuideTypeActivity type = AppTesting.open(AppTesting.nextActivity());
		((ViewGroup) ((ViewGroup) type.findViewById(R.id.guid_type_navigationhor)).getChildAt(0)).getChildAt(tab)
				.performClick();
		AppTesting.tapItem(rows(type, R.id.clothes_type_gridview), category);
		ChooseColor color = AppTesting.open(AppTesting.nextActivity());
		color.findViewById(swatch).performClick();
		// Results go back innermost first: GuideType gets the colour before it returns type and
		// colour to the screen.
		AppTesting.returnResult(type, color);
		AppTesting.returnResult(screen, type);
	}

	/** The screen's brand button, then the brand at that row of BrandActivity's lettered list. */
	private static void pickBrand(Activity screen, int button, int position) throws Exception {
		screen.findViewById(button).performClick();
		BrandActivity brand = AppTesting.open(AppTesting.nextActivity());
		// Positions include the letter headers, so 0 is the a header and 1 is the first brand
		// under it.
		AppTesting.tapItem(rows(brand, R.id.brand_listview), position);
		AppTesting.returnResult(screen, brand);
	}

	private static void upload(ItemAddListActivity list) throws Exception {
		list.findViewById(R.id.complete_btn).performClick();
		// Waits for the list to finish before the toast and result code are read.
		AppTesting.waitFinish(list);
		assertEquals(AppTesting.app().getString(R.string.upland_complete), ShadowToast.getTextOfLatestToast());
		assertEquals(3000, shadowOf(list).getResultCode());
	}

	private JSONArray wardrobe() throws Exception {
		// Empty filters return the whole wardrobe of this test's user.
		return AppTesting.call(ApiUtils.Clothes(user.getAccess_token(), "", "", "")).getJSONObject("msg")
				.getJSONArray("list");
	}

	@Test
	public void addGarmentFromPhotosThroughThePlusMenu() throws Exception {
		AppTesting.phonePhoto("DCIM/Camera", "IMG_0001.jpg");
		MainActivity main = AppTesting.open(MainActivity.class);
		// The plus menu entry opens MorePhotoAlbumsActivity; with one phone photo its grid has two
		// entries, position 0 being the tile that starts CameraActivity, so the photo is at 1.
		MorePhotoAlbumsActivity albums = AppTesting.open(AppTesting.plusMenu(main, "添加单品"));
		GridView photos = (GridView) albums.findViewById(R.id.photo_list);
		assertEquals(2, photos.getAdapter().getCount());
		photos.getChildAt(1).findViewById(R.id.photo_img_view).performClick();
		assertEquals("1", ((TextView) albums.findViewById(R.id.btn_count)).getText().toString());
		albums.findViewById(R.id.btn_complete).performClick();

		ItemClipPictureActivity clip = AppTesting.open(AppTesting.nextActivity());
		// The clip screen's next starts ItemAddListActivity, and handing the clip result to albums
		// finishes it.
		clip.findViewById(R.id.item_clip_next).performClick();
		ItemAddListActivity list = AppTesting.open(AppTesting.nextActivity());
		AppTesting.returnResult(albums, clip);
		assertTrue(albums.isFinishing());

		// Upload is refused while garment 1 lacks type and colour, and the toast names it counting
		// from 1.
		list.findViewById(R.id.complete_btn).performClick();
		assertEquals("第1件衣服属性没有添加完整", ShadowToast.getTextOfLatestToast());
		AddClothActivity add = describe(list, 0);
		touchPhoto(add, 40, 60);
		// Tab 0, category 1 and the hei swatch give type 衬衫 and colour 黑色, as the row and the
		// stored garment show.
		pickType(add, R.id.detalis_item_fram1, 0, 1, R.id.hei);
		add.findViewById(R.id.published_txt).performClick();
		// Publishing sets AddClothActivity's result, and handing it back makes the list row show
		// type and colour.
		AppTesting.returnResult(list, add);
		String row = row((AdapterView<?>) list.findViewById(R.id.item_add_listView), 0);
		assertTrue(row, row.contains("类型:衬衫") && row.contains("颜色:黑色"));

		upload(list);
		JSONObject garment = wardrobe().getJSONObject(0);
		assertEquals("衬衫", garment.getJSONObject("category").getString("name"));
		assertEquals("黑色", garment.getString("color"));
		// A second read confirms the upload stored one garment only.
		assertEquals(1, wardrobe().length());
	}

	@Test
	public void describeGarmentWithTagsPriceAndLink() throws Exception {
		ItemAddListActivity list = garmentList(AppTesting.phonePhoto("DCIM/Camera", "IMG_0002.jpg"));
		AddClothActivity add = describe(list, 0);
		// Publishing without a type is refused and the screen stays open.
		add.findViewById(R.id.published_txt).performClick();
		assertEquals("请选择衣服类型", ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing());

		// Each tag starts with a touch at a new height: brand at y 60, label at y 140, type at y
		// 220, giving the order 紫菀, 休闲, 白色毛衣.
		touchPhoto(add, 60, 60);
		assertEquals(View.VISIBLE, add.findViewById(R.id.add_tab_fram).getVisibility());
		pickBrand(add, R.id.detalis_item_fram2, 1);
		touchPhoto(add, 60, 140);
		add.findViewById(R.id.detalis_item_fram3).performClick();
		ClothesTableActivity label = AppTesting.open(AppTesting.nextActivity());
		AppTesting.tapItem(rows(label, R.id.table_list), 0);
		AppTesting.returnResult(add, label);
		touchPhoto(add, 60, 220);
		pickType(add, R.id.detalis_item_fram1, 0, 2, R.id.baise);
		assertEquals("紫菀\n休闲\n白色毛衣\n", tags(add));
		// Deleted tags leave the upload; the tags after them move up, still paired with their places.
		deleteTag(add, 0);
		deleteTag(add, 0);
		touchPhoto(add, 60, 60);
		pickBrand(add, R.id.detalis_item_fram2, 1);
		assertEquals("白色毛衣\n紫菀\n", tags(add));

		// Price goes through a one-field dialog confirmed by c_com; the link dialog's field is
		// found as its view with empty text.
		add.findViewById(R.id.aite_biaoti).performClick();
		((EditText) dialog().findViewById(R.id.input_et)).setText("199");
		dialog().findViewById(R.id.c_com).performClick();
		add.findViewById(R.id.aite_ren).performClick();
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("单品的链接"));
		EditText link = (EditText) AppTesting.withText(dialog().getWindow().getDecorView(), "");
		link.setText("https://shop.test/sweater");
		AppTesting.withText(dialog().getWindow().getDecorView(), "确定").performClick();
		((EditText) add.findViewById(R.id.describe_et)).setText("新买的毛衣");
		// After aite_kafang the stored garment has seen 1.
		add.findViewById(R.id.aite_kafang).performClick();
		add.findViewById(R.id.published_txt).performClick();
		AppTesting.returnResult(list, add);

		upload(list);
		JSONObject garment = wardrobe().getJSONObject(0);
		assertEquals("新买的毛衣", garment.getString("description"));
		assertEquals("紫菀", garment.getString("brand"));
		assertEquals("白色", garment.getString("color"));
		assertEquals("毛衣", garment.getJSONObject("category").getString("name"));
		assertEquals("199", garment.getString("price"));
		assertEquals("https://shop.test/sweater", garment.getString("url"));
		assertEquals(1, garment.getInt("seen"));
		// Only the two remaining tags are stored, in screen order, each with a place in tag_p
		// whose x is above 0.
		assertEquals("[\"白色毛衣\",\"紫菀\"]", garment.getJSONArray("tag").toString());
		JSONArray placed = garment.getJSONArray("tag_p");
		assertEquals(2, placed.length());
		for (int i = 0; i < 2; i++) {
			assertTrue(placed.getJSONObject(i).getJSONObject("location").getDouble("x") > 0);
		}
	}

	@Test
	public void pickCategoryTypeThenBrandAndColour() throws Exception {
		Intent intent = new Intent(AppTesting.app(), ClothesTypeActivity.class);
		// CLOTHESTAPY 3 opens the trousers category: the title must be clothes_trousers and the
		// grid must match the backend's Category list row for row.
		intent.putExtra("CLOTHESTAPY", 3);
		ClothesTypeActivity types = AppTesting.open(intent);
		String trousers = AppTesting.app().getString(R.string.clothes_trousers);
		assertEquals(trousers, ((TextView) types.findViewById(R.id.cloth_type_title)).getText().toString());
		GridView grid = rows(types, R.id.clothes_gridview);
		JSONArray served = AppTesting.call(ApiUtils.Category(user.getAccess_token(), trousers)).getJSONArray("msg");
		assertEquals(served.length(), grid.getAdapter().getCount());
		assertEquals(served.getJSONObject(1).getString("name") + "\n", row(grid, 1));

		AppTesting.tapItem(grid, 1);
		BrandActivity brand = AppTesting.open(AppTesting.nextActivity());
		ListView brands = rows(brand, R.id.brand_listview);
		// Item 5 of the lettered list, headers included, must be 棉田.
		assertEquals("棉田", ((BrandItemBean) brands.getAdapter().getItem(5)).getValue());
		AppTesting.tapItem(brands, 5);
		ChooseColor color = AppTesting.open(AppTesting.nextActivity());
		color.findViewById(R.id.hui).performClick();
		// Results go back colour to brand, then brand to types, which finishes with 2000 and an
		// UploadClothItemBean.
		AppTesting.returnResult(brand, color);
		AppTesting.returnResult(types, brand);
		assertEquals(2000, shadowOf(types).getResultCode());
		UploadClothItemBean picked = (UploadClothItemBean) shadowOf(types).getResultIntent()
				.getSerializableExtra("uploadbean");
		// The category is the served id as text, while type name, brand and colour are shown
		// names.
		assertEquals(served.getJSONObject(1).getInt("id") + "", picked.getCategory());
		assertEquals("西裤 棉田 灰色", picked.getTypeName() + " " + picked.getBrand() + " " + picked.getColor());
	}

	@Test
	public void pickBrandFromTheLetteredListOrBySearch() throws Exception {
		Intent intent = new Intent(AppTesting.app(), BrandActivity.class);
		intent.putExtra("clothbean", 2000);
		BrandActivity brand = AppTesting.open(intent);
		ListView brands = rows(brand, R.id.brand_listview);
		JSONObject served = AppTesting.call(ApiUtils.Element(user.getAccess_token(), "brand", "")).getJSONObject("msg");
		// Each letter key gives one header row plus its brands, e.g. a with 2 brands and b with 3
		// make 3 + 4 = 7 rows.
		int rows = 0;
		for (Iterator<String> letters = served.keys(); letters.hasNext();) {
			rows += 1 + served.getJSONArray(letters.next()).length();
		}
		assertEquals(rows, brands.getAdapter().getCount());
		assertEquals("a", ((BrandItemBean) brands.getAdapter().getItem(0)).getBrandType());
		// Tapping a letter header picks nothing and the screen stays.
		AppTesting.tapItem(brands, 0);
		assertTrue(!brand.isFinishing());

		((EditText) brand.findViewById(R.id.edit_search)).setText("field");
		// Typing in edit_search shows a separate result list with one match; picking it returns
		// 5000 with the brand name in clothbean.
		ListView found = (ListView) brand.findViewById(R.id.brand_listview_lx);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		AppTesting.tapItem(found, 0);
		assertEquals(5000, shadowOf(brand).getResultCode());
		assertEquals("棉田", shadowOf(brand).getResultIntent().getStringExtra("clothbean"));
	}

	@Test
	public void pickColourFromItsFamilyPage() throws Exception {
		Intent intent = new Intent(AppTesting.app(), ChooseColor.class);
		intent.putExtra("clothbean", 2000);
		ChooseColor color = AppTesting.open(intent);
		// The red family button moves the pager to page 1, where fenhong is; picking it returns
		// 6000.
		color.findViewById(R.id.red).performClick();
		AppTesting.settle(300);
		assertEquals(1, ((ViewPager) color.findViewById(R.id.color_viewpager)).getCurrentItem());
		color.findViewById(R.id.fenhong).performClick();
		assertEquals(6000, shadowOf(color).getResultCode());
		assertEquals("粉红", shadowOf(color).getResultIntent().getStringExtra("clothbean"));
	}

	@Test
	public void pickALabelOrTypeANewOne() throws Exception {
		ClothesTableActivity label = AppTesting.open(ClothesTableActivity.class);
		// The list first holds every served label; typing then filters it.
		ListView labels = rows(label, R.id.table_list);
		JSONArray served = AppTesting.call(ApiUtils.Element(user.getAccess_token(), "matches", "")).getJSONArray("msg");
		assertEquals(served.length(), labels.getAdapter().getCount());
		((EditText) label.findViewById(R.id.table_input)).setText("通");
		final ListView suggested = labels;
		// Waits until the filtered list holds exactly one row before tapping it.
		AppTesting.waitFor("suggestions", new Callable<Boolean>() {
			public Boolean call() {
				return suggested.getAdapter().getCount() == 1;
			}
		});
		AppTesting.tapItem(labels, 0);
		assertEquals(4000, shadowOf(label).getResultCode());
		assertEquals("通勤", shadowOf(label).getResultIntent().getStringExtra("tag"));

		// With isShow "1", a typed label absent from the list is returned by touching
		// table_input_fram, with code 4200 instead of 4000.
		Intent asked = new Intent(AppTesting.app(), ClothesTableActivity.class);
		asked.putExtra("isShow", "1");
		label = AppTesting.open(asked);
		((EditText) label.findViewById(R.id.table_input)).setText("雨天");
		label.findViewById(R.id.table_input_fram).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(4200, shadowOf(label).getResultCode());
		assertEquals("雨天", shadowOf(label).getResultIntent().getStringExtra("tag"));
	}

	@Test
	public void addAnOtherItemWithPhotoAndOwnTags() throws Exception {
		AppTesting.phonePhoto("DCIM/Camera", "IMG_0007.jpg");
		OptionalActivity other = AppTesting.open(OptionalActivity.class);
		ImageView preview = (ImageView) other.findViewById(R.id.optional_add);
		// Kept to show later that the clipped photo replaced this placeholder.
		Drawable icon = preview.getDrawable();
		other.findViewById(R.id.optional_add).performClick();
		PhotoAlbumsActivity albums = AppTesting.open(AppTesting.nextActivity());
		GridView photos = (GridView) albums.findViewById(R.id.photo_list);
		// Position 1 is the photo; the click goes to a fresh row view from getView.
		photos.getAdapter().getView(1, null, photos).findViewById(R.id.photo_img_view).performClick();
		albums.findViewById(R.id.btn_complete).performClick();
		ClipPictureActivity clip = AppTesting.open(AppTesting.nextActivity());
		clip.findViewById(R.id.clip_next).performClick();
		// The clip result goes clip to albums to OptionalActivity, and the clipped path is read
		// from the clip result.
		AppTesting.waitFinish(clip);
		AppTesting.returnResult(albums, clip);
		AppTesting.returnResult(other, albums);
		String clipped = shadowOf(clip).getResultIntent().getStringExtra("picpath");
		assertTrue(preview.getDrawable() != icon);

		((EditText) other.findViewById(R.id.description_input)).setText("墨镜");
		((EditText) other.findViewById(R.id.optional_table_et)).setText("度假");
		// The typed label is added with optional_am_tap_btn, so the stored tag list is [度假].
		other.findViewById(R.id.optional_am_tap_btn).performClick();
		((EditText) other.findViewById(R.id.buy_price)).setText("88");
		((EditText) other.findViewById(R.id.buy_links)).setText("https://shop.test/glasses");
		other.findViewById(R.id.optional_determine).performClick();
		assertEquals(2000, shadowOf(other).getResultCode());
		UploadClothItemBean item = (UploadClothItemBean) shadowOf(other).getResultIntent()
				.getSerializableExtra("uploadbean");
		// The item points at the clipped file itself, which must exist and be non-empty;
		// Is_clothes is 0.
		assertTrue(new File(item.getLocal_path()).length() > 0);
		assertEquals(clipped, item.getLocal_path());
		assertEquals("墨镜 88 https://shop.test/glasses 0 [度假]", item.getDescription() + " " + item.getPrice() + " "
				+ item.getUrl() + " " + item.getIs_clothes() + " " + item.getTag());
	}

	@Test
	public void giveUpAnOtherItem() throws Exception {
		OptionalActivity other = AppTesting.open(OptionalActivity.class);
		// The cancel button asks first: 取消 keeps the screen and 确定 finishes it.
		other.findViewById(R.id.optional_cancel).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		AppTesting.withText(ask.getWindow().getDecorView(), "取消").performClick();
		assertTrue(!other.isFinishing());
		other.findViewById(R.id.optional_cancel).performClick();
		ask = ShadowDialog.getLatestDialog();
		AppTesting.withText(ask.getWindow().getDecorView(), "确定").performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void editAGarmentsAttributesBeforeUpload() throws Exception {
		// A bean with only a photo path; clothindex 2 must come back unchanged in the result.
		UploadClothItemBean bean = new UploadClothItemBean();
		bean.setLocal_path(AppTesting.phonePhoto("DCIM/Camera", "IMG_0008.jpg"));
		Intent intent = new Intent(AppTesting.app(), ItemAddDetails.class);
		intent.putExtra("clothbean", bean);
		intent.putExtra("clothindex", 2);
		ItemAddDetails details = AppTesting.open(intent);
		View done = details.findViewById(R.id.item_detaols_complete);
		// Done checks in order, each with its own toast: brand, then colour, then type.
		done.performClick();
		assertEquals(AppTesting.app().getString(R.string.choose_brand), ShadowToast.getTextOfLatestToast());
		pickBrand(details, R.id.detalis_item_fram1, 1);
		done.performClick();
		assertEquals(AppTesting.app().getString(R.string.choose_color), ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.detalis_item_fram2).performClick();
		ChooseColor color = AppTesting.open(AppTesting.nextActivity());
		color.findViewById(R.id.baise).performClick();
		AppTesting.returnResult(details, color);
		done.performClick();
		assertEquals(AppTesting.app().getString(R.string.choose_type), ShadowToast.getTextOfLatestToast());

		((EditText) details.findViewById(R.id.add_table_et)).setText("旧爱");
		details.findViewById(R.id.add_tab_btn).performClick();
		// The hei swatch picked inside pickType does not replace the earlier 白色; only the type 高跟鞋
		// comes from it.
		pickType(details, R.id.detalis_item_fram3, 4, 1, R.id.hei);
		assertEquals("紫菀 白色 高跟鞋", texts(details.findViewById(R.id.item_add_brand)).trim() + " "
				+ texts(details.findViewById(R.id.item_add_color)).trim() + " "
				+ texts(details.findViewById(R.id.category)).trim());
		assertEquals("约会\n职场\n", texts(details.findViewById(R.id.itemadd_table_fram)));
		((EditText) details.findViewById(R.id.price_input)).setText("399");
		done.performClick();
		assertEquals(2000, shadowOf(details).getResultCode());
		assertEquals(2, shadowOf(details).getResultIntent().getIntExtra("clothindex", -1));
		UploadClothItemBean edited = (UploadClothItemBean) shadowOf(details).getResultIntent()
				.getSerializableExtra("clothbean");
		// Category holds the type's id as text, 14 here, not its name.
		assertEquals("紫菀 白色 14 高跟鞋 399 1 [约会, 职场]", edited.getBrand() + " " + edited.getColor() + " "
				+ edited.getCategory() + " " + edited.getTypeName() + " " + edited.getPrice() + " " + edited.getSeen()
				+ " " + edited.getTag());
	}

	/** A garment of the user's wardrobe on the backend: its photo uploaded, then saved. */
	private int savedGarment(String description) throws Exception {
		String token = user.getAccess_token();
		// Uploads a photo for the token and creates the garment with that picture, tag 休闲, brand
		// 棉田 and colour 白色, returning the id from the reply.
		String pic = AppTesting.uploadPhoto(token, "clothes");
		return AppTesting.call(ApiUtils.Clothes(token, pic, description, new ArrayList<String>(Arrays.asList("休闲")),
				"棉田", "白色", "1", "79", "", "", "")).getJSONObject("msg").getInt("id");
	}

	@Test
	public void editThenDeleteAGarmentOfMyWardrobe() throws Exception {
		int id = savedGarment("常穿的白T");
		MainActivity main = AppTesting.open(MainActivity.class);
		main.findViewById(R.id.main_info_btn).performClick();
		// Lets the profile tab come up before its wardrobe button is tapped.
		AppTesting.settle(300);
		main.findViewById(R.id.info_wardrobe).performClick();
		GridView mine = rows(main, R.id.info_clothlist);
		assertEquals(1, mine.getAdapter().getCount());

		AppTesting.tapItem(mine, 0);
		ModifyItemAddDetails modify = AppTesting.open(AppTesting.nextActivity());
		EditText description = (EditText) modify.findViewById(R.id.details_edittext_input);
		assertEquals("常穿的白T", description.getText().toString());
		// Only description and brand change; colour, category and tags must stay as saved.
		description.setText("洗旧的白T");
		pickBrand(modify, R.id.detalis_item_fram1, 1);
		modify.findViewById(R.id.item_detaols_complete).performClick();
		// The success toast marks the backend as holding the change before it is read back.
		AppTesting.waitToast("修改成功");
		JSONObject garment = wardrobe().getJSONObject(0);
		assertEquals(id, garment.getInt("id"));
		assertEquals("洗旧的白T 紫菀 白色 T恤 [\"休闲\"]", garment.getString("description") + " " + garment.getString("brand")
				+ " " + garment.getString("color") + " " + garment.getJSONObject("category").getString("name") + " "
				+ garment.getJSONArray("tag"));
		// Hands the edit's result back to main before its row is tapped again.
		AppTesting.returnResult(main, modify);

		AppTesting.tapItem(rows(main, R.id.info_clothlist), 0);
		modify = AppTesting.open(AppTesting.nextActivity());
		// Delete asks with the delete_cloth text; after 确定 the backend wardrobe is empty.
		modify.findViewById(R.id.cloth_delete).performClick();
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(AppTesting.app().getString(R.string.delete_cloth)));
		AppTesting.withText(dialog().getWindow().getDecorView(), "确定").performClick();
		AppTesting.waitToast("删除成功");
		assertEquals(0, wardrobe().length());
		AppTesting.returnResult(main, modify);
		// Lets the refresh after the result reach the grid held in mine from before.
		AppTesting.settle(500);
		assertEquals(0, mine.getAdapter().getCount());
	}

	@Test
	public void albumPickerHoldsNinePhotosAtMost() throws Exception {
		// Ten phone photos give 11 grid entries, position 0 being the camera tile.
		for (int i = 0; i < 10; i++) {
			AppTesting.phonePhoto("DCIM/Camera", "IMG_10" + i + ".jpg");
		}
		MorePhotoAlbumsActivity albums = AppTesting.open(MorePhotoAlbumsActivity.class);
		// Complete with nothing chosen starts no activity.
		albums.findViewById(R.id.btn_complete).performClick();
		assertEquals(null, shadowOf(albums).peekNextStartedActivity());
		GridView photos = (GridView) albums.findViewById(R.id.photo_list);
		assertEquals(11, photos.getAdapter().getCount());
		// Tapping all ten stops at nine: the tenth tap leaves the count at 9 and shows the nine
		// toast.
		for (int i = 1; i <= 10; i++) {
			photos.getAdapter().getView(i, null, photos).findViewById(R.id.photo_img_view).performClick();
		}
		TextView count = (TextView) albums.findViewById(R.id.btn_count);
		assertEquals("9", count.getText().toString());
		assertEquals(AppTesting.app().getString(R.string.nine), ShadowToast.getTextOfLatestToast());
		// Position 9 was chosen, so tapping it again clears it and 9 becomes 8.
		photos.getAdapter().getView(9, null, photos).findViewById(R.id.photo_img_view).performClick();
		assertEquals("8", count.getText().toString());

		// Position 0 starts CameraActivity without the upload extra; the choices stay, and
		// complete hands on all 8 paths.
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.photo_img_view).performClick();
		Intent camera = AppTesting.nextActivity(CameraActivity.class);
		assertTrue(!camera.hasExtra("upload"));
		albums.findViewById(R.id.btn_complete).performClick();
		assertEquals(8, AppTesting.nextActivity().getStringArrayListExtra("picpath").size());
	}

	@Test
	public void garmentListNamesTheFirstIncompleteOneAndLetsRowsGo() throws Exception {
		ItemAddListActivity list = garmentList(AppTesting.phonePhoto("DCIM/Camera", "IMG_0011.jpg"),
				AppTesting.phonePhoto("DCIM/Camera", "IMG_0012.jpg"));
		AddClothActivity add = describe(list, 0);
		touchPhoto(add, 50, 50);
		// Tab 1, category 0 and hei make the first garment 牛仔裤; the second stays bare, so upload
		// names garment 2.
		pickType(add, R.id.detalis_item_fram1, 1, 0, R.id.hei);
		add.findViewById(R.id.published_txt).performClick();
		AppTesting.returnResult(list, add);
		list.findViewById(R.id.complete_btn).performClick();
		assertEquals("第2件衣服属性没有添加完整", ShadowToast.getTextOfLatestToast());

		// Back asks first; 取消 keeps the list open.
		list.findViewById(R.id.item_add_back).performClick();
		AppTesting.withText(dialog().getWindow().getDecorView(), "取消").performClick();
		assertTrue(!list.isFinishing());
		ListView rows = (ListView) list.findViewById(R.id.item_add_listView);
		// The delete control inside row 1 removes the bare garment, leaving one row that can
		// upload.
		AppTesting.withText(rows.getChildAt(1), AppTesting.app().getString(R.string.delete)).performClick();
		AppTesting.settle(200);
		assertEquals(1, rows.getAdapter().getCount());
		upload(list);
		assertEquals(1, wardrobe().length());
		assertEquals("牛仔裤", wardrobe().getJSONObject(0).getJSONObject("category").getString("name"));
	}

	@Test
	public void garmentTagsRefuseDuplicatesUntilOneIsDeleted() throws Exception {
		ItemAddListActivity list = garmentList(AppTesting.phonePhoto("DCIM/Camera", "IMG_0013.jpg"));
		AddClothActivity add = describe(list, 0);
		// One brand tag per garment: a second brand tap shows 品牌已添加, and neither it nor the next
		// touch adds tag text.
		touchPhoto(add, 60, 60);
		pickBrand(add, R.id.detalis_item_fram2, 1);
		touchPhoto(add, 60, 140);
		add.findViewById(R.id.detalis_item_fram2).performClick();
		assertEquals("品牌已添加", ShadowToast.getTextOfLatestToast());
		touchPhoto(add, 60, 140);
		assertEquals("紫菀\n", tags(add));

		touchPhoto(add, 60, 140);
		add.findViewById(R.id.detalis_item_fram3).performClick();
		ClothesTableActivity label = AppTesting.open(AppTesting.nextActivity());
		// Leaving the label screen by top_back adds nothing; the tag frame keeps one child, the
		// brand tag.
		label.findViewById(R.id.top_back).performClick();
		AppTesting.returnResult(add, label);
		assertEquals("紫菀\n", tags(add));
		assertEquals(1, ((ViewGroup) add.findViewById(R.id.suspensionTable)).getChildCount());

		// Once the brand tag is deleted, the brand button opens BrandActivity again.
		deleteTag(add, 0);
		assertEquals("", tags(add));
		touchPhoto(add, 60, 60);
		add.findViewById(R.id.detalis_item_fram2).performClick();
		AppTesting.nextActivity(BrandActivity.class);

		// Leaving by collocation_back and confirming returns 1000, and the row shows type and
		// colour as not added.
		add.findViewById(R.id.collocation_back).performClick();
		AppTesting.withText(dialog().getWindow().getDecorView(), "确定").performClick();
		assertEquals(1000, shadowOf(add).getResultCode());
		AppTesting.returnResult(list, add);
		assertTrue(row((AdapterView<?>) list.findViewById(R.id.item_add_listView), 0).startsWith("类型:未添加\n颜色:未添加"));
	}

	@Test
	public void garmentEditNeedsTheGarmentStillSaved() throws Exception {
		int id = savedGarment("旧衬衫");
		// Gson turns the stored garment from the wardrobe reply into the bean the edit screen
		// takes.
		ResultClothItemBean garment = new Gson().fromJson(wardrobe().getJSONObject(0).toString(), ResultClothItemBean.class);
		Intent intent = new Intent(AppTesting.app(), ModifyItemAddDetails.class);
		intent.putExtra("clothbean", garment);
		intent.putExtra("clothindex", 0);
		ModifyItemAddDetails modify = AppTesting.open(intent);
		// Cancelling the delete dialog keeps the garment on the backend.
		modify.findViewById(R.id.cloth_delete).performClick();
		AppTesting.withText(dialog().getWindow().getDecorView(), "取消").performClick();
		assertEquals(1, wardrobe().length());

		// Deletes the garment behind the screen; saving must then show no success toast and leave
		// the screen open.
		AppTesting.call(ApiUtils.Clothes_Delete(user.getAccess_token(), id + ""));
		modify.findViewById(R.id.item_detaols_complete).performClick();
		// Gives the failed save's reply time to arrive before the toast is checked.
		AppTesting.settle(1500);
		assertTrue(!"修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!modify.isFinishing());
	}
}
