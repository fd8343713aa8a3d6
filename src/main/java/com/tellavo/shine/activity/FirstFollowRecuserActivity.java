/*
 * Shows recommended users in a grid on first use, follows the ones the adapter reports, then opens
 * MainActivity. initData requests the recommendations, and a code 0 reply builds
 * FirstFollowAdapter from its msg list. The go button joins the ids from gAdapter.getData() and
 * sends one follow request. It opens MainActivity straight away when there is no adapter, no data
 * or no ids. onCallback sorts replies by view id, gridview for the list and btn_gooo for the
 * follow, and opens MainActivity on code 0 for the follow.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.FirstFollowAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.FollowRecuserBean;
import com.tellavo.shine.network.bean.FragmentInfoBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class FirstFollowRecuserActivity extends AbsEncActivity implements
        Callback.ICallback {
    private Context context;
    private Button btn_send;
    private GridView gridview;
    /**
     * Null until the recommendation reply parses; setAdapter reads its msg list.
     */
    private FollowRecuserBean focusListBean = null;
    private FirstFollowAdapter gAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_follow_recuser);
        context = this;
        initViews();
        initData();
    }

    @Override
    public void initData() {
        CacheParams param = new CacheParams(ApiUtils.FollowRecuser(Constants.UserData.Access_token));
        // gridview is passed so that the reply is handled by the gridview case in onCallback.
        new Controler(context, gridview, 0, param, this, 0);
    }

    @Override
    public void initViews() {
        btn_send = (Button) findViewById(R.id.btn_gooo);
        btn_send.setOnClickListener(this);
        // 网格视图控件
        gridview = (GridView) findViewById(R.id.gridview);
    }

    /**
     * Called only after a code 0 reply, so focusListBean is non-null here.
     */
    private void setAdapter() {
        gAdapter = new FirstFollowAdapter(context, focusListBean.getMsg());
        gridview.setAdapter(gAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_gooo:
                String ids = "";
                // gAdapter stays null when the list request failed or returned a non-zero code,
                // and the user then goes on without following anyone.
                if (gAdapter == null) {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                } else {
                    if (gAdapter.getData() == null) {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    } else {
                        List<FragmentInfoBean> addList = gAdapter.getData();
                        if (addList != null && addList.size() > 0) {
                            for (int i = 0; i < addList.size(); i++) {
                                // Each id gets a trailing comma: ids 12 and 34 give "12,34,", and
                                // the string is sent in that form.
                                ids = ids + addList.get(i).getId() + ",";
                            }
                        }
                        // An empty id string skips the request and goes straight to MainActivity.
                        if (ids.isEmpty()) {
                            startActivity(new Intent(context,
                                    MainActivity.class));
                            finish();
                        } else {
                            sendFollowData(ids);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 描述：选择关注
     */
    private void sendFollowData(String ids) {
        // Sending with btn_send, whose id is btn_gooo, routes the reply to the follow case in
        // onCallback.
        CacheParams param = new CacheParams(ApiUtils.Follow(Constants.UserData.Access_token, ids));
        mControler = new Controler(context, btn_send, 0, param, this, 0);
    }

    @Override
    public void onCallback(int id, View view, CacheParams params,
                           String result, int fragIndex) {
        boolean safe = ActivityUtils.prehandleNetwokdata(
                FirstFollowRecuserActivity.this, view, this, id, params, result);
        if (!safe) {
            showProgress(mProgressView, false);
        }
        try {
            switch (view.getId()) {
                case R.id.gridview:
                    Type type = new TypeToken<FollowRecuserBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    focusListBean = gson.fromJson(result, type);
                    // A non-zero code leaves the grid empty and gAdapter null, which makes the go
                    // button skip following.
                    if(focusListBean.getCode()==0){
                        setAdapter();
                    }
                    break;
                case R.id.btn_gooo:
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    // msg is shown when the follow fails. A missing "msg" does not abort
                    // the navigation.
                    String msg = json.optString("msg");
                    if (code == 0) {
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    } else if (!msg.isEmpty()) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Parse failures from the list request are silent; only a failed follow reply shows a
            // notice, and the user stays on the screen to try again.
            if (view != null && view.getId() == R.id.btn_gooo) {
                Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
