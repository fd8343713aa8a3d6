package com.tellavo.shine.view.viewpagecycle.lib;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pager fragment. With cycle on, the views passed to setData are the banners padded with
 * the last one in front and the first one behind (C, A, B, C, A for A, B, C): reaching a padding
 * page jumps to the real page it copies, so the pager turns endlessly. With wheel on, the handler
 * turns to the next page every few seconds. A tap reports the page's ADInfo and the page position
 * (padding included) to the ImageCycleViewListener.
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private static final int WHEEL_DELAY = 4000;

	private ViewPager viewPager;
	private CycleViewPagerHandler handler;
	private List<ImageView> views;
	private List<ADInfo> infos;
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			if (wheel && views != null && views.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
			}
			handler.postDelayed(this, WHEEL_DELAY);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPager = new ViewPager(getActivity());
		handler = new CycleViewPagerHandler(getActivity());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				if (state != ViewPager.SCROLL_STATE_IDLE || !cycle || views == null || views.size() < 3) {
					return;
				}
				int current = viewPager.getCurrentItem();
				if (current == 0) {
					viewPager.setCurrentItem(views.size() - 2, false);
				} else if (current == views.size() - 1) {
					viewPager.setCurrentItem(1, false);
				}
			}
		});
		return viewPager;
	}

	public boolean isCycle() {
		return cycle;
	}

	/**
	 * Must be called before setData.
	 */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = infos;
		this.listener = listener;
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CycleViewPager.this.listener != null) {
						CycleViewPager.this.listener.onImageClick(infoAt(position), position, v);
					}
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = CycleViewPager.this.views.get(position);
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(cycle && views.size() > 2 ? 1 : 0, false);
	}

	private ADInfo infoAt(int position) {
		if (!cycle) {
			return infos.get(position);
		}
		return infos.get((position - 1 + infos.size()) % infos.size());
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		handler.removeCallbacks(turn);
		if (wheel) {
			handler.postDelayed(turn, WHEEL_DELAY);
		}
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(turn);
		super.onDestroyView();
	}
}
