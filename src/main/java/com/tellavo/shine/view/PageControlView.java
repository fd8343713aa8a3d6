/*
 * Draws a row of page dots, one per page, with the current page's dot selected. It implements
 * SlidingGallery's scroll-to-screen callback by rebuilding the whole row for the new index.
 */
package com.tellavo.shine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tellavo.shine.R;

public class PageControlView extends LinearLayout
        implements SlidingGallery.OnSlidingGalleryScrollToScreenCallbackListener {
    // 总数
    private int count;
    // 资源pointResId
    private Integer pointResId = 0;

    private LayoutInflater mInflater;

    // 构造方法
    public PageControlView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    public PageControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }

    public Integer getPointResId() {
        return pointResId;
    }

    public void setPointResId(Integer pointResId) {
        this.pointResId = pointResId;
    }

    // 设置总数
    public void setCount(int count) {
        // Must be set before generatePageControl, since it decides how many dots are inflated.
        this.count = count;
    }

    // 滚动页数
    @Override
    public void onSlidingGalleryScrollToScreenCallback(int currentIndex) {
        generatePageControl(currentIndex);
    }

    // 生成页码指示点，并选中当前页
    public void generatePageControl(int currentIndex) {
        // Old dots are removed so repeated calls do not stack rows.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // LayoutInflater从这个上下文创建的视图将在这个上下文主题内使用合适的主题
            View view = mInflater.inflate(
                    R.layout.pagecontrolview_layout_id_0,
                    null);
            ImageView imageView = (ImageView) view.findViewById(android.R.id.icon);
            // 0 keeps the image the inflated layout already has.
            if (pointResId != 0){
                imageView.setImageResource(pointResId);
            }
            // The modulo wraps indexes past the last page: with count 4, index 6 selects dot 2.
            // With count 0 the loop never runs, so no division by zero occurs.
            if (currentIndex % count == i) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
            addView(view);
        }
    }
}
