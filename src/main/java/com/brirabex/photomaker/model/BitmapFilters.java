/*
 * Static image filters that each return a new ARGB_8888 bitmap: color-matrix effects, per-channel
 * tone curves, rounded corners and overlay blending, plus instance slots for an original,
 * thumbnail, preview and result image. Matrix filters start from createIdentityMatrix, change some
 * entries and pass the array to applyColorMatrix, which draws the source through a
 * ColorMatrixColorFilter. Curve filters map every pixel through interpolateCurve inside
 * applyCurves. Several methods catch OutOfMemoryError, call System.gc and retry on a half-size
 * copy, so a result can be smaller than its input.
 */
package com.brirabex.photomaker.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * 画像へフィルターをかけるためのクラス
 */
public class BitmapFilters {
	private Bitmap original;
	private Bitmap thumbnail;
	private Bitmap preview;
	private Bitmap result = null;

	/**
	 * Maps one channel value through a piecewise-linear curve of (input, output) points. Points
	 * must be in ascending x order, because the search stops at the first x above the value.
	 * Values before the first point or from the last point on keep that point's output. A null
	 * list leaves the value unchanged.
	 */
	private static double interpolateCurve(double value, ArrayList points) {
		if (points != null) {
			// Both ends start at the last point, so a value at or past every x gets a flat line
			// (slope 0) that returns that point's y.
			Point lower = (Point) points.get(points.size() - 1);
			Point upper = lower;

			for (int i = 0; i < points.size(); i++) {
				Point point = (Point) points.get(i);
				if (value < point.x) {
					upper = point;
					if (i - 1 >= 0) {
						lower = (Point) points.get(i - 1);
					} else {
						lower = upper;
					}
					break;
				}
			}

			// lowerとupperを通る直線で値を補間する
			double slope = upper.x == lower.x ? 0 : (double) (upper.y - lower.y) / (upper.x - lower.x);
			// Example with the blue curve of applyEnhancement, value 100: the first x above 100 is
			// 105, so lower is (90,73) and upper is (105,86). The slope is 13/15 ≈ 0.867, and the
			// result is 73 + 0.867·10 ≈ 81.7, which applyCurves truncates to 81.
			return slope * value + (upper.y - upper.x * slope);
		}

		return value;
	}

	/**
	 * サチュレーション
	 * 
	 * @param bmp
	 *            状態を変え、元とする画像
	 * @param gain
	 *            設定gain
	 */
	public static Bitmap saturate(Bitmap bmp, float gain) {
		// Each output channel mixes all three inputs, with weight 1/3 + 2/3·gain on its own
		// channel and 1/3 − 1/3·gain on the other two, so every row sums to 1. Gain 1 gives the
		// identity, gain 0 gives the equal-weight gray average, and a gain above 1 pushes the
		// channels apart.
		float[] matrix = BitmapFilters.createIdentityMatrix();

		matrix[0] = 0.33333f + 0.66666f * gain;
		matrix[1] = 0.33333f - 0.33333f * gain;
		matrix[2] = 0.33333f - 0.33333f * gain;

		matrix[5] = 0.33333f - 0.33333f * gain;
		matrix[6] = 0.33333f + 0.66666f * gain;
		matrix[7] = 0.33333f - 0.33333f * gain;

		matrix[10] = 0.33333f - 0.33333f * gain;
		matrix[11] = 0.33333f - 0.33333f * gain;
		matrix[12] = 0.33333f + 0.66666f * gain;

		return applyColorMatrix(bmp, matrix);
	}

	/**
	 * サチュレーションとコントラスト、さらにRGBカーブ
	 * 
	 * @param bmp
	 *            状態を変え、元とする画像
	 * @param sat
	 *            サチュレーションの設定gain
	 * @param con
	 *            コントラストの設定gain
	 */
	public static Bitmap applyEnhancement(Bitmap bmp, float sat, float con) {
		// Order matters: saturation first, then contrast, then the three curves, which act on the
		// contrasted result.
		Bitmap image;
		// change saturation level
		image = saturate(bmp, sat);
		// change contrast
		image = adjustContrast(image, con);

		// change rgb curve
		ArrayList bCurve = new ArrayList();
		// Blue curve. It lowers values below about 135 and raises values above it: 60 maps to 48
		// and 180 maps to 187.
		bCurve.add(new Point(0, 0));
		bCurve.add(new Point(0, 0));
		bCurve.add(new Point(30, 24));
		bCurve.add(new Point(60, 48));
		bCurve.add(new Point(90, 73));
		bCurve.add(new Point(105, 86));
		bCurve.add(new Point(119, 100));
		bCurve.add(new Point(124, 106));
		bCurve.add(new Point(128, 113));
		bCurve.add(new Point(135, 128));
		bCurve.add(new Point(142, 143));
		bCurve.add(new Point(146, 150));
		bCurve.add(new Point(151, 157));
		bCurve.add(new Point(165, 172));
		bCurve.add(new Point(180, 187));
		bCurve.add(new Point(212, 216));
		bCurve.add(new Point(233, 235));
		bCurve.add(new Point(255, 255));

		ArrayList gCurve = new ArrayList();
		// Green curve. Inputs below 13 map to 115 and dark-to-middle values stay near 110, which
		// lifts dark greens strongly. Inputs of 208 and above map to 215, so green never exceeds
		// 215.
		gCurve.add(new Point(13, 115));
		gCurve.add(new Point(13, 115));
		gCurve.add(new Point(26, 114));
		gCurve.add(new Point(39, 113));
		gCurve.add(new Point(65, 110));
		gCurve.add(new Point(78, 109));
		gCurve.add(new Point(91, 110));
		gCurve.add(new Point(104, 111));
		gCurve.add(new Point(117, 115));
		gCurve.add(new Point(124, 118));
		gCurve.add(new Point(130, 123));
		gCurve.add(new Point(136, 130));
		gCurve.add(new Point(141, 137));
		gCurve.add(new Point(151, 152));
		gCurve.add(new Point(156, 160));
		gCurve.add(new Point(162, 167));
		gCurve.add(new Point(182, 189));
		gCurve.add(new Point(208, 215));

		ArrayList rCurve = new ArrayList();
		// Red curve. Inputs below 30 map to 28 and inputs of 215 and above map to 208, with the
		// rest of the range darkened slightly along two straight segments.
		rCurve.add(new Point(30, 28));
		rCurve.add(new Point(30, 28));
		rCurve.add(new Point(117, 111));
		rCurve.add(new Point(215, 208));

		image = applyCurves(image, rCurve, gCurve, bCurve);

		return image;
	}
	
	/**
	 * RGBの明るさの調整
	 */
	public static Bitmap scaleChannels(Bitmap bmp, float r, float g, float b) {
		// Each argument is added to a gain of 1: 0 keeps the channel, 0.5 multiplies it by 1.5,
		// and -1 removes it.
		float[] matrix = BitmapFilters.createIdentityMatrix();
		matrix[0] = 1 + r;
		matrix[6] = 1 + g;
		matrix[12] = 1 + b;
		return applyColorMatrix(bmp, matrix);
	}

	/**
	 * 四角の角を丸くする
	 */
	public static Bitmap roundCorners(Bitmap bmp, int cornerRadius) {
		// Returns null for null input. If the allocation fails on both attempts, the input itself
		// is returned.
		Bitmap output = null;
		if (bmp != null) {
			output = bmp;
			for (int i = 0; i < 2; i++) {
				try {
					output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(output);

					final int color = 0xff424242;
					final Paint paint = new Paint();
					final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					final RectF rectF = new RectF(rect);

					paint.setAntiAlias(true);
					// Clears the new bitmap to fully transparent before drawing the mask.
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(color);
					// Only the mask's alpha matters here. SRC_IN then keeps source pixels only
					// where the rounded rectangle was drawn, which makes the corners transparent.
					canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bmp, rect, rect, paint);
					break;
				} catch (OutOfMemoryError e) {
					System.gc();
				}
			}
		}

		return output;
	}

	/**
	 * 2つの画像を合体し、１つにする。画像のサイズが同じになるよう調整する。
	 */
	public static Bitmap blendBitmaps(Bitmap base, Bitmap over) {
		Bitmap bitmap = null;

		// A null base gives null, and a null or recycled overlay returns the base unchanged.
		if (base != null) {
			if (over == null || over.isRecycled()) {
				bitmap = base;
			} else {
				Bitmap baseBitmap = base;
				Bitmap overBitmap = over;

				// retry
				for (int i = 0; i < 3 && bitmap == null; i++) {
					int width = baseBitmap.getWidth();
					int height = baseBitmap.getHeight();
					int overWidth = overBitmap.getWidth();
					int overHeight = overBitmap.getHeight();

					// The overlay is stretched on each axis on its own to the base size. For
					// example, a base of 800x600 and an overlay of 400x400 give scale factors of
					// 2.0 and 1.5.
					float scaleX = (float) width / (float) overWidth;
					float scaleY = (float) height / (float) overHeight;

					try {
						Matrix matrix = new Matrix();
						matrix.postScale(scaleX, scaleY);

						Bitmap scaled = Bitmap.createBitmap(overBitmap, 0, 0, overWidth, overHeight, matrix, true);
						// When a new scaled copy was made, the caller's overlay bitmap is recycled
						// here, so it must not be used after this call.
						if (overBitmap != scaled) {
							overBitmap.recycle();
							overBitmap = scaled;
						}

						bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

						Canvas canvas = new Canvas(bitmap);
						Paint paint = null;
						canvas.drawBitmap(baseBitmap, 0f, 0f, paint);
						canvas.drawBitmap(overBitmap, 0f, 0f, paint);
						canvas.save(Canvas.ALL_SAVE_FLAG);
						canvas.restore();
					} catch (OutOfMemoryError e) {
						// After an OutOfMemoryError the base is halved and the loop tries again,
						// up to three passes in all; the next pass rescales the overlay to the
						// smaller base. A second OutOfMemoryError while halving ends the retries.
						System.gc();
						try {
							Matrix halfSize = new Matrix();
							halfSize.postScale(0.5f, 0.5f);
							baseBitmap = Bitmap.createBitmap(baseBitmap, 0, 0, width, height, halfSize, true);
						} catch (OutOfMemoryError e1) {
							break;
						}
					}
				}

				// 合成できなかったときはベース画像を返す
				if (bitmap == null) {
					// This can be a half-size copy of the base rather than the original base.
					bitmap = baseBitmap;
				}
			}
		}

		return bitmap;

	}

	/**
	 * Works pixel by pixel with getPixel and setPixel. Color.rgb sets full opacity, so source
	 * alpha is dropped, and the int casts truncate fractional outputs. A null curve leaves its
	 * channel as it is. There are at most two attempts, the second on a half-size source; if both
	 * allocations fail, the input is returned.
	 */
	private static Bitmap applyCurves(Bitmap bmp, ArrayList rCurve, ArrayList gCurve, ArrayList bCurve) {
		Bitmap originalImage = bmp;
		Bitmap finalImage = bmp;

		for (int i = 0; i < 2; i++) {
			int w = originalImage.getWidth();
			int h = originalImage.getHeight();

			try {
				finalImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						int color = originalImage.getPixel(x, y);

						int rPixel = (int) interpolateCurve(Color.red(color), rCurve);
						int gPixel = (int) interpolateCurve(Color.green(color), gCurve);
						int bPixel = (int) interpolateCurve(Color.blue(color), bCurve);

						finalImage.setPixel(x, y, Color.rgb(rPixel, gPixel, bPixel));
					}
				}

				break;
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					Matrix matrix = new Matrix();
					matrix.postScale(0.5f, 0.5f);
					originalImage = Bitmap.createBitmap(originalImage, 0, 0, w, h, matrix, true);

				} catch (OutOfMemoryError e1) {
					break;
				}
			}
		}

		return finalImage;
	}

	/**
	 * カラーマトリックスの適用
	 */
	public static Bitmap applyColorMatrix(Bitmap bmp, float[] matrix) {
		// The array is 4 rows of 5 entries, one row per output channel R, G, B, A, with columns
		// for the R, G, B, A inputs and a constant offset. Results are clamped to 0–255. The retry
		// pattern is the same as in applyCurves.
		Bitmap originalImage = bmp;
		Bitmap finalImage = bmp;

		for (int i = 0; i < 2; i++) {
			int w = originalImage.getWidth();
			int h = originalImage.getHeight();

			try {
				finalImage = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(finalImage);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColorFilter(null);

				ColorMatrix colorMatrix = new ColorMatrix();
				colorMatrix.set(matrix);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);

				paint.setColorFilter(filter);
				canvas.drawBitmap(originalImage, 0, 0, paint);
				break;
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					Matrix halfSize = new Matrix();
					halfSize.postScale(0.5f, 0.5f);
					originalImage = Bitmap.createBitmap(originalImage, 0, 0, w, h, halfSize, true);

				} catch (OutOfMemoryError e1) {
					break;
				}
			}
		}

		return finalImage;
	}

	public static Bitmap applyColorMatrix(Bitmap bmp, ColorMatrix matrix) {
		return applyColorMatrix(bmp, matrix.getArray());
	}

	public static Bitmap adjustContrast(Bitmap bmp, float contrast) {
		float[] matrix = BitmapFilters.createIdentityMatrix();
		// Scales each channel about the midpoint: out = c·in + 127.5·(1 − c). With c = 2, 127.5
		// stays put, 0 becomes -127.5 and clamps to 0, and 200 becomes 272.5 and clamps to 255.
		matrix[0] = contrast;
		matrix[4] = -(127.5f * contrast) + 127.5f;
		matrix[6] = contrast;
		matrix[9] = -(127.5f * contrast) + 127.5f;
		matrix[12] = contrast;
		matrix[14] = -(127.5f * contrast) + 127.5f;

		return applyColorMatrix(bmp, matrix);
	}

	public static Bitmap adjustSaturationAndContrast(Bitmap bmp, float saturation, float contrast) {
		// The same first two steps as applyEnhancement, without the curves.
		Bitmap image;
		// change saturation level
		image = saturate(bmp, saturation);
		// change contrast
		image = adjustContrast(image, contrast);

		return image;
	}

	public static Bitmap toSepia(Bitmap bmp) {
		// Row sums are 1.351 for R, 1.203 for G and 0.937 for B, so bright pixels clip to 255 in R
		// and G. The R/G/B notes mark input columns.
		float[] matrix = BitmapFilters.createIdentityMatrix();
		matrix[0] = 0.393f; // R
		matrix[1] = 0.769f; // G
		matrix[2] = 0.189f; // B

		matrix[5] = 0.349f; // R
		matrix[6] = 0.686f; // G
		matrix[7] = 0.168f; // B

		matrix[10] = 0.272f; // R
		matrix[11] = 0.534f; // G
		matrix[12] = 0.131f; // B
		return applyColorMatrix(bmp, matrix);
	}

	/**
	 * Entry index is 5·row + column. The diagonal entries 0, 6, 12 and 18 pass R, G, B and A
	 * through unchanged, and all offsets start at zero.
	 */
	private static float[] createIdentityMatrix() {
		float[] matrix = new float[4 * 5];
		for (int i = 0; i < matrix.length; i++)
			matrix[i] = 0f;
		matrix[0] = 1;
		matrix[6] = 1;
		matrix[12] = 1;
		matrix[18] = 1;
		return matrix;
	}

	public static Bitmap toGrayscale(Bitmap bmp) {
		// The two passes produce black and white, not gray levels. The first pass writes max(0,
		// average − 128) to all three channels. The second multiplies their sum by 255, so any
		// nonzero value saturates: an average of 200 gives 72 and then 255 (white), while an
		// average of 100 gives 0 and then 0 (black).
		float[] matrix = BitmapFilters.createIdentityMatrix();
		matrix[0] = 0.33333f;
		matrix[1] = 0.33333f;
		matrix[2] = 0.33333f;
		matrix[4] = -128;

		matrix[5] = 0.33333f;
		matrix[6] = 0.33333f;
		matrix[7] = 0.33333f;
		matrix[9] = -128;

		matrix[10] = 0.33333f;
		matrix[11] = 0.33333f;
		matrix[12] = 0.33333f;
		matrix[14] = -128;

		bmp = applyColorMatrix(bmp, matrix);

		matrix = BitmapFilters.createIdentityMatrix();
		matrix[0] = 255f;
		matrix[1] = 255f;
		matrix[2] = 255f;

		matrix[5] = 255f;
		matrix[6] = 255f;
		matrix[7] = 255f;

		matrix[10] = 255f;
		matrix[11] = 255f;
		matrix[12] = 255f;
		return applyColorMatrix(bmp, matrix);
	}

	/**
	 * Green is passed as null, so it stays unchanged. The second pass runs on the first pass's
	 * output, so both curve sets compound.
	 */
	public static Bitmap applyVintageCurves(Bitmap bmp) {
		ArrayList rCurve = new ArrayList();
		rCurve.add(new Point(0, 0));
		rCurve.add(new Point(0, 0));
		rCurve.add(new Point(47, 39));
		rCurve.add(new Point(70, 60));
		rCurve.add(new Point(93, 81));
		rCurve.add(new Point(132, 120));
		rCurve.add(new Point(170, 160));
		rCurve.add(new Point(247, 241));
		rCurve.add(new Point(259, 254));
		rCurve.add(new Point(265, 261));
		rCurve.add(new Point(265, 262));
		rCurve.add(new Point(263, 261));
		rCurve.add(new Point(255, 255));

		ArrayList bCurve = new ArrayList();
		bCurve.add(new Point(0, 0));
		bCurve.add(new Point(0, 0));
		bCurve.add(new Point(28, 29));
		bCurve.add(new Point(42, 44));
		bCurve.add(new Point(57, 59));
		bCurve.add(new Point(98, 95));
		bCurve.add(new Point(139, 132));
		bCurve.add(new Point(181, 168));
		bCurve.add(new Point(223, 205));
		bCurve.add(new Point(239, 220));
		bCurve.add(new Point(250, 232));
		bCurve.add(new Point(255, 238));
		bCurve.add(new Point(256, 240));
		bCurve.add(new Point(255, 241));

		// This first pass caps blue near 238, because 255 falls between (255,238) and (256,240)
		// and maps to 238.
		bmp = applyCurves(bmp, rCurve, null, bCurve);

		bCurve = new ArrayList();
		bCurve.add(new Point(0, 0));
		bCurve.add(new Point(0, 0));
		bCurve.add(new Point(47, 37));
		bCurve.add(new Point(70, 55));
		bCurve.add(new Point(93, 76));
		bCurve.add(new Point(128, 112));
		bCurve.add(new Point(163, 149));
		bCurve.add(new Point(232, 226));
		bCurve.add(new Point(253, 251));
		bCurve.add(new Point(257, 255));
		bCurve.add(new Point(256, 256));
		bCurve.add(new Point(255, 255));

		rCurve = new ArrayList();
		rCurve.add(new Point(0, 0));
		rCurve.add(new Point(0, 0));
		rCurve.add(new Point(28, 29));
		rCurve.add(new Point(42, 44));
		rCurve.add(new Point(57, 59));
		rCurve.add(new Point(97, 94));
		rCurve.add(new Point(139, 129));
		rCurve.add(new Point(180, 165));
		rCurve.add(new Point(200, 183));
		rCurve.add(new Point(220, 202));
		rCurve.add(new Point(237, 220));
		rCurve.add(new Point(243, 227));
		rCurve.add(new Point(248, 234));
		rCurve.add(new Point(252, 241));
		rCurve.add(new Point(254, 246));
		rCurve.add(new Point(255, 251));
		rCurve.add(new Point(255, 255));

		// This second pass darkens mid-tones further, for example blue 128 maps to 112 and red 200
		// maps to 183.
		bmp = applyCurves(bmp, rCurve, null, bCurve);

		return bmp;
	}

	public Bitmap getResult() {
		return result;
	}

	public void setResult(Bitmap result) {
		// The replaced result is recycled, so other references to it become unusable.
		if (this.result != null)
			this.result.recycle();

		this.result = result;
	}

	public Bitmap getOriginal() {
		return original;
	}

	public void setOriginal(Bitmap original) {
		// The replaced original is recycled in the same way. The preview and thumbnail setters
		// below do not recycle anything.
		if (this.original != null)
			this.original.recycle();

		this.original = original;
	}

	public Bitmap getPreview() {
		return preview;
	}

	public void setPreview(Bitmap preview) {
		this.preview = preview;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}
}
