/*
 * Base activity that collects the app's shared screen plumbing: purchase and already-purchased
 * dialogs, a config file read once and cached for all activities, ad and analytics sessions tied
 * to the start, stop and destroy callbacks, and background music paused and resumed with the
 * activity. It also offers helpers for screen size, external storage state, network state, bitmap
 * saving, media scanning and navigation. The config values pick the ad keys and the store label.
 */
package com.brirabex.photomaker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.actionbarsherlock.app.SherlockActivity;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.fivemina.news.R;
import com.flurry.android.FlurryAgent;
import com.brirabex.iap.PurchaseCallback;
import com.brirabex.iap.billing.BillingPurchase;
import com.brirabex.photomaker.model.BackgroundMusic;
import com.brirabex.photomaker.model.PackCatalog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BaseActivity extends SherlockActivity {
    protected int screenWidth;
    protected int screenHeight;

    /**
     * Both flags start false and change only when updateExternalStorageState runs, so they may be
     * stale until it is called.
     */
    private boolean mediaReadable = false;
    private boolean mediaWritable = false;

    /**
     * Static, so the config file is loaded by whichever activity first asks for a value and is
     * then reused by all of them.
     */
    static Properties properties;
    static Chartboost chartboost;
    /**
     * One delegate instance is shared by every activity that starts the ad session.
     */
    private static ChartboostDelegate chartboostDelegate = new ChartboostListener();

    MediaScannerConnection scannerConnection;

	/**
	 * Returns true when at least one activity resolves the action under MATCH_DEFAULT_ONLY; an
	 * empty result gives false.
	 */
	public static boolean hasActivityForAction(Context context, String action) {
	    Intent intent = new Intent(action);
	    List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	}

    /**
     * A nonzero value from pack.getArtistType selects the "_1" variants of the title and pack-name
     * strings; zero keeps the "_0" variants.
     */
    protected void showPurchaseNotice(BillingPurchase iab, PurchaseCallback purchaseListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        PackCatalog pack = PhotoMakerApplication.getInstance().getPackRegistry();
        int iconCount = pack.getPersonIconCount();
        String packageName = pack.getPackageName();
        int type = pack.getArtistType();
        String productId = pack.getDescription();
        String title = getString(R.string.title_more_artist_0, pack.getPackageName());

        if(type != 0){
            title = getString(R.string.title_more_artist_1, pack.getPackageName());
        }
        
        String packName = getString(R.string.product_name_sku_icon_0, iconCount,  pack.getPackageName());
        if(type != 0){
            packName = getString(R.string.product_name_sku_icon_1, iconCount, pack.getPackageName());
        }

        builder.setTitle(title);
        builder.setMessage(getString(R.string.text_more_artist, packName));
        builder.setInverseBackgroundForced(true);
        // The same map is logged with the show event and passed to both buttons' listeners, so
        // every event for this dialog carries the package name.
        Map<String,String> options = new HashMap<String, String>();
        options.put("Package Name", packageName);
        FlurryAgent.logEvent("Show Purchase Notice", options);
        // The product id handed to the purchase listener comes from the pack's description, not
        // from config.
        builder.setPositiveButton(R.string.button_yes, new PurchaseDialogListener(this, options, iab, productId, purchaseListener));

        builder.setNegativeButton(R.string.button_no, new CancelLogListener(this, options));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Returns the compress result. Any exception, including failing to open the file, gives false,
     * and the stream is closed either way by try-with-resources.
     */
    public boolean saveBitmap(String file, Bitmap bm){ 
        boolean success;
        try (FileOutputStream out = new FileOutputStream( file )) { //make sure you put a valid file name
            success = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The first call loads the raw config into the static cache. If loading fails the cache stays
     * null, so later calls retry and return an empty string meanwhile. A key missing from a loaded
     * file gives null.
     */
    protected String getConfigValue(String key){
        if(properties == null){
            try (InputStream rawResource = getResources().openRawResource(R.raw.config)) {
                Properties p = new Properties();
                p.load(rawResource);
                properties =p;
            } catch (IOException e) {

            }
        }
        return properties == null ? "" : (String)properties.get(key);
    }

    /**
     * Google Play ad keys are the default; they are replaced by the Amazon keys only when the
     * store value is exactly "amazon".
     */
    protected void initChartboost(){
        chartboost = Chartboost.sharedChartboost();
        String store = getConfigValue("store");
        String appId = getConfigValue("googleplay_chartboost_app_id");
        String signature = getConfigValue("googleplay_chartboost_signature");
        
        if("amazon".equals(store)){
            appId = getConfigValue("amazon_chartboost_app_id");
            signature = getConfigValue("amazon_chartboost_signature");
        }

        chartboost.onCreate(this, appId, signature, chartboostDelegate);

        chartboost.startSession();
    }

    protected void showPurchaseAllNotice(BillingPurchase iab, PurchaseCallback purchaseAllListener){
        FlurryAgent.logEvent("Show Purchase All Notice");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // Unlike the single-pack dialog, this product id is read from the config key packall.sku.
        String productId = getConfigValue("packall.sku");
        PackCatalog pack = PhotoMakerApplication.getInstance().getPackRegistry();

        builder.setTitle(getString(R.string.title_all_packs, pack.count()));
        builder.setMessage(getString(R.string.text_all_packs,  pack.count()));
        builder.setInverseBackgroundForced(true);
        builder.setPositiveButton(R.string.button_yes, new PurchaseAllListener(this, iab, productId, purchaseAllListener));

        builder.setNegativeButton(R.string.button_no, new CancelAllListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Initialises lazily. Because onStart calls this, the ad session normally exists before any
     * later lifecycle callback.
     */
    protected Chartboost getChartboost(){
        if(chartboost == null){
            initChartboost();
        }
        return chartboost;
    }
    
    @Override
    public void onBackPressed() {
        // Once Chartboost is initialised, it gets to handle back first.
        
    	if(chartboost != null){
	      if (getChartboost().onBackPressed())
	            return;
	        else
	            super.onBackPressed();
    	}else{
    		super.onBackPressed();
    	}
    }
    
    

    /**
     * Each call replaces the stored connection. Connecting is asynchronous, and the path is handed
     * to the callback object for later use.
     */
    public void scanMediaFile(String path){
        scannerConnection = new MediaScannerConnection(this,new MediaScanCallback(this,path));
        scannerConnection.connect();
    }

    /**
     * Measures once and caches the result. Fallbacks run only when both sizes are zero. For
     * example, a 480 by 0 content view skips both fallbacks and keeps 480 by 0, and the next call
     * measures again because one side is still zero.
     */
    protected void measureScreen(){
        if(screenWidth == 0 || screenHeight == 0){
            View view = getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            screenWidth = view.getWidth();
            screenHeight = view.getHeight();
            // The content view reports zero before layout, so the whole-display metrics are tried
            // next.
            if(screenWidth == 0 && screenHeight == 0){
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            }
            // The last resort is the visible part of the decor window.
            if(screenWidth == 0 && screenHeight == 0){
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                screenWidth = rect.width();
                screenHeight = rect.height();
            }

            Log.i("Base", String.format("screenWidth %d screenHeight %d", screenWidth, screenHeight));
        }
    }

    /**
     * Any store value other than "amazon", including an empty one, shows the Google Play label.
     */
    protected String getStoreText(){
        String store = getConfigValue("store");
        return "amazon".equals(store)? getString(R.string.text_amazon) : getString(R.string.text_googleplay);
    }

    protected boolean isNetworkConnected(){
        ConnectivityManager conn = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Both flags are cleared first, so any state other than the two mounted ones leaves them
     * false.
     */
    public void updateExternalStorageState() {
        mediaReadable = false;
        mediaWritable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mediaWritable = true;
            mediaReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mediaReadable = true;
            mediaWritable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            mediaWritable = false;
            mediaReadable = false;
        }
    }

    public boolean isMediaReadable(){
        return mediaReadable;
    }

    public boolean isMediaWritable(){
        return mediaWritable;
    }


    /**
     * Uses whole seconds since the epoch. For example, 12345678 ms gives "12345.png", so two calls
     * in the same second return the same name.
     */
    protected String newImageFileName(){
        Long current = System.currentTimeMillis() / 1000;
        return current.toString() + ".png";
    }

    protected void goHome(){
        Intent intent = new Intent(this, HomeActivity.class);
        // An existing home activity is brought forward and the activities above it are finished,
        // so no duplicate home screen is created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
	
	protected void openImageList(){
		startActivity(new Intent(this, PLSmallImageListViewActivity.class));
		overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
	}


    protected void showAlreadyPurchased(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);

        builder.setTitle(getString(R.string.product_purchased_title));
        builder.setMessage(getString(R.string.product_purchased_content));
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton(R.string.button_ok, new DismissListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place before any views are created.
        setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause(){
        // Music is paused only when enabled, which keeps playback from continuing while the
        // activity is in the background.
        BackgroundMusic bgm = PhotoMakerApplication.getInstance().getMusicPlayer();
        if(bgm.isEnabled()){
            bgm.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        BackgroundMusic bgm = PhotoMakerApplication.getInstance().getMusicPlayer();
        if(bgm.isEnabled()){
            bgm.resume();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed here and opens the image list instead of an options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU){
        	FlurryAgent.logEvent("More Apps - Menu");
        	openImageList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart(){
        super.onStart();
        getChartboost().onStart(this);
        String api_id = getConfigValue("flurry_api_id");
        // An analytics session starts only when the id is not the empty string; a failed config
        // load returns exactly that string, so analytics stays off.
        if(!"".equals(api_id)){
            FlurryAgent.onStartSession(this, api_id);
        }

    }

	@Override
    protected void onStop() {
        super.onStop();
        getChartboost().onStop(this);
        // This repeats the start check, so a session is ended only under the same condition that
        // began one.
        String api_id = getConfigValue("flurry_api_id");
        if(!"".equals(api_id)){
            FlurryAgent.onEndSession(this);
        }
    }
    
    	@Override
    	protected void onDestroy() {
		super.onDestroy();

		// The ad session is created on demand here too, if it does not exist yet.
		getChartboost().onDestroy(this);
	} 

}
