/*
 * Builds the filter screen: a preview of the cached preview bitmap above a horizontally scrolling
 * bottom bar, plus a hidden progress spinner. The bar holds one selection mark, one rounded icon
 * button and one caption per filter name. The views it creates are stored back into the activity's
 * lists and fields, so the activity can toggle them later. When the activity is not active,
 * filters from index 2 onward are shifted right by 13 px and covered by a purchase cover and a
 * price badge, behind a separator line. With no preview bitmap, the activity goes home and no
 * layout is built.
 */
package com.brirabex.photomaker;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.BitmapFilters;

import java.util.Locale;

class FilterLayoutBuilder implements Runnable {

	final FilterViewActivity activity;

	FilterLayoutBuilder(FilterViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The screen must be measured first, because every size below is derived from screenWidth
		// and screenHeight.
		activity.measureScreen();
		// The bar is a fifth of the screen width, capped at 160 px. Example: width 720 gives 144,
		// so imageSize 115, innerSize 103, textSize 21, gap 4, innerGap 6.
		activity.titleBarHeight = activity.screenWidth / 5;
		if (activity.titleBarHeight > 160)
			activity.titleBarHeight = 160;
		int imageSize = (int) (activity.titleBarHeight * 0.8);
		int innerSize = (int) (imageSize * 0.9);
		int textSize = (int) (activity.titleBarHeight * 0.15);
		int gap = (int) (activity.titleBarHeight * 0.03);
		int innerGap = (imageSize - innerSize) / 2;

		RelativeLayout mainLayout = (RelativeLayout) activity
				.findViewById(R.id.filterMainLayout);
		activity.previewImage = new ImageView(activity);
		Bitmap preview = PhotoMakerApplication.getInstance()
				.getAssetCache().getPreview();
		// Without a cached preview, the activity is sent home and nothing is added to the layout,
		// so progressBar is not assigned here.
		if (preview == null)
			activity.goHome();
		else {
			activity.previewImage.setImageBitmap(preview);
			LayoutParams params = new LayoutParams(activity.screenWidth,
					activity.screenHeight - activity.titleBarHeight);
			mainLayout.addView(activity.previewImage, params);

			HorizontalScrollView scrollView = new HorizontalScrollView(activity);
			scrollView.setBackgroundResource(R.drawable.bottom_bar_bg);
			params = new LayoutParams(LayoutParams.FILL_PARENT,
					activity.titleBarHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mainLayout.addView(scrollView, params);
			RelativeLayout layout = new RelativeLayout(activity);
			ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					activity.titleBarHeight);
			layout.setLayoutParams(scrollParams);
			// Each filter takes a column of imageSize + 10 px. With imageSize 115, filter 3 starts
			// at 375, or at 388 when locked filters are shifted by 13.
			for (int i = 0; i < activity.filterNames.length; i++) {
				ImageView mark = new ImageView(activity);
				mark.setBackgroundResource(R.drawable.border_baikuang_b);
				params = new LayoutParams(imageSize, imageSize);
				int leftMargin = (imageSize + 10) * i;
				// Shifting columns 2 onward by 13 px keeps them clear of the 3 px separator placed
				// at (imageSize + 10) * 2.
				if (!activity.isActive && i >= 2)
					leftMargin += 13;
				params.leftMargin = leftMargin;
				params.topMargin = gap;
				layout.addView(mark, params);
				// Only the first mark starts visible, so filter 0 begins as the marked one. Marks
				// share their index with filterButtons.
				if (i != 0)
					mark.setVisibility(View.INVISIBLE);
				activity.selectionMarks.add(mark);

				OnClickListener listener = new FilterClickListener(this);
				ImageButton imageBtn = new ImageButton(activity);
				// Icons are looked up by name in the activity's package, icon_filter0,
				// icon_filter1 and so on, one for each entry in filterNames.
				String iconName = String.format(Locale.US, "icon_filter%d", i);
				int resId = activity.getResources().getIdentifier(iconName,
						"drawable", activity.packageName);
				imageBtn.setOnClickListener(listener);
				// A bounds-only decode reads the icon height without allocating pixels. The sample
				// size is then the integer ratio of that height to innerSize: for example, 300 px
				// over 103 gives 2.
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(activity.getResources(), resId,
						boundsOptions);
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = 1;
				if (innerSize < boundsOptions.outHeight)
					decodeOptions.inSampleSize = boundsOptions.outHeight / innerSize;
				Bitmap bitmap = BitmapFactory.decodeResource(
						activity.getResources(), resId, decodeOptions);
				Bitmap roundedIcon = BitmapFilters.roundCorners(bitmap, 10);
				if (bitmap != null)
					bitmap.recycle();
				Resources res = activity.getResources();
				BitmapDrawable background = new BitmapDrawable(res, roundedIcon);
				imageBtn.setBackgroundDrawable(background);
				// The view id is the filter index. FilterClickListener reads it back to tell the
				// activity which filter was tapped.
				imageBtn.setId(i);
				params = new LayoutParams(innerSize, innerSize);
				leftMargin = (imageSize + 10) * i + innerGap;
				if (!activity.isActive && i >= 2)
					leftMargin += 13;
				params.leftMargin = leftMargin;
				params.topMargin = innerGap + gap;
				layout.addView(imageBtn, params);
				activity.filterButtons.add(imageBtn);
				TextView text = new TextView(activity);
				text.setText(activity.filterNames[i]);
				text.setTextAppearance(activity, R.style.FilterText);
				text.setGravity(Gravity.CENTER);
				// The text size is 40% of textSize; textSize 21 gives 8.4, in the TextView's
				// default scaled-pixel unit.
				text.setTextSize(textSize * 0.4f);
				params = new LayoutParams(imageSize, textSize);
				// The caption returns to the mark's left edge, keeping any lock shift, and sits
				// directly under the mark.
				params.leftMargin = leftMargin - innerGap;
				params.topMargin = gap + imageSize;
				layout.addView(text, params);
				// Locked filters get a cover and a price badge, kept in lockCovers and
				// priceBadges.
				if (!activity.isActive && i >= 2) {
					ImageView cover = new ImageView(activity);
					BitmapFactory.Options coverBounds = new BitmapFactory.Options();
					BitmapFactory.decodeResource(activity.getResources(),
							R.drawable.purchase_cover, coverBounds);
					BitmapFactory.Options coverOptions = new BitmapFactory.Options();
					coverOptions.inSampleSize = 1;
					if (innerSize < coverBounds.outHeight)
						coverOptions.inSampleSize = coverBounds.outHeight / innerSize;
					Bitmap coverBitmap = BitmapFactory.decodeResource(
							activity.getResources(), R.drawable.purchase_cover,
							coverOptions);
					int maxCornerSize = 6;
					Bitmap roundedCover = BitmapFilters.roundCorners(coverBitmap,
							maxCornerSize);
					if (coverBitmap != null)
						coverBitmap.recycle();
					cover.setBackgroundDrawable(new BitmapDrawable(res,
							roundedCover));
					params = new LayoutParams(innerSize, innerSize);
					params.leftMargin = (imageSize + 10) * i + 13 + innerGap;
					params.topMargin = innerGap + gap;
					layout.addView(cover, params);
					activity.lockCovers.add(cover);
					ImageView dollar = new ImageView(activity);
					dollar.setImageResource(R.drawable.purchase_dollar);
					// The badge is a third of innerSize wide and 0.62 of that high, at the cover's
					// top right. For example, innerSize 103 gives a 34 by 21 badge placed 68 px in
					// from the cover's left edge.
					int height = (int) (innerSize / 3 * 0.62);
					params = new LayoutParams(innerSize / 3, height);
					params.topMargin = innerGap + gap;
					params.leftMargin = (imageSize + 10) * i + 13 + innerGap
							+ innerSize * 2 / 3;
					layout.addView(dollar, params);
					activity.priceBadges.add(dollar);
				}
			}
			// A single separator, drawn only when the activity is not active, between columns 1
			// and 2 and as tall as the icon area.
			if (!activity.isActive) {
				ImageView line = new ImageView(activity);
				line.setBackgroundResource(R.drawable.purchase_separator);
				params = new LayoutParams(3, imageSize - innerGap * 2);
				int leftMargin = (imageSize + 10) * 2;
				params.leftMargin = leftMargin;
				params.topMargin = gap + innerGap;
				layout.addView(line, params);
			}
			scrollView.addView(layout);
			// The spinner is added last, so it sits above the preview and the bar. It is centred
			// and starts hidden.
			activity.progressBar = new ProgressBar(activity, null,
					android.R.attr.progressBarStyleLarge);
			params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			mainLayout.addView(activity.progressBar, params);
			activity.progressBar.setVisibility(View.INVISIBLE);
		}
	}

}
