/*
 * Builds the share screen at run time: it measures the screen, takes the cached preview bitmap
 * from the application's asset cache and, when one exists, shows it above a bottom bar holding
 * four square buttons for mail, album save, Facebook and Twitter. Each button gets its own small
 * listener that holds this runnable and forwards to a matching method on activity. It also creates
 * a hidden, centred progress bar on the activity, which the Twitter tasks show and hide while they
 * run.
 */
package com.brirabex.photomaker;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.fivemina.news.R;

class SaveLayoutRunnable implements Runnable {
    final SaveViewActivity activity;

    SaveLayoutRunnable(SaveViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.measureScreen();

        RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.SaveMianLayout);

        // Four buttons and five 10 px gaps (50 px) must fit across the screen; a 480 px screen
        // gives (480-50)/4 = 107 px buttons.
        int buttonWidth = (activity.screenWidth -50)/4;
        int spaceWidth = 10;
        // cap the button size at 160 px
        if (buttonWidth > 160) {
            buttonWidth = 160;
            // After capping, the leftover width is split into five equal gaps; a 1080 px screen
            // gives (1080-640)/5 = 88 px.
            spaceWidth = (activity.screenWidth - buttonWidth *4) / 5;
        }

        activity.previewView = new ImageView(activity);
        // The bitmap is kept on activity.photo as well as shown in previewView.
        activity.photo = PhotoMakerApplication.getInstance().getAssetCache().getPreview();

        if(activity.photo != null) {
            activity.previewView.setImageBitmap(activity.photo);

            // The preview fills the screen above a bottom band whose height equals the button
            // width, so image and buttons do not overlap.
            LayoutParams pl = new LayoutParams(activity.screenWidth, activity.screenHeight-buttonWidth);

            mainLayout.addView(activity.previewView, pl);

            ImageView bottomBar = new ImageView(activity);
            bottomBar.setBackgroundResource(R.drawable.bottom_bar_bg);
            LayoutParams bbl = new LayoutParams(activity.screenWidth,  buttonWidth);
            // The bar and every button share this top margin, pinning them to the bottom
            // screenHeight - buttonWidth pixels.
            bbl.topMargin = activity.screenHeight - buttonWidth;
            mainLayout.addView(bottomBar, bbl);

            // Send mail
            View.OnClickListener listener = new SendMailClickListener(this);
            ImageButton mailBtn = new ImageButton(activity);
            mailBtn.setOnClickListener(listener);
            mailBtn.setBackgroundColor(Color.TRANSPARENT);
            mailBtn.setImageResource(R.drawable.icon_mail);

            LayoutParams ml = new LayoutParams(buttonWidth, buttonWidth);
            // Button k (0 to 3) sits (k+1) gaps plus k button widths from the left edge; the mail
            // button is k = 0.
            ml.leftMargin = spaceWidth ;
            ml.topMargin = activity.screenHeight-buttonWidth;

            mainLayout.addView(mailBtn,ml);

            // Save Photo
            listener = new SavePhotoClickListener(this);
            ImageButton saveBtn = new ImageButton(activity);
            saveBtn.setOnClickListener(listener);
            saveBtn.setBackgroundColor(Color.TRANSPARENT);
            saveBtn.setImageResource(R.drawable.icon_album);

            LayoutParams sl = new LayoutParams(buttonWidth, buttonWidth);
            // The album button is k = 1: two gaps plus one button width.
            sl.leftMargin = spaceWidth * 2  + buttonWidth;
            sl.topMargin = activity.screenHeight-buttonWidth;

            mainLayout.addView(saveBtn, sl);

            // Facebook share
            listener = new FacebookShareClickListener(this);
            ImageButton fbBtn = new ImageButton(activity);
            fbBtn.setOnClickListener(listener);
            fbBtn.setBackgroundColor(Color.TRANSPARENT);
            fbBtn.setImageResource(R.drawable.icon_fb);

            LayoutParams fl = new LayoutParams(buttonWidth, buttonWidth);
            // The Facebook button is k = 2: three gaps plus two button widths.
            fl.leftMargin = spaceWidth * 3 + buttonWidth * 2;
            fl.topMargin = activity.screenHeight-buttonWidth;

            mainLayout.addView(fbBtn, fl);

            // Twitter share
            listener = new TwitterShareClickListener(this);
            ImageButton twitterBtn = new ImageButton(activity);
            twitterBtn.setOnClickListener( listener );
            twitterBtn.setBackgroundColor(Color.TRANSPARENT);
            twitterBtn.setImageResource(R.drawable.icon_twitter);

            LayoutParams tl = new LayoutParams(buttonWidth, buttonWidth);
            // The Twitter button is k = 3, whose right edge leaves one final gap at the screen
            // edge.
            tl.leftMargin = spaceWidth  * 4 + buttonWidth * 3;
            tl.topMargin =  activity.screenHeight-buttonWidth;

            mainLayout.addView(twitterBtn, tl);


            // Added last, so it is drawn above the preview and buttons; it starts INVISIBLE and
            // the Twitter tasks toggle it.
            activity.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
            LayoutParams pgs = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            pgs.addRule(RelativeLayout.CENTER_HORIZONTAL);
            pgs.addRule(RelativeLayout.CENTER_VERTICAL);

            mainLayout.addView(activity.progressBar, pgs);
            activity.progressBar.setVisibility(View.INVISIBLE);
        } else {
            // the captured image is missing, go back home
            activity.goHome();
        }

    }
}
