package com.brirabex.photomaker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.fivemina.news.R;

/**
 * Shows the splash image, then opens the image list.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler().postDelayed(new OpenListRunnable(this), SPLASH_MILLIS);
    }
}
