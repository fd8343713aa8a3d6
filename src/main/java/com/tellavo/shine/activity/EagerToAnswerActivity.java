/*
 * Lets the user write a reply, with optional link text, to an item in one of three modules and
 * posts it. The title comes from the classTitle extra, and a counter shows the reply's length as
 * it is typed. Pressing top_right with non-empty text calls initData, which builds and sends the
 * request. onCallback closes the screen only on code 0 for that request.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class EagerToAnswerActivity extends AbsEncActivity implements Callback.ICallback{
    private Context context;
    private EditText et_ask_think_url;
    private EditText et_ask_think;
    private BrandTextView tv_note_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_eager_to_answer);
        initViews();
    }

    @Override
    public void initData() {
        // Extras class 1001, 1002 and 1003 pick the module same, suggest or vote; any other value
        // sends an empty module.
        int class1 = getIntent().getIntExtra("class", 0);
        String module="";
        if(class1==1001){
            module="same";
        }
        if(class1==1002){
            module="suggest";
        }if(class1==1003){
            module="vote";
        }
        int module_id=getIntent().getIntExtra("module_id", -1);
        // With no module_id extra nothing is sent, and the screen stays open with no notice.
        if(-1!=module_id){
            // The fourth argument is always an empty string; the reply text and the link field are
            // read at the moment of submitting.
            CacheParams param = new CacheParams(ApiUtils.Reply(Constants.UserData.Access_token,module, module_id+"","", et_ask_think.getText().toString(),et_ask_think_url.getText().toString()));
            new Controler(context, et_ask_think, 0, param, this, 0);
        }
    }

    @Override
    public void initViews() {
        ((BrandTextView) findViewById(R.id.top_title)).setText(getIntent().getStringExtra("classTitle"));
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.top_right).setOnClickListener(this);
        tv_note_num=(BrandTextView) findViewById(R.id.tv_note_num);
        et_ask_think=(EditText) findViewById(R.id.et_ask_think);
        et_ask_think_url=(EditText) findViewById(R.id.et_ask_think_url);
        et_ask_think.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right://提交
                // initData is not called from onCreate, so this button is the only path that sends
                // a reply.
                if(!et_ask_think.getText().toString().isEmpty()){
                    initData();
                }else{
                    Toast.makeText(context, getResources().getString(R.string.ask_thinking), 3000).show();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {
        boolean safe = ActivityUtils.prehandleNetwokdata(EagerToAnswerActivity.this, view, this, id,
                params, result);
        if (!safe) {
            showProgress(mProgressView, false);
        }
        try {
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            // A non-zero code shows the server's msg and keeps the typed text for another try. A
            // reply that isn't JSON with both keys shows a short notice instead.
            if (code == 0) {
                // Finishes only for a reply to et_ask_think, the view initData sends with.
                switch (view.getId()) {
                    case R.id.et_ask_think:
                        finish();
                        break;

                    default:
                        break;
                }
            } else {
                Toast.makeText(context, msg, 3000).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "未能确认是否已发表，请重试", 3000).show();
        }
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts every character, spaces and line breaks included; "hi there" shows 8.
            tv_note_num.setText(s.length()+"");
        }
    };
}
