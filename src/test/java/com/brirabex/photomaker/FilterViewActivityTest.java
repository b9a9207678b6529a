package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.BitmapFilters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterViewActivityTest {
    private Bitmap source;
    private FilterViewActivity activity;

    @Before
    public void setUp() {
        source = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 24; x++) {
                source.setPixel(x, y, Color.rgb(x * 10, y * 10, 120));
            }
        }
        BitmapFilters cache = PhotoMakerApplication.getInstance().getAssetCache();
        cache.setResult(source);
        cache.setPreview(source);
        activity = Robolectric.buildActivity(FilterViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) activity.previewImage.getDrawable()).getBitmap();
    }

    @Test
    public void everyFilterChangesThePhotoAndOriginalRestoresIt() throws Exception {
        assertSame(source, shown());
        assertEquals(26, activity.filterButtons.size());
        BitmapFilters cache = PhotoMakerApplication.getInstance().getAssetCache();
        for (int i = 1; i < 26; i++) {
            ImageButton button = (ImageButton) activity.filterButtons.get(i);
            button.performClick();
            assertFalse("buttons stay off while filter " + i + " runs", button.isEnabled());
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            TestHost.idleUntil(button::isEnabled);
            Bitmap filtered = cache.getPreview();
            assertSame(filtered, shown());
            assertFalse("filter " + i + " changed nothing", filtered.sameAs(source));
            assertEquals(View.VISIBLE, ((View) activity.selectionMarks.get(i)).getVisibility());
        }
        ((ImageButton) activity.filterButtons.get(0)).performClick();
        assertSame(source, cache.getPreview());
        assertSame(source, shown());
    }

    private Bitmap filtered(int filter) throws Exception {
        ImageButton button = (ImageButton) activity.filterButtons.get(filter);
        button.performClick();
        TestHost.idleUntil(button::isEnabled);
        return PhotoMakerApplication.getInstance().getAssetCache().getPreview();
    }

    @Test
    public void lomoKeepsGreenInTheShadowsAndSepiaTurnsGrayWarm() throws Exception {
        // (0, 0) is dark blue: Lomo's green curve lifts its green rather than zeroing it.
        assertTrue(Color.green(filtered(5).getPixel(0, 0)) > 60);
        // (12, 12) is mid gray: sepia makes it red over green over blue.
        int sepia = filtered(10).getPixel(12, 12);
        assertTrue(Color.red(sepia) > Color.green(sepia));
        assertTrue(Color.green(sepia) > Color.blue(sepia));
    }

    @Test
    public void nextOpensTheSaveScreenAndHomeGoesBack() {
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        assertEquals(SaveViewActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPhotoItGoesHome() {
        PhotoMakerApplication.getInstance().getAssetCache().setPreview(null);
        FilterViewActivity empty = Robolectric.buildActivity(FilterViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
    }
}
