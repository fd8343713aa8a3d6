/*
 * Lets the user browse seven clothing categories, either as a catalog of category types or as
 * their own wardrobe items, and hands the chosen item back to the calling screen. The launching
 * Intent picks the mode: "clothbean" (0, 1000, 2000 or 7000), "tag", "ischat" and the "guidtype"
 * title. initData must run after initViews: it builds the per-tab data lists and adapters, then
 * loads tab 0. Tab clicks switch the grid's adapter and fetch a tab only while its list is empty.
 * Every reply comes back through onCallback, which uses the view passed to the Controler to tell
 * the three request kinds apart. onItemClick turns a tapped cell into an activity result, or adds
 * it to a selection that drives a keyword search.
 */
package com.tellavo.shine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.adapter.ClothesTypeAdapter;
import com.tellavo.shine.adapter.ClothesWardrobeAdapter;
import com.tellavo.shine.adapter.GuidHorizontalAdapter;
import com.tellavo.shine.adapter.GuideColorBottomAdapter;
import com.tellavo.shine.adapter.GuideColorBottomAdapter2;
import com.tellavo.shine.cache.CacheParams;
import com.tellavo.shine.frame.AbsEncActivity;
import com.tellavo.shine.frame.Callback;
import com.tellavo.shine.frame.Constants;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.Controler;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.ActivityUtils;
import com.tellavo.shine.network.ApiUtils;
import com.tellavo.shine.network.bean.ClothesBean;
import com.tellavo.shine.network.bean.ClothesItemBean;
import com.tellavo.shine.network.bean.GuidBean;
import com.tellavo.shine.network.bean.ResultClothItemBean;
import com.tellavo.shine.network.bean.ResultClothesListBean;
import com.tellavo.shine.network.bean.TrendResultListBean;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.HorizontalListView;
import com.tellavo.shine.view.NavigationHorizontalScrollView;
import com.tellavo.shine.view.ObservableScrollView;
import com.tellavo.shine.view.ScrollviewGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideTypeActivity extends AbsEncActivity implements Callback.ICallback,
        NavigationHorizontalScrollView.OnNavigationItemClickListener, AdapterView.OnItemClickListener, View.OnTouchListener ,ObservableScrollView.OnScrollListener{

    private RelativeLayout guide_bottom, guide_bottom2,guide_type_bottom;
    private HorizontalListView select_guide_list;
    private TextView guide_bottom4;
    private List<String> navigation = new ArrayList<String>();
    private NavigationHorizontalScrollView navigationhor;
    private ScrollviewGridView clothes_type_gridview;
    private GuidHorizontalAdapter navigationAdapter;
    /**
     * Mode from the "clothbean" extra, 0 by default; 1000, 2000 and 7000 change the layout and
     * what a tapped cell returns.
     */
    private int TYPEINTENT;
    private ClothesBean clothesBean = null;
    private ClothesBean clothesBean1 = null;
    private ClothesBean clothesBean2 = null;
    private ClothesBean clothesBean3 = null;
    private ClothesBean clothesBean4 = null;
    private ClothesBean clothesBean5 = null;
    private ClothesBean clothesBean6 = null;
    private ClothesTypeAdapter[] adapterArray;
    private ClothesWardrobeAdapter[] adapterArray2;
    private GuideColorBottomAdapter bottomAdapter;
    private GuideColorBottomAdapter2 bottomAdapter2;
    private RelativeLayout guid_point_fram;
    /**
     * Catalog items per tab index 0 to 6, used in every mode except 7000; each list is shared with
     * the adapter at the same index in adapterArray.
     */
    private Map<Integer, List<ClothesItemBean>> dataListArray;
    /**
     * Wardrobe items per tab index, created only in mode 7000 and shared with the adapters in
     * adapterArray2, so appending to a list and notifying its adapter refreshes the grid.
     */
    private Map<Integer, List<ResultClothItemBean>> dataListArray2;
    /**
     * Paging flag from the last non-empty wardrobe page of each tab; onBottom sends it back to
     * fetch the next page.
     */
    private Map<Integer, String> flags = new HashMap<Integer, String>();
    private ResultClothesListBean resultClothesListBean = null;
    private ResultClothesListBean resultClothesListBean1 = null;
    private ResultClothesListBean resultClothesListBean2 = null;
    private ResultClothesListBean resultClothesListBean3 = null;
    private ResultClothesListBean resultClothesListBean4 = null;
    private ResultClothesListBean resultClothesListBean5 = null;
    private ResultClothesListBean resultClothesListBean6 = null;
    private boolean isClass = false;
    private final String mPageName = "GuideType";
    /**
     * Tab currently shown; onItemClick and onActivityResult use it to pick the list that the
     * tapped position indexes.
     */
    private int navigationIndex = 0;
    private boolean isChat = false;
    private ArrayList<GuidBean> guidList;
    /**
     * Non-zero when the "tag" extra is set; picking a wardrobe item then returns an upload bean,
     * and leaving sets result 2000.
     */
    private int ADDTAG;
    /**
     * Position of the catalog item tapped in mode 2000, kept so onActivityResult can read it after
     * the color screen returns.
     */
    private int nowColorIndex = -1;
    private String showTitle;
    private RelativeLayout scroll_footer_fram;
    private TrendResultListBean resultBean;
    private ObservableScrollView guid_scroll;
    private Context context;
    /**
     * Drawable id for the current tab, set by setTypeImag and copied into the results that
     * onItemClick and onActivityResult send back.
     */
    private int typeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_type);
        SysApplication.getInstance().addActivity(this);
        context = this;
        initViews();
        initData();
    }

    @Override
    public void initData() {
        // Reads the mode, chat flag and tag before any view changes, because the branches below
        // and setNavigationList depend on them.
        TYPEINTENT = getIntent().getIntExtra("clothbean", 0);
        isChat = getIntent().getBooleanExtra("ischat", false);
        ADDTAG = getIntent().getIntExtra("tag", 0);
        if (TYPEINTENT == 2000) {
            guide_bottom.setVisibility(View.GONE);
        } else if (TYPEINTENT == 1000) {
            guidList = getIntent().getParcelableArrayListExtra("wendatype");
            bottomAdapter = new GuideColorBottomAdapter(context, guidList);
            select_guide_list.setAdapter(bottomAdapter);
            guid_point_fram.setVisibility(View.GONE);
        } else if (TYPEINTENT == 7000) {
            // In wardrobe mode, the bottom panel stays visible only when no tag was passed; picked
            // items then collect in guidList, which starts empty.
            if(ADDTAG!=0)
            guide_bottom.setVisibility(View.GONE);
            guidList = new ArrayList<GuidBean>();
            bottomAdapter2 = new GuideColorBottomAdapter2(context, guidList);
            select_guide_list.setAdapter(bottomAdapter2);
            clothes_type_gridview.setNumColumns(3);
            adapterArray2 = new ClothesWardrobeAdapter[7];
            dataListArray2 = new HashMap<Integer, List<ResultClothItemBean>>();
        }
        showTitle = getIntent().getStringExtra("guidtype");
        ((TextView) findViewById(R.id.top_title)).setText(showTitle);
        // Catalog arrays are created here, and wardrobe arrays in the 7000 branch, so
        // setNavigationList finds its arrays already allocated.
        if (TYPEINTENT != 7000) {
            adapterArray = new ClothesTypeAdapter[7];
            dataListArray = new HashMap<Integer, List<ClothesItemBean>>();
        }
        setNavigationList();
        navigationAdapter = new GuidHorizontalAdapter(context, navigation);
        navigationhor.setAdapter(navigationAdapter);
        // The title decides the source: the classification title shows catalog categories and
        // turns on the load-more state; any other title shows wardrobe items with no paging flag.
        if (showTitle.equals(this.getResources().getString(R.string.classification))) {
            isClass = true;
            accessClass(navigation.get(0), 0);
            guid_scroll.setIsload(true);
        } else {
            accessWardrobe(navigation.get(0), 0, "");
        }
        // Chat mode hides both bottom panels, since a tap there only returns a picture.
        if (isChat) {
            guide_type_bottom.setVisibility(View.GONE);
            guide_bottom.setVisibility(View.GONE);
        }

    }

    public void initViews() {
        guide_bottom = (RelativeLayout) findViewById(R.id.guide_bottom);
        guid_point_fram = (RelativeLayout) findViewById(R.id.guid_point_fram);
        clothes_type_gridview = (ScrollviewGridView) findViewById(R.id.clothes_type_gridview);
        navigationhor = (NavigationHorizontalScrollView) findViewById(R.id.guid_type_navigationhor);
        select_guide_list = (HorizontalListView) findViewById(R.id.select_guide_list);
        guide_bottom2 = (RelativeLayout) findViewById(R.id.guide_bottom2);
        guide_bottom4 = (TextView) findViewById(R.id.guide_bottom4);
        guid_scroll = (ObservableScrollView) findViewById(R.id.guid_scroll);
        scroll_footer_fram = (RelativeLayout) findViewById(R.id.scroll_footer_fram);
        guid_scroll.setOnScrollListener(this, scroll_footer_fram);
        navigationhor.setOnNavigationItemClickListener(this);
        clothes_type_gridview.setOnItemClickListener(this);
        findViewById(R.id.top_back).setOnClickListener(this);
        guide_bottom2.setOnTouchListener(this);
        guide_type_bottom = (RelativeLayout) findViewById(R.id.guide_type_bottom);
    }

    /**
     * Back button: when opened with a tag, it reports result 2000 so the caller can tell the
     * screen was left without a pick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                if (ADDTAG != 0) {
                    setResult(2000);
                }
                this.finish();
                break;
        }
    }

    /**
     * The hardware back key gets the same result handling as the back button before the event goes
     * to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ADDTAG != 0) {
                setResult(2000);
            }
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called for every request this screen starts; i is the tab index (0 for the keyword search),
     * and view is the one given to the Controler. If parsing yields null, any pending load-more is
     * closed and nothing is applied.
     */
    public void onCallback(int i, View view, CacheParams cacheParams, String s, int result) {
        boolean isOk = ActivityUtils.prehandleNetwokdata(this, view, this, i, cacheParams, s);
        if (!isOk) showProgress(mProgressView, false);
        String json = ConstantsTool.parsingJson(s);
        if (json == null) {
            if (guid_scroll.isIsload()) {
                guid_scroll.setIsload(false);
                guid_scroll.setCloseToLoadMore();
            }
            return;
        }
        // Catalog reply: parsed from the raw string s and appended to the tab's list, so the
        // adapter bound to that list shows the new items.
        if (view.getId() == R.id.clothes_type_gridview) {
            Type type_ClothesBean = new TypeToken<ClothesBean>() {
            }.getType();
            Gson gson = new Gson();
            switch (i) {
                case 0:
                    clothesBean = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean.getMsg());
                    break;
                case 1:
                    clothesBean1 = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean1.getMsg());
                    break;
                case 2:
                    clothesBean2 = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean2.getMsg());
                    break;
                case 3:
                    clothesBean3 = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean3.getMsg());
                    break;
                case 4:
                    clothesBean4 = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean4.getMsg());
                    break;
                case 5:
                    clothesBean5 = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean5.getMsg());
                    break;
                case 6:
                    clothesBean6 = (ClothesBean) gson.fromJson(s, type_ClothesBean);
                    dataListArray.get(i).addAll(clothesBean6.getMsg());
                    break;
            }
            adapterArray[i].notifyDataSetChanged();
        } else if (view.getId() == R.id.select_guide_list) {
            ResultClothesListBean clothesListBean = null;
            Type type_ClothesBean = new TypeToken<ResultClothesListBean>() {
            }.getType();
            Gson gson = new Gson();
            clothesListBean = (ResultClothesListBean) gson.fromJson(json, type_ClothesBean);
            if (clothesListBean.getList() != null && clothesListBean.getList().size() >= 1) {
                switch (i) {
                    case 0:
                        resultClothesListBean = clothesListBean;
                        setFlag(i, resultClothesListBean);
                        dataListArray2.get(i).addAll(resultClothesListBean.getList());
                        break;
                    case 1:
                        resultClothesListBean1 = clothesListBean;
                        setFlag(i, resultClothesListBean1);
                        dataListArray2.get(i).addAll(resultClothesListBean1.getList());
                        break;
                    case 2:
                        resultClothesListBean2 = clothesListBean;
                        setFlag(i, resultClothesListBean2);
                        dataListArray2.get(i).addAll(resultClothesListBean2.getList());
                        break;
                    case 3:
                        resultClothesListBean3 = clothesListBean;
                        setFlag(i, resultClothesListBean3);
                        dataListArray2.get(i).addAll(resultClothesListBean3.getList());
                        break;
                    case 4:
                        resultClothesListBean4 = clothesListBean;
                        setFlag(i, resultClothesListBean4);
                        dataListArray2.get(i).addAll(resultClothesListBean4.getList());
                        break;
                    case 5:
                        resultClothesListBean5 = clothesListBean;
                        setFlag(i, resultClothesListBean5);
                        dataListArray2.get(i).addAll(resultClothesListBean5.getList());
                        break;
                    case 6:
                        resultClothesListBean6 = clothesListBean;
                        setFlag(i, resultClothesListBean6);
                        dataListArray2.get(i).addAll(resultClothesListBean6.getList());
                        break;
                }
                adapterArray2[i].notifyDataSetChanged();
                if (guid_scroll.isIsload()) {
                    guid_scroll.setIsload(false);
                    guid_scroll.setCloseToLoadMore();
                }
            } else {
                if (guid_scroll.isIsload()) {
                    guid_scroll.setIsload(false);
                    guid_scroll.setCloseToLoadMore();
                }
            }
        } else if (view.getId() == R.id.guide_bottom2) {
            Type type_ClothesBean = new TypeToken<TrendResultListBean>() {
            }.getType();
            Gson gson = new Gson();
            resultBean = (TrendResultListBean) gson.fromJson(json, type_ClothesBean);
            guide_bottom4.setText(new StringBuilder(String.valueOf(resultBean.getCount())).toString());
        }

    }

    // Remembers the paging flag of the last loaded page for the given category
    private void setFlag(int i, ResultClothesListBean resultClothesListBean) {
        // The map has a single value for each key, so the removal only clears the entry; put on
        // its own would replace it anyway.
        if (flags.get(i) != null) {
            flags.remove(i);
        }
        flags.put(i, resultClothesListBean.getFlag());
    }

    /**
     * Fills the seven tab labels in a fixed order; the index of each label is the tab index used
     * by every list, adapter, request and setTypeImag. It also pairs each tab with an empty list
     * and an adapter over it, in whichever array set the mode uses.
     */
    private void setNavigationList() {
        navigation.add(this.getResources().getString(R.string.clothes_coat));
        navigation.add(this.getResources().getString(R.string.clothes_trousers));
        navigation.add(this.getResources().getString(R.string.clothes_skirt));
        navigation.add(this.getResources().getString(R.string.clothes_whole));
        navigation.add(this.getResources().getString(R.string.clothes_shoes));
        navigation.add(this.getResources().getString(R.string.clothes_bag));
        navigation.add(this.getResources().getString(R.string.clothes_necklace));
        if (TYPEINTENT != 7000) {
            for (int i = 0; i < navigation.size(); i++) {
                dataListArray.put(i, new ArrayList<ClothesItemBean>());
                adapterArray[i] = new ClothesTypeAdapter(context, dataListArray.get(i));
            }
        } else {
            for (int i = 0; i < navigation.size(); i++) {
                dataListArray2.put(i, new ArrayList<ResultClothItemBean>());
                adapterArray2[i] = new ClothesWardrobeAdapter(context, dataListArray2.get(i));
            }
        }
    }

    /**
     * Navigation bar tap: records the tab and reuses the data source chosen in initData. Positions
     * outside 0 to 6 are ignored.
     */
    @Override
    public void click(View view, int position) {
        navigationIndex = position;
        switch (position){
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (isClass == true) {
                    accessClass(navigation.get(position), position);
                } else {
                    accessWardrobe(navigation.get(position), position, "");
                }
                break;
        }
    }

    /**
     * Shows the tab's catalog adapter at once and requests the category only when its list is
     * still empty and an access token exists. Cached tabs are not refetched.
     */
    private void accessClass(String type, int i) {
        clothes_type_gridview.setAdapter(adapterArray[i]);
        if (dataListArray.get(i).size() <= 0) {
            if (Constants.UserData.Access_token != null
                    && Constants.UserData.Access_token.length() > 0) {
                CacheParams cacheParams = new CacheParams(ApiUtils.Category(
                        Constants.UserData.Access_token, type));
                mControler = new Controler(context, clothes_type_gridview, i, cacheParams,
                        this, 0);
            }
        }
        setTypeImag(i);
    }

    /**
     * The load-more state is set first so a bottom scroll during the first request does not start
     * a second one. It is cleared at once when the tab already has items, and otherwise cleared by
     * onCallback.
     */
    private void accessWardrobe(String type, int i, String flag) {
        if (ADDTAG != 0) {
            setTypeImag(i);
        }
        guid_scroll.setIsload(true);
        clothes_type_gridview.setAdapter(adapterArray2[i]);
        if (dataListArray2.get(i).size() > 0) {
            guid_scroll.setIsload(false);
        } else {
            getwordrobeList(type, i, flag);
        }
    }

    /**
     * Maps tab indexes 0 to 6 to their drawables; any other position leaves typeTag unchanged.
     */
    private void setTypeImag(int position) {
        switch (position) {
            case 0:
                typeTag = R.drawable.am_shirt;
                break;
            case 1:
                typeTag = R.drawable.am_pants;
                break;
            case 2:
                typeTag = R.drawable.am_skirt;
                break;
            case 3:
                typeTag = R.drawable.am_suit;
                break;
            case 4:
                typeTag = R.drawable.am_shoes;
                break;
            case 5:
                typeTag = R.drawable.am_bag;
                break;
            case 6:
                typeTag = R.drawable.am_accelerate;
                break;
        }
    }

    /**
     * Requests one page of the user's wardrobe items for the category; the flag is empty for the
     * first page and comes from flags for later pages. Without an access token nothing is sent, so
     * no callback arrives.
     */
    private void getwordrobeList(String type, int i, String flag) {
        if (Constants.UserData.Access_token != null
                && Constants.UserData.Access_token.length() > 0) {
            CacheParams cacheParams = new CacheParams(ApiUtils.Clothes(
                    Constants.UserData.Access_token, "", type, flag));
            mControler = new Controler(context, select_guide_list, i, cacheParams,
                    this, 0);
        }
    }

    /**
     * In chat mode, returns the first picture of the tapped wardrobe item as result 9000.
     * Otherwise the mode decides between opening another screen, returning a result, or adding the
     * item to the selection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isChat) {
            String pic = dataListArray2.get(navigationIndex).get(position).getPic()
                    .get(0);
            Intent intChat = new Intent();
            intChat.putExtra("picpath", pic);
            setResult(9000, intChat);
            this.finish();
        } else {
            if (isClass == true) {
                nowColorIndex = position;
                String typeName = dataListArray.get(navigationIndex).get(position)
                        .getName();
                String typePic = dataListArray.get(navigationIndex).get(position)
                        .getPic().get(0);
                String category_Id = (new StringBuilder(String
                        .valueOf(dataListArray.get(navigationIndex).get(position)
                                .getId()))).toString();
                // Mode 0 opens the color guide for the type; mode 2000 waits for a color from
                // ChooseColor (handled in onActivityResult); mode 1000 adds the type to the passed
                // list and returns it.
                if (TYPEINTENT == 0) {
                    Intent intent = new Intent(context, GuidChooseColor.class);
                    intent.putExtra("guidtype", typeName);
                    intent.putExtra("picpath", typePic);
                    startActivity(intent);
                } else if (TYPEINTENT == 2000) {
                    Intent colorInt = new Intent(context, ChooseColor.class);
                    colorInt.putExtra("clothbean", 2000);
                    startActivityForResult(colorInt, 6000);
                } else if (TYPEINTENT == 1000) {
                    Intent intent = new Intent();
                    GuidBean itemBean = new GuidBean();
                    itemBean.setName(typeName);
                    itemBean.setPic(typePic);
                    // Inserts just before the last entry, so the item that was last in the passed
                    // list stays last.
                    guidList.add(guidList.size() - 1, itemBean);
                    intent.putParcelableArrayListExtra("wendatype", guidList);
                    setResult(1000, intent);
                    this.finish();
                }
            } else {
                String typeColor = dataListArray2.get(navigationIndex).get(position)
                        .getColor();
                String typeName = dataListArray2.get(navigationIndex).get(position)
                        .getCategory().getName();
                String pic = dataListArray2.get(navigationIndex).get(position).getPic()
                        .get(0);
                // With a tag, the tapped wardrobe item is returned as an upload bean that carries
                // the tab's drawable from typeTag.
                if (ADDTAG != 0) {
                    UploadClothItemBean itemben = new UploadClothItemBean();
                    itemben.setBrand(dataListArray2.get(navigationIndex).get(position)
                            .getBrand());
                    itemben.setLocal_path(pic);
                    itemben.setTypeName(typeName);
                    itemben.setId(new StringBuilder(String.valueOf(dataListArray2
                            .get(navigationIndex).get(position).getId())).toString());
                    itemben.setTypeImag(typeTag);
                    Intent intent = new Intent();
                    intent.putExtra("uploadbean", itemben);
                    setResult(2000, intent);
                    finish();
                } else {
                    // Without a tag, the item joins the bottom selection; the first pick swaps the
                    // hint view for the match counter, and each pick runs a new keyword search.
                    GuidBean guidbean = new GuidBean();
                    guidbean.setName(typeName);
                    guidbean.setColor(typeColor);
                    guidbean.setPic(pic);
                    guidList.add(guidbean);
                    if (guide_bottom2.getVisibility() == View.GONE) {
                        guide_bottom2.setVisibility(View.VISIBLE);
                        guid_point_fram.setVisibility(View.GONE);
                    }
                    bottomAdapter2.notifyDataSetChanged();
                    getGuidColloction();
                }
            }
        }
    }

    /**
     * Only result code 6000 with data is handled, the reply from ChooseColor. It joins the chosen
     * color with the catalog item saved in nowColorIndex, plus its related tags, and returns them
     * to the caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 6000 && data != null) {
            String color = data.getStringExtra("clothbean");
            String typeName = dataListArray.get(navigationIndex)
                    .get(nowColorIndex).getName();
            String category_Id = (new StringBuilder(String.valueOf(dataListArray
                    .get(navigationIndex).get(nowColorIndex).getId()))).toString();
            Intent intent = new Intent();
            intent.putExtra("color", color);
            intent.putExtra("typeImage", typeTag);
            intent.putExtra("clothbean", typeName);
            intent.putExtra("guidtype", category_Id);
            intent.putStringArrayListExtra("tag",
                    (ArrayList<String>) dataListArray.get(navigationIndex)
                            .get(nowColorIndex).getRelated_tag());
            setResult(0x1B58, intent);
            finish();
        }
    }

    // Builds a keyword from the selected items' names and colors and requests matching outfits
    private void getGuidColloction() {
        // Example: picks ("shirt", "red") and ("pants", "blue") give the keyword "shirt red pants
        // blue ". Every pick is in it each time, not just the newest.
        StringBuffer buffer = new StringBuffer();
        for (GuidBean itemBean : guidList) {
            buffer.append(itemBean.getName() + " " + itemBean.getColor() + " ");
        }
        keyWord = buffer.toString();
        CacheParams cacheParams = new CacheParams(ApiUtils.Wenda(
                Constants.UserData.Access_token, keyWord, ""));
        // guide_bottom2 as the view sends the reply to the count branch of onCallback.
        mControler = new Controler(context, guide_bottom2, 0,
                cacheParams, this, 0);
    }


    /**
     * Touching the match counter opens the results with the last search bean and keyword, but only
     * after a reply has arrived. Returning false leaves the touch unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (resultBean != null) {
            Intent intent = new Intent(context, TrendTypeActivity.class);
            intent.putExtra("collocationbean", 1000);
            intent.putExtra("guidtype", resultBean);
            intent.putExtra("wendatype", keyWord);
            startActivity(intent);
        }
        return false;
    }

    /**
     * Last search keyword; getGuidColloction sets it and onTouch passes it on.
     */
    String keyWord;


    /**
     * Scrolled to the bottom: asks for the next wardrobe page of the current tab, using the flag
     * from its last non-empty page. Without a flag it ends the load-more state, so a tab whose
     * last reply was empty stops paging.
     */
    @Override
    public void onBottom(View v, boolean ishit) {
        if (flags.get(navigationIndex) == null || navigation.get(navigationIndex) == null) {
            guid_scroll.setIsload(false);
            guid_scroll.setCloseToLoadMore();
        } else {
            getwordrobeList(navigation.get(navigationIndex), navigationIndex, flags.get(navigationIndex));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the image loader's memory and disk caches when the screen is destroyed, before
        // the superclass teardown.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        super.onDestroy();
    }

    /**
     * Starts page analytics under mPageName; onPause ends it with the same name so the two calls
     * stay paired.
     */
    public void onResume() {
        super.onResume();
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
