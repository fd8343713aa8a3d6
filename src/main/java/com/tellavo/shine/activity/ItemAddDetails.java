/*
 * Shows one clothing item's photo and collects its properties before handing the item back to the
 * caller. The caller passes a serialized UploadClothItemBean under "clothbean" and its list
 * position under "clothindex". Brand, colour and category come from separate picker screens whose
 * answers land in onActivityResult. Description, price, shop URL, visibility and free-form tags
 * are typed or toggled here. CheckAll refuses to finish while any of the three picked fields still
 * shows its placeholder; otherwise it writes every field into the bean and returns it with result
 * code 2000.
 */
package com.tellavo.shine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.tellavo.shine.R;
import com.tellavo.shine.frame.ConstantsTool;
import com.tellavo.shine.frame.SysApplication;
import com.tellavo.shine.network.bean.UploadClothItemBean;
import com.tellavo.shine.view.CheckSwitchButton;
import com.tellavo.shine.view.InviteFrientView;

import java.util.ArrayList;
import java.util.List;

public class ItemAddDetails extends Activity implements View.OnClickListener,TextWatcher {

    private Context context;
    private EditText details_edittext_input;
    private TextView add_details_remind;

    private EditText add_table_et;
    private InviteFrientView itemadd_table_fram;

    private List<View> views;
    private ImageView add_details_pic;

    private TextView item_add_brand;
    private TextView item_add_color;
    private TextView category;
    private Button item_detaols_complete;

    private UploadClothItemBean clothBean;
    private EditText price_input, shop_url_input;

    private CheckSwitchButton visible_select;
    /**
     * Every tag chip currently shown in itemadd_table_fram, in the order added; CheckAll reads
     * their checked state, and a category result clears and refills it.
     */
    private List<CheckBox> checkboxs = new ArrayList<CheckBox>();
    /**
     * Texts of the checked chips, gathered by CheckAll and stored on the bean.
     */
    private List<String> tags = new ArrayList<String>();
    /**
     * Position of the item in the caller's list, echoed back unchanged; stays -1 when the intent
     * carries no "clothindex".
     */
    private int indexInt = -1;

    private boolean iscomplete = true;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String mPageName = "ItemAddDetails";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application-wide activity list before the layout is set.
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_itemadd_details);
        context = this;

        // initView must run first: initData resizes add_details_pic, which is only looked up
        // there.
        initView();
        initData();
    }

    private void initView() {
        details_edittext_input = (EditText) findViewById(R.id.details_edittext_input);
        add_table_et = (EditText) findViewById(R.id.add_table_et);
        findViewById(R.id.add_tab_btn).setOnClickListener(this);
        itemadd_table_fram = (InviteFrientView) findViewById(R.id.itemadd_table_fram);
        add_details_remind = (TextView) findViewById(R.id.add_details_remind);
        findViewById(R.id.top_back).setOnClickListener(this);
        add_details_pic = (ImageView) findViewById(R.id.add_details_pic);

        TextView top_title = (TextView) this.findViewById(R.id.top_title);
        top_title.setText(getResources().getString(R.string.item_properties));

        item_add_brand = (TextView) findViewById(R.id.item_add_brand);
        item_add_color = (TextView) findViewById(R.id.item_add_color);
        category = (TextView) findViewById(R.id.category);
        item_detaols_complete = (Button) findViewById(R.id.item_detaols_complete);
        visible_select = (CheckSwitchButton) findViewById(R.id.visible_select);
        // Flips the switch once from its layout default; CheckAll later maps the checked state to
        // seen "1" and the unchecked state to "0".
        visible_select.toggle();

        price_input = (EditText) findViewById(R.id.price_input);
        shop_url_input = (EditText) findViewById(R.id.shop_url_input);

        // Hides or shows the description hint as the text changes; see onTextChanged.
        details_edittext_input.addTextChangedListener(this);
        findViewById(R.id.detalis_item_fram1).setOnClickListener(this);
        findViewById(R.id.detalis_item_fram2).setOnClickListener(this);
        findViewById(R.id.detalis_item_fram3).setOnClickListener(this);
        item_detaols_complete.setOnClickListener(this);
    }

    private void initData() {
        indexInt = getIntent().getIntExtra("clothindex", -1);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The image height is set to the display width so the photo slot is square, e.g. a
        // 1080-pixel-wide screen gives a 1080 by 1080 slot.
        int width = wm.getDefaultDisplay().getWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) add_details_pic.getLayoutParams();
        params.height = width ;
        add_details_pic.setLayoutParams(params);

        // The caller must supply the bean: its local path is needed for the image load below, and
        // every later setter writes into this same object.
        clothBean = (UploadClothItemBean) getIntent().getSerializableExtra("clothbean");
        // The local path is a file system path, so the file scheme is prefixed for the image
        // loader.
        ImageLoader.getInstance().displayImage("file://" + clothBean.getLocal_path(), add_details_pic,
                ConstantsTool.options, new ConstantsTool.AnimateFirstDisplayListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                this.finish();
                break;

            // Each picker row starts its screen with its own number, but onActivityResult matches
            // on the result code, so the picker must finish with that same number.
            case R.id.detalis_item_fram1:
                Intent brandInt = new Intent(context, BrandActivity.class);
                brandInt.putExtra("clothbean", 2000);
                startActivityForResult(brandInt, 5000);
                break;

            case R.id.detalis_item_fram2:
                Intent colorInt = new Intent(context, ChooseColor.class);
                colorInt.putExtra("clothbean", 2000);
                startActivityForResult(colorInt, 6000);
                break;

            case R.id.detalis_item_fram3:
                Intent typeInt = new Intent(context, GuideTypeActivity.class);
                typeInt.putExtra("clothbean", 2000);
                // The category picker also receives the localized classification title under
                // "guidtype".
                typeInt.putExtra("guidtype", this.getResources().getString(R.string.classification));
                startActivityForResult(typeInt, 7000);
                break;

            case R.id.add_tab_btn:
                // Empty input is ignored. Otherwise a new chip is added already checked, so it
                // counts as a tag unless the user unticks it.
                if (add_table_et.getText().length() > 0) {
                    final CheckBox cb = new CheckBox(context);
                    cb.setText(add_table_et.getText());
                    cb.setBackgroundResource(R.drawable.collocation_table);
                    cb.setChecked(true);
                    cb.setTextColor(Color.WHITE);
                    // A transparent button drawable hides the tick box, so the chip shows only its
                    // text on the tag background.
                    cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                    cb.setPadding(10, 5, 10, 5);
                    cb.setGravity(Gravity.CENTER);

                    itemadd_table_fram.addView(cb);
                    // Clearing the field lets the next tag be typed straight away.
                    add_table_et.setText("");
                    checkboxs.add(cb);
                    // White text marks a selected chip and black an unselected one, following the
                    // checked state after each tap.
                    cb.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (cb.isChecked()) {
                                cb.setTextColor(Color.WHITE);
                            } else {
                                cb.setTextColor(Color.BLACK);
                            }
                        }
                    });
                }
                break;

            case R.id.item_detaols_complete:
                CheckAll();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one checked chip per string from the category result, styled and wired like chips
     * typed by the user; an empty list adds nothing.
     */
    private void setChexBoxs(ArrayList<String> array) {
        for (int i = 0; i < array.size(); i++) {
            final CheckBox cb = new CheckBox(context);
            cb.setText(array.get(i));
            cb.setBackgroundResource(R.drawable.collocation_table);
            cb.setChecked(true);
            cb.setTextColor(Color.WHITE);
            cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            cb.setPadding(10, 5, 10, 5);
            cb.setGravity(Gravity.CENTER);

            itemadd_table_fram.addView(cb);
            checkboxs.add(cb);
            cb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (cb.isChecked()) {
                        cb.setTextColor(Color.WHITE);
                    } else {
                        cb.setTextColor(Color.BLACK);
                    }
                }
            });
        }
    }

    /**
     * Validates the picked fields, copies the rest of the form into clothBean and returns it. Each
     * picked field shows the will_options placeholder until its picker result arrives, so text
     * equal to that string means it was never chosen. Checks run in the order brand, colour, type,
     * and only the first missing field is reported.
     */
    private void CheckAll() {
        String remind = this.getResources().getString(R.string.will_options);

        if (item_add_brand.getText().equals(remind)) {
            Toast.makeText(context, this.getResources().getString(R.string.choose_brand), 3000).show();
            return;
        } else if (item_add_color.getText().equals(remind)) {
            Toast.makeText(context, this.getResources().getString(R.string.choose_color), 3000).show();
            return;
        } else if (category.getText().equals(remind)) {
            Toast.makeText(context, this.getResources().getString(R.string.choose_type), 3000).show();
            return;
        }

        // Empty fields are stored as empty strings; the setter is skipped only when the Editable
        // itself is null.
        if (details_edittext_input.getText() != null) {
            clothBean.setDescription(details_edittext_input.getText().toString());
        }
        if (checkboxs.size() > 0) {
            for (CheckBox checkBox : checkboxs) {
                // Only chips still checked become tags; unticked ones stay on screen but are
                // dropped here.
                if (checkBox.isChecked()) {
                    this.tags.add(checkBox.getText().toString());
                }
            }
        }
        clothBean.setTag(tags);
        // Visibility is sent as the string "1" when the switch is on and "0" when it is off.
        if (visible_select.isChecked()) {
            clothBean.setSeen("1");
        } else {
            clothBean.setSeen("0");
        }
        if (price_input.getText() != null) {
            clothBean.setPrice(price_input.getText().toString());
        }
        if (shop_url_input.getText() != null) {
            clothBean.setUrl(shop_url_input.getText().toString());
        }

        Intent intent = new Intent();
        intent.putExtra("clothbean", clothBean);
        intent.putExtra("clothindex", indexInt);
        // Result 2000 with "clothbean" and "clothindex" is what
        // ItemAddListActivity.onActivityResult checks for before replacing the item at that index.
        setResult(2000, intent);
        finish();
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode, not requestCode, and each picker's value is read as a String
        // under "clothbean". Setting the label makes it differ from the placeholder, which is what
        // CheckAll tests, and the dark grey colour marks the field as filled.
        switch (resultCode) {
            case 5000:
                String brandName = data.getStringExtra("clothbean");
                clothBean.setBrand(brandName);
                item_add_brand.setText(brandName);
                item_add_brand.setTextColor(Color.rgb(47, 47, 47));
                break;
            case 6000:
                String color = data.getStringExtra("clothbean");
                clothBean.setColor(color);
                item_add_color.setText(color);
                item_add_color.setTextColor(Color.rgb(47, 47, 47));
                break;
            case 7000:
                // A new category replaces all tag chips, including ones typed earlier, with the
                // tag list that came with it.
                itemadd_table_fram.removeAllViews();
                checkboxs.clear();

                String type = data.getStringExtra("clothbean");
                String category_Id = data.getStringExtra("guidtype");
                // When no "tag" list is returned, the chip area is left empty.
                if (data.getStringArrayListExtra("tag") != null) {
                    setChexBoxs(data.getStringArrayListExtra("tag"));
                }

                clothBean.setTypeName(type);
                clothBean.setCategory(category_Id);
                category.setText(type);
                category.setTextColor(Color.rgb(47, 47, 47));
                break;
        }
    }

    // ------------------- TextWatcher命令回调 -----------------------------
    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The hint is visible only while the description is empty; deleting the last character
        // brings it back.
        if (s.length() > 0) {
            add_details_remind.setVisibility(View.GONE);
        } else {
            add_details_remind.setVisibility(View.VISIBLE);
        }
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
