/*
 * Lists images in a grid fed by a JSON array fetched over HTTP on a new thread, and lets the user
 * add a photo by camera or gallery. onCreate builds the Socialize-wrapped layout, sets up
 * swipe-to-refresh and posts LayoutReadyTask to the main layout; addCameraButtons measures the
 * screen, starts the first fetch through onRefresh and places the camera and album buttons along
 * the bottom. showImageList takes a fetched array, builds the adapter on the first one and refills
 * it in place afterwards; the loading flag keeps fetches from overlapping. Camera and gallery
 * results come back through onActivityResult, are decoded to a bitmap sampled near the screen
 * width and turned upright from EXIF, then handed to BitmapUploadTask.
 */
package com.brirabex.photomaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import com.actionbarsherlock.app.ActionBar;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fivemina.news.R;
import com.flurry.android.FlurryAgent;
import com.socialize.ActionBarUtils;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.brirabex.photomaker.model.ImageGridAdapter;
import com.brirabex.photomaker.model.PackCatalog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLSmallImageListViewActivity extends BaseActivity
        implements  SwipeRefreshLayout.OnRefreshListener {
    /**
     * True between onResume and onPause.
     */
    boolean resumed;

    private SparseArray thumbnails;

    private SwipeRefreshLayout refreshLayout;
    private View rootView;

    /**
     * Where clickTakePhoto asked the camera to write; decodeCapturedImage reads the file, deletes
     * it and sets this back to null.
     */
    private String cameraFilePath;

    private final String TAG = "SmallListView";

    /**
     * Created on the first non-null list; later lists reuse it.
     */
    private ImageGridAdapter gridAdapter;

    /**
     * Rows of maps keyed "date" and "imageUrl" from buildImageData; the adapter is built on this
     * list object, so later updates change its contents rather than the reference.
     */
    private List imageData;

    /**
     * Tells showImageList whether to build the grid or refill it.
     */
    private boolean firstLoad = true;

    /**
     * Set by onRefresh, and cleared by showImageList or by onRefresh itself when offline.
     */
    private boolean loading = false;

    /**
     * The last non-null array received; buildImageData reads it.
     */
    JSONArray jsonData;

    /**
     * Camera result. A null intent, or one with neither data nor extras, means the photo was
     * written to cameraFilePath: the file is decoded, then deleted, and the path cleared, so a
     * second such result only logs. Otherwise the data URI path is tried first, then the "data"
     * extra. Exceptions and OutOfMemoryError give null.
     */
    private Bitmap decodeCapturedImage(Intent intent) {
        Bitmap bitmap = null;
        try {
            // A camera that honoured EXTRA_OUTPUT may return no intent or an empty one, and the
            // photo is then in the file.
            if (intent == null || (intent.getData() == null && intent.getExtras() == null)) {
                if (this.cameraFilePath != null) {
                    bitmap = decodeScaledBitmap(this.cameraFilePath);
                    File file = new File(this.cameraFilePath);
                    file.delete();
                    this.cameraFilePath = null;
                } else {
                    Log.e(TAG, "No data from intent");
                }
            } else {
                Uri uri = intent.getData();

                if (uri != null) {
                    Log.i(TAG, "Captured image File path : "
                            + uri.getPath());
                    bitmap = decodeScaledBitmap(uri.getPath());
                }

                if (bitmap == null) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        // The "data" extra of a capture result carries a small bitmap; it is used
                        // only when no file could be decoded.
                        bitmap = (Bitmap) bundle.get("data");
                    } else {
                        Log.e(TAG, "Cannot get data from Camera");
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Receives fetched JSON. The first call hides the progress bar and wires up the adapter,
     * scroll and click listeners. Later calls swap the adapter items and rows. A failed fetch
     * (null) keeps what is shown. Clearing loading lets onRefresh start another fetch.
     */
    void showImageList(JSONArray json) {
        Log.i("Adapter", "json done");
        this.loading = false;
        if (json == null) {
            this.refreshLayout.setRefreshing(false);
            return;
        }
        this.jsonData = json;
        if (this.firstLoad) {
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.loadJsonProgressBar);
            progressBar.setVisibility(View.GONE);
            this.firstLoad = false;
            GridView gridView = (GridView) findViewById(R.id.gridView);
            // First build: hides the spinner and makes a new adapter from the rows.
            this.imageData = buildImageData();
            this.gridAdapter = new ImageGridAdapter(this,
                    this.imageData,
                    R.layout.grid_image_layout,
                    new String[] {"imageUrl"},
                    new int[] {R.id.app_icon});
            this.gridAdapter.thumbSize = this.screenHeight;
            this.gridAdapter.itemSize = this.screenWidth;
            this.gridAdapter.items = json;
            this.gridAdapter.gridView = gridView;
            // The grid's scroll events go to the adapter's own listener.
            gridView.setOnScrollListener(this.gridAdapter.scrollListener);
            GridViewBinder viewBinder = new GridViewBinder(this);
            this.gridAdapter.setViewBinder(viewBinder);
            gridView.setAdapter(this.gridAdapter);
            GridItemClickListener onItemClickListener = new GridItemClickListener(this);
            gridView.setOnItemClickListener(onItemClickListener);
        } else {
            // Refilling the same list object keeps the adapter, which was built with it, in step;
            // loadImages and notifyDataSetChanged then redraw the rows.
            this.imageData.clear();
            this.imageData.addAll(buildImageData());
            this.gridAdapter.items = json;
            this.gridAdapter.loadImages = true;
            this.gridAdapter.notifyDataSetChanged();
        }
        // Runs on both paths, so a pull-to-refresh spinner stops once data is shown.
        this.refreshLayout.setRefreshing(false);
    }

    /**
     * Resolves the picked URI to a file path through the MediaStore DATA column, or uses the URI
     * path when the query gives no cursor, then decodes it with decodeScaledBitmap. Any exception
     * or OutOfMemoryError gives null, which onActivityResult reports as an image error.
     */
    private Bitmap decodeGalleryImage(Intent data) {
        Bitmap bitmap = null;

        try {
            Uri selectedImage = data.getData();
            String[] filePathColumn = new String[] { MediaStore.Images.Media.DATA };
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            String imagePath = null;
            // The cursor is closed in finally even when reading the column throws.
            if (cursor != null) {
                try {
                    cursor.moveToFirst();
                    imagePath = cursor.getString(cursor
                            .getColumnIndex(filePathColumn[0]));
                } finally {
                    cursor.close();
                }
            } else {
                imagePath = selectedImage.getPath();
            }

            if (imagePath != null) {
                try {
                    bitmap = decodeScaledBitmap(imagePath);
                } catch (OutOfMemoryError oom) {
                    PhotoMakerApplication.getInstance().getAssetCache().setResult(null);
                    bitmap = decodeScaledBitmap(imagePath);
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
     * Decodes a file in two passes: first only its bounds, to choose a power-of-two sample size,
     * then the sampled pixels, which are rotated per EXIF and rescaled if still narrower than 300
     * pixels. An IOException returns whatever was decoded so far; other exceptions reach the
     * caller, which catches them.
     */
    private Bitmap decodeScaledBitmap(String imagePath) {
        Bitmap srcBitmap = null;
        try {
            int orientation = 0;
            int sampleSize = 1;

            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, boundsOptions);

            int requiredSize = this.screenWidth; // required bitmap width

            // Sampling starts only when the image is at least screen width; the loop doubles until
            // the sampled width drops below it, leaving it between half and full screen width.
            // Example: width 4000 on a 1080 screen gives 2000 at 2 and 1000 at 4, so 4. A width of
            // 800 keeps sample size 1.
            if (boundsOptions.outWidth >= requiredSize) {
                sampleSize = 2;
                while ((boundsOptions.outWidth / sampleSize) >= requiredSize) {
                    sampleSize *= 2;
                }
            }

            Log.v(TAG, "Scale :" + sampleSize);
            Log.v(TAG, "Scaled Width:" + (boundsOptions.outWidth / sampleSize));
            Log.v(TAG, "Scaled Height:" + (boundsOptions.outWidth / sampleSize));

            // Read rotation from EXIF orientation
            try {
                ExifInterface exif = new ExifInterface(imagePath);
                String orientationstr = exif
                        .getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing tag counts as normal. Only the three rotation values map to degrees;
                // any other value, including mirrored ones, leaves 0.
                int orientationEXIF = orientationstr != null ? Integer
                        .parseInt(orientationstr)
                        : ExifInterface.ORIENTATION_NORMAL;
                orientation = 0;
                switch (orientationEXIF) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            } catch (IOException e) {
                // Unreadable EXIF is logged and the image is decoded unrotated.
                e.printStackTrace();
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;

            // try-with-resources closes the stream even if decoding throws.
            try (FileInputStream in = new FileInputStream(imagePath)) {
                srcBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            }

			/* rotate bitmap */
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation, (float) decodeOptions.outWidth / 2,
                    (float) decodeOptions.outHeight / 2);
            // Uses the sampled size from decodeOptions. A 90 or 270 degree rotation swaps width and
            // height.
            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, decodeOptions.outWidth,
                    decodeOptions.outHeight, matrix, true);

            int srcWidth = srcBitmap.getWidth();
            int srcHeight = srcBitmap.getHeight();
            int minSize = 300;

            // Scales by the smaller of the two ratios so the aspect ratio is kept. Example:
            // 200×150 gives 1.5 and 2.0, so 1.5, yielding 300×225.
            if (srcWidth < minSize) {
                int destWidth = minSize;
                int destHeight = minSize;

                float scaleX = (float) destWidth / srcWidth;
                float scaleY = (float) destHeight / srcHeight;
                float scale = Math.min(scaleX, scaleY);

                Matrix scaleMatrix = new Matrix();
                scaleMatrix.reset();
                scaleMatrix.setScale(scale, scale);

                Bitmap scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0,
                        srcWidth, srcHeight, scaleMatrix, true);

                if (srcBitmap != null) {
                    srcBitmap.recycle();
                }

                srcBitmap = scaledBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return srcBitmap;
    }

    /**
     * Lays out the bottom bar and two buttons by hand from measured sizes, so it needs a finished
     * layout: measureScreen must run first, and the action bar view, taken as child 1 of rootView,
     * only reports a height after layout. It also starts the first fetch. Example with width 1080
     * and a 200×100 camera image: halfWidth 540, iconHeight 270, buttons 432×216, interval
     * (1080−864)/3 = 72, so the camera button sits at left 72 and the album button at 576, with 72
     * pixels free at each side and between them.
     */
    final void addCameraButtons() {
        measureScreen();
        this.onRefresh();

        View actionBarView = ((RelativeLayout)this.rootView).getChildAt(1);
        int actionBarHeight = actionBarView.getHeight();

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.SamllImagesMainLayout);

        // The camera image is decoded only for its height-to-width ratio, which sets the bar's
        // height.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.use_camera);
        float ratio = (float)bitmap.getHeight()/(float)bitmap.getWidth();
        int halfWidth = this.screenWidth/2;
        int iconHeight = (int)(ratio*halfWidth);
        ImageView lineView = new ImageView(this);
        lineView.setImageResource(R.drawable.double_bar);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(this.screenWidth, iconHeight);
        lineParams.leftMargin = 0;
        // This top places the bar flush with the bottom of the area below the action bar.
        lineParams.topMargin = this.screenHeight - actionBarHeight-iconHeight;
        lineView.setScaleType(ImageView.ScaleType.FIT_XY);
        mainLayout.addView(lineView, lineParams);

        ImageButton camButton = new ImageButton(this);
        camButton.setBackgroundResource(R.drawable.use_camera);
        CameraClickListener camClickListener = new CameraClickListener(this);
        camButton.setOnClickListener(camClickListener);
        int buttonHeight = (int)(iconHeight*0.8);
        int buttonWidth = (int)(halfWidth*0.8);
        RelativeLayout.LayoutParams camParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        int interval = (this.screenWidth-buttonWidth*2)/3;
        camParams.leftMargin = interval;
        // The buttons start a tenth of the bar's height below its top: 0.9 of 270 is 243, so 27
        // pixels below.
        camParams.topMargin = this.screenHeight - actionBarHeight-(int)(iconHeight*0.9);
        mainLayout.addView(camButton, camParams);

        ImageButton addButton = new ImageButton(this);
        addButton.setBackgroundResource(R.drawable.add_photo);
        AlbumClickListener addClickListener = new AlbumClickListener(this);
        addButton.setOnClickListener(addClickListener);
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        addParams.leftMargin = buttonWidth+interval*2;
        addParams.topMargin = this.screenHeight - actionBarHeight-(int)(iconHeight*0.9);
        mainLayout.addView(addButton, addParams);
    }

    final Handler handler = new Handler();

    JsonCallback jsonCallback = new SmallListCallback(this);

    /**
     * True only when there is an active network that reports itself connected; onRefresh skips the
     * fetch otherwise.
     */
    private Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Skips, with a log line, any entry lacking "date" or "imageUrl", so the rows can be fewer
     * than the array's entries. Before any array arrives it returns an empty list.
     */
    private List buildImageData() {
        List list = new ArrayList();
        if (this.jsonData != null) {
            for (int i = 0; i < this.jsonData.length(); i++) {
                try {
                    JSONObject jsonObj = this.jsonData.getJSONObject(i);
                    Map data = new HashMap();
                    data.put("date", jsonObj.getString("date"));
                    data.put("imageUrl", jsonObj.getString("imageUrl"));
                    list.add(data);
                } catch (JSONException e) {
                    Log.i(TAG, e.toString());
                }
            }
        }

        return list;
    }

    /**
     * Blocking GET of url whose body must be a JSON array; any failure, from network to parsing,
     * is logged and gives null. Because it blocks on network I/O, it must stay off the main
     * thread.
     */
    public JSONArray fetchJson(String url) {
        JSONArray json = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(url));
            HttpEntity entity = response.getEntity();
            String str = EntityUtils.toString(entity);
            json = new JSONArray(str);
        } catch (Exception e) {
            Log.i("Adapter", e.toString());
        }

        return json;
    }


    @Override
    public void onRefresh() {
        // Allows one fetch at a time. loading is set here and cleared in showImageList, or below
        // when there is no network to fetch from.
        if (this.loading) {
            return;
        }

        this.loading = true;
        if (isNetworkAvailable()) {
            Log.i(TAG, "Internet is Ok");
            final String jsonUrl = "http://gallery.example/published/list/BieberPic.php?type=latest";
            Log.i(TAG, jsonUrl);

            startJsonFetch(jsonUrl, jsonCallback);
        } else {
            this.loading = false;
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Starts a new thread per call, running JsonFetchTask with this activity, the URL and the
     * callback; onRefresh's loading flag keeps these from overlapping.
     */
    public void startJsonFetch(final String jsonUrl, final JsonCallback listener) {
        Thread thread = new Thread(new JsonFetchTask(this, jsonUrl, listener));
        thread.start();
    }

    /**
     * Logs a Flurry "Select From Album" event with the package name from the pack registry, then
     * opens any app that can return an image; its result comes back to onActivityResult.
     */
    public void clickSelectFromAlbum(View v) {
        PackCatalog cat = PhotoMakerApplication.getInstance().getPackRegistry();
        Map<String, String> eventMap = new HashMap<String, String>();
        eventMap.put("Package Name", cat.getPackageName());
        FlurryAgent.logEvent("Select From Album", eventMap);

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // request code 2: pick from gallery
        startActivityForResult(intent, 2);
    }

    /**
     * The photo file goes in the external storage root under newImageFileName, and its path is
     * kept so decodeCapturedImage can read it when the camera returns no data.
     */
    public void clickTakePhoto(View v) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String imageFileName = newImageFileName();
        File file = new File(Environment.getExternalStorageDirectory(), imageFileName);
        cameraFilePath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        // request code 1: camera capture
        startActivityForResult(intent, 1);
    }

    /**
     * Only two request codes are handled. A gallery result must be OK and non-null, must decode,
     * and must find external storage readable and writable; a camera result must be OK and decode.
     * Only then is the bitmap handed to BitmapUploadTask. A cancelled gallery pick shows an error
     * toast, while a cancelled capture is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap result = null;
        boolean passed = false;

        if (requestCode == 2) {
            // User has returned from gallery with an image
            // Get the Uri of the selected file
            if (Activity.RESULT_OK == resultCode && data != null) {
                result = decodeGalleryImage(data);
                if (result == null)  {
                    Log.e(TAG, "Image is empty");
                    Toast.makeText(PLSmallImageListViewActivity.this,
                            R.string.error_image_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "Image size : (" + result.getWidth() + ","
                            + result.getHeight() + ")");
                    // The storage state is refreshed before the two checks read it.
                    updateExternalStorageState();
                    if (!isMediaReadable()) {
                        Toast.makeText(PLSmallImageListViewActivity.this,
                                R.string.error_sdcard_not_plugin,
                                Toast.LENGTH_SHORT).show();
                    } else if (!isMediaWritable()) {
                        Toast.makeText(PLSmallImageListViewActivity.this,
                                R.string.error_sdcard_readonly,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // success
                        passed = true;
                    }
                }
            } else {
                Log.e(TAG, "No data from library");
                Toast.makeText(PLSmallImageListViewActivity.this,
                        R.string.error_image_error,
                        Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1 && (Activity.RESULT_OK == resultCode)) {
            result = decodeCapturedImage(data);
            if (result == null) {
                Log.e(TAG, "Image is empty");
                Toast.makeText(PLSmallImageListViewActivity.this,
                        R.string.error_image_error,
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "Image size : (" + result.getWidth() + ","
                        + result.getHeight() + ")");
                passed = true;
            }
        }

        if (passed) {
            BitmapUploadTask uploadTask = new BitmapUploadTask(this);
            uploadTask.execute(result);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Socialize.onCreate runs before its action bar is built.
        Socialize.onCreate(this, savedInstanceState);

        // The list screen uses one entity for the whole app, not one per image.
        Entity entity = Entity.newInstance("http://gallery.example",
                getString(R.string.app_name));

        ActionBarOptions options = new ActionBarOptions();
        options.setHideShare(true);
        options.setGravity(Gravity.CENTER);
        options.setAddScrollView(false);
        options.setBackgroundColor(Color.parseColor("#216866"));
        options.setAccentColor(Color.parseColor("#24B4AE"));
        options.setFillColor(Color.parseColor("#f0f1f1"));
        options.setHighlightColor(Color.parseColor("#24B4AE"));
        options.setTextColor(Color.parseColor("#24B4AE"));
        options.setLikeIconResourceId(R.drawable.icon_like);
        options.setLikeIconActiveResourceId(R.drawable.icon_like_hi);
        options.setCommentIconResourceId(R.drawable.icon_comment);
        options.setShareIconResourceId(R.drawable.icon_share);
        options.setViewIconResourceId(R.drawable.icon_view);

        // Show action bar
        View contentView = ActionBarUtils.showActionBar(this, R.layout.activity_small_imageslist, entity, options);
        // Set view
        setContentView(contentView);

        // Kept so addCameraButtons can find the action bar as child 1 of this wrapper.
        this.rootView = contentView;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.thumbnails = new SparseArray();


        this.refreshLayout =
                (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        this.refreshLayout.setOnRefreshListener(this);

        // Configure the refreshing colors
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        // Posting to the main layout defers the task until after the first layout pass, when view
        // sizes are known.
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.SamllImagesMainLayout);

        /** Listener : Layout is ready */
        mainLayout.post(new LayoutReadyTask(PLSmallImageListViewActivity.this));
    }

    @Override
    protected void onDestroy() {
        Socialize.onDestroy(this);
        super.onDestroy();
    }

    /**
     * resumed is cleared before super.onPause and set after super.onResume, so it is false for the
     * whole paused span.
     */
    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
        Socialize.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        Socialize.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Socialize.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Socialize.onStop(this);
    }
}
