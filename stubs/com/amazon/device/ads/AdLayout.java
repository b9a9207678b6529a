package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * STAND-IN for the Amazon Mobile Ads SDK's banner, which is not served here: a plain banner that
 * says it is a stand-in and loads no ad.
 */
public class AdLayout extends TextView {
    public enum AdSize {
        AD_SIZE_320x50(50), AD_SIZE_728x90(90);

        final int height;

        AdSize(int height) {
            this.height = height;
        }
    }

    public AdLayout(Activity activity, AdSize size) {
        super(activity);
        setText("Amazon ad (stand-in)");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setHeight(size.height);
    }

    public boolean loadAd(AdTargetingOptions options) {
        return false;
    }

    public void destroy() {
    }
}
