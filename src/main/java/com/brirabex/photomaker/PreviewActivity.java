package com.brirabex.photomaker;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fivemina.news.R;
import com.brirabex.iap.BillingPurchase;
import com.brirabex.iap.billing.PurchaseListener;
import com.brirabex.photomaker.model.PackCatalog;
import com.brirabex.photomaker.model.PurchaseManager;

/**
 * Shows the selected pack's title and pictures, with back and buy buttons.
 */
public class PreviewActivity extends BaseActivity implements PurchaseListener {
    static String logTag = "Preview";
    String packageName;
    boolean purchased;
    ImageButton purchaseButton;

    private PackCatalog catalog;
    private PurchaseManager purchaseStore;
    private BillingPurchase billing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        packageName = getApplicationContext().getPackageName();

        catalog = PhotoMakerApplication.getInstance().getPackRegistry();
        purchaseStore = new PurchaseManager(this, this);
        billing = new BillingPurchase(this, getConfigValue("store"), purchaseStore);
        purchased = purchaseStore.isPurchased(catalog.getDescription());

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.previewMainLayout);
        mainLayout.post(new PreviewLayoutRunnable(this, catalog));
    }

    /**
     * 1 goes back, 2 buys the selected pack, 3 says it is already bought.
     */
    void handleMenuAction(int action) {
        switch (action) {
            case 1:
                onBackPressed();
                break;
            case 2:
                showPurchaseNotice(purchaseStore, billing);
                break;
            case 3:
                showAlreadyPurchased();
                break;
        }
    }

    @Override
    public void onStoreReady(String name) {
    }

    @Override
    public void onPurchaseResult(String productId, boolean success) {
        if (success && purchaseStore.isPurchased(catalog.getDescription())) {
            purchased = true;
            purchaseButton.setBackgroundResource(R.drawable.btn_purchased);
            purchaseButton.setId(3);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        billing.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        billing.resume();
    }

    @Override
    protected void onStop() {
        billing.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        billing.destroy();
        super.onDestroy();
    }
}
