/*
 * Activity that shows a preview image and a grid of 26 filters, and applies whichever filter the
 * user picks. onCreate fills the filterNames table and creates empty view lists. It then posts a
 * FilterLayoutBuilder to the root layout so the grid is built after layout. A selection goes
 * through logFilterSelected, which sends a Flurry event named after the filter and then calls
 * applyFilter. applyFilter reads the current result bitmap from the application's shared
 * BitmapFilters cache and either starts an AsyncTask-style filter task or shows that bitmap
 * directly. showBitmap, showLoading and hideLoading are package-visible for callers outside this
 * class.
 */
package com.brirabex.photomaker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fivemina.news.R;
import com.flurry.android.FlurryAgent;
import com.brirabex.photomaker.model.BitmapFilters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FilterViewActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this activity; it is filled from the
     * application context on the first onCreate that finds it null.
     */
    public static String packageName;
    ProgressBar progressBar;
    int titleBarHeight;
    ImageView previewImage;
    /**
     * Raw lists indexed by filter number. applyFilter calls selectionMarks.get(filterType), so
     * selectionMarks must hold an entry for every index that can be applied.
     */
    ArrayList filterButtons;
    ArrayList lockCovers;
    ArrayList priceBadges;
    ArrayList selectionMarks;
    /**
     * Sizes filterNames, giving valid filter indices 0 to 25.
     */
    private final int filterCount = 26;
    private final int thumbSize = 160;
    private final int gridColumns = 10;
    private final int rowCount = 5;
    private final int itemPadding = 2;
    private final int itemSpacing = 3;
    boolean isActive = true;
    /**
     * Indexed by the same filter number as the cases in applyFilter; the name becomes the "Type"
     * parameter of the "Filter" analytics event.
     */
    String[] filterNames = new String [filterCount];

    @Override
    public void onBackPressed() {
        FlurryAgent.logEvent("Back");
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_view);
        // Locks the screen to portrait, so the grid is always laid out for one orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (packageName == null) packageName = getApplicationContext().getPackageName();

        // The order of these names must match the case numbers in applyFilter, because one index
        // selects both the logged name and the filter that runs.
        filterNames[0] = "Original";
        filterNames[1] = "Distinct";
        filterNames[2] = "B&W";
        filterNames[3] = "Saturate";
        filterNames[4] = "Color";
        filterNames[5] = "Lomo!";
        filterNames[6] = "Lomo-A";
        filterNames[7] = "Lomo-B";
        filterNames[8] = "Polaroid";
        filterNames[9] = "Negatives";
        filterNames[10] = "Sepia";

        filterNames[11] = "Love";
        filterNames[12] = "Dawn";
        filterNames[13] = "Cool";
        filterNames[14] = "Rose";
        filterNames[15] = "Timber";
        filterNames[16] = "Maple";
        filterNames[17] = "Vibrance";
        filterNames[18] = "Focal";
        filterNames[19] = "Aqua";
        filterNames[20] = "Story";
        filterNames[21] = "Animals";
        filterNames[22] = "Striking";
        filterNames[23] = "Accented";
        filterNames[24] = "Gritty";
        filterNames[25] = "Winter";

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The lists start empty. Until views are added, the show, hide and indicator loops run
        // zero times, and applyFilter throws IndexOutOfBoundsException at selectionMarks.get.
        lockCovers = new ArrayList<ImageView>();
        priceBadges = new ArrayList<ImageView>();
        filterButtons = new ArrayList<ImageButton>();
        selectionMarks = new ArrayList<ImageView>();

        // Build the filter grid once the layout has been measured
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.filterMainLayout);
        mainLayout.post(new FilterLayoutBuilder(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.activity_filter_view, menu);
        return true;
    }

    /**
     * Empty handler, so any click routed here has no effect.
     */
    public void clickFilter(View view) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_next:
                FlurryAgent.logEvent("Next");
                // Starts SaveViewActivity without extras and keeps this activity on the back
                // stack.
                startActivity(new Intent(this, SaveViewActivity.class));
                return true;
            case android.R.id.home:
                FlurryAgent.logEvent("Home");
                // Calls the superclass method directly, which skips this class's onBackPressed
                // override, so only "Home" is logged and not "Back" as well.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Hides every mark so that, after applyFilter shows the chosen one, only that mark remains
     * visible.
     */
    private void hideIndicators() {
        for (int i=0; i<selectionMarks.size(); i++) {
            ((ImageView)selectionMarks.get(i)).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Disabling every filter button while the progress bar shows stops further taps until
     * hideLoading re-enables them.
     */
    final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        for (int i=0; i<filterButtons.size(); i++) {
            ((ImageButton)filterButtons.get(i)).setEnabled(false);
        }
    }

    final void hideLoading() {
        progressBar.setVisibility(View.INVISIBLE);
        for (int i=0; i<filterButtons.size(); i++) {
            ((ImageButton)filterButtons.get(i)).setEnabled(true);
        }
    }

    /**
     * For example, index 3 logs Type=Saturate and then calls applyFilter(3).
     */
    private void logFilterSelected(int index) {
        Map<String, String> eventParams = new HashMap<String, String>();
        eventParams.put("Type", filterNames[index]);
        FlurryAgent.logEvent("Filter", eventParams);
        applyFilter(index);
    }

    /**
     * Updates the cache preview and the on-screen image together, so the two never differ.
     */
    void showBitmap(Bitmap bm) {
        BitmapFilters filters = PhotoMakerApplication.getInstance().getAssetCache();
        filters.setPreview(bm);
        previewImage.setImageBitmap(bm);
    }

    /**
     * filterType must lie in 0 to 25 and within selectionMarks, or get throws before any filter
     * runs. Each task receives src, some constants and filterType as its last argument; for
     * example, 7 starts ExposureFilterTask with 1.7f, 0.95f and 7. The task runs asynchronously,
     * so the filtered image appears only after execute returns.
     */
    void applyFilter(int filterType) {
        hideIndicators();
        ((ImageView)selectionMarks.get(filterType)).setVisibility(View.VISIBLE);
        BitmapFilters filters = PhotoMakerApplication.getInstance().getAssetCache();
        Bitmap src = filters.getResult();

        switch (filterType) {
            case 1://Distinct...
                new BrightnessContrastFilterTask(this).execute(src, 0.1f, -0.2f, -0.4f, 1);
                break;
            case 2://B&W...
                new BlurFilterTask(this).execute(src, 0.0f, 2);
                break;
            case 3://Saturate...
                new BlurFilterTask(this).execute(src, 1.6f, 3);
                break;
            case 4://Color...
                new BlurFilterTask(this).execute(src, 2.0f, 4);
                break;
            case 5://Lomo!...
                new HueFilterTask(this).execute(src, 1.6f, 0.55f, 5);
                break;
            case 6://Lomo-A...
                new ExposureFilterTask(this).execute(src, 1.8f, 0.85f, 6);
                break;
            case 7://Lomo-B...
                new ExposureFilterTask(this).execute(src, 1.7f, 0.95f, 7);
                break;
            case 8://Polaroid...
                new SepiaFilterTask(this).execute(src, 8);
                break;
            case 9://Negatives...
                new GrayscaleFilterTask(this).execute(src, 9);
                break;
            case 10://Sepia...
                new InvertFilterTask(this).execute(src, 10);
                break;
            case 11://Love...
                new BrightnessContrastFilterTask(this).execute(src, 0f, 0f, 0f, 11);
                break;
            case 12://Dawn...
                new BrightnessContrastFilterTask(this).execute(src, -0.1f, -0.1f, 0.1f, 12);
                break;
            case 13://Cool...
                new BrightnessContrastFilterTask(this).execute(src, -0.3f, -0.2f, -0.1f, 13);
                break;

            case 14://Rose...
                new BrightnessContrastFilterTask(this).execute(src, -0.1f, -0.4f, -0.1f, 14);
                break;
            case 15://Timber...
                new BrightnessContrastFilterTask(this).execute(src, -0.2f, 0.0f, -0.3f, 15);
                break;
            case 16://Maple...
                new BrightnessContrastFilterTask(this).execute(src, -0.4f, 0.1f, -0.1f, 16);
                break;
            case 17://Vibrance...
                new BrightnessContrastFilterTask(this).execute(src, 0.2f, 0.1f, 0.5f, 17);
                break;
            case 18://Focal...
                new BrightnessContrastFilterTask(this).execute(src, 0.1f, 0.3f, 0.0f, 18);
                break;
            case 19://Aqua...
                new BrightnessContrastFilterTask(this).execute(src, -0.2f, 0.3f, 0.3f, 19);
                break;
            case 20://Story...
                new BrightnessContrastFilterTask(this).execute(src, 0.2f, 0.3f, 0.1f, 20);
                break;

            case 21://Animals...
                new BrightnessContrastFilterTask(this).execute(src, 0.3f, 0.0f, 0.2f, 21);
                break;
            case 22://Striking...
                new BrightnessContrastFilterTask(this).execute(src, 1.1f, 0.7f, 0.3f, 22);
                break;
            case 23://Accented...
                new BrightnessContrastFilterTask(this).execute(src, -0.2f, -0.2f, -0.2f, 23);
                break;
            case 24://Gritty...
                new BrightnessContrastFilterTask(this).execute(src, 0.2f, 0.2f, 0.2f, 24);
                break;
            case 25://Winter...
                new BrightnessContrastFilterTask(this).execute(src, 0.5f, 0.5f, 0.5f, 25);
                break;

            // Handles index 0 and any index without a case. No task is started; the unfiltered
            // result is shown at once and stored as the preview.
            default://Original...
                previewImage.setImageBitmap(src);
                filters.setPreview(src);
                break;
        }
    }
}
