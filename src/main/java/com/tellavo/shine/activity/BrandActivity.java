/*
 * Shows a brand list grouped under letter headers, lets the user filter it by typing, and hands
 * the chosen brand back to the caller. initData builds a Controler with this activity as its
 * callback when an access token exists. onCallback parses the response into brandItemList, where
 * header rows carry a brandType and brand rows do not. Typing rebuilds brandItemList_Lx from
 * brandItemList and shows it in a second list over the first. A tap either returns the brand's
 * value at once or opens ChooseColor first, depending on the clothbean int extra the activity was
 * started with.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.BrandAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.BrandItemBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.EdittextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌界面
 */
public class BrandActivity extends AbsEncActivity implements Callback.ICallback,AdapterView.OnItemClickListener,TextWatcher,View.OnTouchListener {

	private RelativeLayout brand_back;
	private ListView brand_listview,brand_listview_lx;
	private BrandAdapter adapter,adapter_lx;
	private EdittextView edit_search;
	private String BRAND="brand";
	private Context context;
	/**
	 * Brand chosen in onItemClick; onActivityResult reads its value later, so it must be set
	 * before ChooseColor returns.
	 */
	private BrandItemBean intentBean;
	private List<String> inSqlList = new ArrayList<String>();
	/**
	 * Main list rows in display order: for each letter key found in the response, one header bean
	 * with only brandType set, followed by that key's brands.
	 */
	private List<BrandItemBean> brandItemList = new ArrayList<BrandItemBean>(); 
	/**
	 * Search results, rebuilt on every non-empty text change; adapter_lx wraps this same list
	 * object.
	 */
	private List<BrandItemBean> brandItemList_Lx = new ArrayList<BrandItemBean>(); 
	/**
	 * The 27 JSON keys read from the response, in the order their groups appear in the list; keys
	 * absent from the response are skipped.
	 */
	private String[] separator={"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z","#"};

	private View translucent_view;
	/**
	 * Mode taken from the clothbean extra, 0 when absent: 2000 returns the brand directly, and any
	 * other value goes through ChooseColor.
	 */
	private int BRANDINTENT;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_brand);
		context = BrandActivity.this;
		initViews();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.brand_back:
			finish();
			break;
		}
	}

	@Override
	public void onCallback(int id, View view, CacheParams params,
			String result, int fragment) {
		boolean safe = ActivityUtils.prehandleNetwokdata(BrandActivity.this,view,this, id, params, result);
		// A false result only hides the progress view; parsing below still runs.
		if(!safe) {showProgress(mProgressView, false);}
		if(result.length()>0){
			try {
				JSONObject jobj = new JSONObject(result);
				// Only a response whose code is 0 is used; its msg field is itself a JSON string
				// and is parsed again into an object keyed by letter.
				if(jobj.getInt("code")==0){
					String msg = jobj.getString("msg");
					JSONObject msg_item = new JSONObject(msg);
					Type type = new TypeToken<BrandItemBean>(){}.getType();
					Gson gson = new Gson();
					for(int i=0;i<separator.length;i++){
						JSONArray itemArray ;
						try {
							// getJSONArray throws when the key is missing, so a letter with no
							// brands gets neither a header nor rows.
							itemArray = msg_item.getJSONArray(separator[i]);
						} catch (Exception e) {
							continue;
						}
						if(itemArray==null){
							continue ;
						}
						// Header row: a set brandType marks it, and both onItemClick and queryLX
						// skip such rows.
						BrandItemBean brandItemBean = new BrandItemBean();
						brandItemBean.setBrandType(separator[i]);
						brandItemList.add(brandItemBean);
						for(int j=0;j<itemArray.length();j++){
							// Each entry is read back as a string and mapped by Gson into a
							// BrandItemBean.
							BrandItemBean itemBean = gson.fromJson(itemArray.getString(j), type);
							brandItemList.add(itemBean);
						}
					}
					// The adapter is built only after every letter group has been added.
					adapter = new BrandAdapter(context, brandItemList);
					brand_listview.setAdapter(adapter);
					brand_listview.setOnItemClickListener(this);
					return ;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {
		BRANDINTENT = getIntent().getIntExtra("clothbean", 0);
		// Because the adapter holds the list that queryLX refills, onTextChanged only needs
		// notifyDataSetChanged to show new matches.
		adapter_lx = new BrandAdapter(context, brandItemList_Lx);		
		brand_listview_lx.setAdapter(adapter_lx);
		// Without a non-empty access token no Controler is made and the main list stays empty.
		if(Constants.UserData.Access_token!=null&&Constants.UserData.Access_token.length()>0){
			CacheParams param = new CacheParams(ApiUtils.Element(Constants.UserData.Access_token,BRAND,""));
			mControler = new Controler(context, brand_back, 0, param, this, 0);
		}
	}

	@Override
	public void initViews() {
		brand_back = (RelativeLayout) findViewById(R.id.brand_back);
		brand_listview = (ListView) findViewById(R.id.brand_listview);
		brand_listview_lx = (ListView) findViewById(R.id.brand_listview_lx);
		edit_search =(EdittextView) findViewById(R.id.edit_search);
		translucent_view = findViewById(R.id.translucent_view);
		brand_back.setOnClickListener(this);
		edit_search.addTextChangedListener(this);
		translucent_view.setOnTouchListener(this);
		brand_listview.setOnItemClickListener(this);
		brand_listview_lx.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent==brand_listview){
			// Taps on a letter header in the main list are ignored.
			if(brandItemList.get(position).getBrandType()!=null){
				return ;
			}
			intentBean = brandItemList.get(position);
		}else {
			// Search rows are new beans holding only value and pic, and value is all that is read
			// from intentBean below.
			intentBean = brandItemList_Lx.get(position);
		}
		// Example: started with clothbean 2000, a tap returns result code 5000 with the brand
		// value under clothbean; otherwise ChooseColor opens with request code 2000.
		if(BRANDINTENT==2000){
			Intent intent = new Intent();
			intent.putExtra("clothbean", intentBean.getValue());
			setResult(5000, intent);
			finish();		
		}else{
			Intent intent = new Intent(context, ChooseColor.class);
			startActivityForResult(intent, 2000);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 2000 that carries an uploadbean string is handled; that string is
		// taken as the color.
		if(resultCode==2000){
			//上传界面
			if(data==null||data.getStringExtra("uploadbean")==null){
				return ;
			}
			String color = data.getStringExtra("uploadbean");
			// Combines the brand chosen earlier with the returned color and passes both up with
			// result 2000.
			UploadClothItemBean uploadBean = new UploadClothItemBean();
			uploadBean.setBrand(intentBean.getValue());
			uploadBean.setColor(color);
			Intent addIntent = new Intent();
			addIntent.putExtra("uploadbean", uploadBean);
			setResult(2000, addIntent);
			finish();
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
	public void onTextChanged(CharSequence stringinput, int arg1, int arg2,
			int arg3) {
		if(stringinput.length()>0){
			// Each change rebuilds the results from scratch instead of narrowing the previous
			// ones.
			brandItemList_Lx.clear();
			brand_listview_lx.setVisibility(View.VISIBLE);
			queryLX(stringinput.toString());
			adapter_lx.notifyDataSetChanged();
			if(brandItemList_Lx.size()>0){
				// The overlay shows only when something matched. Empty input hides
				// both the result list and the overlay.
				translucent_view.setVisibility(View.VISIBLE);
			}else{
				translucent_view.setVisibility(View.GONE);
			}
		}else{
			brand_listview_lx.setVisibility(View.GONE);
			translucent_view.setVisibility(View.GONE);
		}
	}
	private void queryLX(String selet){
		BrandItemBean bean = null;
		// Example: typing "b" against a brand value "abc" uppercases them to "B" and "ABC",
		// indexOf gives 1, and the brand is added.
		selet = selet.toUpperCase();
		for(BrandItemBean item:brandItemList){
			if(item.getBrandType()!=null){
				continue;
			}
			bean = null;
			// The value is matched first, and the en field is checked only when the value does not
			// contain the text, so a brand is added at most once.
			String value = item.getValue().toUpperCase();
			int index = value.indexOf(selet);
			if(index>-1){
				bean = new BrandItemBean();
				bean.setValue(item.getValue());
				bean.setPic(item.getPic());
			}else{
				String en = item.getEn().toUpperCase();
				int index1 = en.indexOf(selet);
				if(index1>-1){
					bean = new BrandItemBean();
					bean.setValue(item.getValue());
					bean.setPic(item.getPic());
				}
			}
			if(bean!=null){
				brandItemList_Lx.add(bean);
			}
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming every touch stops the overlay from passing taps to the list beneath it.
		return true;
	}
	private final String mPageName = "Brand";
	@Override
	public void onResume() {
		super.onResume();
		// Page start/end and resume/pause are paired across onResume and onPause under the page
		// name Brand.
		MobclickAgent.onPageStart( mPageName );	
		MobclickAgent.onResume(context);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( mPageName );
		MobclickAgent.onPause(context);
	}
}
