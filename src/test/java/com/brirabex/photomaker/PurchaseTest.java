/*
 * Drives the home screen's buy buttons under Robolectric and checks what follows from them: the
 * dialog texts, the log lines, the purchases preference file and the badge views in
 * home.purchaseBadges. The billing service in com.android.vending.billing answers every purchase
 * request as user cancelled, and it posts that answer to the main looper, so each positive click
 * is followed by idling the looper before any assertion. setUp registers the music track's media,
 * and startHome builds the activity. tapAction clicks an action button and hands back the dialog
 * it opened, and logged searches the captured log. Any purchase record a test needs is written
 * before startHome, so the activity finds it as it is created.
 */
package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.MarketBillingService;
import com.fivemina.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Buying from the home screen, through the billing stand-in, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The SKUs as the app logs them and as it uses them for keys in the purchases preferences.
     */
    private static final String PACK_A = "com.fivemina.news.pack_a";
    private static final String PACK_B = "com.fivemina.news.pack_b";
    private static final String PACK_ALL = "com.fivemina.news.pack_all";

    private HomeActivity home;
    private ViewGroup root;

    @Before
    public void setUp() {
        TestHost.addMusic();
    }

    private void startHome() {
        // setup() runs create, start and resume. Idling then runs the work the activity posted, so
        // the layout and badges are in place before root is looked up.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        root = (ViewGroup) home.findViewById(R.id.homeMainLayout);
    }

    private static SharedPreferences purchases() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    /**
     * Returns true if any message logged under tag contains text as a substring. It is
     * package-visible so other tests in the package read the log the same way.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getLatestDialog returns the most recent dialog, which is the one this click opened. In the
     * tests below, id 2 opens the Pack A offer and id 3 opens the all-packs offer.
     */
    private AlertDialog tapAction(int id) {
        HomeActivityTest.button(root, HomeOptionClickListener.class, id).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void getSelectedAsksTheStoreWhichAnswersUnpaid() {
        startHome();
        AlertDialog notice = tapAction(2);
        assertEquals("More Pack A pictures", shadowOf(notice).getTitle().toString());
        assertEquals("Unlock 4 pictures of Pack A?", shadowOf(notice).getMessage().toString());

        // The cancelled answer arrives on a posted runnable, so the looper is idled before
        // checking that the result was logged as false and that nothing was recorded.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("Home", "onPurchaseMade - sku :" + PACK_A + " result : false"));
        assertFalse(purchases().contains(PACK_A));
        assertEquals(View.INVISIBLE, ((View) home.purchaseBadges.get(0)).getVisibility());

        notice = tapAction(2);
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertTrue(logged("FlurryAgent", "event Cancel {Package Name=Pack A}"));
    }

    @Test
    public void getAllAsksTheStoreForAllPacks() {
        startHome();
        AlertDialog notice = tapAction(3);
        assertEquals("All 2 packs", shadowOf(notice).getTitle().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("Home", "onPurchaseMade - sku :" + PACK_ALL + " result : false"));
        assertFalse(purchases().contains(PACK_ALL));

        notice = tapAction(3);
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertTrue(logged("FlurryAgent", "event Cancel All"));
    }

    @Test
    public void recordedPurchasesSetTheBadgesAndTheNotices() {
        // commit writes synchronously, so the record is on file before the activity reads it.
        purchases().edit().putBoolean(PACK_B, true).commit();
        startHome();
        assertEquals(View.INVISIBLE, ((View) home.purchaseBadges.get(0)).getVisibility());
        assertEquals(View.VISIBLE, ((View) home.purchaseBadges.get(1)).getVisibility());

        // After this secondary button is clicked, the same action button that offered Pack A above
        // shows the purchased title instead.
        HomeActivityTest.button(root, HomeSecondaryClickListener.class, 1).performClick();
        AlertDialog notice = tapAction(2);
        assertEquals(home.getString(R.string.product_purchased_title), shadowOf(notice).getTitle().toString());
    }

    @Test
    public void theAllPacksRecordAndTheOldIconsRecordCountForPacks() {
        // With both the all-packs record and icons_all on file, the activity writes pack_a itself
        // on start and shows badge 1, and the all-packs button reports the packs as bought.
        purchases().edit().putBoolean(PACK_ALL, true).putBoolean("icons_all", true).commit();
        startHome();
        assertTrue(purchases().getBoolean(PACK_A, false));
        assertEquals(View.VISIBLE, ((View) home.purchaseBadges.get(1)).getVisibility());
        AlertDialog notice = tapAction(3);
        assertEquals(home.getString(R.string.product_purchased_title), shadowOf(notice).getTitle().toString());
    }

    @Test
    public void aPurchaseWithAForgedSignatureIsRefused() throws Exception {
        startHome();
        // Starting a purchase first stores its developer payload, which reportPurchase then puts
        // into the order it sends.
        tapAction(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The signature is 256 random bytes, so verification fails. idleUntil polls until the
        // manager logs the purchase as not confirmed.
        MarketBillingService.reportPurchase(PACK_A);
        TestHost.idleUntil(() -> logged("PurchaseManager", "purchase of " + PACK_A + " not confirmed"));

        assertTrue(logged("PurchaseVerifier", "signature check failed"));
        assertFalse(purchases().contains(PACK_A));
        assertEquals(View.INVISIBLE, ((View) home.purchaseBadges.get(0)).getVisibility());
    }
}
