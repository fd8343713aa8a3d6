/*
 * Lets the user tap points on a photo to pin tags, each filled in by another activity as either a
 * clothing item or a plain text tag, then publishes the photo with all tags and an optional share.
 * The tag views live in suspensionTable and their data in upListBean in the same order, and
 * setClothesPositinXY, dialogShow and OnDirectionClick rely on that index match. Publishing is a
 * callback chain driven by sendCount and isupLoad: startUploadPic walks the list posting each
 * clothing item that has neither a value nor an id, then requests an upload key for the photo,
 * uploads it and posts the collocation. Each reply returns through onCallback under its request
 * id, and clearing isupLoad from the loading dialog's back key stops the chain at its next step.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AddItemAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback.ICallback;
import com.tellavo.shine.frame.ClipBitmapClass;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.frame.ViewWidth;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.network.bean.UploadCollocationBean;
import com.tellavo.shine.view.ArcMenu;
import com.tellavo.shine.view.ArcMenu.OnMenuItemClickListener;
import com.tellavo.shine.view.BrandTextView;
import com.tellavo.shine.view.ButtonView;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.LoadingDialog;
import com.tellavo.shine.view.TableFramView;
import com.tellavo.shine.view.TableFramView.OnSetDirectionClickLisenter;
import com.tellavo.shine.view.TableFramView.OnTagLongClickLisenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for its own views, the arc menu, the tag layer, network replies
 * and share results, so all these events arrive in the methods below.
 */
public class AddCollocationActivity extends AbsEncActivity implements
		OnClickListener, OnTouchListener, OnMenuItemClickListener,
		OnTagLongClickLisenter, ICallback, TextWatcher,
		OnSetDirectionClickLisenter, PlatformActionListener {
	private BrandTextView collocation_title;
	private EditText describe_et;
	private BrandTextView describe_remind;
	private ImageView collocation_image;
	private Button published_txt;
	private ArcMenu arcMenu;
	/**
	 * Intent extra key under which onMenuClick passes menu positions 1 to 7 to
	 * ClothesTypeActivity.
	 */
	private String CLOTHESTAPY = "CLOTHESTAPY";
	private Context context;
	private RelativeLayout.LayoutParams params;
	private RelativeLayout.LayoutParams arcmenu_parems;
	private RelativeLayout.LayoutParams sTable_parems;
	/**
	 * Last lift point on the photo where a tag was placed; onTouch passes it to addTextTag.
	 */
	private int startX;
	private int startY;
	private int INTENTVALUE = 2;

	private TableFramView suspensionTable;
	private LayoutInflater inflater;
	private String picPath;
	private String picPathShare;

	/**
	 * Tag data, one entry per tag view in suspensionTable and in the same order; entries with a
	 * value are text tags, and the rest are clothing items whose id is filled in once they are
	 * posted.
	 */
	private List<UploadClothItemBean> upListBean = new ArrayList<UploadClothItemBean>();
	private UploadCollocationBean collocationBean;
	/**
	 * Tells onCallback whether the current key or upload reply belongs to a clothing item (true)
	 * or to the main photo (false).
	 */
	private boolean isClothes = true;
	private AddItemAdapter itemAdapter;
	private CancelDialogBuilder cancel_dialogBuilder;
	private ViewWidth viewWidth = new ViewWidth();

	/**
	 * Screen width in pixels and the side of the photo area; showTypeTable checks label ends
	 * against it.
	 */
	private int wScreen;
	private RadioButton share_circle_add;
	private RadioButton share_sina_add;
	private RadioButton share_space_add;

	/**
	 * Icon drawable for the next label; set by the chosen menu item and replaced by the result
	 * bean's icon when that value is positive.
	 */
	private int typeImg;
	private BrandTextView aite_ren;
	private BrandTextView aite_biaoti;

	private String mPageName = "AddCollocation";
	/**
	 * Request ids passed to each Controler and matched in onCallback to tell the steps of the
	 * upload chain apart.
	 */
	private int GETKEY = 1000;
	private int GETQINIUID = 2000;
	private int SENDONEATTRIBUTE = 3000;
	private int SENDCOLLOCATION = 4000;
	/**
	 * Index in upListBean of the item being uploaded; -1 before the first, and only startUploadPic
	 * advances it.
	 */
	private int sendCount = -1;
	/**
	 * Result code of the last accepted tag result, 2000 for a clothing item or 4000 for a text
	 * tag; showTypeTable uses it to choose between updating the last bean and adding a new one.
	 */
	private int codeResult = -1;
	/**
	 * True while a publish is running; startUploadPic and the key and upload replies do nothing
	 * once it is false.
	 */
	private boolean isupLoad = false;
	/**
	 * Width of a tag's marker, its first child, measured when a label is attached;
	 * setClothesPositinXY shifts coordinates by half of it.
	 */
	private int dropHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_now_addc);
		context = this;
		initViews();
		initData();
		collocation_image_first = (ImageView) findViewById(R.id.collocation_image_first);
		// The guide overlay shows until tapped once, after which setFirstPage records this page so
		// the check here skips it next time.
		if (!Constants.UserData.getFirstPage(context, mPageName)) {
			collocation_image_first.setVisibility(View.VISIBLE);
			collocation_image_first.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					collocation_image_first.setVisibility(View.GONE);
					Constants.UserData.setFirstPage(context, mPageName);
				}
			});
		}
	}

	private ImageView collocation_image_first;

	@Override
	public void initViews() {
		collocation_title = (BrandTextView) findViewById(R.id.collocation_title);
		describe_et = (EditText) findViewById(R.id.describe_et);
		collocation_image = (ImageView) findViewById(R.id.collocation_image);
		published_txt = (ButtonView) findViewById(R.id.published_txt);
		arcMenu = (ArcMenu) findViewById(R.id.collocation_arcmenu);
		suspensionTable = (TableFramView) findViewById(R.id.suspensionTable);
		describe_remind = (BrandTextView) findViewById(R.id.describe_remind);

		findViewById(R.id.collocation_back).setOnClickListener(this);
		published_txt.setOnClickListener(this);
		arcMenu.setOnMenuItemClickListener(this);
		collocation_image.setOnTouchListener(this);
		suspensionTable.setOnTagLongClickLisenter(this);
		suspensionTable.setOnDirectionLisenter(this);
		describe_et.addTextChangedListener(this);

		// The layout params are kept so initData can size the photo, menu and tag layer to the
		// screen width.
		params = (RelativeLayout.LayoutParams) collocation_image
				.getLayoutParams();
		arcmenu_parems = (RelativeLayout.LayoutParams) arcMenu
				.getLayoutParams();
		sTable_parems = (RelativeLayout.LayoutParams) suspensionTable
				.getLayoutParams();

		share_circle_add = (RadioButton) findViewById(R.id.share_circle_add);
		share_sina_add = (RadioButton) findViewById(R.id.share_sina_add);
		share_space_add = (RadioButton) findViewById(R.id.share_space_add);
		share_circle_add.setOnClickListener(this);
		share_sina_add.setOnClickListener(this);
		share_space_add.setOnClickListener(this);
		aite_ren = (BrandTextView) findViewById(R.id.aite_ren);
		aite_biaoti = (BrandTextView) findViewById(R.id.aite_biaoti);
		aite_ren.setText("@");
		aite_biaoti.setText("#");
		aite_ren.setOnClickListener(this);
		aite_biaoti.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The shared color map is built here only if it does not exist yet.
		if (SysApplication.getInstance().getColorMap() == null) {
			SysApplication.getInstance().setColorMap();
		}
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// image, menu and tag layer are square, sized to the screen width
		sTable_parems.height = arcmenu_parems.height = params.height = wScreen = wm
				.getDefaultDisplay().getWidth();

		inflater = LayoutInflater.from(context);
		// Path of the local photo to tag and publish; it is both shown and uploaded as the
		// collocation picture.
		picPath = getIntent().getStringExtra("picpath");

		collocation_image.setLayoutParams(params);
		arcMenu.setLayoutParams(arcmenu_parems);
		suspensionTable.setLayoutParams(sTable_parems);

		// The adapter is given upListBean and the tag layer; the notifyDataSetChanged and
		// deleteItem calls below keep it current.
		itemAdapter = new AddItemAdapter(context, upListBean);
		itemAdapter.setTabFram(suspensionTable);
		showDetails("file://" + picPath);
	}

	private void showDetails(String imageAdd) {
		ImageLoader.getInstance().displayImage(imageAdd, collocation_image,
				ConstantsTool.optionsNone,
				new ConstantsTool.AnimateFirstDisplayListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collocation_back:
			dialogShowFinish();
			break;
		// Each share choice snapshots the photo with a watermark and saves it, but only on the
		// first click: once clipBitmapClass exists, later clicks, even on another network, reuse
		// the same picPathShare. The network actually used is read from the checked button only
		// after publishing.
		case R.id.share_circle_add:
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
		case R.id.published_txt:// 提交
			// Publishing needs at least one tag view; otherwise a toast asks for one and nothing
			// is sent.
			if (suspensionTable.getChildCount() < 1) {
				Toast.makeText(context, "请至少添加一个标签", 3000).show();
				break;
			}
			// Coordinates are taken from the current view positions before the chain starts, and
			// sendCount is reset so startUploadPic begins at index 0.
			setClothesPositinXY();
			isupLoad = true;
			sendCount = -1;
			startUploadPic();
			break;
		case R.id.aite_biaoti:
			// Picks a topic tag; it comes back with result code 4200 and is appended to the
			// description as #tag.
			Intent intentTab = new Intent(context, ClothesTableActivity.class);
			intentTab.putExtra("isShow", "1");
			startActivityForResult(intentTab, 4200);
			break;
		case R.id.aite_ren:
			// Picks a followed user; result code 5000 appends @name to the description.
			startActivityForResult(
					new Intent(context, UserFocusListActivity.class), 5000);
			break;
		}
	}

	private ClipBitmapClass clipBitmapClass;

	Bitmap bitmap = null;
	Bitmap result = null;
	Bitmap newBootom = null;

	/**
	 * Renders the view into the bitmap field at its current size; the view must already be laid
	 * out, since createBitmap throws on a zero width or height.
	 */
	private void loadBitmapFromView(View v) {
		if (v != null) {
			bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			v.draw(c);
		}
	}

	/**
	 * Stacks the view snapshot above the watermark logo scaled to the same width. Example: a 1080
	 * px wide snapshot and a 540 x 100 logo give rat 2, a 1080 x 200 logo, and a result 200 px
	 * taller than the snapshot. Only the photo view is drawn, not the tag layer above it.
	 */
	private Bitmap getViewBitmap(ImageView share_fram) {
		loadBitmapFromView(share_fram);
		Bitmap bootomBit = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.watermark_logo);
		float bottomW = bootomBit.getWidth();
		float bottomH = bootomBit.getHeight();
		// Float division keeps fractional scales, for example 1000 / 400 gives 2.5.
		float rat = bitmap.getWidth() / bottomW;
		Matrix matrix = new Matrix();
		matrix.postScale(rat, rat);
		newBootom = Bitmap.createBitmap(bootomBit, 0, 0, (int) bottomW,
				(int) bottomH, matrix, true);
		int shareW = bitmap.getWidth();
		int shareH = bitmap.getHeight() + newBootom.getHeight();
		result = Bitmap.createBitmap(shareW, shareH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.drawBitmap(newBootom, 0, bitmap.getHeight(), null);
		return result;
	}

	@Override
	public void onPause() {
		// Dropping the bitmap references lets the snapshots be collected while the page is not
		// shown.
		bitmap = null;
		result = null;
		newBootom = null;
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Focus moves to the publish button, away from the description field.
		published_txt.setFocusable(true);
		published_txt.setFocusableInTouchMode(true);
		published_txt.requestFocus();
		// Hiding the menu makes the next touch on the photo place a new tag rather than cancel
		// one, since onTouch branches on this visibility.
		arcMenu.setVisibility(View.INVISIBLE);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(context);
	}

	/**
	 * Turns each tag view's bounds into the point its marker sits on and stores it as strings on
	 * the matching bean. Direction "0" has the marker at the right end and "1" at the left; x
	 * moves half a marker width inward, and y moves down half the first tag's height. Example: d
	 * "0", right 500, top 200, dropHeight 30, childHeight 60 gives x 485, y 230. Any other
	 * direction stores 0, 0.
	 */
	private void setClothesPositinXY() {
		if (suspensionTable.getChildCount() >= 1) {
			int childHeight = suspensionTable.getChildAt(0).getHeight();
			for (int i = 0; i < suspensionTable.getChildCount(); i++) {
				float x = 0;
				float y = 0;
				// Stops at the first view that has no bean, so any later views get no coordinates.
				if (upListBean.size() <= i) {
					return;
				}
				if (upListBean.get(i).getD().equals("0")) {
					x = suspensionTable.getChildAt(i).getRight();
					y = suspensionTable.getChildAt(i).getTop();
					x -= dropHeight / 2;
					y += childHeight / 2;
				} else if (upListBean.get(i).getD().equals("1")) {
					x = suspensionTable.getChildAt(i).getLeft();
					y = suspensionTable.getChildAt(i).getTop();
					x += dropHeight / 2;
					y += childHeight / 2;
				}
				int newX = Math.round(x);
				int newY = Math.round(y);
				upListBean.get(i).setX(new StringBuilder().append(newX).toString());
				upListBean.get(i).setY(new StringBuilder().append(newY)
						.toString());
			}
		}
	}

	/**
	 * Advances the chain by one step. While items remain, it moves sendCount on, skips text tags
	 * and items already posted by calling itself, and posts the next clothing item, whose reply
	 * calls back here. Past the last index it starts the photo upload. Example: for [text tag,
	 * clothing item], index 0 is skipped, index 1 is posted, and then the photo follows.
	 */
	private void startUploadPic() {
		if (isupLoad) {
			// An empty list, or a sendCount already at the last index, means every item has been
			// handled.
			if (upListBean.size() <= 0
					|| sendCount >= (upListBean.size() - 1)) {
				// With no photo path nothing is left to send, so only the dialog is closed.
				if (picPath == null) {
					if (netLoadDialog != null && netLoadDialog.isShowing()) {
						netLoadDialog.dismiss();
					}
				} else {
					showMyDialog();
					// isClothes false routes the key and upload replies to the photo and the
					// collocation post; the new collocationBean collects the photo id.
					isClothes = false;
					collocationBean = new UploadCollocationBean();
					sendItemCloth(picPath, "matches");
				}
			} else {
				showMyDialog();
				sendCount++;
				// Items given an id by an earlier, stopped publish are skipped here, so a retry
				// does not post them again.
				if (upListBean.get(sendCount).getValue() != null
						&& upListBean.get(sendCount).getValue().length() > 0) {
					startUploadPic();
				} else if (upListBean.get(sendCount).getId() != null
						&& upListBean.get(sendCount).getId().length() > 0) {
					startUploadPic();
				} else {
					// Clothing items are posted directly with an empty picture id.
					isClothes = true;
					sendShineFile("");
				}
			}
		}
	}

	/**
	 * Creates the loading dialog once and reuses it. Touch cannot cancel it, but the back key
	 * dismisses it and clears isupLoad, which halts the chain at its next step; returning false
	 * leaves the key event unconsumed.
	 */
	private void showMyDialog() {
		if (netLoadDialog == null) {
			netLoadDialog = new LoadingDialog(this,
					R.style.CustomAlertDialog, "正在上传");
			netLoadDialog.setCancelable(false);
			netLoadDialog
					.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK
									&& event.getAction() == KeyEvent.ACTION_DOWN) {
								if (netLoadDialog.isShowing()) {
									netLoadDialog.dismiss();
									isupLoad = false;
								}
							}
							return false;
						}
					});
			netLoadDialog.show();
		} else if (!netLoadDialog.isShowing()) {
			netLoadDialog.show();
		}
	}

	/**
	 * Asks for an upload key for the file named by the last path segment, for example
	 * "/sdcard/shine/a.jpg" gives "a.jpg"; the reply is handled in onCallback under GETKEY.
	 * Nothing is sent without an access token.
	 */
	private void sendItemCloth(String filePath, String uploadType) {
		String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
		if (Constants.UserData.Access_token != null) {
			CacheParams param = new CacheParams(ApiUtils.File(
					Constants.UserData.Access_token, uploadType, fileName));
			mControler = new Controler(context, published_txt, GETKEY, param,
					this, 0);
		}
	}

	/**
	 * Dispatches every network reply by request id. GETKEY leads to the picture upload, GETQINIUID
	 * stores the uploaded picture id and posts the matching record, SENDONEATTRIBUTE stores the
	 * posted item id and resumes startUploadPic, and SENDCOLLOCATION closes the page or starts a
	 * share.
	 */
	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragment) {
		boolean safe;
		safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params,
				result);
		// A reply the prehandler rejects only hides the progress view; the dispatch below still
		// runs if the text is non-empty.
		if (!safe) {
			showProgress(mProgressView, false);
		}
		if (result != null && result.length() >= 1) {
			// The key and upload steps check isupLoad, so a publish stopped from the dialog goes
			// no further.
			if (id == GETKEY && isupLoad) {
				if (isClothes) {
					sendQiNiuFile(result, upListBean.get(sendCount)
							.getLocal_path());
				} else {
					sendQiNiuFile(result, picPath);
				}
			} else if (id == GETQINIUID && isupLoad) {
				try {
					Type type = new TypeToken<QiNiuResultBean>() {
					}.getType();
					Gson gson = new Gson();
					QiNiuResultBean resultBean = gson.fromJson(result, type);
					if (isClothes) {
						upListBean.get(sendCount).setPic(
								resultBean.getMsg().getId());
						sendShineFile(resultBean.getMsg().getId());
					} else {
						collocationBean.setPic(resultBean.getMsg().getId());
						sendCollShineFile(resultBean.getMsg().getId());
					}
				} catch (Exception e) {
					Log.e("QiNiuResultBean", "msglog");
					uploadFailed();
				}
			} else if (id == SENDONEATTRIBUTE) {
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Only code 0 records the new id and moves to the next item; the id is read
					// from msg, which holds a nested JSON string.
					if (code == 0) {
						String msg = json.getString("msg");
						JSONObject getId = new JSONObject(msg);
						upListBean.get(sendCount).setId("" + getId.get("id"));
						startUploadPic();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (id == SENDCOLLOCATION) {
				// The page closes or shares only while the loading dialog is still up, so a
				// publish stopped with the back key leaves the page open.
				if (netLoadDialog != null && netLoadDialog.isShowing()) {
					netLoadDialog.dismiss();
					if (picPathShare != null && picPathShare.length() > 0) {
						// The share target follows the checked radio button, with share_Qzone as
						// the fallback when neither of the first two is checked; the outcome lands
						// in onComplete, onCancel or onError.
						if (share_circle_add.isChecked()) {
							ConstantsShare.getInstance().share_WxCircle(
									context, picPathShare, this);
						} else if (share_sina_add.isChecked()) {
							ConstantsShare.getInstance().share_Sine(context,
									picPathShare, this);
						} else {
							ConstantsShare.getInstance().share_Qzone(context,
									picPathShare, this);
						}
					} else {
						// Result 1000 is what this page returns to its caller each time it closes.
						setResult(1000);
						finish();
					}
				}
			}
		}

	}

	/**
	 * Posts the collocation: the photo id and seen settings from collocationBean, the description
	 * text, and every bean in upListBean with its coordinates and direction. The reply returns as
	 * SENDCOLLOCATION.
	 */
	private void sendCollShineFile(String id) {
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.Match(
					Constants.UserData.Access_token, collocationBean.getPic(),
					describe_et.getText().toString(), upListBean,
					collocationBean.getSeen_size(), collocationBean.getSeen()));
			mControler = new Controler(context, published_txt, SENDCOLLOCATION,
					param, this, 0);
		}
	}

	/**
	 * Posts the attributes of the item at sendCount with the given picture id; the reply returns
	 * as SENDONEATTRIBUTE. sendCount must be a valid index when this runs.
	 */
	private void sendShineFile(String qiNiuPic) {
		UploadClothItemBean upItemBean = upListBean.get(sendCount);
		if (Constants.UserData.Access_token != null
				&& Constants.UserData.Access_token.length() > 0) {
			CacheParams param = new CacheParams(ApiUtils.Clothes(
					Constants.UserData.Access_token, qiNiuPic,
					upItemBean.getDescription(), upItemBean.getTag(),
					upItemBean.getBrand(), upItemBean.getColor(),
					upItemBean.getCategory(), upItemBean.getPrice(),
					upItemBean.getUrl(), upItemBean.getIs_clothes(),
					upItemBean.getSeen()));
			mControler = new Controler(context, published_txt,
					SENDONEATTRIBUTE, param, this, 0);
		}
	}

	/**
	 * Turns the key reply into an upload of local_pic. A non-zero code ends the chain quietly. An
	 * unparsable reply ends it with a message.
	 */
	private void sendQiNiuFile(String result, String local_pic) {
		// The msg field holds a nested JSON object with the key and token, parsed by Gson; the
		// upload then sends local_pic to the URL in R.string.connection_qiniu_url, and its reply
		// returns as GETQINIUID.
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code == 0) {
				String msg = json.getString("msg");
				Type type = new TypeToken<QiNiuKeyBean>() {
				}.getType();
				Gson gson = new Gson();
				QiNiuKeyBean keyBean = gson.fromJson(msg, type);
				if (keyBean != null) {
					CacheParams param = new CacheParams(ApiUtils.QiNiu(
							getResources().getString(
									R.string.connection_qiniu_url), keyBean
									.getKey(), keyBean.getToken(), local_pic));
					mControler = new Controler(context, published_txt,
							GETQINIUID, param, this, 0);
				}
			}
		} catch (Exception e) {
			uploadFailed();
		}
	}

	/**
	 * Stops the chain, closes the dialog and shows a failure toast; a later publish restarts from
	 * index 0 but skips items that already have an id.
	 */
	private void uploadFailed() {
		isupLoad = false;
		if (netLoadDialog != null && netLoadDialog.isShowing()) {
			netLoadDialog.dismiss();
		}
		Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each tap on the photo either starts a tag or cancels the pending one. With the menu hidden,
	 * a tag is placed at the lift point and the menu opens; with it showing, the menu closes and
	 * the last tag view, the pending one, is removed. Returning true consumes the down event,
	 * which ACTION_UP needs in order to arrive here.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (arcMenu.getVisibility() == View.INVISIBLE) {
				startX = (int) event.getX();
				startY = (int) event.getY();
				suspensionTable.addTextTag(startX, startY);
				arcMenu.showView();
			} else {
				arcMenu.toggleMenu(500);
				suspensionTable.removeView(suspensionTable
						.getChildAt(suspensionTable.getChildCount() - 1));
			}
		}
		return true;
	}

	@Override
	public void onMenuClick(View view, int pos) {
		Intent intent;
		if (pos == 0) {
			typeImg = R.drawable.am_more;
			intent = new Intent(context, ClothesTableActivity.class);
			startActivityForResult(intent, 4000);
		} else {
			intent = new Intent(context, ClothesTypeActivity.class);
			switch (pos) {
			case 1:
				intent.putExtra(CLOTHESTAPY, 1);
				typeImg = R.drawable.am_shoes;
				break;
			case 2:
				intent.putExtra(CLOTHESTAPY, 2);
				typeImg = R.drawable.am_skirt;
				break;
			case 3:
				intent.putExtra(CLOTHESTAPY, 3);
				typeImg = R.drawable.am_pants;
				break;
			case 4:
				intent.putExtra(CLOTHESTAPY, 4);
				typeImg = R.drawable.am_shirt;
				break;
			case 5:
				intent.putExtra(CLOTHESTAPY, 5);
				typeImg = R.drawable.am_suit;
				break;
			case 6:
				intent.putExtra(CLOTHESTAPY, 6);
				typeImg = R.drawable.am_bag;
				break;
			case 7:
				intent.putExtra(CLOTHESTAPY, 7);
				typeImg = R.drawable.am_accelerate;
				break;
			case 8:
				intent = new Intent(context, GuideTypeActivity.class);
				intent.putExtra("clothbean", 7000);
				intent.putExtra("tag", 2000);
				intent.putExtra("guidtype",
						getResources().getString(R.string.wardrobe));
				break;
			}
			startActivityForResult(intent, 2000);
		}

	}

	InputMethodManager imm;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode only. A clothing bean (2000) or text tag (4000) labels the
		// pending tag, and a result lacking one removes that pending view; 5000 and 4200 append
		// @user or #tag to the description.
		if (resultCode == 2000) {
			if (data != null
					&& data.getSerializableExtra("uploadbean") != null) {
				codeResult = 2000;
				UploadClothItemBean itemBean = (UploadClothItemBean) data
						.getSerializableExtra("uploadbean");
				if (itemBean.getTypeImag() > 0) {
					typeImg = itemBean.getTypeImag();
				}
				// The bean is added before showTypeTable, which sets its direction as the last
				// entry.
				upListBean.add(itemBean);
				itemAdapter.notifyDataSetChanged();
				showTypeTable(itemBean.getBrand());
			} else {
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
			}
		} else if (resultCode == 4000) {// 标签
			if (data != null && data.getStringExtra("tag") != null) {
				codeResult = 4000;
				String tabTxt = data.getStringExtra("tag");
				showTypeTable(tabTxt);
			} else {
				suspensionTable.removeViewAt(suspensionTable.getChildCount() - 1);
			}
		} else if (resultCode == 5000) {// @用户
			String nowAt = data.getStringExtra("keywords");
			if (nowAt != null && nowAt.length() > 0) {
				describe_et.append(" @" + nowAt);
			}
		}else if (resultCode == 4200) {// # 标签
			String nowTb = data.getStringExtra("tag");
			if (nowTb != null && nowTb.length() > 0) {
				describe_et.append(" #" + nowTb);
				// toggleSoftInput switches the keyboard state rather than forcing it shown.
				if (imm.isActive()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	/**
	 * Attaches a label to the pending tag, the last child of the tag layer, placing it right of
	 * the marker when it fits and otherwise through leftView, then records the direction in
	 * upListBean. Example: a tag at left 900 with a 250 px label on a 1080 px screen fails 900 +
	 * 250 < 1080, so it goes left with d "0".
	 */
	public void showTypeTable(String brandName) {
		LinearLayout table = (LinearLayout) suspensionTable
				.getChildAt(suspensionTable.getChildCount() - 1);
		View view = inflater.inflate(R.layout.textview_right_item, null);
		TextView btn = (TextView) view.findViewById(R.id.textview_item2);
		btn.setText(brandName);
		ImageView type_item = (ImageView) view.findViewById(R.id.type_imag_item2);
		type_item.setImageResource(typeImg);

		int newWidth = ViewWidth.getWidth(view);
		int newHeight = ViewWidth.getHeight(view);
		dropHeight = ViewWidth.getWidth(table.getChildAt(0));
		String d;
		// label fits to the right of the tag point, otherwise it goes to the left
		if (table.getLeft() + newWidth < wScreen) {
			table.addView(view);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) table
					.getLayoutParams();
			params.height = newHeight;
			// The tag grows to the label height and moves up by half the growth to keep its
			// center; top 300, height 40 and label 80 give topMargin 280.
			params.topMargin = table.getTop() - (newHeight - table.getHeight())
					/ 2;
			table.setLayoutParams(params);
			table.setBackgroundResource(R.drawable.touming1);
			// The view tag holds this tag's index in the tag layer.
			table.setTag(suspensionTable.getChildCount() - 1);
			d = "1";
			suspensionTable.setViewOnTou(table);
		} else { 
			d = "0";
			leftView(brandName);
		}
		// A clothing result already added its bean, so only its direction is set; a text tag gets
		// a new bean holding the text as its value.
		if (codeResult == 2000) {
			upListBean.get(upListBean.size() - 1).setD(d);
		} else if (codeResult == 4000) {
			UploadClothItemBean tabBean = new UploadClothItemBean();
			tabBean.setValue(brandName);
			tabBean.setD(d);
			upListBean.add(tabBean);
			itemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Rebuilds the pending tag as label then marker, so the marker ends on the right, and shifts
	 * the tag left by the label width so the marker keeps its x. Example: left 600 with a 200 px
	 * label gives leftMargin 400.
	 */
	private void leftView(String brand) {
		LinearLayout table = (LinearLayout) suspensionTable
				.getChildAt(suspensionTable.getChildCount() - 1);
		View view = inflater.inflate(R.layout.textview_item, null);
		TextView btn = (TextView) view.findViewById(R.id.textview_item);
		btn.setText(brand);
		ImageView type_item = (ImageView) view.findViewById(R.id.type_imag_item);
		type_item.setImageResource(typeImg);
		// The marker is held before removeAllViews so it can be re-added after the label.
		View img = table.getChildAt(0);

		int newWidth = ViewWidth.getWidth(view);
		int newHeight = ViewWidth.getHeight(view);
		dropHeight = ViewWidth.getWidth(table.getChildAt(0));

		table.removeAllViews();
		table.addView(view);
		table.addView(img);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) table
				.getLayoutParams();
		params.leftMargin = table.getLeft() - newWidth;
		params.height = newHeight;
		params.topMargin = table.getTop() - (newHeight - table.getHeight()) / 2;
		table.setLayoutParams(params);
		table.setBackgroundResource(R.drawable.touming2);
		table.setTag(suspensionTable.getChildCount() - 1);
		suspensionTable.setViewOnTou(table);
	}

	@Override
	public void OnLongClick(View longView) {
		dialogShow(longView);
	}

	/**
	 * Confirms deleting a tag. The bean index is read with indexOfChild before the view is
	 * removed, since afterwards it would return -1.
	 */
	public void dialogShow(final View longView) {
		cancel_dialogBuilder = CancelDialogBuilder.getInstance(this);
		cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
				.setButton1Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						itemAdapter.deleteItem(suspensionTable
								.indexOfChild(longView));
						suspensionTable.removeView(longView);
						suspensionTable.setDoingLong(false);
						cancel_dialogBuilder.dismiss();
					}
				}).show();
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
		// The hint overlay shows only while the description is empty.
		if (inputTxt.length() > 0) {
			describe_remind.setVisibility(View.GONE);
		} else {
			describe_remind.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Stores a flipped direction for the tag at index; the index must match the bean order in
	 * upListBean.
	 */
	@Override
	public void OnDirectionClick(int index, int d) {
		upListBean.get(index).setD(new StringBuilder().append(d).toString());
	}

	/**
	 * Asks before leaving; the second button leaves with result 1000, and the first only closes
	 * the dialog. The local builder shadows the field of the same name.
	 */
	public void dialogShowFinish() {
		final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder
				.getInstance(this);
		cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
				.setButton1Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
						setResult(1000);
						finish();
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so the page closes only through the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控返回键
			dialogShowFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sharing starts only after the collocation reply, so a cancelled or completed share both
	 * close the page with result 1000.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		setResult(1000);
		finish();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> data) {
		setResult(1000);
		finish();
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// A failed share only shows a toast and leaves the page open.
		Toast.makeText(context, "分享失败", 2000).show();
	}
}
