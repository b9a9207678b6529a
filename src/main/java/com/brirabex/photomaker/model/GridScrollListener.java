/*
 * After the first scroll-state change, stops getView from requesting images, and loads the visible
 * range in one batch each time scrolling settles to idle.
 */
package com.brirabex.photomaker.model;

import android.widget.AbsListView;

class GridScrollListener implements AbsListView.OnScrollListener {

	final ImageGridAdapter adapter;

	GridScrollListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Cleared on every state change, idle included, and never set back here. After the first
		// scroll, only loadVisibleImages requests images.
		adapter.loadImages = false;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			adapter.loadVisibleImages();
			break;
		}
	}

}
