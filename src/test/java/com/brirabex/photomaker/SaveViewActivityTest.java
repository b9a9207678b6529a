/*
 * Exercises SaveViewActivity under Robolectric: its photo, its four share buttons, the purchase
 * offer shown on opening, and the return home when there is no photo. setUp starts the local
 * Twitter server through TestHost, which on first creation sets the system properties the server
 * lists for its URLs. It also puts a 60 by 80 blue bitmap into the asset cache as the preview that
 * the activity takes as its photo. Work that the buttons run off the main thread is waited for
 * with TestHost.idleUntil, which idles the main looper every 20 ms until a condition holds or ten
 * seconds pass. The chooser and toast helpers wrap those waits.
 */
package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fivemina.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class SaveViewActivityTest {
    /**
     * The exact bitmap put in the cache. The first test checks that the activity holds this same
     * instance.
     */
    private Bitmap photo;
    private TwitterServer twitter;

    @Before
    public void setUp() throws Exception {
        twitter = TestHost.twitter();
        photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        PhotoMakerApplication.getInstance().getAssetCache().setPreview(photo);
    }

    private SaveViewActivity start() {
        // Every test builds a fresh activity. Idling runs what the activity posted on creation,
        // such as the offer dialog.
        SaveViewActivity activity = Robolectric.buildActivity(SaveViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View button(SaveViewActivity activity, Class<?> listener) {
        return HomeActivityTest.button((ViewGroup) activity.findViewById(R.id.SaveMianLayout), listener, -1);
    }

    /**
     * Waits until the activity has started an intent, checks that it is a chooser, and returns the
     * intent wrapped in it. getNextStartedActivity removes the intent from the queue, so a later
     * call waits for a new one.
     */
    private static Intent chosen(SaveViewActivity activity) throws Exception {
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void awaitToast(String text) throws Exception {
        // getTextOfLatestToast is null until a toast appears. Calling equals on the expected text
        // makes that case simply false.
        TestHost.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheFilteredPhotoWithFourButtonsAndAnOfferAndAnAd() {
        SaveViewActivity activity = start();
        assertSame(photo, activity.photo);
        for (Class<?> listener : new Class<?>[] { SendMailClickListener.class, SavePhotoClickListener.class,
                FacebookShareClickListener.class, TwitterShareClickListener.class }) {
            assertEquals(View.VISIBLE, button(activity, listener).getVisibility());
        }
        assertEquals(View.INVISIBLE, activity.progressBar.getVisibility());
        // The offer dialog and an interstitial request both come with opening the screen, before
        // any button is pressed.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(PurchaseTest.logged("Chartboost", "showInterstitial"));
    }

    @Test
    public void withoutAPhotoItGoesHome() {
        // With no preview in the cache, the activity starts HomeActivity instead.
        PhotoMakerApplication.getInstance().getAssetCache().setPreview(null);
        SaveViewActivity activity = start();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mailAttachesThePhoto() throws Exception {
        SaveViewActivity activity = start();
        button(activity, SendMailClickListener.class).performClick();
        // The generating toast is shown at once on the click, and chosen then waits for the mail
        // chooser that comes later.
        assertEquals(activity.getString(R.string.text_generating_message), ShadowToast.getTextOfLatestToast());
        Intent mail = chosen(activity);
        assertEquals("message/rfc822", mail.getType());
        // The stream URI's path must name a non-empty file, so the attachment was written before
        // the chooser was started.
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void albumSavesThePhotoAndShowsTheStorePrompt() throws Exception {
        SaveViewActivity activity = start();
        button(activity, SavePhotoClickListener.class).performClick();
        // Once the saved toast shows, the Pictures folder named Photo Maker holds one PNG, and the
        // rating prompt titled with the app name is the latest dialog.
        awaitToast(activity.getString(R.string.text_saved_photo_album));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Maker");
        assertEquals(1, album.listFiles().length);
        assertTrue(album.listFiles()[0].getName().endsWith(".png"));
        assertEquals("Photo Maker", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void facebookSharesThePhotoWithTheMessage() throws Exception {
        SaveViewActivity activity = start();
        button(activity, FacebookShareClickListener.class).performClick();
        Intent share = chosen(activity);
        assertEquals("image/png", share.getType());
        assertEquals("Made with Photo Maker, on Google Play.", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void twitterSignsInThenPostsAndShowsErrors() throws Exception {
        SaveViewActivity activity = start();
        String posted = activity.getString(R.string.text_twitter_finish_push);
        button(activity, TwitterShareClickListener.class).performClick();
        // With no stored token, the first click starts the sign-in activity for a result. Its
        // intent carries the sign-in page in the URL extra.
        TestHost.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;

        TwitterWebviewActivity web = Robolectric.buildActivity(TwitterWebviewActivity.class, signIn).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The page is fetched directly with redirects off, so the 302 and its Location header can
        // be read. That address is then handed to the web view client as a redirect would be; the
        // client takes it (returns true) and finishes the activity, whose result is passed back to
        // the share activity.
        HttpURLConnection page = (HttpURLConnection) new URL(signIn.getStringExtra("URL")).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.getHeaderField("Location")));
        assertTrue(web.isFinishing());
        shadowOf(activity).receiveResult(signIn, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        // After sign-in the post runs: the server records the message and a non-empty image, and
        // the access token is kept in the twitter preferences.
        awaitToast(posted);
        assertEquals("Made with Photo Maker, on Google Play.", twitter.lastText());
        assertTrue(twitter.lastImage().length > 0);
        assertNotNull(activity.getSharedPreferences("twitter", Context.MODE_PRIVATE).getString("twitter_access_token", null));

        // Resetting toasts keeps the first post's toast from satisfying the next wait. With the
        // token stored, the second post starts no sign-in activity.
        ShadowToast.reset();
        button(activity, TwitterShareClickListener.class).performClick();
        awaitToast(posted);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The server rejects the next update with this text, and the error reaches a toast. The
        // latest toast is not null here because the second post's toast came before it.
        twitter.failNextUpdate("Status is a duplicate.");
        button(activity, TwitterShareClickListener.class).performClick();
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("Status is a duplicate."));
    }

    /**
     * Opens a fresh activity, presses one button of its Pack A offer and idles so that the billing
     * answer posted to the main looper is delivered. The cancel button is checked in the
     * FlurryAgent log, and the two buy buttons in the PurchaseManager log, where each cancelled
     * answer is logged with its SKU.
     */
    private void offerButton(int which, String logged) {
        SaveViewActivity activity = start();
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("More Pack A pictures", shadowOf(offer).getTitle().toString());
        offer.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertTrue(logged, PurchaseTest.logged(which == DialogInterface.BUTTON_NEGATIVE ? "FlurryAgent" : "PurchaseManager", logged));
    }

    @Test
    public void theOffersButtonsReachTheStoreOrClose() {
        // Positive buys Pack A and neutral buys all packs. Both come back user cancelled from the
        // billing service.
        offerButton(DialogInterface.BUTTON_POSITIVE, "com.fivemina.news.pack_a: RESULT_USER_CANCELED");
        offerButton(DialogInterface.BUTTON_NEUTRAL, "com.fivemina.news.pack_all: RESULT_USER_CANCELED");
        offerButton(DialogInterface.BUTTON_NEGATIVE, "event Cancel Purchase");
    }
}
