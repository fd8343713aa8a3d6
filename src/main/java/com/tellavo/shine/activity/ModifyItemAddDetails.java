/*
 * Edits an existing clothing item passed in as a serialized bean under the "clothbean" extra, and
 * can also delete it. Brand, color and category come back from child picker screens. Tags are
 * checkboxes, and the description, price, link and visibility switch are edited in place. On
 * submit the form values are written back into the same bean and sent as one update request
 * through a Controler. The response arrives in onCallback, which uses the view given to the
 * Controler to tell an update from a delete before closing the screen.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.CheckSwitchButton;
import com.tellavo.shine.view.InviteFrientView;

import java.util.ArrayList;
import java.util.List;

public class ModifyItemAddDetails extends AbsEncActivity implements
		View.OnClickListener, TextWatcher,Callback.ICallback{
	private TextView add_details_remind, item_add_brand, category;
	private ImageView add_details_pic;
	/**
	 * Holds the tag checkboxes on screen; every box added here is also added to checkboxs, and the
	 * two are cleared together when the category changes.
	 */
	private InviteFrientView itemadd_table_fram;
	private EditText details_edittext_input, add_table_et,price_input,shop_url_input;
	private Context context;
	private Button item_detaols_complete;
	private CheckSwitchButton visible_select;
	private List<CheckBox> checkboxs = new ArrayList<CheckBox>();
	private RelativeLayout cloth_delete;
	/**
	 * The bean is edited in place by the pickers and by CheckAll, and its fields are what the
	 * update and delete requests send.
	 */
	private ResultClothItemBean clothIntent;
	private TextView item_add_color;
	/**
	 * Rebuilt from the checked boxes on every submit.
	 */
	private  List<String> tags = new ArrayList<String>();
	private List<View> views;
	private int indexInt=-1;
	private boolean iscomplete =true;
	private CancelDialogBuilder cancel_dialogBuilder;
	/**
	 * Page name reported to the analytics agent in onResume and onPause.
	 */
	private final String mPageName = "ModifyItemAddDetails";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_itemadd_details);
		context = this;
		// initViews must run first, because initData and setShowData write into the views it looks
		// up.
		initViews();
		initData();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		details_edittext_input = (EditText) findViewById(R.id.details_edittext_input);
		add_table_et = (EditText) findViewById(R.id.add_table_et);
		findViewById(R.id.add_tab_btn).setOnClickListener(this);
		itemadd_table_fram = (InviteFrientView) findViewById(R.id.itemadd_table_fram);
		add_details_remind = (TextView) findViewById(R.id.add_details_remind);
		findViewById(R.id.top_back).setOnClickListener(this);
		add_details_pic = (ImageView) findViewById(R.id.add_details_pic);
		((TextView)findViewById(R.id.top_title)).setText(getResources().getString(R.string.item_properties));
		item_add_brand = (TextView) findViewById(R.id.item_add_brand);
		item_add_color = (TextView) findViewById(R.id.item_add_color);
		category = (TextView) findViewById(R.id.category);
		item_detaols_complete = (Button) findViewById(R.id.item_detaols_complete);
		visible_select  =(CheckSwitchButton)  findViewById(R.id.visible_select);
		price_input = (EditText) findViewById(R.id.price_input);
		shop_url_input = (EditText) findViewById(R.id.shop_url_input);
		cloth_delete =(RelativeLayout) findViewById(R.id.cloth_delete);
		cloth_delete.setVisibility(View.VISIBLE);
		// The description field reports its own edits so onTextChanged can hide or show the hint
		// label.
		details_edittext_input.addTextChangedListener(this);
		findViewById(R.id.detalis_item_fram1).setOnClickListener(this);
		findViewById(R.id.detalis_item_fram2).setOnClickListener(this);
		findViewById(R.id.detalis_item_fram3).setOnClickListener(this);
		item_detaols_complete.setOnClickListener(this);
		item_detaols_complete.setText(getResources().getString(R.string.modify));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		indexInt = getIntent().getIntExtra("clothindex", -1);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The picture's height is set to the screen width, so on a 1080 px wide display the image
		// area becomes 1080 px tall.
		int width = wm.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_details_pic
				.getLayoutParams();
		params.height = width;
		add_details_pic.setLayoutParams(params);
		// The extra must be present and hold at least one picture URL, since the first entry is
		// loaded straight away.
		clothIntent = (ResultClothItemBean) getIntent().getSerializableExtra(
				"clothbean");
		ImageLoader.getInstance().displayImage(clothIntent.getPic().get(0),
				add_details_pic, ConstantsTool.options,
				new ConstantsTool.AnimateFirstDisplayListener());
           setShowData();
		
	}

	private void setShowData() {
		// Boxes are built only for a non-empty tag list; the cast requires the bean's list to be
		// an ArrayList.
		if(clothIntent.getTag()!=null && clothIntent.getTag().size()>0){
			setChexBoxs((ArrayList<String>) clothIntent.getTag());
		}
		// The description is read without a null check, so the bean must carry a non-null string.
		if (clothIntent.getDescription().length() > 0) {
			details_edittext_input.setText(clothIntent.getDescription());
		}
		// Pre-filled fields are drawn in dark gray (47, 47, 47).
		int colorRGB = Color.rgb(47, 47, 47);
		item_add_brand.setTextColor(colorRGB);
		item_add_color.setTextColor(colorRGB);
		category.setTextColor(colorRGB);

		item_add_brand.setText(clothIntent.getBrand());
		item_add_color.setText(clothIntent.getColor());
		category.setText(clothIntent.getCategory().getName());
		price_input.setText(clothIntent.getPrice());
		shop_url_input.setText(clothIntent.getUrl());
		// toggle flips the switch from the state it has in the layout, so a nonzero seen value
		// turns it on only if the layout starts it off.
		if(clothIntent.getSeen()!=0){
			visible_select.toggle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		// Each picker is started with its own request code (5000, 6000, 7000), but
		// onActivityResult switches on the result code, so each picker must finish with that same
		// number as its result code.
		case R.id.detalis_item_fram1:// 品牌
			Intent intent = new Intent(context, BrandActivity.class);
			intent.putExtra("clothbean",2000);
			startActivityForResult(intent, 5000);
			break;
		case R.id.detalis_item_fram2:// 颜色
			Intent colorInt = new Intent(context, ChooseColor.class);
			colorInt.putExtra("clothbean",2000);
			startActivityForResult(colorInt, 6000);
			break;
		case R.id.detalis_item_fram3:// 分类
			Intent typeInt = new Intent(context, GuideTypeActivity.class);
			typeInt.putExtra("clothbean",2000);
			// The category picker also gets a title under "guidtype".
			typeInt.putExtra("guidtype", getResources().getString(R.string.classification));
			startActivityForResult(typeInt, 7000);
			break;
		case R.id.add_tab_btn:// 添加自定义标签
			// Empty input is ignored, and duplicate text is not checked, so the same tag can be
			// added twice.
			if (add_table_et.getText().length() > 0) {
				final CheckBox cb = new CheckBox(context);
				cb.setText(add_table_et.getText());
				cb.setBackgroundResource(R.drawable.collocation_table);
				cb.setChecked(true);
				cb.setTextColor(Color.WHITE);
				// A transparent drawable hides the checkbox glyph, so only the styled label shows.
				cb.setButtonDrawable(new ColorDrawable(0));
				cb.setPadding(10, 5, 10, 5);
				cb.setGravity(Gravity.CENTER);
				itemadd_table_fram.addView(cb);
				add_table_et.setText("");
				// Registered in checkboxs so that CheckAll can read its checked state on submit.
				checkboxs.add(cb);
				// Text is white while checked and black while unchecked, matching the background's
				// two states.
				cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cb.isChecked()) {
							cb.setTextColor(Color.WHITE);
						} else
							cb.setTextColor(Color.BLACK);
					}
				});
			}
			break;
		case R.id.item_detaols_complete:// 完成
			CheckAll();
			break;
		}
	}

	/**
	 * Appends one checked, styled box per string to the frame and the list; it does not clear what
	 * is already there.
	 */
	private void setChexBoxs(ArrayList<String> tagList) {
		for (int i = 0; i < tagList.size(); i++) {
			final CheckBox cb = new CheckBox(context);
			cb.setText(tagList.get(i));
			cb.setBackgroundResource(R.drawable.collocation_table);
			cb.setChecked(true);
			cb.setTextColor(Color.WHITE);
			cb.setButtonDrawable(new ColorDrawable(0));
			cb.setPadding(10, 5, 10, 5);
			cb.setGravity(Gravity.CENTER);
			itemadd_table_fram.addView(cb);
			checkboxs.add(cb);
			cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cb.isChecked()) {
						cb.setTextColor(Color.WHITE);
					} else
						cb.setTextColor(Color.BLACK);
				}
			});
		}
	}

	/**
	 * Each required field is compared with the placeholder text; the first field still showing it
	 * (brand, then color, then category) gets a toast, and nothing is sent.
	 */
	private void CheckAll() {
		String remind =getResources().getString(R.string.will_options);
		if (item_add_brand.getText().equals(remind)) {
			Toast.makeText(context, getResources().getString(R.string.choose_brand), 3000).show();
		} else if (item_add_color.getText().equals(remind)) {
			Toast.makeText(context, getResources().getString(R.string.choose_color), 3000)
					.show();
		} else if (category.getText().equals(remind)) {
			Toast.makeText(context, getResources().getString(R.string.choose_type), 3000).show();
		} else {
			if (details_edittext_input.getText()!= null) {
				clothIntent.setDescription(details_edittext_input.getText().toString());
			}
			// Cleared first so repeated taps on submit do not pile up tags from earlier attempts.
			tags.clear();
			if(checkboxs.size()>0){
				for (CheckBox cb : checkboxs) {
					if (cb.isChecked()) {
						tags.add(cb.getText().toString());
					}
				}
			}
		   // The switch maps to seen 1 when on and 0 when off.
		   if(visible_select.isChecked()){
				clothIntent.setSeen(1);
			}else{
				clothIntent.setSeen(0);
			}
		   if(price_input.getText() != null){
			   clothIntent.setPrice(price_input.getText().toString());
			}
		   if(shop_url_input.getText() != null){
			   clothIntent.setUrl(shop_url_input.getText().toString());
			}
		   // Without a non-empty access token the update request is never built, and no message is
		   // shown.
		   if (Constants.UserData.Access_token!=null && Constants.UserData.Access_token.length() > 0) {
				CacheParams param = new CacheParams(ApiUtils.ClothesPut(Constants.UserData.Access_token,
		        		clothIntent.getId()+"", clothIntent.getDescription(), tags,
		        		clothIntent.getBrand(), clothIntent.getColor(), clothIntent.getCategory().getId()+"",
		        		clothIntent.getPrice()	, clothIntent.getUrl(), "",clothIntent.getSeen()+""));
				// item_add_brand is passed as the view so that onCallback can recognise the update
				// response by that view's id.
				mControler = new Controler(context, item_add_brand , 0, param, this, 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on the result code returned by the picker, not the request code.
		switch (resultCode) {
		case 5000:
			String brandName=data
					.getStringExtra("clothbean");
			clothIntent.setBrand(brandName);
			item_add_brand.setText(brandName);
			break;
		case 6000:
			String color=data
					.getStringExtra("clothbean");
			clothIntent.setColor(color);
			item_add_color.setText(color);
			break;
		case 7000:
			// A new category drops every tag box, custom ones included, and rebuilds them from the
			// "tag" list the picker returns.
			itemadd_table_fram.removeAllViews();
			checkboxs.clear();
			String type=data
					.getStringExtra("clothbean");
			String category_Id=data
					.getStringExtra("guidtype");
			if (data.getStringArrayListExtra("tag") != null) {
				setChexBoxs(data.getStringArrayListExtra("tag"));
			}
			clothIntent.getCategory().setName(type);
			// The "guidtype" extra must be a numeric string; a non-numeric value makes parseInt
			// throw.
			clothIntent.getCategory().setId(Integer.parseInt(category_Id));
			category.setText(type);
			break;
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
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The hint label is visible only while the description is empty.
		if (s.length() > 0) {
			add_details_remind.setVisibility(View.GONE);
		} else {
			add_details_remind.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The first dialog button only dismisses the dialog. The second sends the delete but leaves
	 * the dialog open; once the response succeeds the dialog is dismissed and the screen finishes.
	 */
	public void deleteMatch(View v){
		cancel_dialogBuilder = CancelDialogBuilder.getInstance(this);
		cancel_dialogBuilder.setTitleText(getResources().getString(R.string.delete_cloth));
		cancel_dialogBuilder.isCancelableOnTouchOutside(true)
				.withDuration(300).setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancel_dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// cloth_delete is passed as the view so that onCallback can route this
						// response to the delete branch.
						CacheParams param = new CacheParams(ApiUtils.Clothes_Delete(Constants.UserData.Access_token,clothIntent.getId()+""));
						mControler = new Controler(context, cloth_delete, 0, param, ModifyItemAddDetails.this, 0);
					}
				}).show();
	}
	@Override
	public void onCallback(int id, View view, CacheParams params, String result,
			int fragIndex) {
		Log.e("sssssssss", result);
		// When pre-handling reports a problem, only the progress view is hidden; parsing below
		// still runs.
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params,
				result);
		if (!safe) {
			showProgress(mProgressView, false);
		}
		// A non-null parse result is taken as success, and the view's id then picks the update or
		// delete message.
		String content = ConstantsTool.parsingJson(result);
		if (content!=null) {
			if(view.getId() == R.id.item_add_brand){
				Toast.makeText(context, "修改成功", 3000).show();
				finish();
			}
			if(view.getId() == R.id.cloth_delete){
				Toast.makeText(context, "删除成功", 3000).show();
				// Closes the confirmation dialog that stayed open while the delete was sent.
				cancel_dialogBuilder.dismiss();
				finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause under the same page
		// name.
		MobclickAgent.onPageStart(mPageName);
      MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
     MobclickAgent.onPause(context);
	}
  
}
