/*
 * Lets the user annotate one clothing photo and hands the edited item back to the activity that
 * started this one. The item arrives as the "clothbean" extra, and its photo is shown square at
 * screen width. Tapping the photo drops a tag anchor and opens a menu for type, brand or tag. Each
 * menu choice starts a picker activity, and onActivityResult turns the returned text into a label
 * through showTypeTable or leftView, adding a matching upListBean entry so that child i of
 * suspensionTable pairs with entry i. Publishing fills the bean and returns it with GETQINIUID;
 * leaving after confirmation returns GETKEY.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AddItemAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.frame.ViewWidth;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.network.bean.UploadCollocationBean;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ButtonView;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.ClothesDialog;
import com.tellavo.shine.view.ClothesDialogJia;
import com.tellavo.shine.view.TableFramView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({ "deprecation" })
public class AddClothActivity extends AbsEncActivity implements
		View.OnClickListener, View.OnTouchListener,
		TableFramView.OnTagLongClickLisenter, Callback.ICallback,
		TextWatcher, TableFramView.OnSetDirectionClickLisenter,
		PlatformActionListener {

	// Confirmation dialog that dialogShow uses to delete a long-pressed tag; dialogShowFinish
	// builds its own local one instead.
	private CancelDialogBuilder cancel_dialogBuilder;

	// Width of the anchor image that is the first child of each tag; showTypeTable and leftView
	// refresh it, and setClothesPositinXY uses half of it to reach the anchor's centre.
	private int dropHeight;
	private AddItemAdapter itemAdapter;

	// Screen width in pixels. A label goes to the right of its anchor only if it would end before
	// this edge.
	private int wScreen;

	private String CLOTHESTAPY = "CLOTHESTAPY";

	private int INTENTVALUE = 2;

	private Button published_txt;

	private Context context;

	private RelativeLayout.LayoutParams params;

	private BrandTextView collocation_title;

	private LinearLayout linear_fram;

	// One entry per tag, in the same order as suspensionTable's children, holding the label text,
	// its side ("1" right, "0" left) and later its X and Y.
	private List<UploadClothItemBean> upListBean = new ArrayList<UploadClothItemBean>();

	private boolean isClothes = true;

	private TableFramView suspensionTable;

	private RelativeLayout.LayoutParams sTable_parems;

	private BrandTextView describe_remind;
	private ImageView collocation_image_first;
	private ImageView collocation_image;
	private ViewWidth viewWidth = new ViewWidth();
	private LayoutInflater layoutInflater;

	// Position of this item in the caller's list, read from the "clothindex" extra (-1 when
	// absent) and sent back unchanged on publish.
	private int indexInt = -1;
	private UploadClothItemBean clothBean;

	private RadioButton share_circle_add;
	private RadioButton share_sina_add;
	private RadioButton share_space_add;

	private CheckBox aite_kafang;
	private ImageView aite_ren;
	private ImageView aite_biaoti;

	InputMethodManager imm;
	private int startX;
	private int startY;
	private LinearLayout add_tab_fram;
	// Icon resource for the next label drawn by showTypeTable or leftView; each picker result sets
	// it before the label is built.
	private int typeImg;
	private EditText describe_et;
	private String picPathShare;
	private String picPath;

	Bitmap bitmap = null;
	Bitmap result = null;
	Bitmap newBootom = null;
	private String mPageName = "AddCollocation";
	// Result codes: GETKEY is returned when the screen is left without publishing, GETQINIUID with
	// the edited bean. onActivityResult also matches picker result codes against GETQINIUID and
	// SENDCOLLOCATION.
	private int GETKEY = 1000;
	private int GETQINIUID = 2000;
	private int SENDONEATTRIBUTE = 3000;
	private int SENDCOLLOCATION = 4000;
	private int sendCount = -1;
	private int codeResult = -1;
	// Child index of the type, brand and tag labels, or -1 while that kind is absent; a value
	// above -1 stops a second label of the same kind.
	private int leixing = -1;
	private int biaoqian = -1;
	private int pinpai = -1;
	// Set by the first share-button tap, so later share-button taps skip saving; saveImageS
	// replaces it on every call.
	private ClipBitmapClass clipBitmapClass;
	private ClothesDialog lianjieD = null;
	private ClothesDialogJia jiageDia = null;
	private boolean isupLoad = false;

	private UploadCollocationBean collocationBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_now_itemadd);
		context = this;
		// initViews must run first, because initData resizes the layout params that initViews
		// fetched.
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		collocation_title = (BrandTextView) findViewById(R.id.collocation_title);
		describe_et = (EditText) findViewById(R.id.describe_et);

		collocation_image = (ImageView) findViewById(R.id.collocation_image);

		published_txt = (ButtonView) findViewById(R.id.published_txt);

		suspensionTable = (TableFramView) findViewById(R.id.suspensionTable);
		describe_remind = (BrandTextView) findViewById(R.id.describe_remind);

		findViewById(R.id.collocation_back).setOnClickListener(this);

		published_txt.setOnClickListener(this);
		collocation_image.setOnTouchListener(this);
		suspensionTable.setOnTagLongClickLisenter(this);
		suspensionTable.setOnDirectionLisenter(this);
		describe_et.addTextChangedListener(this);

		// The photo and the tag layer each have their parameters fetched here; initData sets both
		// heights to the screen width, so tag coordinates line up with the photo.
		params = (RelativeLayout.LayoutParams) collocation_image
				.getLayoutParams();
		sTable_parems = (RelativeLayout.LayoutParams) suspensionTable.getLayoutParams();

		share_circle_add = (RadioButton) findViewById(R.id.share_circle_add);
		share_sina_add = (RadioButton) findViewById(R.id.share_sina_add);
		share_space_add = (RadioButton) findViewById(R.id.share_space_add);

		share_circle_add.setOnClickListener(this);
		share_sina_add.setOnClickListener(this);
		share_space_add.setOnClickListener(this);

		aite_ren = (ImageView) findViewById(R.id.aite_ren);
		aite_biaoti = (ImageView) findViewById(R.id.aite_biaoti);
		aite_kafang = (CheckBox) findViewById(R.id.aite_kafang);

		aite_ren.setOnClickListener(this);
		aite_biaoti.setOnClickListener(this);
		aite_kafang.setOnClickListener(this);

		add_tab_fram = (LinearLayout) findViewById(R.id.add_tab_fram);

		findViewById(R.id.detalis_item_fram1).setOnClickListener(this);
		findViewById(R.id.detalis_item_fram2).setOnClickListener(this);
		findViewById(R.id.detalis_item_fram3).setOnClickListener(this);

	}

	@Override
	public void initData() {
		if (SysApplication.getInstance().getColorMap() == null) {
			SysApplication.getInstance().setColorMap();
		}
		// The keyboard starts hidden so the description field does not open it on entry.
		imm = ((InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE));
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		params.height = wm.getDefaultDisplay().getWidth();
		sTable_parems.height = wm.getDefaultDisplay().getWidth();
		wScreen = wm.getDefaultDisplay().getWidth();
		layoutInflater = LayoutInflater.from(context);

		indexInt = getIntent().getIntExtra("clothindex", -1);

		collocation_image.setLayoutParams(params);
		clothBean = (UploadClothItemBean) getIntent()
				.getSerializableExtra("clothbean");
		ImageLoader.getInstance().displayImage(
				"file://" + clothBean.getLocal_path(), collocation_image,
				ConstantsTool.options, new ConstantsTool.AnimateFirstDisplayListener());
		suspensionTable.setLayoutParams(sTable_parems);

		itemAdapter = new AddItemAdapter(context, upListBean);
		itemAdapter.setTabFram(suspensionTable);

	}

	// Draws the view's current content into a new ARGB_8888 bitmap of the same size. The view must
	// already be laid out, because Bitmap.createBitmap rejects a zero width or height. A null view
	// leaves the previous bitmap in place.
	private void loadBitmapFromView(View v) {
		if (v != null) {
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			v.draw(c);
		}
	}

	// Stacks the watermark logo under the captured photo, scaled evenly so its width matches. For
	// example, a 1080x1080 capture and a 540x100 logo give rat 2, a 1080x200 logo, and a 1080x1280
	// result.
	private Bitmap getViewBitmap(ImageView share_fram) {
		loadBitmapFromView(share_fram);
		Bitmap bootomBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.watermark_logo);
		float bottomW = bootomBit.getWidth();
		float bottomH = bootomBit.getHeight();
		float rat = bitmap.getWidth() / bottomW;
		Matrix matrix = new Matrix();
		matrix.postScale(rat, rat); // 长和宽放大缩小的比例
		newBootom = Bitmap.createBitmap(bootomBit, 0, 0, (int) bottomW,
				(int) bottomH, matrix, true);

		int shareW = bitmap.getWidth();
		int shareH = bitmap.getHeight() + newBootom.getHeight();
		result = Bitmap.createBitmap(shareW, shareH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null); // 从指定位置开始画其他图片
		canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null); // 从指定位置开始画其他图片

		return result;
	}

	@Override
	public void onPause() {
		// These fields only hold intermediate images inside getViewBitmap, so they are released
		// when the screen pauses.
		bitmap = null;
		result = null;
		newBootom = null;
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);// 友盟页面停留
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus moves to the publish button rather than the description field.
		published_txt.setFocusable(true);
		published_txt.setFocusableInTouchMode(true);
		published_txt.requestFocus();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	// Turns each tag's on-screen layout into the anchor point saved in upListBean. There must be
	// at least as many entries as children. For example, a right-side tag at left 100 and top 200,
	// with dropHeight 30 and height 60, gives X 115 and Y 230.
	private void setClothesPositinXY() {

		if (suspensionTable.getChildCount() >= 1) {
			// The first tag's height stands for all tags when centring Y.
			int childHeight = suspensionTable.getChildAt(0).getHeight();

			for (int i = 0; i < suspensionTable.getChildCount(); i++) {

				float x = 0;
				float y = 0;
				// A "0" tag has its label on the left and the anchor at its right edge, so X
				// counts back from getRight. A side other than "0" or "1" leaves X and Y at 0.
				if (upListBean.get(i).getD().equals("0")) { // 左
					x = suspensionTable.getChildAt(i).getRight();
					y = suspensionTable.getChildAt(i).getTop();

					x -= dropHeight / 2;
					y += childHeight / 2;
				} else if (upListBean.get(i).getD().equals("1")) { // 右
					x = suspensionTable.getChildAt(i).getLeft();
					y = suspensionTable.getChildAt(i).getTop();

					x += dropHeight / 2;
					y += childHeight / 2;
				}

				int newX = Math.round(x);
				int newY = Math.round(y);
				upListBean.get(i).setX(newX + "");
				upListBean.get(i).setY(newY + "");
			}
		}
	}

	private void startUploadPic() {
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragment) {

		// If the shared network pre-check rejects the response, the progress view is hidden and
		// nothing else is done.
		final boolean safe = ActivityUtils.prehandleNetwokdata(this, view,
				this, id, params, result);
		if (!safe) {
			showProgress(mProgressView, false);
			return;
		}
		if (result == null || result.length() < 1) {

		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The first tap places a pending tag at the touch point and shows the menu. A tap while
		// the menu shows hides it and removes the last child, the tag just added.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (add_tab_fram.getVisibility() == View.GONE) {
				startX = (int) event.getX();
				startY = (int) event.getY();

				suspensionTable.addTextTag(startX, startY);
				add_tab_fram.setVisibility(View.VISIBLE);
			} else {
				add_tab_fram.setVisibility(View.GONE);
				suspensionTable.removeView(suspensionTable
						.getChildAt(suspensionTable.getChildCount() - 1));
			}
		}

		// Returning true consumes the whole gesture, so the photo gets no further touch handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collocation_back:
			dialogShowFinish();
			break;
		case R.id.collocation_image:

			if (add_tab_fram.getVisibility() == View.VISIBLE) {
				add_tab_fram.setVisibility(View.GONE);
			} else {
				add_tab_fram.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.share_circle_add:

			// Only the first tap on any share button saves the watermarked capture, because
			// clipBitmapClass stays non-null afterwards.
			if (clipBitmapClass == null) {
				clipBitmapClass = new ClipBitmapClass();
				picPathShare = clipBitmapClass.saveImage(context,
						getViewBitmap(collocation_image), 0);

			}

			break;

		case R.id.share_sina_add:
			if (clipBitmapClass == null) {
				clipBitmapClass = new ClipBitmapClass();
				picPathShare = clipBitmapClass.saveImage(context,
						getViewBitmap(collocation_image), 0);
			}
			break;
		case R.id.share_space_add:
			if (clipBitmapClass == null) {
				clipBitmapClass = new ClipBitmapClass();
				picPathShare = clipBitmapClass.saveImage(context,
						getViewBitmap(collocation_image), 0);
			}

			break;
		case R.id.published_txt:

			// A clothing type is required before publishing; the picker for detalis_item_fram1
			// sets it.
			if (clothBean.getTypeName() == null
					|| clothBean.getTypeName().length() < 1) {
				Toast.makeText(context, "请选择衣服类型", 3000).show();
			} else {
				if (describe_et.getText() != null) {
					clothBean.setDescription(describe_et.getText().toString());
				}
				// The checkbox maps to "1" or "0" in the bean's seen field.
				if (aite_kafang.isChecked()) {
					clothBean.setSeen("1");
				} else {
					clothBean.setSeen("0");
				}

				// Price and link are written only when non-empty, so values already in the bean
				// survive empty input.
				if (jiage != null && jiage.length() > 0) {
					clothBean.setPrice(jiage);
				}

				if (lianjie != null && lianjie.length() > 0) {
					clothBean.setUrl(lianjie);
				}
				// Coordinates are read from the current layout just before returning, so moves and
				// side changes made until now are included.
				setClothesPositinXY();

				clothBean.setUpListBean(upListBean);

				Intent intent = new Intent();
				intent.putExtra("clothbean", clothBean);
				intent.putExtra("clothindex", indexInt);

				// Each checked share option sets its code and saves a fresh capture. If more than
				// one is checked, the last test ("kj") wins both share and sharePath.
				if (share_circle_add.isChecked()) {
					clothBean.setShare("pyq");
					saveImageS();
					clothBean.setSharePath(picPathShare);

				}

				if (share_sina_add.isChecked()) {
					clothBean.setShare("xl");
					saveImageS();
					clothBean.setSharePath(picPathShare);
				}

				if (share_space_add.isChecked()) {
					clothBean.setShare("kj");
					saveImageS();
					clothBean.setSharePath(picPathShare);

				}
				setResult(GETQINIUID, intent);
				finish();
			}

			break;

		case R.id.detalis_item_fram1:
			if (leixing > -1) {
				Toast.makeText(context, "类型已添加", 3000).show();
			} else {
				Intent typeInt = new Intent(context, GuideTypeActivity.class);
				// The child gets GETQINIUID as an int under "clothbean". Dispatch in
				// onActivityResult is on the result code, not on request code 7000.
				typeInt.putExtra("clothbean", GETQINIUID);
				typeInt.putExtra("guidtype",
						this.getResources().getString(R.string.classification));
				startActivityForResult(typeInt, 7000);
				add_tab_fram.setVisibility(View.GONE);
			}

			break;
		case R.id.detalis_item_fram2:
			if (pinpai > -1) {
				Toast.makeText(context, "品牌已添加", 3000).show();
			} else {
				Intent intentB = new Intent(context, BrandActivity.class);
				intentB.putExtra("clothbean", GETQINIUID);
				startActivityForResult(intentB, 5000);
				add_tab_fram.setVisibility(View.GONE);
			}

			break;
		case R.id.detalis_item_fram3:
			if (biaoqian > -1) {
				Toast.makeText(context, "标签已添加", 3000).show();
			} else {
				typeImg = R.drawable.am_more;
				Intent intentT = new Intent(context, ClothesTableActivity.class);
				startActivityForResult(intentT, 4000);
				add_tab_fram.setVisibility(View.GONE);
			}

			break;
		case R.id.aite_biaoti:
			dialogJiage();
			break;
		case R.id.aite_ren:
			dialogLianjie();
			break;
		default:
			break;
		}
	}

	// Always makes a new capture, unlike the share buttons, so the saved image matches the screen
	// at publish time.
	private void saveImageS() {
		clipBitmapClass = new ClipBitmapClass();
		picPathShare = clipBitmapClass.saveImage(context,
				getViewBitmap(collocation_image), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No data means the picker was abandoned, so the pending tag, which is the last child, is
		// removed. It has no upListBean entry yet.
		if (data == null) {
			suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
		} else if (resultCode == GETQINIUID) {

			// The returned bean becomes the tag's entry. showTypeTable appends its own entry with
			// the chosen side; that entry is popped and only its side is copied, leaving itemBean
			// as the single entry for this tag.
			if (data != null
					&& data.getSerializableExtra("uploadbean") != null) {
				codeResult = GETQINIUID;
				UploadClothItemBean itemBean = (UploadClothItemBean) data
						.getSerializableExtra("uploadbean");
				if (itemBean.getTypeImag() > 0) {
					typeImg = itemBean.getTypeImag();
				}
				upListBean.add(itemBean);

				showTypeTable(itemBean.getBrand());
				itemBean.setD(upListBean.remove(upListBean.size() - 1).getD());
				itemAdapter.notifyDataSetChanged();

			} else {
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
			}

		} else if (resultCode == SENDCOLLOCATION) {
			// A returned tag text replaces the bean's tag list with that one value, and its label
			// index is kept in biaoqian.
			if (data != null && data.getStringExtra("tag") != null) {
				codeResult = SENDCOLLOCATION;

				String tabTxt = data.getStringExtra("tag");
				ArrayList<String> tab = new ArrayList<String>();
				tab.add(tabTxt);
				clothBean.setTag(tab);

				showTypeTable(tabTxt);
				biaoqian = suspensionTable.getChildCount() - 1;
			} else {
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
			}

		} else if (resultCode == 5000) {
			// data is known to be non-null here because the first branch handles null.
			String brandName = data.getStringExtra("clothbean");
			if (brandName != null && brandName.length() > 0) {
				typeImg = R.drawable.am_brand_big;

				clothBean.setBrand(brandName);
				showTypeTable(brandName);
				pinpai = suspensionTable.getChildCount() - 1;
			} else {
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
			}

		} else if (resultCode == 7000) {
			if (data != null) {
				// Falls back to the shirt icon when the picker sends no image. The label text
				// joins color and type with nothing between them, so "Red" and "Shirt" show as
				// "RedShirt".
				typeImg = data.getIntExtra("typeImage", R.drawable.am_shirt);
				String color = data.getStringExtra("color");
				clothBean.setColor(color);
				String type = data.getStringExtra("clothbean");
				String category_Id = data.getStringExtra("guidtype");
				clothBean.setTypeName(type);
				clothBean.setCategory(category_Id);

				showTypeTable(color + type);
				leixing = suspensionTable.getChildCount() - 1;
			} else {
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
			}

		}
		// Runs after every result, since the pickers may return with the keyboard up.
		hideKeyboard();

	}

	// Fills the pending last tag with a right-side label, or hands it to leftView when that would
	// pass the screen edge, and then appends the matching upListBean entry.
	public void showTypeTable(String brandName) {
		LinearLayout table = (LinearLayout) suspensionTable
				.getChildAt(suspensionTable.getChildCount() - 1);

		View view = layoutInflater.inflate(R.layout.textview_right_item, null);
		TextView btn = (TextView) view.findViewById(R.id.textview_item2);
		btn.setText(brandName);
		ImageView type_item = (ImageView) view
				.findViewById(R.id.type_imag_item2);
		type_item.setImageResource(typeImg);

		int newWidth = ViewWidth.getWidth(view);
		int newHeight = ViewWidth.getHeight(view);

		dropHeight = ViewWidth.getWidth(table.getChildAt(0));

		String d;

		// For example, a tag at left 900 with a 200-pixel label reaches 1100, which is not below a
		// 1080 screen width, so the label goes on the left.
		if (table.getLeft() + newWidth < wScreen) {

			table.addView(view);

			RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) table
					.getLayoutParams();
			lay.height = newHeight;
			// Centres the taller tag on its old middle: top 300, old height 20 and new height 60
			// give a top margin of 280.
			lay.topMargin = table.getTop() - (newHeight - table.getHeight())
					/ 2;

			table.setLayoutParams(lay);
			table.setBackgroundResource(R.drawable.touming1);
			// The tag stores its child index; dialogShow parses it to find the matching upListBean
			// entry.
			table.setTag(suspensionTable.getChildCount() - 1);
			d = "1";
			suspensionTable.setViewOnTou(table);
		} else {
			d = "0";
			leftView(brandName);
		}

		UploadClothItemBean tabBean = new UploadClothItemBean();
		tabBean.setValue(brandName);
		tabBean.setD(d);
		upListBean.add(tabBean);
	}

	// Rebuilds the pending tag as label then anchor, and shifts it left by the label's width so
	// the anchor stays where it was tapped. For example, left 900 and width 200 give a left margin
	// of 700.
	private void leftView(String brand) {
		LinearLayout table = (LinearLayout) suspensionTable
				.getChildAt(suspensionTable.getChildCount() - 1);

		View view = layoutInflater.inflate(R.layout.textview_item, null);

		TextView btn = (TextView) view.findViewById(R.id.textview_item);
		btn.setText(brand);
		ImageView type_item = (ImageView) view.findViewById(R.id.type_imag_item);
		type_item.setImageResource(typeImg);

		int newWidth = ViewWidth.getWidth(view);
		int newHeight = ViewWidth.getHeight(view);

		dropHeight = ViewWidth.getWidth(table.getChildAt(0));

		View img = table.getChildAt(0);

		table.removeAllViews();

		table.addView(view);
		table.addView(img);

		RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) table.getLayoutParams();

		lay.leftMargin = table.getLeft() - newWidth;
		lay.height = newHeight;
		lay.topMargin = table.getTop() - (newHeight - table.getHeight()) / 2;

		table.setLayoutParams(lay);
		table.setBackgroundResource(R.drawable.touming2);
		table.setTag(suspensionTable.getChildCount() - 1);
		suspensionTable.setViewOnTou(table);
	}

	@Override
	public void OnLongClick(final View longView) {
		dialogShow(longView);
	}

	// Deleting a tag clears whichever of leixing, pinpai or biaoqian held its index, so that kind
	// can be added again. Its upListBean entry goes with it, and the later tags' indexes move down
	// one, so that child i still pairs with entry i.
	public void dialogShow(final View longView) {

		cancel_dialogBuilder = CancelDialogBuilder.getInstance(this);
		cancel_dialogBuilder.isCancelableOnTouchOutside(true)
				.withDuration(300).setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// This tag equals both the child index and the upListBean index, since
						// showTypeTable and leftView set it and deletions renumber it.
						int nowT = Integer.parseInt(longView.getTag()
								.toString());
						if (nowT == leixing) {
							leixing = -1;
						} else if (nowT == pinpai) {
							pinpai = -1;
						} else if (nowT == biaoqian) {
							biaoqian = -1;
						}

						upListBean.remove(nowT);
						suspensionTable.removeView(longView);
						for (int i = nowT; i < suspensionTable.getChildCount(); i++) {
							suspensionTable.getChildAt(i).setTag(i);
						}
						if (leixing > nowT) {
							leixing--;
						}
						if (pinpai > nowT) {
							pinpai--;
						}
						if (biaoqian > nowT) {
							biaoqian--;
						}
						suspensionTable.setDoingLong(false);
						cancel_dialogBuilder.dismiss();
					}
				}).show();

	}

	// Link text from the link dialog; publishing copies it into the bean's url when non-empty.
	private String lianjie;

	// The dialog is built once and then reshown, so its listeners and field persist between
	// openings.
	public void dialogLianjie() {
		if (lianjieD == null) {
			lianjieD = ClothesDialog.getInstance(this);

			lianjieD.isCancelableOnTouchOutside(true).withDuration(300)
					.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							lianjieD.dismiss();
							// Confirming reads the field and marks the icon selected when it is
							// non-empty.
							lianjie = lianjieD.getEdit();
							if (lianjie.length() > 0) {
								aite_ren.setImageResource(R.drawable.lianjie_se);
							} else {
								aite_ren.setImageResource(R.drawable.lianjie);
							}

							hideKeyboard();
						}
					}).setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The other button ignores the field, keeps the previous link and
							// refreshes the icon from it.
							lianjieD.dismiss();
							if (lianjie != null && lianjie.length() > 0) {
								aite_ren.setImageResource(R.drawable.lianjie_se);
							} else {
								aite_ren.setImageResource(R.drawable.lianjie);
							}
							hideKeyboard();
						}
					}).show();
		} else {
			lianjieD.show();
		}

	}

	// Price text from the price dialog; publishing copies it into the bean when non-empty.
	private String jiage;

	// Same build-once pattern as dialogLianjie, for the price and its icon.
	public void dialogJiage() {
		if (jiageDia == null) {
			jiageDia = ClothesDialogJia.getInstance(this);

			jiageDia.isCancelableOnTouchOutside(true).withDuration(300)
					.setDialogTitle("单品的价格")
					.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jiageDia.dismiss();
							jiage = jiageDia.getEdit();
							if (jiage.length() > 0) {
								aite_biaoti
										.setImageResource(R.drawable.add_cloth_price_normal_icon_se);
							} else {
								aite_biaoti
										.setImageResource(R.drawable.add_cloth_price_normal_icon);
							}
							hideKeyboard();
						}
					}).setButton2Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							jiageDia.dismiss();
							if (jiage != null && jiage.length() > 0) {
								aite_biaoti
										.setImageResource(R.drawable.add_cloth_price_normal_icon_se);
							} else {
								aite_biaoti
										.setImageResource(R.drawable.add_cloth_price_normal_icon);
							}
							hideKeyboard();
						}
					}).show();
		} else {
			jiageDia.show();
		}
	}

	private void hideKeyboard() {
		// Hides the keyboard from the focused view only; without a focused view there is no window
		// token, so nothing is done.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence inputTxt, int start, int before,
			int count) {
		// The hint overlays the empty description box and disappears once any text is typed.
		if (inputTxt.length() > 0) {
			describe_remind.setVisibility(View.GONE);
		} else {
			describe_remind.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void OnDirectionClick(int index, int d) {
		upListBean.get(index).setD(d + "");
	}

	// Asks before leaving; confirming returns GETKEY without an intent, so the caller gets no
	// bean.
	public void dialogShowFinish() {
		CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		cancel_dialogBuilder.isCancelableOnTouchOutside(true)
				.withDuration(300).setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
						setResult(GETKEY);
						finish();

					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same confirmation instead of closing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogShowFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		setResult(GETKEY);
		finish();
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		setResult(GETKEY);
		finish();
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// A failed share only shows a toast and leaves the screen open.
		Toast.makeText(context, "分享失败", 2000).show();
	}

}
