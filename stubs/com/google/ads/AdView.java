package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * STAND-IN for the legacy AdMob SDK's banner, which is not served here: a plain banner that says
 * it is a stand-in and loads no ad.
 */
public class AdView extends TextView {
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        setText("AdMob ad (stand-in)");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setHeight(size.height);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
