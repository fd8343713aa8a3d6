/*
 * Lets the user crop a picked photo to a square or narrower frame, rotate it, optionally apply a
 * GPU filter, and save the result. The photo loads into two image views. The filter, tailoring and
 * next steps snapshot the window and cut the region under ClipView into the shared screenShoot
 * bitmap. Filter mode feeds that bitmap to GPUImageView, and tailoring renders the filtered output
 * back into the photo views. Next saves screenShoot through ClipBitmapClass, then either opens
 * AddCollocationActivity or returns the path, depending on the "upload" extra. startMyDialog must
 * run before clipImag is posted, because clipImag reads netLoadDialog without a null check.
 */
package com.tellavo.shine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.FloatMath;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ClipPicAdapter;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.gpu.GPUImageFilterTools;
import com.tellavo.shine.gpu.tools.GPUImageFilter;
import com.tellavo.shine.gpu.tools.GPUImageView;
import com.tellavo.shine.photoview.PhotoView;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.ClipView;
import com.tellavo.shine.view.HorizontalListView;
import com.tellavo.shine.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens for clicks on the crop, filter and rotate buttons and for taps in the filter list, and
 * receives the crop frame width from ClipView.
 */
public class ClipPictureActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ClipView.ClipCallback {
	private static final String TAG = "11";
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	private String picPath;
	private ClipView clipview;
	private PhotoView clip_pic;
	private FrameLayout clippic_fram;
	private ImageView clip_pic_replace;
	private HorizontalListView filter_list;
	private RadioButton clip_filter;
	private LinearLayout clip_group;
	private Handler handler;
	private Runnable clipImag;
	private Runnable LJImag;
	private RelativeLayout clip_back;
	private List<String> filter_txt;
	private ClipPicAdapter adapter;
	/**
	 * Thumbnails for the filter list, passed to ClipPicAdapter with the names in filter_txt.
	 */
	private int[] filterImg = { R.drawable.normal, R.drawable.f1977,
			R.drawable.amaro, R.drawable.brannan, R.drawable.earlybird,
			R.drawable.hefe, R.drawable.hudson, R.drawable.kelvin,
			R.drawable.lo_fi, R.drawable.rise, R.drawable.sierra,
			R.drawable.sutro, R.drawable.toaster, R.drawable.valencia,
			R.drawable.walden, R.drawable.xproll };
	private ColorMatrixColorFilter colorFilter;
	private int clipIndex = 0;
	private int color_bg_count = 0;
	private DisplayImageOptions options;
	private Bitmap nowBitmap;
	private Bitmap finalBitmap;
	private static final int REQUEST_PICK_IMAGE = 1;
	private Context context;
	private Bitmap screenShoot;
	private int ITEMADDRESULT = 2;
	private int INTENTVALUE = -1;
	private LoadingDialog netLoadDialog;
	/**
	 * The unrotated photo from the image loader; every rotation is computed from this bitmap, so
	 * rotations never stack blur or cropping.
	 */
	private Bitmap natBitMap;
	private ClipBitmapClass clipBitmapClass = new ClipBitmapClass();
	/**
	 * Set when a filter other than the original is chosen; tailoring then renders the GPU output
	 * instead of reusing the plain snapshot.
	 */
	private boolean isLj = false;
	private int mRotate = 0;
	private GPUImageView mGPUImageView;
	// 一些基本量的值
	int statusBarHeight = 0;
	int titleBarHeight = 0;
	ProgressDialog progressDialog;
    private View cacheView;
	private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;
	private GPUImageFilter mFilter;

    //友盟统计
    private final String mPageName = "ClipPicture";

	@SuppressLint("FloatMath")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_clippic);
		context = this;
		clip_back = (RelativeLayout) findViewById(R.id.clip_back);
		clippic_fram = (FrameLayout) findViewById(R.id.clippic_fram);
		clipview = (ClipView) findViewById(R.id.clipview);
		clip_pic = (PhotoView) findViewById(R.id.clip_pic);
		clip_pic_replace = (ImageView) findViewById(R.id.clip_pic_replace);
		filter_list = (HorizontalListView) findViewById(R.id.filter_list);
		clip_filter = (RadioButton) findViewById(R.id.clip_filter_bottom);
		clip_group = (LinearLayout) findViewById(R.id.clip_group);
		findViewById(R.id.clip_tailoring).setOnClickListener(this);
		findViewById(R.id.clip_next).setOnClickListener(this);
		mGPUImageView = (GPUImageView) findViewById(R.id.gpuimage);
		initData();
		handler = new Handler();
		// Posted one second after the image is saved in the next step. It hands picPath to
		// AddCollocationActivity when INTENTVALUE is 1000, or returns it with result 2000
		// otherwise.
		clipImag = new Runnable() {
			@Override
			public void run() {
				if (netLoadDialog.isShowing()) {
					netLoadDialog.dismiss();
				}
				// The bitmap is already saved to picPath, so it is released when this screen closes.
				if (INTENTVALUE == 2000) {
					screenShoot.recycle();
				}
				screenShoot = null;
				Intent intent = new Intent();
				intent.putExtra("picpath", picPath);
				if (INTENTVALUE == 1000) {
					intent.setClass(ClipPictureActivity.this,
							AddCollocationActivity.class);
					startActivityForResult(intent, 1000);
				} else if (INTENTVALUE == 2000) {

					setResult(2000, intent);
					finish();
				}

			}
		};
		// Runs on the main thread after tailoring. It leaves filter mode and shows screenShoot,
		// the filtered or plain snapshot, in both photo views, with rotation reset so the baked-in
		// image is not turned again.
		LJImag = new Runnable() {
			@Override
			public void run() {
				if (netLoadDialog != null && netLoadDialog.isShowing()) {
					netLoadDialog.dismiss();
				}
				isLj = false;
				filter_list.setVisibility(View.GONE);
				clip_group.setVisibility(View.VISIBLE);
				clip_pic.setRotation(0);
				clip_pic.setImageBitmap(screenShoot);
				clip_pic_replace.setImageBitmap(screenShoot);
				clip_pic.setVisibility(View.VISIBLE);
				mGPUImageView.setVisibility(View.INVISIBLE);

			}
		};

	}

	private void initData() {
		// The "upload" extra selects the exit path: 1000 opens the next screen and 2000 returns to
		// the caller. It defaults to -1, which fits neither branch, so clipImag then only
		// dismisses the dialog.
		INTENTVALUE = getIntent().getIntExtra("upload", -1);
		picPath = getIntent().getStringExtra("picpath");
		// RGB_565 halves pixel memory compared with ARGB_8888, and considerExifParams applies the
		// camera orientation tag. The same placeholder shows while loading, for an empty URI and
		// on failure.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shine_defult)
				.showImageForEmptyUri(R.drawable.shine_defult)
				.showImageOnFail(R.drawable.shine_defult).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		clipview.setCallback(this);
		filter_txt = new ArrayList<String>();
		addFilterAndClip();
		colorFilter = new ColorMatrixColorFilter(new ColorMatrix());
		clip_filter.setOnClickListener(this);
		adapter = new ClipPicAdapter(context, filter_txt, filterImg);
		filter_list.setAdapter(adapter);
		filter_list.setOnItemClickListener(this);
		setImageView(picPath);
	}

	/**
	 * Creates the non-cancelable dialog once and reuses it afterwards, showing it again only if it
	 * is hidden.
	 */
	private void startMyDialog() {
		if (netLoadDialog == null) {
			netLoadDialog = new LoadingDialog(ClipPictureActivity.this,
					R.style.CustomAlertDialog, "正在裁剪");
			netLoadDialog.setCancelable(false);
			netLoadDialog.show();
		} else {
			if (!netLoadDialog.isShowing()) {
				netLoadDialog.show();
			}
		}
	}

	private void setImageView(String path) {
		ImageLoader.getInstance().displayImage("file://" + path,
				clip_pic_replace, options, new SimpleImageLoadingListener() {
					// The list belongs to this one listener, so it only stops the fade from
					// repeating within a single load.
					final List<String> displayedImages = Collections
							.synchronizedList(new LinkedList<String>());

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							// Kept as the rotation source and also placed in the zoomable view,
							// while the loader fills clip_pic_replace itself.
							natBitMap = loadedImage;
							clip_pic.setImageBitmap(loadedImage);
							ImageView imageView = (ImageView) view;
							boolean firstDisplay = !displayedImages
									.contains(imageUri);
							if (firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int position,
			long id) {
		if (parent.getId() == R.id.filter_list) {
			// Position 0 is the original image, so it installs a plain pass-through filter and
			// does not touch isLj.
			if (position == 0) {
                GPUImageFilter mFilter = new GPUImageFilter();
                mGPUImageView.setFilter(mFilter);
            } else {
                isLj = true;
				GPUImageFilterTools.showFilter(ClipPictureActivity.this,
						new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

							@Override
							public void onGpuImageFilterChosenListener(
									GPUImageFilter filter) {
								switchFilterTo(filter);
								mGPUImageView.requestRender();
							}
						}, position - 1);
			}
		}
	}

	private void switchFilterTo(GPUImageFilter filter) {
		// Replaces the filter when none is held yet, or when the new one is non-null. Once a
		// filter is set, a null choice is ignored. A fresh adjuster is built for each new filter.
		if (mFilter == null || filter != null) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
			mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
		}
	}

	private void handleImage(Bitmap img) {
		// The pass-through filter keeps an earlier filter from being applied to the new image.
		GPUImageFilter mFilter = new GPUImageFilter();
		mGPUImageView.setFilter(mFilter);
		mGPUImageView.setImage(img);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clip_tailoring:
			// Tailoring only acts while the filter strip is visible, meaning filter mode is
			// active.
			if (filter_list.getVisibility() != View.GONE) {
				clipview.setisSquare(true);
				clipview.setScale(false);
				clipview.invalidate();
				if (isLj) {
					startMyDialog();
					netLoadDialog.setNewText("");
					new Thread(new Runnable() {

						@Override
						public void run() {
							// Rendering the filtered bitmap is done off the main thread. The
							// one-second delay then hands the result to LJImag on the main thread
							// through the handler.
							screenShoot = mGPUImageView
									.getBitmapWithFilterApplied();
							handler.postDelayed(LJImag, 1000);
						}
					}).start();
				} else {
					isLj = false;
					handler.postDelayed(LJImag, 1);
				}
			}
			break;
		case R.id.clip_show:
			clip_pic_replace.setVisibility(View.VISIBLE);
			clip_pic.setVisibility(View.GONE);
			// The counter alternates the frame background. The first press gives 1, which is odd,
			// so the background turns white. The second press gives 2, which selects the other
			// background and a black ClipView.
			color_bg_count++;
			if (color_bg_count % 2 == 0) {
				clippic_fram
						.setBackgroundResource(R.drawable.ssdk_auth_title_back);
				clipview.setBlack(true);
			} else {
				clippic_fram.setBackgroundResource(R.drawable.white_bg);
				clipview.setBlack(false);
			}
			clip_pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
			clipview.setisSquare(true);
			clipview.setScale(false);
			clipview.invalidate();
			break;
		case R.id.clip_show1:
			clip_pic_replace.setVisibility(View.GONE);
			clip_pic.setVisibility(View.VISIBLE);
			clip_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
			clipview.setisSquare(true);
			clipview.setScale(true);
			clipview.invalidate();
			break;
		case R.id.clip_show3:
			if (natBitMap == null) {
				break;
			}
			// The angle is absolute, not added to the current image. Presses give 90, 180, 270 and
			// 360, and then 450 wraps back to 90, so the fifth press matches the first.
			mRotate += 90;
			if (mRotate == 450) {
				mRotate = 90;
			}
			Matrix matrix = new Matrix();
			// Rotates about the bitmap centre. createBitmap with filtering resizes the output to
			// fit the rotated bounds.
			matrix.setRotate(mRotate, (float) natBitMap.getWidth() / 2,
					(float) natBitMap.getHeight() / 2);
			Bitmap bm1 = Bitmap.createBitmap(natBitMap, 0, 0,
					natBitMap.getWidth(), natBitMap.getHeight(), matrix, true);
			clip_pic.setImageBitmap(bm1);
			clip_pic_replace.setImageBitmap(bm1);
			break;
		case R.id.clip_filter_bottom:
			if (filter_list.getVisibility() != View.VISIBLE) {
				filter_list.setVisibility(View.VISIBLE);
				clip_group.setVisibility(View.GONE);
				clipview.setScale(false);
				clipview.invalidate();
				// The crop must be captured before the photo views are hidden, because getBitmap
				// snapshots whatever the window currently shows.
				getBitmap();
				handleImage(screenShoot);
				mGPUImageView.setVisibility(View.VISIBLE);
				clip_pic.setVisibility(View.GONE);
				clip_pic_replace.setVisibility(View.GONE);
			}

			break;
		case R.id.clip_next:
			startMyDialog();
			netLoadDialog.setNewText("正在裁剪");
			clipview.setScale(false);
			clipview.invalidate();
			// A snapshot left by filter or tailoring is reused. Otherwise the current crop area is
			// captured now.
			if(screenShoot==null){
				getBitmap();
			}
			// saveImage returns the stored path, and clipImag later hands that path on.
			picPath = clipBitmapClass.saveImage(context, screenShoot, clipIndex);
			handler.postDelayed(clipImag, 1000);
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 1000 from AddCollocationActivity is passed up, closing this screen too. Any
		// other result leaves the user here.
		if (resultCode == 1000) {
			setResult(1000);
			finish();
		}
		
	}

	/**
	 * 触碰两点间距离
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		// Distance between the first two touch pointers; the event must carry at least two.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * 取手势中心点
	 */
	private void midPoint(PointF point, MotionEvent event) {
		// Averages the first two pointers and writes the result into the given point instead of
		// returning a new one.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	private void getBitmap() {
		// The bar heights must be current before the crop offset is computed.
		getBarHeight();
		cacheView = getWindow().getDecorView();
		loadBitmapFromView(cacheView, false);
		// The crop starts below the status bar, the title bar and the top layout. The region is
		// width by width for a square frame or for the 2000 flow.
		int top = findViewById(R.id.top).getHeight();
		int width = clipview.getWidth();
		if (INTENTVALUE == 2000) {
			screenShoot = Bitmap.createBitmap(screenShoot, 0, titleBarHeight
					+ top + statusBarHeight, width, width);
		} else if (clipview.isSquare()) {
			screenShoot = Bitmap.createBitmap(screenShoot, 0, titleBarHeight
					+ top + statusBarHeight, width, width);
		} else {
			// The narrow frame trims an eighth from each side. For a width of 1080 it starts at x
			// 135 and is 810 wide by 1080 high, a 3:4 crop.
			screenShoot = Bitmap.createBitmap(screenShoot, width / 8,
					titleBarHeight + top + statusBarHeight, width / 8 * 6,
					width);
		}
	}

	/**
	 * 获取bar的高
	 */
	private void getBarHeight() {
		Rect frame = new Rect();
		// The visible display frame's top edge is the status bar height. The title bar is whatever
		// lies between that edge and the content view's top.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;
		int contenttop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();
		titleBarHeight = contenttop - statusBarHeight;
	}

	/**
	 * 保存ViewBitmap
	 * 
	 * @param v
	 */
	private void loadBitmapFromView(View v, boolean isParemt) {
		if (v != null) {
			// A full-colour bitmap the size of the view, filled by drawing the view into it. A
			// null view leaves screenShoot unchanged.
			screenShoot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(screenShoot);
			v.draw(c);
		}
	}

	private void addFilterAndClip() {
		// filter names and clip buttons are consecutive resource ids
		for (int i = 0; i < 15; i++) {
			if (i == 0) {
				filter_txt.add(getResources().getString(R.string.filter_txt));/* 原图 */
				findViewById(R.id.clip_show).setOnClickListener(this);
			} else {
				filter_txt.add(getResources().getString(
						2131296373 + i));/* 滤镜 */
				if (i < 5) {
					findViewById(2131099821 + i)
							.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public void clipCallback(int width) {
		// ClipView reports its frame width, and the three image views take it as their height.
		// This keeps them aligned with the crop area that getBitmap cuts out.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clip_pic.getLayoutParams();
		params.height = width;
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mGPUImageView.getLayoutParams();
		params2.height = width;
		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) clip_pic_replace.getLayoutParams();
		param3.height = width;
		mGPUImageView.setLayoutParams(params2);
		clip_pic.setLayoutParams(params);
		clip_pic_replace.setLayoutParams(param3);
	}

	/**
	 * 中间自定义的弹出框 实现回退到上一个页面
	 */
	public void dialogShow(View v) {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		// The first button only closes the dialog. The second gives the caller result 1000 and
		// closes this screen.
		cancel_dialogBuilder
				.isCancelableOnTouchOutside(true)
				.withDuration(300)
				.setButton1Click(new View.OnClickListener() {

					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();

					}
				})
				.setButton2Click(new View.OnClickListener() {
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
						setResult(1000);
						finish();
					}
				}).show();
	}

	/**
	 * 实现中间自定义的弹出框
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through the confirmation dialog instead of closing
		// immediately.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogShow(clip_back);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	

	@Override
	protected void onDestroy() {
		// Asks for a garbage collection before teardown, so the large bitmaps held here can be
		// reclaimed sooner.
		System.gc();
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

}
