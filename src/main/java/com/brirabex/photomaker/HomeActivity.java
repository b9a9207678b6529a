/*
 * Runs the home screen of the photo maker. It builds a layout scaled to a background image, with a
 * grid of selectable packs and their purchase badges, preview and buy buttons, camera, album and
 * more-apps buttons, a music toggle and an ad banner. A photo picked from the album or taken with
 * the camera is decoded at a power-of-two sample size, rotated by its EXIF orientation, stored in
 * the application's asset cache, and then PhotoViewActivity is opened. Purchase state lives in
 * purchasedFlags, one entry per pack index; it is filled from PurchaseManager when the store is
 * ready or the activity resumes, and updated per SKU after each purchase result. onCreate sets up
 * the ad choice, the SKU list and the billing objects before it posts the screen layout, and
 * layoutHomeScreen sets scaledWidth and scaledHeight before the button helpers read them.
 */
package com.brirabex.photomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.fivemina.news.R;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.brirabex.gamewrap.GameWrapper;
import com.brirabex.iap.BillingPurchase;
import com.brirabex.iap.google.BillingDispatcher;
import com.brirabex.iap.billing.PurchaseListener;
import com.brirabex.photomaker.model.BackgroundMusic;
import com.brirabex.photomaker.model.PackCatalog;
import com.brirabex.photomaker.model.PurchaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseActivity implements PurchaseListener {
  /**
   * Static, so it is read from the application context only once per process. It is the package
   * used in getIdentifier lookups of pack icon drawables.
   */
  public static String packageName;

  /**
   * Set by clickTakePhoto to the file the camera is asked to write. decodeResultBitmap reads it,
   * deletes the file and clears the field.
   */
  private String pendingPhotoPath;

  private AdView admobBanner;
  private AdLayout amazonBanner;
  /**
   * True only when the store config is "amazon" and an Amazon app id is configured; otherwise the
   * AdMob banner is used.
   */
  private boolean useAmazonAds;

  /**
   * Selection frame views in pack-index order. showSelectedPackage keeps exactly one of them
   * visible.
   */
  private ArrayList packageViews;
  private ImageButton musicButton;

  /**
   * Background size after sampling and fitting to the screen. The button helpers compute all their
   * positions from these values.
   */
  private int scaledWidth, scaledHeight;
  private int packageCount;

  private BillingPurchase storeHelper;
  private PurchaseManager purchaseStore;

  /**
   * Pack index mapped to whether that pack's SKU is owned. onCreate fills one false entry per
   * pack, so size() is the pack count.
   */
  SparseBooleanArray purchasedFlags;
  /**
   * Purchase badge views in pack-index order, parallel to purchasedFlags.
   */
  ArrayList purchaseBadges;

  public void clickSelectFromAlbum(View source)
  {
    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();

    HashMap event = new HashMap();
    event.put("Package Name", registry.getPackageName());
    FlurryAgent.logEvent("Select From Album", event);

    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // request code 2: pick from album
    startActivityForResult(intent, 2);
  }

  public void clickTakePhoto(View source) {
    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();

    HashMap event = new HashMap();
    event.put("Package Name", registry.getPackageName());
    FlurryAgent.logEvent("Take Photo", event);

    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // specify tempFile
    String fileName = newImageFileName();
    // The photo is written to the root of external storage under a name from newImageFileName.
    File file = new File(Environment.getExternalStorageDirectory(), fileName);
    pendingPhotoPath = file.getAbsolutePath();
    Log.i("Home", "File path : " + file.getAbsolutePath());
    // The path is kept because the result intent may carry neither a URI nor extras, and
    // decodeResultBitmap then falls back to this file.
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
    // request code 1: camera capture
    startActivityForResult(intent, 1);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 2) {
      // A cancelled pick or a result without an intent shows the same error toast as a failed
      // decode.
      if (Activity.RESULT_OK == resultCode && intent != null) {
        // decode image
        Bitmap photo = loadImageFromData(intent);
        if (photo == null) {
          Log.e("Home", "Image is empty");
          Toast.makeText(this, R.string.error_image_error, Toast.LENGTH_SHORT)
              .show();
        } else {
          Log.i("Home", "Image size : (" + photo.getWidth() + ","
              + photo.getHeight() + ")");
          // The photo reaches PhotoViewActivity only through the asset cache, because the launch
          // intent carries no extras.
          PhotoMakerApplication.getInstance().getAssetCache().setOriginal(photo);

          // launch photo view
          Intent launch = new Intent(HomeActivity.this,
              PhotoViewActivity.class);
          startActivity(launch);
        }
      } else {
        Log.e("Home", "No data from library");
        Toast.makeText(this, R.string.error_image_error, Toast.LENGTH_SHORT)
            .show();
      }
    } else if (requestCode == 1) {
      // A non-OK camera result, such as a cancel, is ignored without a toast.
      if (Activity.RESULT_OK == resultCode) {
        Bitmap photo = decodeResultBitmap(intent);
        if (photo == null) {
          Log.e("Home", "Image is empty");
          Toast.makeText(this, R.string.error_image_error, Toast.LENGTH_SHORT)
              .show();
        } else {
          Log.i("Home", "Image size : (" + photo.getWidth() + ","
              + photo.getHeight() + ")");
          PhotoMakerApplication.getInstance().getAssetCache().setOriginal(photo);

          // launch photo view
          Intent launch = new Intent(HomeActivity.this,
              PhotoViewActivity.class);
          startActivity(launch);
        }
      }
    }
  }

  private Bitmap decodeResultBitmap(Intent intent) {
    Bitmap bitmap = null;
    try {
      // Three sources are tried in order. First the file named by the result URI, then the small
      // "data" bitmap in the extras, which is returned without scaling or rotation. When the
      // camera returns no intent, or one with neither a URI nor extras, the file requested through
      // EXTRA_OUTPUT is used.
      if (intent != null && (intent.getData() != null || intent.getExtras() != null)) {
        Uri uri = intent.getData();
        if (uri != null) {
          Log.i("Home", "Captured image File path : " + uri.getPath());

          bitmap = decodeScaledBitmap(uri.getPath());
        }
        if (bitmap == null) {
          Bundle bundle = intent.getExtras();
          if (bundle != null) {
            return (Bitmap) bundle.get("data");
          } else {
            Log.e("Home", "Cannot get data from Camera");
          }
        }
      } else {
        if (pendingPhotoPath != null) {
          bitmap = decodeScaledBitmap(pendingPhotoPath);
          // delete this!
          File file = new File(pendingPhotoPath);
          file.delete();
          pendingPhotoPath = null;
        } else {
          Log.e("Home", "No data from intent");
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  void onPackageSelected(int idx) {
    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();
    // The index is selected first so that getDatabaseName and getPackageName below report the
    // newly chosen pack.
    registry.selectIndex(idx);
    PhotoMakerApplication.getInstance().getPackManager().setDbName(registry.getDatabaseName());
    showSelectedPackage(idx);

    HashMap event = new HashMap();
    event.put("Package Name", registry.getPackageName());
    FlurryAgent.logEvent("Select Package", event);
  }

  void onActionSelected(int action) {
    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();
    HashMap event = new HashMap();
    event.put("Package Name", registry.getPackageName());
    // The action codes 1, 2 and 3 equal the ids that addActionButtons gives the preview,
    // get-selected and get-all buttons.
    switch (action) {
      case 1:
        FlurryAgent.logEvent("Preview", event);
        Intent preview = new Intent(this, PreviewActivity.class);
        startActivity(preview);
        break;
      case 2:
        FlurryAgent.logEvent("Get Selected", event);
        // The selected pack's description doubles as its store SKU, the same strings onCreate puts
        // in the SKU list.
        String sku = registry.getDescription();
        if (!purchaseStore.isPurchased(sku)) {
          showPurchaseNotice(purchaseStore, storeHelper);
        } else {
          showAlreadyPurchased();
        }
        break;
      case 3:
        FlurryAgent.logEvent("Get All", event);
        // The pack-all SKU comes from config under "packall.sku". Owning it shows the
        // already-purchased message even if single packs are missing.
        String skuAll = getConfigValue("packall.sku");
        if (!purchaseStore.isPurchased(skuAll)) {
          showPurchaseAllNotice(purchaseStore, storeHelper);
        } else {
          showAlreadyPurchased();
        }
        break;
    }
  }

  private void showSelectedPackage(int idx) {
    // An out-of-range index is ignored and the current selection stays. Otherwise every frame is
    // hidden before the chosen one is shown.
    if (idx >= 0 && idx < packageViews.size()) {
      // hide all but selected
      for (int i = 0; i < packageViews.size(); i++) {
        ImageView view = (ImageView) packageViews.get(i);
        view.setVisibility(View.INVISIBLE);
      }
      // show selected
      ImageView view = (ImageView) packageViews.get(idx);
      view.setVisibility(View.VISIBLE);
    }
  }

  private void loadStoreAsync(String store) {
    new DeviceReportTask(this).execute(new String[] { store });
  }

  /**
   * The music is toggled first and its new state is read back, so the logged state and the button
   * image both show the state after the tap.
   */
  void updateMusicButton(View v) {

    BackgroundMusic musicPlayer = PhotoMakerApplication.getInstance().getMusicPlayer();
    musicPlayer.toggleMusic();
    boolean isEnabled = musicPlayer.isEnabled();

    HashMap event = new HashMap();
    event.put("State", isEnabled ? "On" : "Off");
    FlurryAgent.logEvent("Music", event);

    if (isEnabled) {
      musicButton.setBackgroundResource(R.drawable.music_on);
    } else {
      musicButton.setBackgroundResource(R.drawable.music_off);
    }
  }

  private void addActionButtons(RelativeLayout mainHomeLayout, int top) {
    HomeOptionClickListener ocaListener = new HomeOptionClickListener(
        this);
    // Three equal buttons with 30 px margins on the left, between and on the right. For example,
    // scaledWidth 1080 gives btnWd (1080-120)/3 = 320 and btnHt 89, at lefts 30, 380 and 730.
    int btnWd = (scaledWidth - 60 * 2) / 3;
    int btnHt = (int) (btnWd * 0.28);

    // preview button
    ImageButton preview = new ImageButton(this);
    // This id is the action code onActionSelected switches on.
    preview.setId(1);
    preview.setOnClickListener(ocaListener);
    preview.setBackgroundResource(R.drawable.preview_botton);

    LayoutParams prev = new LayoutParams(btnWd, btnHt);
    prev.leftMargin = 30;
    prev.topMargin = top;
    mainHomeLayout.addView(preview, prev);

    // get selected
    ImageButton getselected = new ImageButton(this);
    getselected.setId(2);
    getselected.setOnClickListener(ocaListener);
    getselected.setBackgroundResource(R.drawable.get_selected);

    LayoutParams gs = new LayoutParams(btnWd, btnHt);
    gs.leftMargin = 30 + 30 + btnWd;
    gs.topMargin = top;
    mainHomeLayout.addView(getselected, gs);

    // get pack all
    ImageButton getAll = new ImageButton(this);
    getAll.setId(3);
    getAll.setOnClickListener(ocaListener);
    getAll.setBackgroundResource(R.drawable.get_all);

    LayoutParams all = new LayoutParams(btnWd, btnHt);
    all.leftMargin = 30 + (30 + btnWd) * 2;
    all.topMargin = top;
    mainHomeLayout.addView(getAll, all);

  }

  private void addSourceButtons(RelativeLayout mainHomeLayout, int albumLeft,
      int albumTop) {

    TakePhotoClickListener camListener = new TakePhotoClickListener(this);
    // The drawable is decoded only to read its natural size, which sets a scale shared by all
    // three source buttons.
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
        R.drawable.btn_take_photo);
    int camBtnWd = bitmap.getWidth();
    int camBtnHt = bitmap.getHeight();
    ImageButton camBtn = new ImageButton(this);
    camBtn.setOnClickListener(camListener);
    camBtn.setBackgroundResource(R.drawable.btn_take_photo);
    // The camera button targets 40% of the background width and is never enlarged. With
    // scaledWidth 1080 and a 500 px image, the scale is 432/500 = 0.864; a 300 px image gives
    // 1.44, capped to 1.0.
    float scale = (float) (scaledWidth * 0.40) / (float) camBtnWd;
    scale = Math.min(scale, 1.0f);

    camBtnWd = (int) (camBtnWd * scale);
    camBtnHt = (int) (camBtnHt * scale);
    LayoutParams cam = new LayoutParams(camBtnWd, camBtnHt);
    // The camera button sits just left of albumLeft and 30 px above the album button's top.
    cam.leftMargin = albumLeft - camBtnWd;
    cam.topMargin = albumTop - 30;
    mainHomeLayout.addView(camBtn, cam);

    // album button
    SelectFromAlbumClickListener albumListener = new SelectFromAlbumClickListener(
        this);

    bitmap = BitmapFactory.decodeResource(getResources(),
        R.drawable.btn_select_from_album);
    int albumBtnWd = bitmap.getWidth();
    int albumBtnHt = bitmap.getHeight();

    ImageButton albumBtn = new ImageButton(this);
    albumBtn.setOnClickListener(albumListener);
    albumBtn.setBackgroundResource(R.drawable.btn_select_from_album);

    // The compound assignment multiplies by the float scale and truncates back to int.
    albumBtnWd *= scale;
    albumBtnHt *= scale;

    LayoutParams album = new LayoutParams(albumBtnWd, albumBtnHt);
    album.leftMargin = albumLeft;
    album.topMargin = albumTop;
    mainHomeLayout.addView(albumBtn, album);

    // more apps button

    MoreAppsClickListener mListener = new MoreAppsClickListener(this);
    bitmap = BitmapFactory.decodeResource(getResources(),
        R.drawable.btn_more_apps);
    int moreBtnWd = bitmap.getWidth();
    int moreBtnHt = bitmap.getHeight();

    ImageButton moreBtn = new ImageButton(this);
    moreBtn.setOnClickListener(mListener);
    moreBtn.setBackgroundResource(R.drawable.btn_more_apps);

    moreBtnWd *= scale;
    moreBtnHt *= scale;

    LayoutParams moreApps = new LayoutParams(moreBtnWd, moreBtnHt);
    // The more-apps button is right-aligned with the album button and starts halfway down it.
    moreApps.leftMargin = albumLeft + albumBtnWd - moreBtnWd;
    moreApps.topMargin = albumTop + albumBtnHt / 2;
    mainHomeLayout.addView(moreBtn, moreApps);

    // The camera button is hidden rather than removed when hasActivityForAction reports no handler
    // for image capture.
    if (hasActivityForAction(this, MediaStore.ACTION_IMAGE_CAPTURE) == false) {
      camBtn.setVisibility(View.INVISIBLE);
    }

    // The banner is added after the source buttons and brought to front, so it draws above them.
    addAdBanner();

    // music button

    int musicWidth = (int) (scaledWidth * 0.30);
    int musicHeight = (int) (musicWidth * 0.42);

    ImageView musicLabel = new ImageView(this);
    musicLabel.setBackgroundResource(R.drawable.music);
    LayoutParams musicLabelParam = new LayoutParams(musicWidth, musicHeight);
    musicLabelParam.leftMargin = (screenWidth - scaledWidth) / 2
        + (int) (scaledWidth * 0.58);
    musicLabelParam.topMargin = (screenHeight - scaledHeight) / 2
        + (int) (scaledHeight * 0.03);
    mainHomeLayout.addView(musicLabel, musicLabelParam);

    HomeTapClickListener musicListener = new HomeTapClickListener(this);
    musicButton = new ImageButton(this);

    BackgroundMusic musicPlayer = PhotoMakerApplication.getInstance().getMusicPlayer();
    boolean isEnabled = musicPlayer.isEnabled();
    if (isEnabled) {
      musicButton.setBackgroundResource(R.drawable.music_on);
    } else {
      musicButton.setBackgroundResource(R.drawable.music_off);
    }
    musicButton.setOnClickListener(musicListener);

    // The toggle is a square one tenth of the background width, placed 87% across.
    int switchFrameWidth = (int) (scaledWidth * 0.10);
    int switchFrameHeight = switchFrameWidth;

    LayoutParams frameParam = new LayoutParams(switchFrameWidth,
        switchFrameHeight);
    frameParam.leftMargin = (screenWidth - scaledWidth) / 2
        + (int) (scaledWidth * 0.87);
    frameParam.topMargin = (screenHeight - scaledHeight) / 2
        + (int) (scaledHeight * 0.020);
    mainHomeLayout.addView(musicButton, frameParam);
  }

  private Bitmap loadImageFromData(Intent intent) {
    Bitmap bitmap = null;
    try {
      Uri uri = intent.getData();
      // The MediaStore DATA column holds a file path, which the decode step needs because it reads
      // the file and its EXIF data directly.
      String[] filePathColumn = { MediaStore.Images.Media.DATA };

      Cursor cursor = this.getContentResolver().query(uri, filePathColumn,
          null, null, null);
      String picturePath;
      if (cursor != null) {
        try {
          cursor.moveToFirst();
          int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
          picturePath = cursor.getString(columnIndex);
        } finally {
          cursor.close();
        }
      } else {
        // Without a cursor, the URI path is taken as the file path, as with file URIs.
        picturePath = uri.getPath();
      }

      if (picturePath != null) {
        try {
          bitmap = decodeScaledBitmap(picturePath);
        } catch (OutOfMemoryError e) {
          // On the first OutOfMemoryError, the cached original bitmap is dropped and the decode is
          // tried once more. A second failure reaches the outer catch and yields null.
          PhotoMakerApplication.getInstance().getAssetCache().setOriginal(null);
          bitmap = decodeScaledBitmap(picturePath);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Decodes the file at a sample size that keeps the width below the screen width, rotates the
   * result upright from EXIF, and enlarges images narrower than 300 px.
   */
  private Bitmap decodeScaledBitmap(String picturePath) {
    Bitmap bitmap = null;
    // Only a missing or unreadable file is caught in this method. Other exceptions and
    // OutOfMemoryError reach the caller, which catches both and returns null.
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // This pass reads only the dimensions into options and allocates no pixels.
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(picturePath, options);

      int displayWidth = screenWidth;
      int scale = 1;
      // The scale doubles until the sampled width is below the screen width. A width of 3000 on a
      // 1080 screen goes 1, 2, 4, since 750 < 1080. A width equal to the screen width still
      // becomes 2.
      if (options.outWidth >= displayWidth) {
        while (options.outWidth / scale >= displayWidth) {
          scale *= 2;
        }
      }

      Log.v("Home", "Scale :" + scale);
      Log.v("Home", "Scaled Width:" + options.outWidth / scale);
      Log.v("Home", "Scaled Height:" + options.outHeight / scale);

      BitmapFactory.Options bfo = new BitmapFactory.Options();
      bfo.inSampleSize = scale;

      // get Orientation
      int orientation = 0;
      try {
        ExifInterface photoExif = new ExifInterface(picturePath);
        String pictureOrientation = photoExif.getAttribute(
            ExifInterface.TAG_ORIENTATION);
        int orient = ExifInterface.ORIENTATION_NORMAL;
        if (pictureOrientation != null) {
          orient = Integer.parseInt(pictureOrientation);
        }
        if (orient == ExifInterface.ORIENTATION_ROTATE_90) {
          orientation = 90;
        } else if (orient == ExifInterface.ORIENTATION_ROTATE_180) {
          orientation = 180;
        } else if (orient == ExifInterface.ORIENTATION_ROTATE_270) {
          orientation = 270;
        }
      } catch (IOException e) {
        e.printStackTrace();
      }

      Bitmap preRotated;
      // Try-with-resources closes the stream even when decoding throws.
      try (FileInputStream in = new FileInputStream(picturePath)) {
        preRotated = BitmapFactory.decodeStream(in, null, bfo);
      }

      Matrix mtx = new Matrix();
      // decodeStream has filled bfo.outWidth and bfo.outHeight with the sampled size, so the
      // rotation pivots on the centre of the decoded bitmap. A 90 or 270 degree turn swaps the
      // width and height of the created bitmap.
      mtx.setRotate(orientation, bfo.outWidth / 2f, bfo.outHeight / 2f);

      bitmap = Bitmap.createBitmap(preRotated, 0, 0, bfo.outWidth,
          bfo.outHeight, mtx, true);

      int w = bitmap.getWidth();
      int h = bitmap.getHeight();
      int minSize = 300;

      // Only the width is tested, and both sides grow by the smaller factor to keep the aspect
      // ratio. For 200x150, ws is 1.5 and hs is 2.0, so the result is 300x225.
      if (w < minSize) {
        float ws = (float) minSize / (float) w;
        float hs = (float) minSize / (float) h;
        float scalar = Math.min(ws, hs);
        Matrix m = new Matrix();
        m.reset();
        m.setScale(scalar, scalar);
        Bitmap resized = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        // The smaller intermediate bitmap is recycled once the enlarged copy exists.
        bitmap.recycle();
        bitmap = resized;
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * Creates the banner on the first call and reuses it after that. Each call adds it at the bottom
   * centre of the home layout and loads a fresh ad.
   */
  private void addAdBanner() {
    measureScreen();

    RelativeLayout mainHomeLayout = (RelativeLayout) findViewById(R.id.homeMainLayout);
    View banner;

    if (useAmazonAds) {
      if (amazonBanner == null) {
        // The leaderboard size is used only on screens wider than 728 px, and the IAB banner only
        // above 468 px.
        if (screenWidth > 728) {
          amazonBanner = new AdLayout(this, AdLayout.AdSize.AD_SIZE_728x90);
        } else {
          amazonBanner = new AdLayout(this, AdLayout.AdSize.AD_SIZE_320x50);
        }
      } else {
        // A View can have only one parent, so the existing banner is detached before it is added
        // again below. Both onStart and addSourceButtons call this method.
        mainHomeLayout.removeView(amazonBanner);
      }
    } else {

      if (admobBanner == null) {
        AdSize size = AdSize.BANNER;
        if (screenWidth > 468) {
          size = AdSize.IAB_BANNER;
        }
        String adKey = getConfigValue("admob_app_id");
        admobBanner = new AdView(this, size, adKey);
      } else {
        mainHomeLayout.removeView(admobBanner);
      }
    }
    if (useAmazonAds) {
      banner = amazonBanner;
      amazonBanner.loadAd(new AdTargetingOptions());
    } else {
      banner = admobBanner;
      AdRequest request = new AdRequest();
      admobBanner.loadAd(request);
    }
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.FILL_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    mainHomeLayout.addView(banner, params);
    // Without this, buttons added later would draw over the banner.
    banner.bringToFront();
  }

  /**
   * Rebuilds every entry of purchasedFlags from the store and then refreshes the badges. It
   * returns early when the store object does not exist yet.
   */
  private void refreshPurchases() {
    Log.d("Home", "checkPurchasedProducts");

    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();
    if (purchaseStore == null) {
      Log.d("Home", "store is not ready");
      return;
    }
    // iterate cats
    for (int i = 0; i < purchasedFlags.size(); i++) {
      String cat = registry.getDescription(i);
      boolean isPurchased = purchaseStore.isPurchased(cat);
      if (isPurchased) {
        Log.d("Home", "pack " + cat + " purchased");
        purchasedFlags.put(i, true);
      } else {
        Log.d("Home", "pack " + cat + " not purchased");
        purchasedFlags.put(i, false);
      }
    }
    // refresh labels

    refreshPurchaseViews();
  }

  private void refreshPurchaseViews() {
    // Running on the UI thread lets the badge visibility change whichever thread reports a
    // purchase.
    runOnUiThread(new FilterVisibilityUpdater(this));
  }

  @Override
  public void onStoreReady(String name) {
    refreshPurchases();
  }

  @Override
  public void onPurchaseResult(String itemId, boolean success) {
    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();
    Log.i("Home", "onPurchaseMade - sku :" + itemId + " result : " + success);
    if (success == false)
      return;
    String pack_all = getConfigValue("packall.sku");
    if (pack_all.equals(itemId)) {
      // buy all
      for (int i = 0; i < purchasedFlags.size(); i++) {
        purchasedFlags.put(i, true);
      }
      refreshPurchaseViews();
      return;
    }

    // lookup
    for (int i = 0; i < purchasedFlags.size(); i++) {
      String cat = registry.getDescription(i);
      if (cat.equals(itemId)) {
        purchasedFlags.put(i, true);
        break;
      }
    }
    refreshPurchaseViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // hide the window title.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_home);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // init chartboost
    if (packageName == null) {
      Context ctx = getApplicationContext();
      // The application context's package name is what getIdentifier needs for the pack icon
      // drawables.
      packageName = ctx.getPackageName();
    }
    initChartboost();

    BackgroundMusic musicPlayer = PhotoMakerApplication.getInstance().getMusicPlayer();
    musicPlayer.playRandom();

    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    String store = getConfigValue("store");
    useAmazonAds = "amazon".equals(store);
    if (useAmazonAds) {
      String appId = getConfigValue("amazon_app_id");
      // An empty or absent Amazon app id falls back to AdMob even on the Amazon store.
      if ("".equals(appId) || appId == null) {
        useAmazonAds = false;
      } else {
        useAmazonAds = true;
        AdRegistration.setAppKey(getApplicationContext(), appId);
      }
    }
    // read packageCount
    PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();
    packageCount = registry.count();

    // The SKU list holds each pack's description in index order, followed by the pack-all SKU.
    ArrayList skuList = new ArrayList();
    {
      for (int i = 0; i < packageCount; i++) {
        skuList.add(registry.getDescription(i));
      }
      skuList.add(getConfigValue("packall.sku"));
    }

    // The static list is assigned before the PurchaseManager is created.
    PurchaseManager.skus = skuList;
    purchaseStore = new PurchaseManager(this, this);

    BillingDispatcher.setObserver(purchaseStore);
    // setup billingHelper
    storeHelper = new BillingPurchase(this, store, purchaseStore);
    // Every pack starts as not purchased until refreshPurchases or onPurchaseResult updates it.
    purchasedFlags = new SparseBooleanArray(); // <int, boolean>
    for (int i = 0; i < packageCount; i++) {
      purchasedFlags.put(i, false);
    }
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.homeMainLayout);
    // Posting to the view defers the task until onCreate has returned and the layout is attached.
    layout.post(new HomeLoadTask(this));
    loadStoreAsync(store);
  }

  /**
   * Scales the home background to the screen and places all controls relative to it. The pack
   * grid, badges and action buttons are added only when there is more than one pack.
   */
  final void layoutHomeScreen() {
    measureScreen();
    RelativeLayout root = (RelativeLayout) findViewById(R.id.homeMainLayout);

    // read size
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(getResources(), R.drawable.home_bg, options);
    int scaleFactor = 1;
    // The integer division gives the sample factor. A 2400 px background on a 1080 screen gives 2,
    // and 1440 px gives 1, so no sampling.
    if (screenWidth < options.outWidth)
      scaleFactor = options.outWidth / screenWidth;

    BitmapFactory.Options sscale = new BitmapFactory.Options();
    sscale.inSampleSize = scaleFactor;

    // layout Elements
    Bitmap background = BitmapFactory.decodeResource(getResources(),
        R.drawable.home_bg, sscale);

    scaledWidth = background.getWidth();
    scaledHeight = background.getHeight();
    // The smaller ratio fits the whole background inside the screen without distortion. 720x1280
    // on a 1080x1920 screen scales by 1.5 to 1080x1920.
    float capScale = Math.min((float) screenWidth / scaledWidth,
        (float) screenHeight / scaledHeight);
    scaledWidth *= capScale;
    scaledHeight *= capScale;

    int albumTop;
    // The album button starts 40% across the centred background.
    final int albumLeft = (int) ((screenWidth - scaledWidth) / 2 + 0.40
        * scaledWidth);

    // layout Elements
    if (packageCount > 1) {
      albumTop = (int) ((screenHeight - scaledHeight) / 2 + 0.70
          * scaledHeight);
      // layout buttons
      final int actionButtonsTop = (int) ((screenHeight - scaledHeight) / 2 + 0.57
          * scaledHeight);

      PackCatalog registry = PhotoMakerApplication.getInstance().getPackRegistry();
      int packCount = registry.count();

      // shrink to fit
      int gap = 20;
      int colCount = 3;
      // Three columns by default, fewer when there are fewer packs, and four columns with 5 px
      // gaps when there are more than six.
      if (packCount < colCount)
        colCount = packCount;
      if (packCount > 6) {
        colCount = 4;
        gap = 5;
      }

      // navigation icons
      int selectorTop = (int) ((screenHeight - scaledHeight) / 2 + 0.202
          * scaledHeight);
      int selectorHeight = (int) (0.37f * scaledHeight);

      // This is the ceiling of packCount / colCount. Five packs in 3 columns give 2 rows, and
      // eight packs in 4 columns give 2 rows.
      int rowCount = (packCount - 1) / colCount + 1;

      int iconRange = (int) (selectorHeight * 0.4);
      int heightRange = (selectorHeight - (rowCount + 1) * gap)
          / rowCount;
      int widthRange = (scaledWidth - (colCount + 1) * gap) / colCount;
      // Each slot is a square no larger than 40% of the selector height, nor than the room per row
      // or per column after the gaps.
      int fitRange = Math.min(iconRange, Math.min(heightRange, widthRange));

      int iconMargin = (int) (fitRange * 0.05);
      int iconWidth = (int) (fitRange * 0.9);

      // The space left over after the slots is split into equal gaps before, between and after
      // them. The horizontal offsets are not shifted by the background's screen margin.
      int xOffset = (scaledWidth - colCount * fitRange)
          / (colCount + 1);
      int yOffset = (selectorHeight - rowCount * fitRange)
          / (rowCount + 1);

      int badgeWidth = (int) (iconWidth * 0.5);

      // create pack filters
      packageViews = new ArrayList();
      for (int i = 0; i < packCount; i++) {
        HomeSecondaryClickListener ocl = new HomeSecondaryClickListener(this);
        int indexInRow = i % colCount;
        int rowIndex = i / colCount;
        ImageView selectedView = new ImageView(this);
        selectedView.setBackgroundResource(R.drawable.border_baikuang_b);

        LayoutParams slc = new LayoutParams(fitRange, fitRange);
        // The selection frame fills the whole square slot.
        slc.leftMargin = xOffset + indexInRow * (fitRange + xOffset);
        slc.topMargin = selectorTop + yOffset + rowIndex * (fitRange + yOffset);
        root.addView(selectedView, slc);
        packageViews.add(selectedView);

        ImageButton btnSelector = new ImageButton(this);
        btnSelector.setOnClickListener(ocl);
        // This id is the pack index, the value onPackageSelected receives.
        btnSelector.setId(i);
        String backgroundImage = registry.iconName(i);
        // The pack icon is found by the drawable name the registry gives.
        btnSelector.setBackgroundResource(getResources().getIdentifier(
            backgroundImage, "drawable", packageName));

        LayoutParams slv = new LayoutParams(iconWidth, iconWidth);
        slv.leftMargin = indexInRow * (fitRange + xOffset) + xOffset
            + iconMargin;
        slv.topMargin = selectorTop + yOffset + rowIndex * (fitRange + yOffset)
            + iconMargin;

        root.addView(btnSelector, slv);

      }
      if (packCount > 0) {
        // The first pack's frame starts highlighted.
        showSelectedPackage(0);
      }
      // add purchase badges

      purchaseBadges = new ArrayList();
      for (int i = 0; i < packCount; i++) {
        int indexInRow = i % colCount;
        int rowIndex = i / colCount;
        // purchase flag
        ImageView purchaseView = new ImageView(this);
        purchaseView.setBackgroundResource(R.drawable.btn_purchased);

        LayoutParams pv = new LayoutParams(badgeWidth,
            (int) (badgeWidth * 0.47));
        // The badge is half the icon width, with height 0.47 of that, and sits on the top edge of
        // its slot, starting 1.5 badge widths in.
        pv.leftMargin = (int) (indexInRow * (fitRange + xOffset) + xOffset + 1.5 * badgeWidth);
        pv.topMargin = selectorTop + yOffset + rowIndex
            * (fitRange + yOffset);
        root.addView(purchaseView, pv);
        purchaseBadges.add(purchaseView);
        boolean isPurchased = purchasedFlags.get(i);
        // At layout time a badge shows only if its flag is already true. Later changes go through
        // refreshPurchaseViews.
        if (isPurchased == false) {
          purchaseView.setVisibility(View.INVISIBLE);
        }
      }

      // add Action buttons
      addActionButtons(root, actionButtonsTop);

    } else {
      // With a single pack the album button moves up to 30% of the background height.
      albumTop = (int) ((screenHeight - scaledHeight) / 2 + 0.30
          * scaledHeight);
    }
    // add source buttons
    addSourceButtons(root, albumLeft, albumTop);

  }

  @Override
  protected void onDestroy() {
    GameWrapper.getInstance().stop();
    if (storeHelper != null) {
      // The billing helper and both possible banners are released before the superclass teardown.
      storeHelper.destroy();
    }
    // destroy amazon ads
    if (amazonBanner != null) {
      amazonBanner.destroy();
    }
    // destroy admob
    if (admobBanner != null) {
      admobBanner.destroy();
    }
    super.onDestroy();

  }

  @Override
  protected void onResume() {
    super.onResume();
    if (storeHelper != null) {

      storeHelper.resume();

    }
    // Purchase state is reread on every resume, so purchases made elsewhere show up on return.
    refreshPurchases();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (storeHelper != null) {

      storeHelper.start();

    }
    getChartboost().onStart(this);
    // The interstitial task runs on the UI thread after Chartboost is started.
    this.runOnUiThread(new InterstitialShowTask(this));

    // The banner is reattached and a new ad is loaded on every start.
    addAdBanner();

  }

  @Override
  protected void onStop() {
    // The music wrapper is stopped here as well as in onDestroy, so it does not keep playing while
    // the screen is not visible.
    GameWrapper.getInstance().stop();
    if (storeHelper != null) {

      storeHelper.stop();

    }
    getChartboost().onStop(this);
    super.onStop();
  }
}
