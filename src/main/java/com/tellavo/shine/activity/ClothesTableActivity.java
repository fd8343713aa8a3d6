/*
 * Lets the user pick a tag for a clothing item, either from a list the server returns or from the
 * text they type, and hands it back to the calling screen. initData requests the full list with an
 * empty query. Each keystroke in table_input swaps the ListView to a second adapter and requests
 * matches for the typed text. Both requests share onCallback, which sorts replies by the id of the
 * view they were sent with. Picking a row, or touching the frame that shows the typed text,
 * finishes with the tag in an extra named tag, under result code 4200 when the isShow extra is "1"
 * and 4000 otherwise.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.AddTableAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 描述 :标签页
 */
public class ClothesTableActivity extends AbsEncActivity implements Callback.ICallback, TextWatcher, AdapterView.OnItemClickListener, View.OnTouchListener {
    private Context context;
    private ListView table_list;
    /**
     * Rows for the unfiltered list shown while the input is empty; only the table_list reply fills
     * it, and nothing clears it.
     */
    private List<String> tableList = new ArrayList<String>();
    /**
     * Rows matching the typed text; replaced on each non-empty reply sent for table_input_fram.
     */
    private List<String> lxbleList = new ArrayList<String>();
    /**
     * Both adapters feed the one ListView in turn: onTextChanged sets lxAdapter when there is text
     * and tabAdapter when it is empty, and onItemClick reads the list behind whichever is showing.
     */
    private AddTableAdapter tabAdapter, lxAdapter;
    private EditText table_input;
    private TextView table_input_txt, top_title;
    private LinearLayout table_input_fram, table_hint;
    /**
     * Sent as the query type with every element request in getElement.
     */
    private String type = "matches";
    /**
     * Read once in onCreate; "1" selects result code 4200 in onItemClick and onTouch, and any
     * other value or a missing extra gives 4000.
     */
    private String isShow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothes_table);
        SysApplication.getInstance().addActivity(this);
        context = this;
        isShow = getIntent().getStringExtra("isShow");
        initViews();
        initData();
    }

    /**
     * quxiao 获取焦点
     */
    @Override
    public void onResume() {
        super.onResume();
        // Moves focus onto the hint layout each time the page resumes, so table_input does not
        // start out focused.
        table_hint.setFocusable(true);
        table_hint.setFocusableInTouchMode(true);
        table_hint.requestFocus();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(context);          //统计时长
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(context);
    }
    private final String mPageName = "ClothesTable";
    @Override
    public void initViews() {
        findViewById(R.id.top_back).setOnClickListener(this);
        top_title = (TextView) findViewById(R.id.top_title);
        table_hint = (LinearLayout) findViewById(R.id.table_hint);
        table_input = (EditText) findViewById(R.id.table_input);
        table_list = (ListView) findViewById(R.id.table_list);
        table_input_fram = (LinearLayout) findViewById(R.id.table_input_fram);
        table_input_txt = (TextView) findViewById(R.id.table_input_txt);
        top_title.setText(getResources().getString(R.string.add_tag));
        table_input.addTextChangedListener(this);
        table_list.setOnItemClickListener(this);
        table_input_fram.setOnTouchListener(this);
    }

    @Override
    public void initData() {
        tabAdapter = new AddTableAdapter(context, tableList);
        lxAdapter = new AddTableAdapter(context, lxbleList);
        table_list.setAdapter(tabAdapter);
        // An empty value asks for the unfiltered list, and passing table_list makes the reply land
        // in the tableList branch of onCallback.
        getElement(table_list,"");
    }

    /**
     * Starts a request for tags matching value; onCallback tells the two kinds of reply apart only
     * by comparing the view's id with table_list and table_input_fram, so v must be one of those
     * two.
     */
    private void getElement(View v,String value) {
        CacheParams param = new CacheParams(ApiUtils.Element(Constants.UserData.Access_token, type, value));
        mControler = new Controler(context, v, 0, param, this, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                // Leaves with 4000 and no tag, the same as the back key in onKeyDown.
                setResult(4000);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallback(int id, View view, CacheParams params, String result, int fragment) {
        boolean safe = ActivityUtils.prehandleNetwokdata(ClothesTableActivity.this, view, this, id, params, result);
        if (!safe) {
            showProgress(mProgressView, false);
        }
        if (!result.isEmpty()) {
            // ConstantsTool.parsingJson yields the JSON array text to read, or null, in which case
            // the reply is dropped.
            String content = ConstantsTool.parsingJson(result);
            if (content != null) {
                try {
                    JSONArray array = new JSONArray(content);
                    if (view.getId() == R.id.table_list) {
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Appends to whatever tableList already holds; initData is the
                                // only caller that sends a request with table_list.
                                tableList.add(array.getString(i));
                            }
                        }
                        tabAdapter.notifyDataSetChanged();
                    } else if (view.getId() == R.id.table_input_fram) {
                        // An empty array skips the clear, so the suggestions from the previous
                        // keystroke stay on screen.
                        if (array != null && array.length() > 0) {
                            lxbleList.clear();
                            for (int i = 0; i < array.length(); i++) {
                                lxbleList.add(array.getString(i));
                            }
                        }
                        // Refreshes lxAdapter even if the ListView has switched back to
                        // tabAdapter, since the input may have been cleared before the reply
                        // arrived.
                        lxAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            setResult(4000);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // For example, typing "re" hides the hint, shows "re" in table_input_txt, switches to
        // lxAdapter and queries with "re"; deleting back to "" restores the hint and tabAdapter
        // without any request.
        if (text.length() > 0) {
            table_hint.setVisibility(View.GONE);
            table_input_fram.setVisibility(View.VISIBLE);
            table_input_txt.setText(text);
            table_list.setAdapter(lxAdapter);
            getElement(table_input_fram, text.toString());
        } else {
            table_hint.setVisibility(View.VISIBLE);
            table_input_fram.setVisibility(View.GONE);
            table_list.setAdapter(tabAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion,
                            long id) {
        Intent intent = new Intent();
        // The frame's visibility follows which adapter onTextChanged set, so postion indexes the
        // list actually on screen.
        if (table_input_fram.getVisibility() == View.VISIBLE) {
            intent.putExtra("tag", lxbleList.get(postion));
        } else {
            intent.putExtra("tag", tableList.get(postion));
        }
        if (isShow != null && isShow.equals("1")){
            this.setResult(4200, intent);
        }else{
            this.setResult(4000, intent);
        }
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Intent intent = new Intent();
        // Returns the typed text as the tag even if it matches none of the suggestions.
        intent.putExtra("tag", table_input_txt.getText().toString());
        if (isShow != null && isShow.equals("1")){
            this.setResult(4200, intent);
        }else{
            this.setResult(4000, intent);
        }
        finish();
        return false;
    }
}
