/*
 * Puts image load results for the big image screen into the bigImage view and shows the fixed
 * drawable a when loading fails; the index argument is ignored in both cases.
 */
package com.brirabex.photomaker;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.ImageCallback;

class BigImageCallback implements ImageCallback {
	final PLBigImageListViewActivity activity;

	BigImageCallback(PLBigImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Integer index) {
		View view = activity.findViewById(R.id.bigImage);
		// The fallback is skipped when the layout has no bigImage view.
		if (view != null) {
			ImageView imageView = (ImageView) view.findViewById(R.id.bigImage);
			imageView.setImageResource(R.drawable.a);
		}
	}

	@Override
	public void onLoaded(Integer index, Drawable bitmap) {
		ImageView imageView = (ImageView) activity.findViewById(R.id.bigImage);
		imageView.setImageDrawable(bitmap);
	}

}
