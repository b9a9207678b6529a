package com.brirabex.photomaker;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fivemina.news.R;
import com.brirabex.photomaker.gesture.PanGestureDetector;
import com.brirabex.photomaker.gesture.RotateGestureDetector;
import com.brirabex.photomaker.model.BitmapFilters;
import com.brirabex.photomaker.model.PackCatalog;
import com.brirabex.photomaker.model.PurchaseManager;

import java.util.ArrayList;

/**
 * Places a person image from the current pack on the picked photo: drag, pinch, rotate and double
 * tap (mirror). Next joins the two and opens the filter screen.
 */
public class PhotoViewActivity extends BaseActivity implements View.OnTouchListener {
    public static String packageName;
    int titleBarHeight;
    ImageView frameView;
    ImageView photoView;
    /**
     * The photo is shown at zoomLevel, centred in the area above the bar; viewWidth and viewHeight
     * are its size.
     */
    float zoomLevel;
    float viewWidth;
    float viewHeight;
    PurchaseManager store;
    int itemCount;
    int freeCount;
    ArrayList thumbnailViews = new ArrayList();
    ArrayList lockCovers = new ArrayList();
    ArrayList priceBadges = new ArrayList();

    /** Placement of the person image: centre, size, angle, and -1 when mirrored. */
    int mirrorSign = 1;
    float focusX;
    float focusY;
    float scale = 1f;
    float rotation;

    private Bitmap personBitmap;
    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotateDetector;
    private PanGestureDetector panDetector;
    private GestureDetector tapDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (packageName == null) packageName = getApplicationContext().getPackageName();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only asked whether the pack is bought; it is not registered for store answers.
        store = new PurchaseManager(this, null);
        PackCatalog catalog = PhotoMakerApplication.getInstance().getPackRegistry();
        itemCount = catalog.getPersonIconCount();
        freeCount = catalog.getRows();

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureListener(this));
        rotateDetector = new RotateGestureDetector(this, new ScrollGestureListener(this));
        panDetector = new PanGestureDetector(this, new DragGestureListener(this));
        tapDetector = new GestureDetector(this, new DoubleTapListener(this));

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.photoMainLayout);
        mainLayout.post(new PhotoLayoutRunnable(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_filter_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next:
                composePhoto();
                startActivity(new Intent(this, FilterViewActivity.class));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows item index's frame and its person image (index + 1 in the pack's database). A paid
     * item of a pack not bought shows a notice instead.
     */
    final void selectItem(int index) {
        PackCatalog catalog = PhotoMakerApplication.getInstance().getPackRegistry();
        if (index >= freeCount && !store.isPurchased(catalog.getDescription())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.text_item_locked);
            builder.setPositiveButton(R.string.button_ok, new DismissDialogListener(this));
            builder.create().show();
            return;
        }
        for (int i = 0; i < thumbnailViews.size(); i++) {
            ((View) thumbnailViews.get(i)).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        if (personBitmap == null) {
            focusX = screenWidth / 2f;
            focusY = (screenHeight - titleBarHeight) / 2f;
        }
        personBitmap = PhotoMakerApplication.getInstance().getPackManager().getBitmap(index + 1);
        photoView.setImageBitmap(personBitmap);
        updatePlacement();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        rotateDetector.onTouchEvent(event);
        panDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        updatePlacement();
        return true;
    }

    private void updatePlacement() {
        if (personBitmap != null) {
            photoView.setImageMatrix(placement());
        }
    }

    private Matrix placement() {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-personBitmap.getWidth() / 2f, -personBitmap.getHeight() / 2f);
        matrix.postScale(scale * mirrorSign, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(focusX, focusY);
        return matrix;
    }

    /**
     * Draws the person image, as placed on screen, on a layer the photo's size and joins it with
     * the photo. The result is the filter screen's source and preview.
     */
    private void composePhoto() {
        BitmapFilters cache = PhotoMakerApplication.getInstance().getAssetCache();
        Bitmap photo = cache.getOriginal();
        Bitmap layer = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        if (personBitmap != null) {
            Matrix matrix = placement();
            matrix.postTranslate(-(screenWidth - viewWidth * zoomLevel) / 2,
                    -(screenHeight - titleBarHeight - viewHeight * zoomLevel) / 2);
            matrix.postScale(1 / zoomLevel, 1 / zoomLevel);
            new Canvas(layer).drawBitmap(personBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        Bitmap composed = BitmapFilters.blendBitmaps(photo, layer);
        cache.setResult(composed);
        cache.setPreview(composed);
    }
}
