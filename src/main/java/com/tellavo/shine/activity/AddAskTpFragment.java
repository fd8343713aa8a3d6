/*
 * Lets the user compose a vote post: a note, a title and up to three pictures, each taken with the
 * camera or picked from an album. Picked file paths are kept by slot in headMap and shown in the
 * matching image view. addTpData uploads the pictures one at a time. Each upload first asks the
 * server for a key (request id 0), then sends the file with that key (id 1), and stores the
 * returned picture id in picIdMap. After the last picture the vote is posted with the title, note
 * and all picture ids, and a successful reply closes the hosting activity.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.FragmentCallback;
import com.tellavo.shine.frame.IEnActivity;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FragmentInfoBean;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddAskTpFragment extends Fragment implements View.OnClickListener,Callback.ICallback{

	private Context context;
	public Controler mControler;
	private FragmentCallback callback=null;
	private final String mPageName = "AddAskTpFragment";
	
	private EditText editText,et_title;
	private FragmentInfoBean infoBean;
	private AddAskMainActivity mainActivity;
	private ImageView layout_iv_one,layout_iv_two,layout_iv_three;
	/**
	 * nowPosition is the slot (0 to 2) that the next picked picture goes into; newPo is the index
	 * of the picture now being uploaded, and onCallback steps it.
	 */
	private int nowPosition=0,newPo=0;
	
	private Dialog select_head = null;
	private String headPic="";
	/**
	 * Local file paths by slot. Slots fill in order 0, 1, 2, so the size is also the next free
	 * slot. picIdMap holds the server ids of uploaded pictures under the same keys.
	 */
	private Map<Integer,String> headMap=new HashMap<Integer,String>();
	private Map<Integer,String> picIdMap=new HashMap<Integer,String>();
	InputMethodManager imm;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		context = getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.activity_ask_frag_tp, null);
		mainActivity = (AddAskMainActivity) getActivity();
		
		view.findViewById(R.id.iv_label).setOnClickListener(this);
		view.findViewById(R.id.iv_at).setOnClickListener(this);
		
		view.findViewById(R.id.layout_click_one).setOnClickListener(this);
		view.findViewById(R.id.layout_click_two).setOnClickListener(this);
		view.findViewById(R.id.layout_click_three).setOnClickListener(this);
		
		editText = (EditText) view.findViewById(R.id.et_note);
		et_title=(EditText)view.findViewById(R.id.et_title);
		
		layout_iv_one=(ImageView)view.findViewById(R.id.layout_iv_one);
		layout_iv_two=(ImageView)view.findViewById(R.id.layout_iv_two);
		layout_iv_three=(ImageView)view.findViewById(R.id.layout_iv_three);
		
		// The input manager is kept for hideKeyboard, and the window is set to keep the soft
		// keyboard hidden on entry.
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// When the stored first-page flag for this page name is false, the host's fistShow is
		// called; setFirstPage stores the flag.
		if(!Constants.UserData.getFirstPage(context,mPageName)){
			mainActivity.fistShow();
		}
		
		hideKeyboard();
		return view;
	}
	
	private void hideKeyboard() {
	    // Hides only when the window mode differs from SOFT_INPUT_STATE_HIDDEN and some view holds
	    // focus, because the window token comes from the focused view.
	    if(((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	    	if (((Activity) context).getCurrentFocus()!=null) {
		        imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    	}
	    }
	}
	
	public void setFirstPage(){
		Constants.UserData.setFirstPage(context,mPageName);
	}
	
	public void addTpData(){
		
		// The note is checked before the title, so with both empty only the note prompt shows.
		// With no picture chosen, nothing is sent.
		if (editText.getText().toString().isEmpty()) {
			Toast.makeText(context,"请输入你的需求" ,3000).show();
		}else if (et_title.getText().toString().isEmpty()) {
			Toast.makeText(context,"请输入你的标题", 3000).show();
		}else if (headMap.size()>0) {
			// Uploads restart from the first picture, and the loading dialog stays until the chain
			// ends or fails.
			newPo=0;
			((AddAskMainActivity) context).frShowDialog();
			sendItemCloth(headMap.get(0),"vote");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_label://标签
			
			// Request codes 4000, 5000 and 8000 are passed to the picking screens, but
			// onActivityResult matches on the result code they return, not the request code.
			Intent intentLabel = new Intent(context, ClothesTableActivity.class);
			startActivityForResult(intentLabel, 4000);
		    
			break;
		case R.id.iv_at://提醒
			
			Intent intenUserL = new Intent(context, UserFocusListActivity.class);
			startActivityForResult(intenUserL, 5000);
			
			break;
		case R.id.layout_click_two://两个
			
			// Slots fill in order: the second only when exactly one picture is set, the third only
			// when exactly two. The first can be replaced at any time.
			if (headMap.size()==1) {
				nowPosition=1;
				showHeadDialog();
			}else {
				Toast.makeText(context, "请按照顺序依次增加", 3000).show();
				
			}			
			break;
		case R.id.layout_click_one://第一个
			nowPosition=0;
			showHeadDialog();
			break;
		case R.id.layout_click_three://三个
			
			if (headMap.size()==2) {
				nowPosition=2;
				showHeadDialog();
			}else {
				Toast.makeText(context, "请按照顺序依次增加", 3000).show();
				
			}
			
			break;
		case R.id.dialog_taking://拍照
			
			Intent intent = new Intent(context,CameraActivity.class);
			intent.putExtra("upload", 8000);
			startActivityForResult(intent,8000);
			// nowPosition was set when the sheet opened, and it tells onActivityResult which slot
			// receives the returned path.
			select_head.dismiss();
			
			break;
		case R.id.dialog_photo://相册
			
			Intent intentPh = new Intent(context,PhotoAlbumsActivity.class);
			intentPh.putExtra("upload", 8000);
			startActivityForResult(intentPh,8000);
			select_head.dismiss();
	
			break;
		case R.id.dialog_head_cancel://取消
			select_head.dismiss();
			break;

		default:
			break;
		}
		
		
	}
	
	
	private void showDetails(String imageAdd,ImageView view){
		ImageLoader.getInstance().displayImage(imageAdd,view, ConstantsTool.options);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Page start and end are reported to the analytics agent under the fixed page name,
		// pairing across resume and pause.
		MobclickAgent.onPageEnd(mPageName);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		
		// Moves focus onto the first image on every resume, so neither text field keeps it.
		layout_iv_one.setFocusable(true);
		layout_iv_one.setFocusableInTouchMode(true);
		layout_iv_one.requestFocus();
	}
	
	public void showHeadDialog() {
        // The bottom sheet is built once and reused; its three buttons route back to onClick
        // through this fragment.
        if (select_head == null) {
        	select_head = new Dialog(context, R.style.infoDialog);
        	select_head.setContentView(R.layout.dialog_head);
    		Window dialogWindow = select_head.getWindow();
    		dialogWindow.setGravity(Gravity.BOTTOM);
    		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
    		lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
    		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
    		dialogWindow.setAttributes(lp);
    		dialogWindow.setWindowAnimations(R.style.shareStyle);
    		select_head.show();
    		
    		select_head.findViewById(R.id.dialog_taking).setOnClickListener(this);
    		select_head.findViewById(R.id.dialog_photo).setOnClickListener(this);
    		select_head.findViewById(R.id.dialog_head_cancel).setOnClickListener(this);

        }else {
        	select_head.show();
		}
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			if (resultCode==8000) {
				headPic=data.getStringExtra("upload");
				
				headMap.put(nowPosition, headPic);
				switch (nowPosition) {
				case 0:
					showDetails("file://"+headPic, layout_iv_one);
					layout_iv_one.setVisibility(View.VISIBLE);
					break;
				case 1:
					showDetails("file://"+headPic, layout_iv_two);
					layout_iv_two.setVisibility(View.VISIBLE);
					
					break;
				case 2:
					showDetails("file://"+headPic, layout_iv_three);
					layout_iv_three.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
		       
			}
			
			if (resultCode==4000&&data!=null) {
				if (data.getStringExtra("tag")!=null) {
					
					String tabTxt =data.getStringExtra("tag");
					// A chosen tag is wrapped in hashes, so tag coat appends #coat#. A user
					// returned with code 5000 is appended after an @.
					editText.getText().append("#"+tabTxt+"#");
				}
			}
			
			if (resultCode==5000&&data!=null) {
				if (data.getStringExtra("keywords")!=null) {
					
					String tabTxt =data.getStringExtra("keywords");
					editText.getText().append("@"+tabTxt);
				}
			}
		
		}
	}
	
	private void sendItemCloth(String filePath,String uploadType){
		
		// Only the name after the last slash is sent, so /sdcard/a/b.jpg gives b.jpg. Without an
		// access token no request is made.
		String fileName=filePath.substring(filePath.lastIndexOf("/")+1);
		
		if (Constants.UserData.Access_token!=null) {
			CacheParams param = new CacheParams(ApiUtils.File(Constants.UserData.Access_token,uploadType,fileName));
			// Request id 0 with the note field as view; onCallback uses that pair to route the
			// reply to sendQiNiuFile.
			mControler = new Controler(context, editText, 0, param, this,0);
		}
		
	}
	
	
	/**
	 * Reads the upload key and token from the JSON inside "msg" and uploads the local file with
	 * them as request id 1. A non-zero code or any parse error ends the chain here, closing the
	 * loading dialog and telling the user.
	 */
	private void sendQiNiuFile(String result,String local_pic){
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			if (code==0) {
				String msg = json.getString("msg");
				Type type = new TypeToken<QiNiuKeyBean>(){}.getType();
				Gson gson = new Gson();
				QiNiuKeyBean keyBean = gson.fromJson(msg, type);
				if (keyBean!=null) {
					
					CacheParams param = new CacheParams(ApiUtils.QiNiu(getResources().getString(R.string.connection_qiniu_url),keyBean.getKey(), keyBean.getToken(),local_pic));
					mControler = new Controler(context, editText, 1, param, this,0);
					return;
				}
			}
		} catch (Exception e) {
		}
		((AddAskMainActivity) context).closeloadDialog();
		Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void onCallback(int id, View view, CacheParams params, String result,int fragIndex) {
		boolean safe = ActivityUtils.prehandleNetwokdata((IEnActivity) getActivity(), view, this, id, params, result);
		if (!safe) {
			((AddAskMainActivity) context).closeloadDialog();
		}
		
		// A null parse result closes the dialog and stops the chain at whatever picture it had
		// reached.
		String content = ConstantsTool.parsingJson(result);
		if (content == null) {
			((AddAskMainActivity) context).closeloadDialog();
			return;
		}else {
			// The note field marks the upload steps. The vote request uses the title field
			// instead, so its reply lands in the else branch below.
			if (view.getId()==R.id.et_note) {
				if (id==0) {
					sendQiNiuFile(result,headMap.get(newPo));
				}else if (id==1) {
					
					Type type = new TypeToken<QiNiuResultBean>(){}.getType();
					Gson gson =new Gson();
					QiNiuResultBean resultBean = gson.fromJson(result, type);
					// The server id of the uploaded picture is saved under the same index as its
					// local path.
					picIdMap.put(newPo,resultBean.getMsg().getId());
				  // With three pictures, newPo runs 0, 1, 2. After the first two, the next key
				  // request starts; after the third, the vote is posted with all three ids.
				  if (headMap.size()-1>newPo) {
					  newPo++;
					  sendItemCloth(headMap.get(newPo),"vote");
				  }else {
					if (Constants.UserData.Access_token!=null) {
						CacheParams param = new CacheParams(ApiUtils.Vote(Constants.UserData.Access_token,et_title.getText().toString(), editText.getText().toString(),picIdMap));
						mControler = new Controler(context, et_title, 0, param, this,0);
					}
					
					
				}
				
			}
		   }else {
			    
			((AddAskMainActivity) context).closeloadDialog();
			// Any non-empty parsed content counts as success: the user is told, and the hosting
			// activity finishes.
			if (content != null && content.length() > 0) {
           
				Toast.makeText(context, "投票成功", 3000).show();
				((AddAskMainActivity) context).finish();
			}
		  }
		}
		
		
	}
	
	
	
	
	private ImageLoadingListener animateFirstListener = new ConstantsTool.AnimateFirstDisplayListener();
	
}
