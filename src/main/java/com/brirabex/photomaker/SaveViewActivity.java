package com.brirabex.photomaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fivemina.news.R;
import com.brirabex.iap.BillingPurchase;
import com.brirabex.iap.billing.PurchaseListener;
import com.brirabex.photomaker.model.PackCatalog;
import com.brirabex.photomaker.model.PurchaseManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.RequestToken;

/**
 * Last screen: the filtered photo with mail, album, Facebook and Twitter buttons. While the
 * selected pack is not bought it offers it once.
 */
public class SaveViewActivity extends BaseActivity implements PurchaseListener {
    ImageView previewView;
    Bitmap photo;
    ProgressBar progressBar;
    BillingPurchase billing;
    /** True while the screen is started. */
    boolean visible;
    Twitter twitter;
    RequestToken requestToken;

    private PurchaseManager purchaseStore;
    private boolean offered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        purchaseStore = new PurchaseManager(this, this);
        billing = new BillingPurchase(this, getConfigValue("store"), purchaseStore);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.SaveMianLayout);
        mainLayout.post(new SaveLayoutRunnable(this));
    }

    public void clickSendMail(View view) {
        new SendMailTask(this).execute(new Bitmap[] { photo });
    }

    public void clickSavePhoto(View view) {
        new SaveToAlbumTask(this).execute(new Bitmap[] { photo });
    }

    /**
     * Shares the photo with the Facebook message through the system's share chooser.
     */
    public void postToFacebook(View view) {
        String path = getExternalCacheDir().getAbsolutePath() + "/" + newImageFileName();
        if (saveBitmap(path, photo)) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_facebook_message,
                    getString(R.string.app_name), getStoreText()));
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(Intent.createChooser(share, "Facebook"));
        } else {
            Toast.makeText(this, R.string.error_cannot_generate_message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts with the stored access token, or signs in first when there is none.
     */
    public void postToTwitter(View view) {
        if (getSharedPreferences("twitter", Context.MODE_PRIVATE).getString("twitter_access_token", null) == null) {
            new TwitterRequestTokenTask(this).execute(new Void[0]);
            return;
        }
        try {
            publishPhoto();
        } catch (TwitterException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void publishPhoto() throws TwitterException {
        new TwitterPostTask(this).execute(new Bitmap[] { photo });
    }

    /**
     * Request 1 is Twitter sign-in; its result carries the OAuth verifier.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            new TwitterAccessTokenTask(this).execute(new String[] { data.getStringExtra("oauth_verifier") });
        }
    }

    private void offerPurchase() {
        PackCatalog catalog = PhotoMakerApplication.getInstance().getPackRegistry();
        if (offered || purchaseStore.isPurchased(catalog.getDescription())) {
            return;
        }
        offered = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("Package Name", catalog.getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_more_artist_0, catalog.getPackageName()));
        builder.setMessage(getString(R.string.text_more_artist, catalog.getPackageName()));
        builder.setPositiveButton(R.string.button_get_it_now, new GetItNowDialogListener(this, params, catalog));
        builder.setNeutralButton(R.string.button_get_all_now, new GetAllNowDialogListener(this, params));
        builder.setNegativeButton(R.string.button_no, new CancelPurchaseDialogListener(this, params));
        builder.create().show();
    }

    @Override
    public void onStoreReady(String name) {
    }

    @Override
    public void onPurchaseResult(String productId, boolean success) {
        Log.i("SaveView", "purchase of " + productId + " : " + success);
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
        billing.start();
        runOnUiThread(new InterstitialAdRunnable(this));
        offerPurchase();
    }

    @Override
    protected void onResume() {
        super.onResume();
        billing.resume();
    }

    @Override
    protected void onStop() {
        visible = false;
        billing.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        billing.destroy();
        super.onDestroy();
    }
}
