/*
 * Tests the photo screen, which shows the bitmap stored as the asset cache's original and lets the
 * user place a person image picked from a thumbnail bar. setUp stores a 200 by 300 red bitmap as
 * that original before each test, and start builds PhotoViewActivity and drains the main looper.
 * event builds raw multi-pointer MotionEvents that are dispatched to the photo view or to the
 * window, and their effect is read from the activity's focus, scale, rotation and mirror fields.
 * Other tests cover a locked paid item, a missing photo, and the Next menu item, which joins the
 * photo and the person image into the result and preview bitmaps.
 */
package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.fivemina.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {
    private Bitmap photo;

    @Before
    public void setUp() {
        // A red 200 by 300 bitmap: the size and colour that the composing test checks against.
        photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        PhotoMakerApplication.getInstance().getAssetCache().setOriginal(photo);
    }

    private PhotoViewActivity start() {
        PhotoViewActivity activity = Robolectric.buildActivity(PhotoViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The thumbnail button for item i. */
    private static View thumbnail(PhotoViewActivity activity, int i) {
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.photoMainLayout);
        for (int c = 0; c < root.getChildCount(); c++) {
            // The bar is the first HorizontalScrollView under the root; its single child holds the
            // buttons, whose view ids equal the item indexes.
            if (root.getChildAt(c) instanceof HorizontalScrollView) {
                return ((ViewGroup) root.getChildAt(c)).getChildAt(0).findViewById(i);
            }
        }
        // Fails the test if the layout has no such bar.
        throw new AssertionError("no thumbnail bar");
    }

    /**
     * Builds a MotionEvent with one pointer per x,y pair in xy, with pointer ids 0, 1, … in order,
     * pressure and size 1, precision 1, and meta state, buttons, device, edge flags, source and
     * flags all 0. For example, 100, 200, 200, 200 gives two pointers, at (100,200) and (200,200).
     */
    private static MotionEvent event(long down, long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        return MotionEvent.obtain(down, time, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void photoScreenShowsThePhotoAndPlacesAFreePersonImage() {
        PhotoViewActivity activity = start();
        assertSame(photo, ((BitmapDrawable) activity.frameView.getDrawable()).getBitmap());
        // Four items, with two lock covers and two price badges.
        assertEquals(4, activity.thumbnailViews.size());
        assertEquals(2, activity.lockCovers.size());
        assertEquals(2, activity.priceBadges.size());

        // Choosing item 0 places a person image on the photo view, leaving item 0's view visible
        // and item 1's view hidden.
        thumbnail(activity, 0).performClick();
        assertNotNull(activity.photoView.getDrawable());
        assertEquals(View.VISIBLE, ((View) activity.thumbnailViews.get(0)).getVisibility());
        assertEquals(View.INVISIBLE, ((View) activity.thumbnailViews.get(1)).getVisibility());
        float startX = activity.focusX;
        float startY = activity.focusY;

        long t = SystemClock.uptimeMillis();
        View view = activity.photoView;
        // drag with one finger
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100, 100));
        // From (100,100) to (125,135) the focus must move by exactly 25 and 35, so the first small
        // move of 5 must count toward the drag too.
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_MOVE, 105, 105));
        view.dispatchTouchEvent(event(t, t + 20, MotionEvent.ACTION_MOVE, 125, 135));
        view.dispatchTouchEvent(event(t, t + 30, MotionEvent.ACTION_UP, 125, 135));
        assertEquals(startX + 25, activity.focusX, 0.01);
        assertEquals(startY + 35, activity.focusY, 0.01);

        // pinch and turn with two fingers
        t += 1000;
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100, 200));
        // Second finger down: POINTER_DOWN with pointer index 1 shifted into the action's index
        // bits.
        view.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 200, 200));
        // Each step moves the fingers apart and tilts the line between them; by step 5 they are at
        // (50,150) and (250,275), so the span grows from 100 to about 236 and the line turns about
        // 32 degrees, enough for scale over 1.2 and a non-zero rotation.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(event(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE,
                    100 - 10 * step, 200 - 10 * step, 200 + 10 * step, 200 + 15 * step));
        }
        view.dispatchTouchEvent(event(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 150, 250, 275));
        view.dispatchTouchEvent(event(t, t + 210, MotionEvent.ACTION_UP, 50, 150));
        assertTrue("scale " + activity.scale, activity.scale > 1.2f);
        assertNotEquals(0f, activity.rotation, 0.5f);

        // double tap mirrors
        t += 1000;
        // Two taps 150 ms apart at the same spot form a double tap, which must set mirrorSign to
        // -1 and leave a non-identity image matrix.
        view.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 150, 150));
        view.dispatchTouchEvent(event(t, t + 50, MotionEvent.ACTION_UP, 150, 150));
        view.dispatchTouchEvent(event(t + 150, t + 150, MotionEvent.ACTION_DOWN, 150, 150));
        view.dispatchTouchEvent(event(t + 150, t + 200, MotionEvent.ACTION_UP, 150, 150));
        assertEquals(-1, activity.mirrorSign);
        assertFalse(activity.photoView.getImageMatrix().isIdentity());
    }

    @Test
    public void aTurnWithAFingerJustBelowTheActionBarTurnsThePerson() {
        PhotoViewActivity activity = start();
        thumbnail(activity, 0).performClick();
        int[] location = new int[2];
        activity.photoView.getLocationOnScreen(location);
        // The photo's top on screen plus 20 gives a y just inside the photo, which lies away from
        // the screen's edge only if the photo starts below y 20.
        int top = location[1] + 20;
        assertTrue("the photo sits below the action bar", location[1] > 20);

        // Through the window, as the screen's touches come: the second finger is 20 px into the
        // photo, well clear of the screen's edge.
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The first finger stays at (100,250) while only the second moves right along the line y =
        // top, from x 200 to 250, which turns the line between the fingers.
        window.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100, 250));
        window.dispatchTouchEvent(event(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 250, 200, top));
        for (int step = 1; step <= 5; step++) {
            window.dispatchTouchEvent(event(t, t + 10 + 20 * step, MotionEvent.ACTION_MOVE, 100, 250, 200 + 10 * step, top));
        }
        window.dispatchTouchEvent(event(t, t + 200, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 250, 250, top));
        window.dispatchTouchEvent(event(t, t + 210, MotionEvent.ACTION_UP, 100, 250));
        assertNotEquals(0f, activity.rotation, 0.5f);
    }

    @Test
    public void aPaidItemOfAPackNotBoughtShowsANotice() {
        PhotoViewActivity activity = start();
        // Item 3 is a paid item of a pack not bought, so a dialog shows the locked text and no
        // person image is placed.
        thumbnail(activity, 3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_item_locked), shadowOf(dialog).getMessage().toString());
        assertNull(activity.photoView.getDrawable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAPhotoItGoesHome() {
        // With a null original the activity must start HomeActivity instead.
        PhotoMakerApplication.getInstance().getAssetCache().setOriginal(null);
        PhotoViewActivity activity = start();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextJoinsThePhotoAndThePersonImage() {
        PhotoViewActivity activity = start();
        thumbnail(activity, 0).performClick();
        // The Next menu item composes the picture and moves on to the filter screen.
        shadowOf(activity).clickMenuItem(R.id.menu_next);

        Bitmap composed = PhotoMakerApplication.getInstance().getAssetCache().getResult();
        // The result keeps the photo's 200 by 300 size and is also stored as the preview.
        assertEquals(200, composed.getWidth());
        assertEquals(300, composed.getHeight());
        assertSame(composed, PhotoMakerApplication.getInstance().getAssetCache().getPreview());
        // The person image sits in the middle of the view, which is the middle of the photo.
        assertEquals(Color.rgb(173, 20, 87), composed.getPixel(100, 150));
        // A corner pixel far from the person keeps the photo's red.
        assertEquals(Color.RED, composed.getPixel(2, 2));
        assertEquals(FilterViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
