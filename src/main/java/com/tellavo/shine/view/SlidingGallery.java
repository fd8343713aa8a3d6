package com.tellavo.shine.view;

/**
 * The sliding gallery's screen callback: PageControlView implements it to show the current screen as
 * dots, and the guide screen calls it as its pages turn.
 */
public class SlidingGallery {

	public interface OnSlidingGalleryScrollToScreenCallbackListener {
		void onSlidingGalleryScrollToScreenCallback(int currentIndex);
	}
}
