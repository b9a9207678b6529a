/*
 * Builds the photo editing screen: a bottom bar height comes from the screen width, the frame
 * image and a touch-driven photo view fill the area above it, and a horizontally scrolling strip
 * of thumbnail buttons fills the bar. If the asset cache has no frame bitmap, the activity goes
 * home and nothing is added. When the current pack is not purchased, items from freeCount onward
 * are shifted right 13 pixels and get a lock cover and price badge, with a separator before them.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.PackCatalog;

import java.util.Locale;

class PhotoLayoutRunnable implements Runnable {
	final PhotoViewActivity activity;

	PhotoLayoutRunnable(PhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RelativeLayout.LayoutParams params;
		activity.measureScreen();


		// The bar is a fifth of the screen width, capped at 160: a 1080-wide screen gives 216, cut
		// to 160, and a 600-wide one gives 120.
		activity.titleBarHeight = activity.screenWidth / 5;
		if (activity.titleBarHeight > 160) {
			activity.titleBarHeight = 160;
		}

		// size is the selection square at 80% of the bar, ssize the button at 90% of size, offset
		// a 10% top margin, and soffset centres the button in its square; with a 160 bar: size
		// 128, ssize 115, offset 16, soffset 6.
		double ratio = 0.8;
		int size = (int) (activity.titleBarHeight * ratio);
		double ratio2 = 0.9;
		int ssize = (int) (size * ratio2);
		int offset = (int) (activity.titleBarHeight * 0.1);
		int soffset = (size - ssize) / 2;

		RelativeLayout topLayout = (RelativeLayout) activity
				.findViewById(R.id.photoMainLayout);

		// photo

		activity.frameView = new ImageView(activity);

		PhotoMakerApplication app = PhotoMakerApplication.getInstance();
		Bitmap frameBitmap = app.getAssetCache().getOriginal();
		if (frameBitmap == null) {
			activity.goHome();
		} else {

			activity.frameView.setImageBitmap(frameBitmap);

			params = new RelativeLayout.LayoutParams(activity.screenWidth,
					activity.screenHeight - activity.titleBarHeight);
			topLayout.addView(activity.frameView, params);

			float width = frameBitmap.getWidth();
			float height = frameBitmap.getHeight();

			// zoom level that fits the frame into the view

			float zoomX = (float) activity.screenWidth / width;
			// The smaller factor keeps the whole frame visible: a 1000x2000 frame in a 1080x1760
			// area gives zoomX 1.08 and zoomY 0.88, so zoomLevel is 0.88.
			float zoomY = (float) (activity.screenHeight - activity.titleBarHeight)
					/ height;
			activity.zoomLevel = Math.min(zoomX, zoomY);
			activity.viewWidth = width;
			activity.viewHeight = height;

			activity.photoView = new ImageView(activity);
			params = new RelativeLayout.LayoutParams(activity.screenWidth,
					activity.screenHeight - activity.titleBarHeight);

			// With a matrix scale type the photo is placed by a matrix, and its touch events go to
			// the activity.
			activity.photoView.setOnTouchListener(activity);

			activity.photoView.setScaleType(ImageView.ScaleType.MATRIX);
			topLayout.addView(activity.photoView, params);

			// thumbnail buttons for the current pack

			PackCatalog c = PhotoMakerApplication.getInstance()
					.getPackRegistry();
			String key = c.getDescription();
			// unlocked is true when the pack's description key has been purchased; it decides
			// whether later items get covers and the 13-pixel gap.
			boolean unlocked = activity.store.isPurchased(key);


			HorizontalScrollView horizontalScrollView = new HorizontalScrollView(
					activity);
			horizontalScrollView
					.setBackgroundResource(R.drawable.bottom_bar_bg);
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, activity.titleBarHeight);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			topLayout.addView(horizontalScrollView, params);
			RelativeLayout rl = new RelativeLayout(activity);

			// Each item takes size + 10 pixels across; item i starts at (size + 10) * i, plus 13
			// when it is a locked item.
			for (int i = 0; i < activity.itemCount; i++) {

				// selection background
				{
					ImageView background = new ImageView(activity);
					background.setBackgroundResource(R.drawable.border_baikuang_b);

					params = new RelativeLayout.LayoutParams(size, size);
					int l = (size + 10) * i + 0;
					if (!unlocked) {
						if (i >= activity.freeCount) {
							l = (size + 10) * i + 13;
						}
					}

					params.leftMargin = l;
					params.topMargin = offset;
					rl.addView(background, params);
					// The hidden selection background is added to thumbnailViews once per item, in
					// item order.
					background.setVisibility(View.INVISIBLE);
					activity.thumbnailViews.add(background);
				}

				// button
				View.OnClickListener listener = new PhotoThumbClickListener(this);
				ImageButton button = new ImageButton(activity);

				String iconPrefix = c.getIconPrefix();
				// The resource name is the icon prefix followed by the 1-based index, so item 0 uses
				// iconPrefix + "1".
				String resourceName = String.format(Locale.US, "%s%d", iconPrefix,
						i + 1);

				int resId = activity.getResources().getIdentifier(resourceName,
						"drawable", PhotoViewActivity.packageName);

				button.setOnClickListener(listener);

				BitmapFactory.Options options = new BitmapFactory.Options();

				// This pass reads only the resource's dimensions, so the sample size can be chosen
				// before pixels are decoded.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(activity.getResources(), resId,
						options);

				// Calculate inSampleSize
				options.inSampleSize = 1;

				int thumbHeight = options.outHeight;
				if (ssize < thumbHeight) {
					// Integer division gives the downsampling factor: a 300-pixel-high icon with
					// ssize 115 gets inSampleSize 2.
					options.inSampleSize = thumbHeight / ssize;

				}

				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				Bitmap thumbnail = BitmapFactory.decodeResource(
						activity.getResources(), resId, options);



				// The button shows what roundCorners returns; the decoded thumbnail is recycled
				// after that call.
				Bitmap roundedThumbnail = BitmapFilters.roundCorners(thumbnail, 10);
				if (thumbnail != null) {
					thumbnail.recycle();
				}

				button.setBackgroundDrawable(new BitmapDrawable(activity
						.getResources(), roundedThumbnail));


				// The button id is the item index; PhotoThumbClickListener passes it to
				// selectItem.
				button.setId(i);

				params = new RelativeLayout.LayoutParams(ssize, ssize);
				int l = (size + 10) * i + soffset;
				if (!unlocked) {
					if (i >= activity.freeCount) {
						l = (size + 10) * i + 13 + soffset;
					}
				}
				params.leftMargin = l;
				params.topMargin = soffset + offset;
				rl.addView(button, params);

				if (!unlocked) {
					if (i >= activity.freeCount) {

						// Locked items get a rounded purchase cover of button size, added after
						// the button at the same shifted position so it is drawn over it.
						ImageView cover = new ImageView(activity);

						BitmapFactory.Options coverOptions = new BitmapFactory.Options();
						coverOptions.inJustDecodeBounds = true;
						BitmapFactory.decodeResource(activity.getResources(),
								R.drawable.purchase_cover, coverOptions);

						// Calculate inSampleSize
						coverOptions.inSampleSize = 1;

						int coverHeight = coverOptions.outHeight;
						if (ssize < coverHeight) {
							coverOptions.inSampleSize = coverHeight / ssize;

						}

						// Decode bitmap with inSampleSize set
						coverOptions.inJustDecodeBounds = false;
						Bitmap coverBitmap = BitmapFactory.decodeResource(
								activity.getResources(),
								R.drawable.purchase_cover, coverOptions);
						Bitmap roundedCover = BitmapFilters.roundCorners(
								coverBitmap, 6);
						if (coverBitmap != null) {
							coverBitmap.recycle();
						}
						cover.setBackgroundDrawable(new BitmapDrawable(activity
								.getResources(), roundedCover));
						params = new RelativeLayout.LayoutParams(ssize, ssize);
						l = (size + 10) * i + 13 + soffset;

						params.leftMargin = l;
						params.topMargin = soffset + offset;

						rl.addView(cover, params);
						activity.lockCovers.add(cover);

						// The badge is a third of the button wide and 0.62 of that high, over the
						// cover's right third: with ssize 115 it is 38 by 23, placed 76 pixels
						// past the cover's left edge.
						ImageView badge = new ImageView(activity);
						badge.setImageResource(R.drawable.purchase_dollar);

						params = new RelativeLayout.LayoutParams((ssize / 3),
								(int) (ssize / 3 * 0.62));

						l = (size + 10) * i + 13 + soffset + ssize * 2 / 3;

						params.topMargin = soffset + offset;
						params.leftMargin = l;
						rl.addView(badge, params);

						activity.priceBadges.add(badge);
					}
				}

			}

			if (!unlocked) {

				// A 3-pixel separator, size - 2 * soffset high, marks where the free items end, at
				// (size + 10) * freeCount.
				ImageView line = new ImageView(activity);
				line.setBackgroundResource(R.drawable.purchase_separator);

				params = new RelativeLayout.LayoutParams(3, (size - 2
						* soffset));

				params.leftMargin = (size + 10) * activity.freeCount;
				params.topMargin = soffset + offset;

				rl.addView(line, params);

			}

			horizontalScrollView.addView(rl);
		}
	}
}
