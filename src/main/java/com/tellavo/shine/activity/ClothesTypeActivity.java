/*
 * Shows the categories for one kind of clothing in a grid and, once a category and then a brand
 * are chosen, returns the item being added to the calling screen. The kind arrives as an int extra
 * and is turned into a localized label for the title. That same label is sent as the category
 * query. Tapping a cell stores the category id and name and opens BrandActivity. When it comes
 * back with result 2000 and an uploadbean extra, the two stored values are written into that bean
 * and it is returned under 2000. Leaving by the back button or the back key also returns 2000, but
 * with no data.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ClothesTypeAdapter;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ClothesBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;

import java.lang.reflect.Type;

/**
 * 描述 :类别页
 */
public class ClothesTypeActivity extends AbsEncActivity implements Callback.ICallback, AdapterView.OnItemClickListener {
    private TextView cloth_type_title;
    private GridView clothes_gridview;
    private Context context;
    private ClothesTypeAdapter adapter;
    /**
     * Kind of clothing from the CLOTHESTAPY extra, -1 when absent; setViewTitle maps 1 to 7 to
     * labels.
     */
    private int CLOTHES_TYPE;
    private int BRANDINT = 3;
    private String CLOTHESTAPY = "CLOTHESTAPY";
    /**
     * Last parsed category reply; onItemClick indexes its msg list by grid position.
     */
    private ClothesBean clothesBean = null;
    /**
     * Set on a grid tap and held until BrandActivity returns, when they are copied into the upload
     * bean.
     */
    private String category_id, typeName;
    private final String mPageName = "ClothesType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SysApplication.getInstance().addActivity(this);// 将activity添加到application里
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothes_type);

        initViews();
        initData();
    }

    @Override
    public void initData() {
        // context must be set before setViewTitle runs, because it hands context to the Controler.
        context = this;
        CLOTHES_TYPE = getIntent().getIntExtra(CLOTHESTAPY, -1);
        setViewTitle(CLOTHES_TYPE);
    }

    /**
     * The request carries the label text, not the number: type 3 gives the clothes_trousers
     * string, so the query holds that resource's text in the current language. A value outside 1
     * to 7 leaves the title blank and queries with an empty label.
     */
    public void setViewTitle(int type) {
        String type_txt = "";
        switch (type) {
            case 1:// 鞋子
                type_txt = getResources().getString(R.string.clothes_shoes);
                break;
            case 2:// 裙子
                type_txt = getResources().getString(R.string.clothes_skirt);
                break;
            case 3:// 裤子
                type_txt = getResources().getString(R.string.clothes_trousers);
                break;
            case 4:// 大衣
                type_txt = getResources().getString(R.string.clothes_coat);
                break;
            case 5:// 连衣
                type_txt = getResources().getString(R.string.clothes_whole);
                break;
            case 6:// 包包
                type_txt = getResources().getString(R.string.clothes_bag);
                break;
            case 7:// 首饰
                type_txt = getResources().getString(R.string.clothes_necklace);
                break;
            default:
                break;
        }
        cloth_type_title.setText(type_txt.toString());

        // Without a non-empty access token no request is made, and the grid stays empty.
        if (Constants.UserData.Access_token != null && Constants.UserData.Access_token.length() > 0) {
            CacheParams param = new CacheParams(ApiUtils.Category(Constants.UserData.Access_token, type_txt));
            mControler = new Controler(context, cloth_type_title, 0, param, this, 0);
        }
    }

    @Override
    public void initViews() {
        cloth_type_title = (TextView) findViewById(R.id.cloth_type_title);
        clothes_gridview = (GridView) findViewById(R.id.clothes_gridview);
        findViewById(R.id.cloth_type_back).setOnClickListener(this);

        clothes_gridview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cloth_type_back:
                setResult(2000);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallback(int id, View view, CacheParams params, String result, int fragment) {
        boolean safe = ActivityUtils.prehandleNetwokdata(ClothesTypeActivity.this, view, this, id, params, result);
        if (!safe) {
            showProgress(mProgressView, false);
        }
        // A Gson failure is only printed and leaves clothesBean as it was, null before the first
        // good reply, so the grid is then left untouched.
        if (result != null && result.length() > 0) {
            try {
                Type type = new TypeToken<ClothesBean>() {
                }.getType();
                Gson gson = new Gson();
                clothesBean = (ClothesBean) gson.fromJson(result, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (clothesBean != null) {
                if (clothesBean.getMsg() != null) {
                    // The adapter and onItemClick both use clothesBean.getMsg(), which keeps grid
                    // positions and list indexes aligned.
                    adapter = new ClothesTypeAdapter(context, clothesBean.getMsg());
                }
                clothes_gridview.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
        category_id = String.valueOf(clothesBean.getMsg().get(positon).getId());
        typeName = clothesBean.getMsg().get(positon).getName();
        new Intent();

        // Request code 2000; onActivityResult checks only the result code.
        startActivityForResult(new Intent(context, BrandActivity.class), 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2000 without an uploadbean extra keeps this screen open, so another category can
        // be picked.
        if (resultCode == 2000) {
            if (data != null) {// 返回保存好的衣物图片和品牌
                if (data.getSerializableExtra("uploadbean") != null) {
                    UploadClothItemBean uploadBean = (UploadClothItemBean) data.getSerializableExtra("uploadbean");
                    uploadBean.setCategory(category_id);
                    uploadBean.setTypeName(typeName);
                    Intent addIntent = new Intent();
                    addIntent.putExtra("uploadbean", uploadBean);
                    setResult(2000, addIntent);
                    finish();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(2000);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Empties the image loader's memory and disk caches each time this screen is destroyed;
        // the loader is one shared instance, so this drops images cached for other screens as
        // well.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(context);          //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(context);
    }
}
