/*
 * Shows one image from a JSON array passed in the launching intent as a "dataList" string plus an
 * "index", full screen in portrait, with a Socialize action bar around the layout. onCreate reads
 * the entry at index for its "imageUrl" and "id", requests the image through ImageLoader with
 * imageListener, and wires up the back, save, next and previous buttons. Moving to a neighbour, by
 * button or by horizontal swipe, starts a new instance of this activity with the same serialized
 * list and the index moved by one, so each screen parses its own copy of the list. Socialize is
 * told of each lifecycle step.
 */
package com.brirabex.photomaker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import com.actionbarsherlock.app.ActionBar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.fivemina.news.R;
import com.socialize.ActionBarUtils;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;
import com.brirabex.photomaker.model.ImageCallback;
import com.brirabex.photomaker.model.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PLBigImageListViewActivity extends BaseActivity {
    /**
     * Created in onCreate; it loads the one image shown and reports to imageListener.
     */
    private ImageLoader imageFetcher;
    /**
     * True between onResume and onPause.
     */
    boolean resumed;

    /**
     * The whole list as parsed from the "dataList" extra; it is serialized again for each
     * neighbour screen.
     */
    private JSONArray imageList;
    private int currentIndex;

    /**
     * X of the last ACTION_DOWN, compared with the X at ACTION_UP to detect a swipe.
     */
    private float touchStartX;

    private final String TAG = "PLBigImageListViewActivity";

    /**
     * Does nothing on the last entry: with 5 images at index 4, 4 < 4 fails. The new screen is
     * started with NO_HISTORY, so it is not kept in the back stack once the user leaves it, and it
     * slides in with the left-push animation pair.
     */
    final void showNextImage() {
        if (currentIndex < imageList.length() - 1) {
            Intent intent = new Intent(this, PLBigImageListViewActivity.class);
            intent.putExtra("index", this.currentIndex + 1);
            intent.putExtra("dataList", this.imageList.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * Mirror of showNextImage: it does nothing at index 0 and uses the right-push animations.
     */
    final void showPreviousImage() {
        if (currentIndex > 0) {
            Intent intent = new Intent(this, PLBigImageListViewActivity.class);
            intent.putExtra("index", this.currentIndex - 1);
            intent.putExtra("dataList", this.imageList.toString());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    protected void loadBigImage() {
        ImageView imageView = (ImageView)findViewById(R.id.bigImage);
        // The view is drawn here, on the main thread; the task only writes the bitmap to a file.
        imageView.setDrawingCacheEnabled(true);
        new LoadBigImageTask(this).execute(imageView.getDrawingCache());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The entry's fields are read inside the try; if parsing fails, imageUrl and photoId keep
        // their initial values and a stack trace is printed instead of ending the screen.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String jsonString = extras.getString("dataList");
        int index = extras.getInt("index");
        JSONArray jsonObjects = null;
        String imageUrl = "";
        String photoId = "";
        try {
            jsonObjects = new JSONArray(jsonString);
            JSONObject json = jsonObjects.getJSONObject(index);
            imageUrl = json.getString("imageUrl");
            photoId = json.getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.currentIndex = index;
        this.imageList = jsonObjects;


        // Socialize.onCreate runs before the entity and the action bar that uses it are built.
        Socialize.onCreate(this, savedInstanceState);
        // The entity pairs this photo's id with its image URL, so each photo gets its own entity.
        Entity entity = Entity.newInstance(photoId, imageUrl);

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
        View contentView = ActionBarUtils.showActionBar(this, R.layout.activity_big_images_list_view, entity, options);



        // Set view
        setContentView(contentView);
        // These lookups only work after setContentView, because the layout sits inside the view
        // returned by showActionBar.
        BackClickListener backClickListener = new BackClickListener(this);
        Button backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(backClickListener);
        this.imageFetcher = new ImageLoader(this);
        // imageListener is a field initializer, so it already exists when onCreate runs.
        this.imageFetcher.requestDrawable(0, imageUrl, this.imageListener);

        SaveClickListener saveClickListener = new SaveClickListener(this);
        Button saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(saveClickListener);

        NextClickListener nextClickListener = new NextClickListener(this);
        Button nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(nextClickListener);

        PreviousClickListener previousClickListener = new PreviousClickListener(this);
        Button previousButton = (Button) findViewById(R.id.previous_btn);
        previousButton.setOnClickListener(previousClickListener);

        // Hides the controls at the ends, using the same bounds as showNextImage and
        // showPreviousImage: with 5 images, index 4 hides next and index 0 hides previous; a
        // single image hides both.
        if (this.currentIndex >= this.imageList.length()-1) {
            nextButton.setVisibility(View.INVISIBLE);
        }
        if (this.currentIndex <= 0) {
            previousButton.setVisibility(View.INVISIBLE);
        }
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

    /**
     * Built when the activity is constructed, before onCreate, so it can be handed to the loader
     * there.
     */
    ImageCallback imageListener = new BigImageCallback(this);

    /**
     * An activity only gets touches that no view in it consumed. A swipe needs more than 10 pixels
     * of travel between down and up: down at 100 and up at 150 gives 110 < 150, so the previous
     * image; up at 85 gives 90 > 85, so the next; up at 105 does nothing. Other actions return
     * false, so the event is not marked handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                if (this.touchStartX + 10 < x) {
                    showPreviousImage();
                }
                if (this.touchStartX - 10 > x) {
                    showNextImage();
                }
                    break;
            default:
                return false;
        }
        return true;
    }
}
