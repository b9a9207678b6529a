/*
 * Applies finished image loads to grid cells. It finds the cell by the position tag that
 * ImageGridAdapter.getView sets, then shows the drawable on success or a fallback background on
 * error. A cell that is no longer attached gives null from findViewWithTag, and the result is
 * dropped.
 */
package com.brirabex.photomaker.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fivemina.news.R;

class GridImageCallback implements ImageCallback {

	final ImageGridAdapter adapter;

	GridImageCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onError(Integer position) {
		View container = adapter.gridView.findViewWithTag(position);
		if (container != null) {
			ImageView imageView = (ImageView) container.findViewById(R.id.app_icon);
			imageView.setBackgroundResource(R.drawable.a);
		}
	}

	@Override
	public void onLoaded(Integer position, Drawable drawable) {
		View container = adapter.gridView.findViewWithTag(position);
		if (container != null) {
			ImageView imageView = (ImageView) container.findViewById(R.id.app_icon);
			imageView.setImageDrawable(drawable);
		}
	}
}
