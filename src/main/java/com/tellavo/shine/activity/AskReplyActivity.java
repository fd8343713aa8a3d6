/*
 * Screen for writing a reply. It reads the target module, its id and the id being replied to from
 * the launching intent. The top-right button posts the typed text as a reply, and the server's
 * answer either closes the screen or shows its message.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellavo.shine.R;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.view.BrandTextView;

import org.json.JSONObject;

public class AskReplyActivity extends AbsEncActivity implements Callback.ICallback{
	
	private Context context;
	private EditText et_ask_think;
	private String module="";
	private String moduleId="";
	private String to_id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_reply);
		context=AskReplyActivity.this;
		initViews();
		
	}

	@Override
	public void initData() {
			// Request id 0 with the text field as view; the answer comes back to onCallback with
			// that field, which is how the switch below recognises it.
			CacheParams param = new CacheParams(ApiUtils.Reply(Constants.UserData.Access_token,module,moduleId,to_id,et_ask_think.getText().toString()));
			new Controler(context, et_ask_think, 0, param, this,0);
		
	}

	@Override
	public void initViews() {
		((BrandTextView) findViewById(R.id.top_title)).setText(getResources().getString(R.string.comment_reply));
		findViewById(R.id.top_back).setOnClickListener(this);
		findViewById(R.id.top_right).setOnClickListener(this);
		
		// A missing extra leaves the field null rather than the empty default.
		module=getIntent().getStringExtra("module");
		moduleId=getIntent().getStringExtra("module_id");
		to_id=getIntent().getStringExtra("tag");
		
		et_ask_think = (EditText) findViewById(R.id.et_ask_think);
	}

	@Override
	public void onCallback(int id, View view, CacheParams params, String result,int fragIndex) {
		boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params, result);
		// A failed prehandle only hides the progress view; the result is still parsed below.
		if (!safe) {
			showProgress(mProgressView, false);
		}
		// Code 0 for the reply closes the screen; any other code shows the server's msg. Results
		// that fail to parse show a short notice.
		try {
			JSONObject json = new JSONObject(result);
			int code = json.getInt("code");
			String msg = json.getString("msg");
				if (code==0) {
					switch (view.getId()) {
					case R.id.et_ask_think:
						Log.v("sss", msg+" ....");
						finish();
						break;

					default:
						break;
					}
				}else {
					Toast.makeText(context, msg, 3000).show();
				}
		} catch (Exception ec) {
			Toast.makeText(context, "未能确认是否已发表，请重试", 3000).show();
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.top_right:
			// Empty text only prompts the user; nothing is sent.
			if (!et_ask_think.getText().toString().isEmpty()) {
				initData();
			}else {
				Toast.makeText(context, getResources().getString(R.string.ask_thinking), 3000).show();
			}
			break;
		default:
			break;
		}
	}
	
	

}
