/*
 * Lays out an adapter's item views in equal-width vertical columns inside the ScrollView's single
 * child, and reports scroll position and taps to listeners. setAdapter registers a
 * DataSetObserver, and each data change runs initAddView, which empties that child, adds a
 * horizontal container of column_count columns and deals the items to the columns in turn. A touch
 * listener on the scroll view records the finger's Y on down. On up it posts a delayed message
 * whose handler reports bottom, top or plain scroll, and it tells the current FingerListener
 * whether the finger moved. Item views install that FingerListener when touched, so a touch that
 * ends without movement becomes an item click.
 */
package com.tellavo.shine.view;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 自定义的滑动ScrollView，以瀑布流方式按列排列Adapter的子项
 */
public class LazyScrollView extends ScrollView {

    private LinearLayout waterfall_container;
    /**
     * One vertical LinearLayout per column, indexed by column number; a new list is built on every
     * data change.
     */
    private ArrayList<LinearLayout> waterfall_items;
    private int itemWidth;
    /**
     * Fixed at two; it sets the number of columns and divides the display width to give itemWidth.
     */
    private int column_count = 2;
    private Display display;
    private BaseAdapter adapter;
    /**
     * Kept so the observer can be unregistered from the old adapter when a new one is set.
     */
    private DataSetObserver dataSetObserver;

    /**
     * 主要是用在用户手指离开屏幕之后，ScrollView滚动到底部成顶部后，判断LazyScrollView的ScrollY值
     */
    private OnScrollListener onScrollListener;
    /**
     * 手指抬起时回调是否发生了移动
     */
    private FingerListener fingerListener;

    /**
     * 主要做滚动事件，和ScrollView的位置判断
     */
    private Handler handler;

    /**
     * 获取ScrollView的第一个子View
     */
    private View view;
    /**
     * 手指按下时的Y坐标
     */
    private float oldY;
    /**
     * 手指抬起时的Y坐标
     */
    private float newY;

    /**
     * 构造函数
     *
     * @param context
     */
    public LazyScrollView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 返回垂直滚动范围
     */
    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    /**
     * init
     */
    private void init() {
        // Runs on each getView call that finds a first child, including both calls inside
        // InitLayout, so the touch listener and a new handler are set again each time.
        setOnTouchListener(onTouchListener);
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Bottom is tested before top, so content no taller than the view reports
                    // onBottom, not onTop (child 800, view 1000, scrollY 0). Bottom example: child
                    // 3000, view 1000, scrollY 2000 gives 3000 <= 3000.
                    case 1:
                        /**
                         * 当ScrollView的ScrollY值等于ScrollView的高度+ScrollView的最高位置(值为0)的时候,说明ScrollView到底部
                         */
                        if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {
                            if (onScrollListener != null) {
                                onScrollListener.onBottom(LazyScrollView.this);
                            }
                            // 当ScrollView的ScrollY值等于0的时候,说明ScrollView到最顶部
                        } else if (getScrollY() == 0) {
                            if (onScrollListener != null) {
                                onScrollListener.onTop(LazyScrollView.this);
                            }
                        } else {
                            if (onScrollListener != null) {
                                onScrollListener.onScroll(LazyScrollView.this);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * TouchListener
     */
    OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Stops the parent from intercepting the rest of this gesture, so an enclosing
            // scrolling parent does not take the drag.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 当用户手指离开屏幕的时候，还有就是ScrollView开始惯性滚动，直到停止
                    if (view != null && onScrollListener != null) {
                        // The position is checked 200 ms after the finger lifts, while the fling
                        // may still be moving scrollY; view != null also means init ran, so
                        // handler exists.
                        handler.sendMessageDelayed(handler.obtainMessage(1), 200);
                    }
                    if (fingerListener != null) {
                        newY = event.getY();
                        // Exact float comparison: true only when the up Y equals the down Y, so
                        // true means no movement and any shift gives false.
                        if (oldY == newY) {
                            fingerListener.onMoveDisetance(true);
                        } else {
                            fingerListener.onMoveDisetance(false);
                        }
                    }
                    break;
            }
            // Returning false leaves the event to ScrollView's own handling, so scrolling still
            // works.
            return false;
        }
    };

    /**
     * 获取ScrollView的第一个子View
     *
     * @return View
     */
    public View getView() {
        // Besides returning it, caches the first child in view, which the handler's bottom test
        // reads.
        view = getChildAt(0);
        if (view != null) {
            init();
        }
        return view;
    }

    /**
     * 定义这个ScrollView接口滚动监听
     */
    public interface OnScrollListener {
        /**
         * 监听某个特定的ScrollView返回底部和顶部
         *
         * @param ScrollView ScrollView对象
         */
        void onBottom(View ScrollView);

        void onTop(View ScrollView);

        void onScroll(View ScrollView);
    }

    /**
     * 设置某个ScrollView的滚动监听器
     *
     * @param onScrollListener ScrollView滚动监听
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 适配Adapter
     *
     * @param baseAdapter 数据适配器
     */
    public void setAdapter(BaseAdapter baseAdapter) {
        Log.e("lazyscroll  view  ", "setAdapter0");
        // A null adapter only logs; the previous adapter and observer stay in place.
        if (baseAdapter == null) {
            Log.e("lazyscroll  view  ", "setAdapter1");
        } else {
            if (this.adapter != null && dataSetObserver != null) {
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
            this.adapter = baseAdapter;
            // Each call replaces the previous observer, which rebuilds the whole layout on a
            // change.
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    initAddView();
                    super.onChanged();
                }
            };
            this.adapter.registerDataSetObserver(dataSetObserver);
            // BaseAdapter notifies its observers at once, so the layout is built before setAdapter
            // returns; the ScrollView must already hold its first child, a ViewGroup, by then.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * adapter加载数据 initAddView
     */
    public void initAddView() {
        // The context must be an Activity or this cast throws ClassCastException. Example: a
        // 1080-pixel-wide display gives itemWidth 540 with two columns.
        display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        itemWidth = display.getWidth() / column_count;
        // Empties the old container and list before InitLayout replaces both.
        if (waterfall_container != null) {
            waterfall_container.removeAllViews();
        }
        if (waterfall_items != null) {
            waterfall_items.clear();
        }
        // 初始化布局
        InitLayout();
    }

    /**
     * 初始化布局 InitLayout
     */
    private void InitLayout() {
        getView();
        waterfall_container = new LinearLayout(getContext());
        LinearLayout.LayoutParams containerParam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        waterfall_container.setLayoutParams(containerParam);
        waterfall_container.setBackgroundColor(0);
        waterfall_container.setOrientation(LinearLayout.HORIZONTAL);

        // The first child must be a ViewGroup; all its existing children are removed, so anything
        // placed there is replaced by the columns.
        ViewGroup container = (ViewGroup) getView();

        int kk = container.getChildCount();
        // 从后往前移除，避免移除过程中下标越界
        for (int i = kk - 1; i >= 0; i--) {
            container.removeViewAt(i);
        }
        container.addView(waterfall_container);
        waterfall_items = new ArrayList<LinearLayout>();
        for (int i = 0; i < column_count; i++) {
            LinearLayout itemLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(itemWidth,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            itemLayout.setPadding(2, 2, 2, 2);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setWeightSum(1);
            itemLayout.setLayoutParams(itemParam);
            itemLayout.setBackgroundColor(0);
            waterfall_items.add(itemLayout);
            waterfall_container.addView(itemLayout);
        }
        AddItemToContainer();
    }

    private void AddItemToContainer() {
        // j deals items by position, not by column height: with five items and two columns,
        // positions 0, 2 and 4 go to column 0 and 1, 3 to column 1.
        int j = 0;
        int imagecount = adapter.getCount();
        for (int i = 0; i < imagecount; i++) {
            if (j >= column_count) {
                j = 0;
            }
            AddImage(j, i);
            j++;
        }
    }

    /**
     * 加载列表数据 AddImage
     *
     * @param column_index
     * @param position
     */
    private void AddImage(int column_index, final int position) {
        // A new view is requested each time (convertView null), with this scroll view as parent.
        View layoutItem = adapter.getView(position, null, LazyScrollView.this);
        layoutItem.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the item resets both flags and makes this position's FingerListener
                // the current one, replacing any earlier one.
                noMove = false;
                istart = true;
                setFingerListener(new FingerListener() {

                    @Override
                    public void onMoveDisetance(boolean ismove) {
                        noMove = ismove;
                        // istart allows one click per installed listener; a later finger-up with
                        // no new item touch finds it false.
                        if (noMove && istart) {
                            istart = false;
                            if (onLazyItemClickListener != null) {
                                onLazyItemClickListener.onLazyItemClick(LazyScrollView.this,
                                        position);
                            }
                        }
                    }
                });
                return false;
            }
        });
        LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParam.setMargins(0, 0, 0, 5);
        layoutItem.setLayoutParams(itemParam);
        waterfall_items.get(column_index).addView(layoutItem);
    }

    public interface OnLazyItemClickListener {
        void onLazyItemClick(View v, int position);
    }

    private OnLazyItemClickListener onLazyItemClickListener;
    /**
     * Shared by all item listeners: noMove holds the last value reported, istart whether the
     * current listener may still fire.
     */
    private boolean noMove = false;
    private boolean istart = false;

    public OnLazyItemClickListener setOnLazyItemClickListener(OnLazyItemClickListener click) {
        this.onLazyItemClickListener = click;
        return onLazyItemClickListener;
    }

    public interface FingerListener {
        /**
         * ismove is true when the finger did not move between down and up, as computed in onTouch.
         */
        void onMoveDisetance(boolean ismove);
    }

    public void setFingerListener(FingerListener fingerListener) {
        this.fingerListener = fingerListener;
    }

}
