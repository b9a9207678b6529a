/*
 * Reads pictures and colour matrices through the application's pack manager, a TsDatabaseHelper,
 * and checks that switching to a database file that is missing restores the file.
 */
package com.brirabex.photomaker;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

import com.brirabex.photomaker.model.TsDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TsDatabaseHelperTest {
    /**
     * Samples the centre pixel, so one expected colour per picture is enough to tell the pictures
     * apart.
     */
    private static int middle(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void readsTheCurrentPackAndCopiesAMissingDatabase() {
        TsDatabaseHelper helper = PhotoMakerApplication.getInstance().getPackManager();
        assertEquals(Color.rgb(216, 27, 96), middle(helper.getBitmap(2)));

        // Deleting packb.dat and then switching to it checks that the helper copies the file back
        // before reading. An unknown picture id gives null.
        File packB = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + "/databases/packb.dat");
        assertTrue(packB.delete());
        helper.setDbName("packb.dat");
        assertEquals(Color.rgb(57, 73, 171), middle(helper.getBitmap(2)));
        assertTrue(packB.exists());
        assertNull(helper.getBitmap(99));
    }

    @Test
    public void colourMatricesComeFromThePackDatabase() {
        TsDatabaseHelper helper = PhotoMakerApplication.getInstance().getPackManager();
        float[] love = helper.getColorMatrix(11).getArray();
        assertEquals(0.9f, love[0], 0.0001f);
        // Index 4 is the red row's offset. For id 11 it is 407 % 81 - 40 = 2 - 40 = -38. An
        // unknown id gives the identity matrix.
        assertEquals((11 * 37) % 81 - 40, love[4], 0.0001f);
        assertFalse(Arrays.equals(love, helper.getColorMatrix(12).getArray()));
        assertArrayEquals(new ColorMatrix().getArray(), helper.getColorMatrix(99).getArray(), 0f);
    }
}
