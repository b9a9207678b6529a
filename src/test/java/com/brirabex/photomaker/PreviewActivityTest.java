/*
 * Tests the pack preview screen: which title and pictures it shows for the pack selected in the
 * registry, how its purchase button acts before and after a purchase, and that its back button
 * closes it. start builds PreviewActivity and drains the main looper, and drawable turns a
 * drawable name into the resource id that is compared with what each view was created from. A
 * purchase is stored as a true flag under the product key in the "purchases" shared preferences,
 * and the purchase button's view id is 2 while the pack is unbought and 3 once it is bought.
 */
package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.fivemina.news.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    private PreviewActivity start() {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int drawable(String name) {
        // Looks the name up in the app's package; getIdentifier gives 0 when no drawable has that
        // name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable", "com.fivemina.news");
    }

    @Test
    public void showsTheSelectedPacksTitleAndPictures() {
        // Index 1 selects the pack whose title and pictures are named packb_preview and packb1 to
        // packb4.
        PhotoMakerApplication.getInstance().getPackRegistry().selectIndex(1);
        PreviewActivity activity = start();
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.previewMainLayout);
        ImageView title = (ImageView) root.getChildAt(0);
        assertEquals(drawable("packb_preview"), shadowOf(title.getDrawable()).getCreatedFromResId());
        ViewGroup grid = null;
        // The grid is the single child of a ScrollView under the root; if there were several, the
        // last one found would be used.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ScrollView) {
                grid = (ViewGroup) ((ScrollView) root.getChildAt(i)).getChildAt(0);
            }
        }
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(drawable("packb" + (i + 1)), shadowOf(grid.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void backReturnsAndBuyAsksTheStoreWhichAnswersUnpaid() {
        PreviewActivity activity = start();
        // With no stored purchase the button's id is 2; clicking it shows a notice titled for the
        // first pack, and confirming asks the store, whose answer is logged as a user
        // cancellation.
        assertEquals(2, activity.purchaseButton.getId());
        activity.purchaseButton.performClick();
        AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("More Pack A pictures", shadowOf(notice).getTitle().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PurchaseTest.logged("PurchaseManager", "com.fivemina.news.pack_a: RESULT_USER_CANCELED"));
        // The cancelled purchase leaves purchased false and the id still 2.
        assertFalse(activity.purchased);
        assertEquals(2, activity.purchaseButton.getId());

        // View id 1 is the back button, which finishes the activity.
        activity.findViewById(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBoughtPackShowsPurchased() {
        // commit writes synchronously, so the activity started next already reads the pack as
        // bought.
        RuntimeEnvironment.getApplication().getSharedPreferences("purchases", Context.MODE_PRIVATE)
                .edit().putBoolean("com.fivemina.news.pack_a", true).commit();
        PreviewActivity activity = start();
        assertTrue(activity.purchased);
        assertEquals(3, activity.purchaseButton.getId());
        assertEquals(R.drawable.btn_purchased, shadowOf(activity.purchaseButton.getBackground()).getCreatedFromResId());
        // Clicking the bought pack's button shows the already-purchased dialog.
        activity.purchaseButton.performClick();
        assertEquals(activity.getString(R.string.product_purchased_title),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }
}
