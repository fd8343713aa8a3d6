/*
 * Drives the app's photo, camera, clipping, search and sharing screens end to end under
 * Robolectric by clicking real views, reading the intents they start and handing results back from
 * one activity to another. JUnit runs setUp before each test and finishReplies after it, so a test
 * that needs a user signs in itself, usually through main(). Static helpers hold the shared steps:
 * fake cameras with a created preview surface, shutter presses that wait for an outcome, grid taps
 * that wait for the cell, search input, share-dialog taps and a labelled outfit screen. Photo
 * paths travel under the extras "picpath", "upload" or "albums", beside an int "upload" mode that
 * the tests check is passed on or returned as the result code.
 */
package com.tellavo.shine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tellavo.shine.AppTesting;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.gpu.tools.GPUImageFilter;
import com.tellavo.shine.gpu.tools.GPUImageView;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.UserDetailInfo;
import com.tellavo.shine.view.StaggeredGridView;

/** Photos, camera and clipping, search and sharing, from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSearchShareJobsTest {

	/**
	 * Signing out here means no test inherits the previous test's user; the voice and album tests
	 * below open their screens without signing anyone in.
	 */
	@Before
	public void setUp() throws Exception {
		AppTesting.server();
		AppTesting.signOut();
	}

	/**
	 * JUnit runs this after every test, including a failed one, so the AppTesting clean-up still
	 * happens when an assertion throws.
	 */
	@After
	public void finishReplies() throws Exception {
		AppTesting.finishReplies();
	}

	/** MainActivity signed in as a new user. */
	private static MainActivity main() throws Exception {
		// A fresh name for each call gives each test its own account, so counts checked later,
		// such as the one and then two outfits in shareAFreshlyPublishedOutfit, depend only on
		// that test's own posts.
		AppTesting.signIn(AppTesting.register(AppTesting.newName("p")));
		return AppTesting.open(MainActivity.class);
	}

	/**
	 * Only the latest toast is read, so a check must come right after the step that raises the
	 * message; any newer toast would hide it.
	 */
	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The phone's back and front cameras; the preview surface appears as the screen shows. */
	private static CameraActivity camera(Intent intent, boolean surface) throws Exception {
		// Camera id 0 is registered as back-facing and id 1 as front-facing, which is why one
		// press of camera_direction in takeAPhotoForAnOutfit is expected to open id 1.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		// The flash feature is set before the activity is opened, so it is already in place for
		// anything the screen reads while starting.
		shadowOf(AppTesting.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		CameraActivity camera = AppTesting.open(intent);
		// Robolectric does not create the SurfaceView's surface by itself, so each callback gets
		// surfaceCreated by hand; with surface false the preview is never created, which the last
		// case of eachCameraModeSendsThePhotoWhereItsCallerWaits uses to make the save fail.
		if (surface) {
			SurfaceView view = (SurfaceView) camera.findViewById(R.id.camera_suf);
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view))
					.getFakeSurfaceHolder();
			// Every callback the activity registered on the fake holder is called, in the order
			// the holder lists them.
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		}
		return camera;
	}

	/** Presses the shutter and waits until the photo is saved (or not). */
	private static void shoot(final Activity camera) throws Exception {
		// The toast count is taken before the click, so only a toast raised by this shot counts as
		// an outcome.
		final int toasts = ShadowToast.shownToastCount();
		camera.findViewById(R.id.image_taking).performClick();
		// The wait ends on the first of three outcomes: the camera is finishing (the 3000 and 8000
		// modes), another activity has been started (a clip screen), or a new toast has appeared
		// (the failed save, where the count goes from n to n + 1).
		AppTesting.waitFor("the photo to be saved", new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent queued, so AppTesting.nextActivity in
				// the calling test can still read it afterwards.
				return camera.isFinishing() || shadowOf(camera).peekNextStartedActivity() != null
						|| ShadowToast.shownToastCount() > toasts;
			}
		});
	}

	/** Waits for the grid cell's picture (or camera tile) and taps it. */
	private static void tapCell(final AbsListView grid, final int position) throws Exception {
		// Waits until the grid has at least position + 1 child views; getChildAt counts only the
		// laid-out children, so the position must be one that is on screen, and in the album grids
		// position 0 is the camera tile.
		AppTesting.waitFor("the grid", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > position;
			}
		});
		// The click goes to the cell's photo_img_view rather than to the cell itself, and that
		// view is what selects or deselects a photo in these grids.
		grid.getChildAt(position).findViewById(R.id.photo_img_view).performClick();
	}

	@Test
	public void takeAPhotoForAnOutfit() throws Exception {
		// The 拍照 entry of the plus menu opens the camera in mode 1000, and the same 1000 later
		// reaches the clip screen unchanged.
		Intent intent = AppTesting.plusMenu(main(), "拍照");
		assertEquals(1000, intent.getIntExtra("upload", 0));
		CameraActivity camera = camera(intent, true);
		// Pressing the flash button swaps the indicator to camera_light_on, which is checked
		// through the resource id the drawable was created from.
		camera.findViewById(R.id.camera_flash).performClick();
		ImageView flash = (ImageView) camera.findViewById(R.id.camera_flash_im);
		assertEquals(R.drawable.camera_light_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
		// A tap on the preview at (100, 200) marks the focus view as selected.
		tap(camera.findViewById(R.id.camera_suf), 100, 200);
		assertTrue(camera.findViewById(R.id.camera_fouse).isSelected());
		// The first switch opens camera id 1, the front camera from camera(); the second press
		// switches again before the shot is taken.
		camera.findViewById(R.id.camera_direction).performClick();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		camera.findViewById(R.id.camera_direction).performClick();
		shoot(camera);
		Intent clip = AppTesting.nextActivity(ClipPictureActivity.class);
		assertEquals(1000, clip.getIntExtra("upload", 0));
		// The saved photo must be non-empty and sit in a folder named shine, so the shutter wrote
		// real bytes to the app's folder.
		File saved = new File(clip.getStringExtra("picpath"));
		assertTrue(saved.length() > 0);
		assertEquals("shine", saved.getParentFile().getName());
		assertTrue(camera.isFinishing());
	}

	@Test
	public void eachCameraModeSendsThePhotoWhereItsCallerWaits() throws Exception {
		// With no upload extra the shot goes on to ItemClipPictureActivity as a one-item path
		// list, not to ClipPictureActivity.
		Intent plain = new Intent(AppTesting.app(), CameraActivity.class);
		CameraActivity camera = camera(plain, true);
		shoot(camera);
		Intent items = AppTesting.nextActivity(ItemClipPictureActivity.class);
		assertEquals(1, items.getStringArrayListExtra("picpath").size());
		assertTrue(new File(items.getStringArrayListExtra("picpath").get(0)).exists());

		// Modes 3000 and 8000 return straight to the caller with the mode as the result code; 3000
		// puts the path under picpath and 8000 puts it under upload.
		camera = camera(new Intent(plain).putExtra("upload", 3000), true);
		shoot(camera);
		assertEquals(3000, shadowOf(camera).getResultCode());
		assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("picpath")).exists());

		camera = camera(new Intent(plain).putExtra("upload", 8000), true);
		shoot(camera);
		assertEquals(8000, shadowOf(camera).getResultCode());
		assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("upload")).exists());

		// Mode 2000 sends the photo through ClipPictureActivity first and keeps the camera open;
		// once the clipper's result is handed back, the camera returns 2000 with a clipped file
		// from the same folder as the raw shot and then finishes.
		camera = camera(new Intent(plain).putExtra("upload", 2000), true);
		shoot(camera);
		Intent clip = AppTesting.nextActivity(ClipPictureActivity.class);
		assertEquals(2000, clip.getIntExtra("upload", 0));
		assertTrue(!camera.isFinishing());
		ClipPictureActivity clipper = AppTesting.open(clip);
		clipper.findViewById(R.id.clip_next).performClick();
		AppTesting.settle(1300);
		AppTesting.returnResult(camera, clipper);
		assertEquals(2000, shadowOf(camera).getResultCode());
		assertEquals(new File(shadowOf(camera).getResultIntent().getStringExtra("picpath")).getParent(),
				new File(clip.getStringExtra("picpath")).getParent());
		assertTrue(camera.isFinishing());

		// No preview surface: the camera never opened, so nothing is saved; the shutter works again.
		camera = camera(new Intent(plain).putExtra("upload", 1000), false);
		// Here shoot returns on the third of its outcomes, the new toast, and the camera stays
		// open.
		shoot(camera);
		assertEquals("保存失败", toast());
		assertTrue(!camera.isFinishing());
		// shoot returns only after a new outcome, so a second call that completes shows that the
		// shutter still reacts after a failed save.
		shoot(camera);
	}

	/** Both album screens start with the camera's own picture on their first tile. */
	@Test
	public void theAlbumsShowTheCameraPictureOnTheirFirstTile() throws Exception {
		// One camera photo is placed on the phone so both album screens have a folder to show next
		// to the camera tile.
		AppTesting.phonePhoto("DCIM/Camera", "t1.jpg");
		// A single pixel at (24, 24) is compared, which checks the picture's content without
		// needing both sides to be the same Bitmap object.
		Bitmap camera = BitmapFactory.decodeResource(AppTesting.app().getResources(), R.drawable.albums_camera);
		assertEquals(camera.getPixel(24, 24), cameraTile(AppTesting.open(MorePhotoAlbumsActivity.class)).getPixel(24, 24));
		assertEquals(camera.getPixel(24, 24), cameraTile(AppTesting.open(PhotoAlbumsActivity.class)).getPixel(24, 24));
	}

	/**
	 * Waits until cell 0's image holds a BitmapDrawable, since until then it may hold some other
	 * drawable, and returns that bitmap.
	 */
	private static Bitmap cameraTile(Activity albums) throws Exception {
		final GridView grid = (GridView) albums.findViewById(R.id.photo_list);
		AppTesting.waitFor("the camera tile's picture", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.photo_img_view))
						.getDrawable() instanceof BitmapDrawable;
			}
		});
		return ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.photo_img_view)).getDrawable())
				.getBitmap();
	}

	@Test
	public void pickOnePhotoFromTheAlbums() throws Exception {
		// One screenshot and two camera photos: the albums open on Camera, whose grid count of 3
		// is the two photos plus the camera tile.
		String shot = AppTesting.phonePhoto("Pictures/Screenshots", "s1.jpg");
		AppTesting.phonePhoto("DCIM/Camera", "c1.jpg");
		AppTesting.phonePhoto("DCIM/Camera", "c2.jpg");
		PhotoAlbumsActivity albums = AppTesting.open(AppTesting.plusMenu(main(), "相册"));
		TextView title = (TextView) albums.findViewById(R.id.shine_title_center);
		GridView grid = (GridView) albums.findViewById(R.id.photo_list);
		assertEquals("Camera", title.getText().toString());
		assertEquals(3, grid.getAdapter().getCount());

		// The title opens a popup that lists each folder as "name ( count )", Camera first.
		albums.findViewById(R.id.albums_titile).performClick();
		AppTesting.settle(100);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		ListView names = (ListView) pop.getContentView().findViewById(R.id.albums_listview);
		assertEquals("Camera ( 2 )\nScreenshots ( 1 )\n", AppTesting.visibleTexts(names));
		// Picking row 1 switches to Screenshots, where one photo plus the camera tile gives a
		// count of 2.
		names.performItemClick(names.getChildAt(1), 1, 1);
		AppTesting.settle(100);
		assertTrue(!pop.isShowing());
		assertEquals("Screenshots", title.getText().toString());
		assertEquals(2, grid.getAdapter().getCount());

		// With no photo selected, the complete button starts nothing.
		albums.findViewById(R.id.btn_complete).performClick();
		assertEquals(null, shadowOf(albums).peekNextStartedActivity());
		// Cell 1 is the screenshot, so complete hands its path to the clipper in mode 1000.
		tapCell(grid, 1);
		albums.findViewById(R.id.btn_complete).performClick();
		Intent clip = AppTesting.nextActivity(ClipPictureActivity.class);
		assertEquals(shot, clip.getStringExtra("picpath"));
		assertEquals(1000, clip.getIntExtra("upload", 0));
		// Cell 0 is the camera tile; it opens CameraActivity in the same mode 1000.
		tapCell(grid, 0);
		assertEquals(1000, AppTesting.nextActivity(CameraActivity.class).getIntExtra("upload", 0));
		// The clip screen's 1000 (posted, or given up) closes the albums too.
		shadowOf(albums).receiveResult(clip, 1000, null);
		assertTrue(albums.isFinishing());
	}

	@Test
	public void cropAnAvatarPickedFromTheAlbums() throws Exception {
		String shot = AppTesting.phonePhoto("DCIM/Camera", "me.jpg");
		RegisteredActivity register = AppTesting.open(RegisteredActivity.class);
		// The avatar control opens a chooser dialog whose dialog_photo entry opens the albums in
		// mode 8000.
		register.findViewById(R.id.photo_head).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.dialog_photo).performClick();
		Intent pick = AppTesting.nextActivity(PhotoAlbumsActivity.class);
		assertEquals(8000, pick.getIntExtra("upload", 0));
		PhotoAlbumsActivity albums = AppTesting.open(pick);
		GridView grid = (GridView) albums.findViewById(R.id.photo_list);
		// In mode 8000 the camera tile starts nothing, unlike in mode 1000.
		tapCell(grid, 0);
		assertEquals(null, shadowOf(albums).peekNextStartedActivity());
		tapCell(grid, 1);
		// Complete sends the picked path to ClipHeadActivity under upload, not under picpath.
		albums.findViewById(R.id.btn_complete).performClick();
		Intent crop = AppTesting.nextActivity(ClipHeadActivity.class);
		assertEquals(shot, crop.getStringExtra("upload"));
		ClipHeadActivity head = AppTesting.open(crop);
		// top_right ends the crop with result 8000 and the path of a non-empty clipped file in the
		// shine folder under upload.
		head.findViewById(R.id.top_right).performClick();
		assertEquals(8000, shadowOf(head).getResultCode());
		File clipped = new File(shadowOf(head).getResultIntent().getStringExtra("upload"));
		assertTrue(clipped.length() > 0);
		assertEquals("shine", clipped.getParentFile().getName());
		// Results are handed back innermost first, from the crop to the albums and then from the
		// albums to the register screen; the albums' own result then carries the clipped path.
		AppTesting.returnResult(albums, head);
		AppTesting.returnResult(register, albums);
		assertEquals(clipped.getPath(), shadowOf(albums).getResultIntent().getStringExtra("upload"));
	}

	@Test
	public void pickUpToNinePhotosAndClipThem() throws Exception {
		// Ten photos fill cells 1 to 10, behind the camera tile at 0.
		for (int i = 0; i < 10; i++) {
			AppTesting.phonePhoto("DCIM/Camera", "c" + i + ".jpg");
		}
		Intent intent = AppTesting.plusMenu(main(), "添加单品");
		MorePhotoAlbumsActivity albums = AppTesting.open(intent);
		GridView grid = (GridView) albums.findViewById(R.id.photo_list);
		TextView count = (TextView) albums.findViewById(R.id.btn_count);
		// Ten taps stop the count at 9, and the tap past the limit raises the R.string.nine toast.
		for (int i = 1; i <= 10; i++) {
			tapCell(grid, i);
		}
		assertEquals("9", count.getText().toString());
		assertEquals(AppTesting.app().getString(R.string.nine), toast());
		// Tapping a selected cell deselects it, so 9 becomes 8.
		tapCell(grid, 2);
		assertEquals("8", count.getText().toString());
		// Reached through the 添加单品 entry, the camera tile starts CameraActivity with no extras at
		// all.
		tapCell(grid, 0);
		assertEquals(null, AppTesting.nextActivity(CameraActivity.class).getExtras());

		albums.findViewById(R.id.btn_complete).performClick();
		Intent clip = AppTesting.nextActivity(ItemClipPictureActivity.class);
		ArrayList<String> paths = clip.getStringArrayListExtra("picpath");
		assertEquals(8, paths.size());
		ItemClipPictureActivity clipper = AppTesting.open(clip);
		AdapterView<?> strip = (AdapterView<?>) clipper.findViewById(R.id.item_pic_list);
		// The strip has one more entry than the 8 photos, 9 in all; the extra is the add tile,
		// which previewPhotosAddedFromTheClipper taps at index 1 when there is a single photo.
		assertEquals(9, strip.getAdapter().getCount());
		final ImageView picture = (ImageView) clipper.findViewById(R.id.item_clip_pic);
		AppTesting.waitFor("the first photo", new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() instanceof BitmapDrawable;
			}
		});
		// item_clip_show paints the frame background plain white.
		clipper.findViewById(R.id.item_clip_show).performClick();
		assertEquals(Color.WHITE,
				((ColorDrawable) clipper.findViewById(R.id.item_clippic_fram).getBackground()).getColor());
		// item_clip_show3 replaces the picture with a bitmap 80 pixels wide, the same width
		// cropRotateAndFilterAPhoto checks after clip_show3 on the single-photo clipper.
		clipper.findViewById(R.id.item_clip_show3).performClick();
		assertEquals(80, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		// Strip position 1 moves the clipper on to the second photo before next is pressed.
		strip.performItemClick(null, 1, 1);
		clipper.findViewById(R.id.item_clip_next).performClick();
		Intent list = AppTesting.nextActivity(ItemAddListActivity.class);
		ArrayList<String> clipped = list.getStringArrayListExtra("picpath");
		assertEquals(9, clipped.size());
		assertEquals("shine", new File(clipped.get(0)).getParentFile().getName());
		// The first path now points to a clipped file in shine, while photo 2, never shown in the
		// clipper, keeps its original path.
		assertEquals(paths.get(2), clipped.get(2));
		// The clipper's result also closes the albums.
		AppTesting.returnResult(albums, clipper);
		assertTrue(albums.isFinishing());
	}

	/** ClipPictureActivity on a new camera photo, once the photo shows. */
	private ClipPictureActivity openClipper(String name) throws Exception {
		// A different photo name for each caller keeps every clipper on its own file, and mode
		// 1000 is the one the albums pass on.
		String shot = AppTesting.phonePhoto("DCIM/Camera", name);
		Intent intent = new Intent(AppTesting.app(), ClipPictureActivity.class).putExtra("picpath", shot).putExtra("upload", 1000);
		ClipPictureActivity clipper = AppTesting.open(intent);
		final ImageView picture = (ImageView) clipper.findViewById(R.id.clip_pic);
		// The wait ends once the photo has loaded as a BitmapDrawable, so the buttons act on a
		// real bitmap.
		AppTesting.waitFor("the photo", new Callable<Boolean>() {
			public Boolean call() {
				return picture.getDrawable() instanceof BitmapDrawable;
			}
		});
		return clipper;
	}

	@Test
	public void cropRotateAndFilterAPhoto() throws Exception {
		final ClipPictureActivity clipper = openClipper("look.jpg");
		final ImageView picture = (ImageView) clipper.findViewById(R.id.clip_pic);
		AdapterView<?> filters = (AdapterView<?>) clipper.findViewById(R.id.filter_list);
		// The filter list is the plain R.string.filter_txt entry followed by fourteen named
		// filters, fifteen entries in all, and each entry must match its string in this order.
		int[] names = { R.string.filter_txt, R.string.f1977, R.string.amaro, R.string.brannan, R.string.earlybird,
				R.string.hefe, R.string.hudson, R.string.kelvin, R.string.lo_fi, R.string.rise, R.string.sierra,
				R.string.sutro, R.string.toaster, R.string.valencia, R.string.walden };
		assertEquals(names.length, filters.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(clipper.getString(names[i]), filters.getAdapter().getItem(i));
		}

		View frame = clipper.findViewById(R.id.clippic_fram);
		// clip_show toggles the frame background, first to white_bg and then to
		// ssdk_auth_title_back, and after the second press clip_pic_replace is visible.
		clipper.findViewById(R.id.clip_show).performClick();
		assertEquals(R.drawable.white_bg, shadowOf(frame.getBackground()).getCreatedFromResId());
		clipper.findViewById(R.id.clip_show).performClick();
		assertEquals(R.drawable.ssdk_auth_title_back, shadowOf(frame.getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, clipper.findViewById(R.id.clip_pic_replace).getVisibility());
		// clip_show1 switches the picture to CENTER_CROP.
		clipper.findViewById(R.id.clip_show1).performClick();
		assertEquals(ImageView.ScaleType.CENTER_CROP, picture.getScaleType());
		// clip_show3 replaces the drawable with a bitmap 80 wide and 60 high.
		clipper.findViewById(R.id.clip_show3).performClick();
		Bitmap turned = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(80, turned.getWidth());
		assertEquals(60, turned.getHeight());

		clipper.findViewById(R.id.clip_filter_bottom).performClick();
		assertEquals(View.VISIBLE, filters.getVisibility());
		// Item 3 is R.string.brannan in the names above, so the GPU view must now hold a subclass
		// of GPUImageFilter rather than the plain class.
		filters.performItemClick(null, 3, 3);
		GPUImageView gpu = (GPUImageView) clipper.findViewById(R.id.gpuimage);
		assertTrue(gpu.getFilter().getClass() != GPUImageFilter.class);
		// clip_tailoring leaves filter mode: after the 1300 ms settle the filter list is gone and
		// the crop group shows again.
		clipper.findViewById(R.id.clip_tailoring).performClick();
		AppTesting.settle(1300);
		assertEquals(View.GONE, filters.getVisibility());
		assertEquals(View.VISIBLE, clipper.findViewById(R.id.clip_group).getVisibility());

		// Next writes a non-empty clipped file into shine and hands its path to the post screen
		// under picpath.
		clipper.findViewById(R.id.clip_next).performClick();
		Intent post = AppTesting.nextActivity(AddCollocationActivity.class);
		File clipped = new File(post.getStringExtra("picpath"));
		assertTrue(clipped.length() > 0);
		assertEquals("shine", clipped.getParentFile().getName());

		// Back asks first; 确定 gives up with 1000, which unwinds the albums too.
		clipper.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppTesting.visibleTexts(confirm.getWindow().getDecorView()).contains("确定要放弃吗？"));
		// The 确定 button is found by its text in the dialog's view tree and pressed to give up.
		AppTesting.withText(confirm.getWindow().getDecorView(), "确定").performClick();
		assertEquals(1000, shadowOf(clipper).getResultCode());
		assertTrue(clipper.isFinishing());
	}

	@Test
	public void comeBackToAFilteredPhotoFromThePostScreen() throws Exception {
		final ClipPictureActivity clipper = openClipper("back.jpg");
		final ImageView picture = (ImageView) clipper.findViewById(R.id.clip_pic);
		clipper.findViewById(R.id.clip_filter_bottom).performClick();
		((AdapterView<?>) clipper.findViewById(R.id.filter_list)).performItemClick(null, 2, 2);
		clipper.findViewById(R.id.clip_tailoring).performClick();
		AppTesting.settle(1300);
		clipper.findViewById(R.id.clip_next).performClick();
		Intent post = AppTesting.nextActivity(AddCollocationActivity.class);
		// The user leaves the post screen without posting and sees the filtered photo again.
		shadowOf(clipper).receiveResult(post, Activity.RESULT_CANCELED, null);
		assertTrue(!clipper.isFinishing());
		// Both the main picture and the clip_pic_replace bitmap must still be unrecycled after
		// coming back from the post screen, since Android throws when a recycled bitmap is drawn.
		assertTrue(!((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
		assertTrue(!((BitmapDrawable) ((ImageView) clipper.findViewById(R.id.clip_pic_replace)).getDrawable())
				.getBitmap().isRecycled());
	}

	@Test
	public void previewThePickedPhotos() throws Exception {
		for (int i = 0; i < 4; i++) {
			AppTesting.phonePhoto("DCIM/Camera", "c" + i + ".jpg");
		}
		MorePhotoAlbumsActivity albums = AppTesting.open(MorePhotoAlbumsActivity.class);
		GridView grid = (GridView) albums.findViewById(R.id.photo_list);
		// Preview with nothing picked starts nothing.
		albums.findViewById(R.id.btn_preview).performClick();
		assertEquals(null, shadowOf(albums).peekNextStartedActivity());
		for (int i = 1; i <= 4; i++) {
			tapCell(grid, i);
		}
		albums.findViewById(R.id.btn_preview).performClick();
		Intent intent = AppTesting.nextActivity(PreviewActivity.class);
		assertEquals(4, intent.getStringArrayListExtra("albums").size());
		PreviewActivity preview = AppTesting.open(intent);
		TextView count = (TextView) preview.findViewById(R.id.preview_count);
		assertEquals("4", count.getText().toString());
		ViewPager pager = (ViewPager) preview.findViewById(R.id.preview_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// On page 3, the last of four, preview_right unpicks that photo, so the count drops from 4
		// to 3.
		pager.setCurrentItem(3);
		preview.findViewById(R.id.preview_right).performClick();
		assertEquals("3", count.getText().toString());
		// Complete finishes the preview and starts the clipper itself.
		preview.findViewById(R.id.preview_complete).performClick();
		assertTrue(preview.isFinishing());
		ItemClipPictureActivity clip = AppTesting.open(AppTesting.nextActivity(ItemClipPictureActivity.class));
		clip.findViewById(R.id.item_clip_next).performClick();
		ArrayList<String> garments = AppTesting.nextActivity(ItemAddListActivity.class).getStringArrayListExtra("picpath");
		assertEquals(4, garments.size());
		// The photo unpicked in the preview, entry 3 of the albums list, is not among the
		// clipper's output.
		assertTrue(!garments.contains(intent.getStringArrayListExtra("albums").get(3)));
	}

	/** Photos previewed after the clipper's add tile go back to that clipper, not to a second one. */
	@Test
	public void previewPhotosAddedFromTheClipper() throws Exception {
		String first = AppTesting.phonePhoto("DCIM/Camera", "a0.jpg");
		AppTesting.phonePhoto("DCIM/Camera", "a1.jpg");
		ItemClipPictureActivity clipper = AppTesting.open(new Intent(AppTesting.app(), ItemClipPictureActivity.class)
				.putStringArrayListExtra("picpath", new ArrayList<String>(Arrays.asList(first))));
		AdapterView<?> strip = (AdapterView<?>) clipper.findViewById(R.id.item_pic_list);
		// Strip index 1, just after the single photo, is the add tile, and it opens
		// MorePhotoAlbumsActivity.
		strip.performItemClick(null, 1, 1);
		MorePhotoAlbumsActivity albums = AppTesting.open(AppTesting.nextActivity(MorePhotoAlbumsActivity.class));
		tapCell((GridView) albums.findViewById(R.id.photo_list), 1);
		albums.findViewById(R.id.btn_preview).performClick();
		PreviewActivity preview = AppTesting.open(AppTesting.nextActivity(PreviewActivity.class));
		// Started from the clipper's add tile, the preview's complete only finishes and starts
		// nothing, leaving the albums to answer the clipper.
		preview.findViewById(R.id.preview_complete).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(null, shadowOf(preview).getNextStartedActivity());
		albums.findViewById(R.id.btn_complete).performClick();
		AppTesting.returnResult(clipper, albums);
		// The strip grows from 2 entries (one photo and the add tile) to 3 once the added photo
		// comes back.
		assertEquals(3, strip.getAdapter().getCount());
	}

	@Test
	public void dropTwoPreviewedPhotosAndTakeOneBack() throws Exception {
		for (int i = 0; i < 3; i++) {
			AppTesting.phonePhoto("DCIM/Camera", "d" + i + ".jpg");
		}
		MorePhotoAlbumsActivity albums = AppTesting.open(MorePhotoAlbumsActivity.class);
		GridView grid = (GridView) albums.findViewById(R.id.photo_list);
		for (int i = 1; i <= 3; i++) {
			tapCell(grid, i);
		}
		albums.findViewById(R.id.btn_preview).performClick();
		Intent intent = AppTesting.nextActivity(PreviewActivity.class);
		ArrayList<String> picked = intent.getStringArrayListExtra("albums");
		PreviewActivity preview = AppTesting.open(intent);
		TextView count = (TextView) preview.findViewById(R.id.preview_count);
		ViewPager pager = (ViewPager) preview.findViewById(R.id.preview_viewpager);
		// Unpicking pages 1 and 2 takes the count from 3 to 1, and a further press on page 2 picks
		// that photo again, giving 2.
		pager.setCurrentItem(1);
		preview.findViewById(R.id.preview_right).performClick();
		pager.setCurrentItem(2);
		preview.findViewById(R.id.preview_right).performClick();
		assertEquals("1", count.getText().toString());
		preview.findViewById(R.id.preview_right).performClick();
		assertEquals("2", count.getText().toString());
		preview.findViewById(R.id.preview_complete).performClick();
		// Only picks 0 and 2 reach the clipper, in that order.
		assertEquals(Arrays.asList(picked.get(0), picked.get(2)),
				AppTesting.nextActivity(ItemClipPictureActivity.class).getStringArrayListExtra("picpath"));
	}

	private static AskSearchActivity openSearch(MainActivity main) throws Exception {
		// Search is reached the way a user reaches it, through the ask button and then the search
		// icon, so the history tags shown are whatever earlier searches from this MainActivity
		// left behind.
		main.findViewById(R.id.main_ask_btn).performClick();
		AppTesting.settle(300);
		main.findViewById(R.id.iv_search).performClick();
		return AppTesting.open(AppTesting.nextActivity(AskSearchActivity.class));
	}

	/** Types the words in the search box and taps search; gives what the search opened, if anything. */
	private static Intent search(AskSearchActivity search, String words) throws Exception {
		((TextView) search.findViewById(R.id.edt_ask_search_top_bar)).setText(words);
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// search started, and null when nothing was started, as with empty words.
		search.findViewById(R.id.rl_search).performClick();
		return shadowOf(search).getNextStartedActivity();
	}

	private static String tags(AskSearchActivity search) {
		// visibleTexts gives each tag followed by a newline, so "" means no tags are shown.
		return AppTesting.visibleTexts(search.findViewById(R.id.tagview));
	}

	@Test
	public void searchByTextWithHistoryTags() throws Exception {
		MainActivity main = main();
		AskSearchActivity search = openSearch(main);
		assertEquals("", tags(search));
		// Empty words start nothing and add no tag.
		assertEquals(null, search(search, ""));
		Intent found = search(search, "白色");
		assertEquals(TrendTypeActivity.class.getName(), found.getComponent().getClassName());
		assertEquals("白色", found.getStringExtra("wendatype"));
		// Searching 白色, 衬衫 and then 白色 again leaves two tags, the most recent first, with no
		// duplicate.
		search(search, "衬衫");
		search(search, "白色");
		assertEquals("白色\n衬衫\n", tags(search));
		search.findViewById(R.id.top_back).performClick();
		assertTrue(search.isFinishing());

		search = openSearch(main);
		// The history survives closing and reopening the search screen.
		assertEquals("白色\n衬衫\n", tags(search));
		((ViewGroup) search.findViewById(R.id.tagview)).getChildAt(1).performClick();
		// Tag 1 is 衬衫, and tapping it searches for that word.
		assertEquals("衬衫", AppTesting.nextActivity(TrendTypeActivity.class).getStringExtra("wendatype"));
		// Clearing empties the tags, and they stay empty after reopening, so the stored history
		// was cleared and not only the view.
		search.findViewById(R.id.layout_ask_search_clear_note).performClick();
		assertEquals("", tags(search));
		search.findViewById(R.id.top_back).performClick();
		assertEquals("", tags(openSearch(main)));
	}

	@Test
	public void browseSearchResultsAndOpenOne() throws Exception {
		UserDetailInfo me = AppTesting.register(AppTesting.newName("s"));
		AppTesting.signIn(me);
		// The list for 白色 is fetched directly through ApiUtils.Wenda so the grid can be compared
		// with the server's answer; more than one result is needed for the count check to mean
		// anything.
		JSONArray expected = AppTesting.call(ApiUtils.Wenda(me.getAccess_token(), "白色", ""))
				.getJSONObject("msg").getJSONArray("list");
		assertTrue(expected.length() > 1);
		Intent intent = new Intent(AppTesting.app(), TrendTypeActivity.class).putExtra("wendatype", "白色");
		TrendTypeActivity trend = AppTesting.open(intent);
		assertEquals("白色", ((TextView) trend.findViewById(R.id.top_title)).getText().toString());
		final StaggeredGridView grid = (StaggeredGridView) trend.findViewById(R.id.trend_list);
		AppTesting.waitFor("the results", new Callable<Boolean>() {
			public Boolean call() {
				return grid.getChildCount() > 1;
			}
		});
		// The footer comes first among the grid's views, then one per result.
		assertEquals(expected.length() + 1, grid.getChildCount());
		View first = grid.getChildAt(1);
		// A real touch is dispatched at the center of child 1, the first result after the footer.
		tap(grid, first.getLeft() + first.getWidth() / 2, first.getTop() + first.getHeight() / 2);
		Intent details = AppTesting.nextActivity(TemplateDetailsActivity.class);
		// The details screen gets the first result's id under collocationbean.
		assertEquals(expected.getJSONObject(0).getString("id"), details.getStringExtra("collocationbean"));

		// A term with no matches leaves only the footer, one child.
		trend = AppTesting.open(new Intent(intent).putExtra("wendatype", "没有这种衣服"));
		AppTesting.settle(800);
		assertEquals(1, ((ViewGroup) trend.findViewById(R.id.trend_list)).getChildCount());
	}

	/**
	 * DOWN and UP share the same down time and point, 50 ms apart in event time, so the view reads
	 * them as one tap.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Sends one event at (10, 10); callers pair DOWN and UP themselves, which lets searchByVoice
	 * hold the mic down between the two.
	 */
	private static void press(View view, int action) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	/**
	 * Gives the resource id the background drawable was created from, which is how the mic's icon
	 * changes are checked.
	 */
	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void searchByVoice() throws Exception {
		AskSearchActivity search = AppTesting.open(AskSearchActivity.class);
		View mic = search.findViewById(R.id.mic_image);
		// With no recognition service on the phone, pressing the mic raises 初始化失败.
		press(mic, MotionEvent.ACTION_DOWN);
		assertEquals("初始化失败", toast());
		press(mic, MotionEvent.ACTION_UP);

		// The phone gets a speech recognition service.
		ComponentName service = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
		shadowOf(AppTesting.app().getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(AppTesting.app().getPackageManager()).addIntentFilterForService(service,
				new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		// This press creates a recognizer, and readiness is triggered on it directly through its
		// shadow.
		press(mic, MotionEvent.ACTION_DOWN);
		ShadowSpeechRecognizer voice = Shadow
				.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		voice.triggerOnReadyForSpeech(new Bundle());
		AppTesting.settle(500);
		// While listening the mic shows something other than the normal icon, and releasing it
		// restores ask_search_voice_icon_normal.
		assertTrue(background(mic) != R.drawable.ask_search_voice_icon_normal);
		press(mic, MotionEvent.ACTION_UP);
		AppTesting.settle(300);
		assertEquals(R.drawable.ask_search_voice_icon_normal, background(mic));

		// Each error code raises its own toast, and none of them starts a search.
		voice.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
		assertEquals("没有收到语音，请重试", toast());
		voice.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		assertEquals("没有获取到录音， 可能音量过低", toast());
		voice.triggerOnError(SpeechRecognizer.ERROR_AUDIO);
		assertEquals("录音设备不正常退出,请重试", toast());
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		// The space in "白色 衬衫" is dropped, so 白色衬衫 both fills the search box and starts the
		// search.
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION,
				new ArrayList<String>(Arrays.asList("白色 衬衫")));
		voice.triggerOnResults(heard);
		assertEquals("白色衬衫", ((TextView) search.findViewById(R.id.edt_ask_search_top_bar)).getText().toString());
		assertEquals("白色衬衫", AppTesting.nextActivity(TrendTypeActivity.class).getStringExtra("wendatype"));
	}

	/** The picture the app saved last into its "shine" folder. */
	private static File lastSaved() {
		// Keeps the file whose name sorts greatest as a string, which is the newest only while
		// names sort in creation order; an empty folder gives null.
		File last = null;
		for (File f : ConstantsTool.createFileDir(AppTesting.app(), "shine").listFiles()) {
			if (last == null || f.getName().compareTo(last.getName()) > 0) {
				last = f;
			}
		}
		return last;
	}

	/** Opens the share dialog with the button and taps one platform in it. */
	private static void share(Activity screen, int button, int platform) throws Exception {
		// The dialog must be showing after the button and closed after the platform tap; the 200
		// ms settle comes before the caller checks files or toasts.
		screen.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(platform).performClick();
		assertTrue(!dialog.isShowing());
		AppTesting.settle(200);
	}

	@Test
	public void shareATemplateAsAWatermarkedPicture() throws Exception {
		AppTesting.signIn(AppTesting.register(AppTesting.newName("k")));
		TemplateDetailsActivity details = AppTesting.open(
				new Intent(AppTesting.app(), TemplateDetailsActivity.class).putExtra("collocationbean", "1"));
		// The 1000 ms settle comes before sharing so the template details are on screen first.
		AppTesting.settle(1000);
		share(details, R.id.details_share, R.id.wchat_iv);
		// A share writes a new non-empty picture into shine and, when it goes through, raises no
		// toast.
		File picture = lastSaved();
		assertTrue(picture.length() > 0);
		assertEquals(null, ShadowToast.getLatestToast());

		// The saved picture is gone by the time the platform reads it.
		details.findViewById(R.id.details_share).performClick();
		// Opening the dialog again has already saved a newer picture under a different name.
		assertTrue(!picture.getName().equals(lastSaved().getName()));
		// Deleting that picture before a platform is chosen makes the share end with the
		// R.string.share_failure toast.
		lastSaved().delete();
		ShadowDialog.getLatestDialog().findViewById(R.id.qq_iv).performClick();
		AppTesting.settle(200);
		assertEquals(details.getString(R.string.share_failure), toast());
		// The user backs out of the platform's share page.
		details.onCancel(ShareSDK.getPlatform(QQ.NAME),
				Platform.ACTION_SHARE);
		assertEquals(details.getString(R.string.share_cancel), toast());
	}

	@Test
	public void shareAGarmentAsAWatermarkedPicture() throws Exception {
		UserDetailInfo me = AppTesting.register(AppTesting.newName("g"));
		// The garment is created through ApiUtils.Clothes and its id read from msg before the user
		// signs in.
		String garment = AppTesting.call(ApiUtils.Clothes(me.getAccess_token(), "", "", new ArrayList<String>(),
				"麻屋", "白色", "1", "99", "", "1", "1")).getJSONObject("msg").getString("id");
		AppTesting.signIn(me);
		DetailsItemActivity item = AppTesting.open(
				new Intent(AppTesting.app(), DetailsItemActivity.class).putExtra("clothbean", garment));
		// Waiting for the owner's username ensures the item's details are loaded before sharing.
		AppTesting.waitText(item, me.getUsername());
		share(item, R.id.details_item_share, R.id.wchat_iv);
		assertTrue(lastSaved().length() > 0);
		assertEquals(null, ShadowToast.getLatestToast());
		// Sharing the garment starts no activity.
		assertEquals(null, shadowOf(item).getNextStartedActivity());
	}

	@Test
	public void shareAWebPageLink() throws Exception {
		UserDetailInfo me = AppTesting.register(AppTesting.newName("w"));
		AppTesting.signIn(me);
		// The page under test is the first banner's content_url.
		String url = AppTesting.call(ApiUtils.Banner(me.getAccess_token())).getJSONObject("msg").getJSONArray("list")
				.getJSONObject(0).getString("content_url");
		BannerDetailActivity page = AppTesting.open(new Intent(AppTesting.app(), BannerDetailActivity.class).putExtra("notice", url));
		// The WebView must have loaded exactly that url.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.notice_details_web)).getLastLoadedUrl());
		// Two shares in a row, through two different platforms, raise no toast either time.
		share(page, R.id.share_notic, R.id.circle_iv);
		share(page, R.id.share_notic, R.id.douban_iv);
		assertEquals(null, ShadowToast.getLatestToast());
		page.onCancel(ShareSDK.getPlatform(WechatMoments.NAME),
				Platform.ACTION_SHARE);
		assertEquals(page.getString(R.string.share_cancel), toast());
	}

	/** The outfit screen for a clipped photo, with a label put on the photo and one share choice ticked. */
	private static AddCollocationActivity outfitWithLabel(int shareChoice) throws Exception {
		// System.nanoTime makes each photo name unique, which lets shareAFreshlyPublishedOutfit
		// build two outfits in one test.
		AddCollocationActivity post = AppTesting.open(new Intent(AppTesting.app(), AddCollocationActivity.class)
				.putExtra("picpath", AppTesting.phonePhoto("DCIM/Camera", "o" + System.nanoTime() + ".jpg")));
		// The share choice is ticked before the label is added, so it is already set when
		// publishing.
		post.findViewById(shareChoice).performClick();
		View image = post.findViewById(R.id.collocation_image);
		// A press and release on the image opens the arc menu, whose child 0 leads to the labels
		// list.
		press(image, MotionEvent.ACTION_DOWN);
		press(image, MotionEvent.ACTION_UP);
		((ViewGroup) post.findViewById(R.id.collocation_arcmenu)).getChildAt(0).performClick();
		Intent pick = AppTesting.nextActivity(ClothesTableActivity.class);
		ClothesTableActivity labels = AppTesting.open(pick);
		final ListView list = (ListView) labels.findViewById(R.id.table_list);
		AppTesting.waitFor("the labels", new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() > 0;
			}
		});
		// The first label is chosen and its result handed back to the post screen, which is
		// returned ready to publish.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTesting.returnResult(post, labels);
		return post;
	}

	@Test
	public void shareAFreshlyPublishedOutfit() throws Exception {
		final UserDetailInfo me = AppTesting.register(AppTesting.newName("o"));
		AppTesting.signIn(me);
		AddCollocationActivity post = outfitWithLabel(R.id.share_circle_add);
		post.findViewById(R.id.published_txt).performClick();
		// Publishing finishes the screen with 1000, and the server then lists one outfit for this
		// user.
		AppTesting.waitFinish(post);
		assertEquals(1000, shadowOf(post).getResultCode());
		assertEquals(1, AppTesting.call(ApiUtils.Match(me.getAccess_token(), "" + me.getId(), ""))
				.getJSONObject("msg").getJSONArray("list").length());

		// The picture to share is gone by then: the outfit is posted, the share fails and the screen stays.
		AddCollocationActivity again = outfitWithLabel(R.id.share_sina_add);
		// The newest file in shine is deleted after the screen is set up and before publishing.
		lastSaved().delete();
		again.findViewById(R.id.published_txt).performClick();
		AppTesting.waitToast("分享失败");
		assertTrue(!again.isFinishing());
		// The count reaching 2 shows the second outfit was posted even though its share failed.
		assertEquals(2, AppTesting.call(ApiUtils.Match(me.getAccess_token(), "" + me.getId(), ""))
				.getJSONObject("msg").getJSONArray("list").length());
	}
}
