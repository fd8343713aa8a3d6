/*
 * Lists the photos chosen for new clothing items and lets the user open each one to fill in its
 * properties or delete it with a swipe. After that it uploads the items one at a time. Each item
 * goes through three network steps chained in onCallback: request an upload key for its file
 * (GETKEY), send the file to the cloud storage URL with that key (GETQINIUID), then post the
 * item's properties with the returned picture id (SENDONEATTRIBUTE). The reply to the last step
 * starts the next item. sendCount holds the index of the item in flight and is shared by every
 * step, so the requests must complete in this order.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ItemAddListAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsShare;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.QiNiuKeyBean;
import com.tellavo.shine.network.bean.QiNiuResultBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.CancelDialogBuilder;
import com.tellavo.shine.view.LoadingDialog;
import com.tellavo.shine.view.SwipeMenu;
import com.tellavo.shine.view.SwipeMenuCreator;
import com.tellavo.shine.view.SwipeMenuItem;
import com.tellavo.shine.view.SwipeMenuListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemAddListActivity extends AbsEncActivity implements Callback.ICallback, SwipeMenuCreator,
        SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, PlatformActionListener {

    private Context context;
    private SwipeMenuListView item_add_listView;// 添加的Item（衣服）列表
    private List<UploadClothItemBean> itemList;
    /**
     * Copy of the intent's path list; stays null when the intent has none, and then no items are
     * built.
     */
    private List<String> picList;
    private ItemAddListAdapter mAdapter;

    /**
     * Index of the item currently being uploaded; -1 before the first, so the increment in
     * startUploadPic starts at 0.
     */
    private int sendCount = -1;
    /**
     * Request ids passed to Controler and matched again in onCallback to tell which step answered.
     */
    private int GETKEY = 1000;// 获取uptoken
    private int GETQINIUID = 2000;// 上传到云端图片
    private int SENDONEATTRIBUTE = 3000;// 上传单件衣服的属性。

    private Button complete_btn;
    private final String mPageName = "ItemAddList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_item_add);
        context = this;
        initViews();
        initData();
    }

    @Override
    public void initData() {
        itemList = new ArrayList<UploadClothItemBean>();

        // The list is copied into a new ArrayList, so later changes here leave the intent's list
        // as it was.
        if (this.getIntent().getStringArrayListExtra("picpath") != null) {
            picList = new ArrayList<String>();
            picList.addAll(this.getIntent().getStringArrayListExtra("picpath"));
        }

        if (picList != null && picList.size() > 0) {
            // The last entry is the add tile's empty path from ItemClipPictureActivity, not a photo.
            for (int i = 0; i < picList.size() - 1; i++) {
                UploadClothItemBean itemBean = new UploadClothItemBean();
                itemBean.setLocal_path(picList.get(i));
                itemList.add(itemBean);
            }
        }
        // With no items the adapter is never created, and the list stays blank.
        if (itemList != null && itemList.size() > 0) {
            mAdapter = new ItemAddListAdapter(context, itemList);
            item_add_listView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item and its position go to the editing screen; the position comes back in the
        // result so the edited copy lands in the same slot.
        Intent intent = new Intent(this.context, AddClothActivity.class);
        intent.putExtra("clothbean", itemList.get(position));
        intent.putExtra("clothindex", position);
        startActivityForResult(intent, 2000);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 2000 carries an edited item; any other result leaves the list unchanged.
        if (resultCode == 2000) {
            int position = data.getIntExtra("clothindex", -1);
            UploadClothItemBean getItemBean = (UploadClothItemBean) data.getSerializableExtra("clothbean");
            if (position > -1) {
                // The returned bean is a deserialized copy, so it replaces the old entry instead
                // of updating it.
                itemList.set(position, getItemBean);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The menu holds only the delete item, so any menu click removes the row at that position.
        itemList.remove(position);
        mAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void initViews() {
        item_add_listView = (SwipeMenuListView) findViewById(R.id.item_add_listView);
        findViewById(R.id.item_add_back).setOnClickListener(this);
        complete_btn = (Button) findViewById(R.id.complete_btn);

        item_add_listView.setMenuCreator(this);
        item_add_listView.setOnMenuItemClickListener(this);
        item_add_listView.setOnItemClickListener(this);
        // The activity itself handles clicks on back and Complete; see onClick.
        complete_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_add_back:
                dialogShowFinish();
                break;

            // Before uploading, each item must have a colour and a type name. The first item
            // lacking either is reported by its 1-based number (the third item gives 3), and
            // nothing is sent.
            case R.id.complete_btn:
                boolean iscomplete = true;
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getColor() == null || itemList.get(i).getTypeName() == null) {
                        iscomplete = false;
                        Toast.makeText(context,
                                "第" + (i + 1) + "件衣服属性没有添加完整", 3000).show();
                        break;
                    }
                }
                if (iscomplete) {
                    startUploadPic();
                }
                break;
            default:
                break;
        }
    }

    private void startUploadPic() {
        // Runs once per item: while sendCount is below the last index, it moves to the next item
        // and starts its upload. With three items it sends indexes 0, 1 and 2, and the fourth call
        // finds 2 < 2 false and goes to the finishing branch.
        if (itemList.size() > 0 && sendCount < itemList.size() - 1) {
            /** 进度条显示 */
            if (netLoadDialog == null) {
                netLoadDialog = new LoadingDialog(this, R.style.CustomAlertDialog, "正在上传");
                netLoadDialog.setCancelable(false);
                // Back while uploading only dismisses the dialog and does not stop the request
                // chain; returning false leaves the key event unconsumed.
                netLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (netLoadDialog.isShowing()) {
                                    netLoadDialog.dismiss();
                                }
                            }
                        }
                        return false;
                    }
                });
                netLoadDialog.show();
            } else if (!netLoadDialog.isShowing()) {
                netLoadDialog.show();
            }
            sendCount = sendCount + 1;

            String filePath = itemList.get(sendCount).getLocal_path();
            // Starts the three-step chain for this item; the later steps read the same index from
            // sendCount.
            sendItemCloth(filePath, "clothes");

            String nowShare = itemList.get(sendCount).getShare();
            String picPathShare = itemList.get(sendCount).getSharePath();
            // A non-empty share choice also posts the item's share image: "pyq" goes to
            // share_WxCircle, "xl" to share_Sine, and any other value to share_Qzone. Their
            // outcomes arrive in the empty PlatformActionListener methods below.
            if (nowShare != null && nowShare.length() > 0) {
                if (nowShare.equals("pyq")) {
                    ConstantsShare.getInstance().share_WxCircle(context, picPathShare, this);
                } else if (nowShare.equals("xl")) {
                    ConstantsShare.getInstance().share_Sine(context, picPathShare, this);
                } else {
                    ConstantsShare.getInstance().share_Qzone(context, picPathShare, this);
                }
            }
        } else {
            // The finishing steps run only while the upload dialog is showing; they report
            // completion and return 3000 to the caller.
            if (netLoadDialog != null && netLoadDialog.isShowing()) {
                netLoadDialog.dismiss();
                Toast.makeText(context, getResources().getString(R.string.upland_complete), 3000).show();
                setResult(3000);
                this.finish();
            }
        }
    }

    private void sendItemCloth(String filePath, String uploadType) {
        // Uses the part after the last slash as the file name, e.g. "/sdcard/a/b.jpg" gives
        // "b.jpg"; a path without a slash is used whole.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        // Without an access token no request is made, and the chain stops at this item.
        if (Constants.UserData.Access_token != null) {
            CacheParams param = new CacheParams(ApiUtils.File(Constants.UserData.Access_token,
                    uploadType, fileName));
            mControler = new Controler(context, item_add_listView, GETKEY,
                    param, this, 0);
        }
    }

    @Override
    public void onCallback(int id, View view, CacheParams params, String result, int fragIndex) {
        // Pre-handling reports whether the response passed. When it did not, the progress view is
        // hidden, but the parsing below still runs on the same result.
        boolean safe = ActivityUtils.prehandleNetwokdata(this, view, this, id, params, result);
        if (!safe) {
            showProgress(mProgressView, false);
        }

        // A null parsed content ends the chain for this response, whichever step it answered.
        String content = ConstantsTool.parsingJson(result);
        if (content != null) {
            if (id == GETKEY) {
                // The key reply is decoded in sendQiNiuFile, and the upload uses the current
                // item's local file.
                sendQiNiuFile(content, itemList.get(sendCount).getLocal_path());
            } else if (id == GETQINIUID) {
                try {
                    Type type = new TypeToken<QiNiuResultBean>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The whole raw result is deserialized here, not the parsed content. The
                    // returned id is stored on the item before the properties request is sent. A
                    // parse failure closes the dialog and rewinds to this item so Complete retries it.
                    QiNiuResultBean resultBean = gson.fromJson(result, type);

                    itemList.get(sendCount).setPic(resultBean.getMsg().getId());
                    sendShineFile(resultBean.getMsg().getId());
                } catch (Exception e) {
                    Log.e("QiNiuResultBean", "msglog");
                    sendCount = sendCount - 1;
                    if (netLoadDialog != null && netLoadDialog.isShowing()) {
                        netLoadDialog.dismiss();
                    }
                    Toast.makeText(context, "上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            } else if (id == SENDONEATTRIBUTE) {
                // This item's properties were accepted, so move to the next item or finish.
                startUploadPic();
            }
        }
    }

    /**
     * Posts the current item's properties together with the storage picture id. Bean fields are
     * passed as they are, null ones included, and an empty or missing token skips the request.
     */
    private void sendShineFile(String qiNiuPic) {
        UploadClothItemBean upItemBean = itemList.get(sendCount);
        if (Constants.UserData.Access_token != null
                && Constants.UserData.Access_token.length() > 0) {
            CacheParams param = new CacheParams(ApiUtils.Clothes(Constants.UserData.Access_token, qiNiuPic,
                    upItemBean.getDescription(), upItemBean.getUpListBean(), upItemBean.getBrand(), upItemBean.getColor(),
                    upItemBean.getCategory(), upItemBean.getPrice(), upItemBean.getUrl(), upItemBean.getIs_clothes(), upItemBean.getSeen(), ""));
            mControler = new Controler(context, item_add_listView, SENDONEATTRIBUTE,
                    param, this, 0);
        }
    }

    /**
     * Decodes the key and token from the parsed content and uploads the local file to the storage
     * URL taken from resources; a null bean stops the chain.
     */
    private void sendQiNiuFile(String result, String local_pic) {
        Type type = new TypeToken<QiNiuKeyBean>() {
        }.getType();
        Gson gson = new Gson();
        QiNiuKeyBean keyBean = gson.fromJson(result, type);

        if (keyBean != null) {

            CacheParams param = new CacheParams(ApiUtils.QiNiu(this
                    .getResources().getString(R.string.connection_qiniu_url), keyBean.getKey(), keyBean
                    .getToken(), local_pic));

            mControler = new Controler(context, item_add_listView, GETQINIUID,
                    param, this, 0);
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current screen, e.g. 90 dp at density
     * 2.0 gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Each row's swipe menu holds one red delete item 90 dp wide, which onMenuItemClick acts on.
     */
    @Override
    public void create(SwipeMenu menu) {
        // create "open" item
        SwipeMenuItem openItem = new SwipeMenuItem(context);

        openItem.setBackground(R.color.red_color);
        openItem.setWidth(dp2px(90));

        openItem.setTitle(this.context.getResources().getString(R.string.delete));
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);

        menu.addMenuItem(openItem);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to the confirmation dialog and consumed, so the activity does not close
        // without confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogShowFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Confirmation before leaving: the first button only closes the dialog, while the second
     * discards the list and returns 3000, the same code a finished upload returns.
     */
    public void dialogShowFinish() {
        final CancelDialogBuilder cancel_dialogBuilder = CancelDialogBuilder.getInstance(this);
        cancel_dialogBuilder.isCancelableOnTouchOutside(true).withDuration(300)
                .setButton1Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        cancel_dialogBuilder.dismiss();
                    }
                }).setButton2Click(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancel_dialogBuilder.dismiss();
                setResult(3000);
                finish();
            }
        }).show();

    }

    /**
     * Share outcomes are not acted on, so the upload continues whatever they report.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported on every return to the screen, paired with the end
        // and pause calls in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(context);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(context);
    }
}
