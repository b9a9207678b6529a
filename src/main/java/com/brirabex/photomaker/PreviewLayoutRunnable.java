/*
 * Builds the preview screen for one theme at run time by adding views to previewMainLayout. run
 * measures the screen, decodes the background image only far enough to learn the box it fits into,
 * then sizes the title, subtitle, buttons and thumbnail grid as fractions of that fitted box,
 * shifted by the centring padding. All three buttons share one PreviewButtonListener that routes
 * clicks back to the activity by view id, and the purchase button is also stored in
 * activity.purchaseButton.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.PackCatalog;

import java.util.Locale;

class PreviewLayoutRunnable implements Runnable {
    final PreviewActivity activity;
    final PackCatalog theme;

    PreviewLayoutRunnable(PreviewActivity activity, PackCatalog theme) {
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void run() {
        // Every size below depends on screenWidth and screenHeight, which are read from the
        // activity after this call.
        activity.measureScreen();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the real
        // decode can choose a sample size first.
        BitmapFactory.Options measureOpt = new BitmapFactory.Options();
        measureOpt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), R.drawable.preview_bg, measureOpt);

        int sampleSize = 1;
        // Downsampling applies only when the image is wider than the screen, and integer division
        // floors it: a 1600 px wide image on a 720 px screen gives 1600/720 = 2, halving each
        // dimension.
        if (activity.screenWidth < measureOpt.outWidth) {
            sampleSize = measureOpt.outWidth / activity.screenWidth;
        }

        BitmapFactory.Options decodeOpt = new BitmapFactory.Options();
        decodeOpt.inSampleSize = sampleSize;

        Bitmap bg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.preview_bg, decodeOpt);
        int bgWidth = bg.getWidth();
        int bgHeight = bg.getHeight();

        // The smaller ratio fits the whole background inside the screen while keeping its aspect;
        // an 800x1200 bitmap on a 720x1280 screen gives min(0.9, 1.067) = 0.9, a 720x1080 box.
        float bgScale = Math.min(activity.screenWidth/(float)bgWidth, activity.screenHeight/(float)bgHeight);
        int fitBgWidth = (int) (bgWidth * bgScale);
        int fitBgHeight = (int) (bgHeight * bgScale);

        // The padding centres the fitted box; in the example above paddingLeft is 0 and paddingTop
        // is (1280-1080)/2 = 100, and every later position adds these offsets.
        int paddingLeft = (activity.screenWidth - fitBgWidth) / 2;
        int paddingTop = (activity.screenHeight - fitBgHeight) / 2;

        RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.previewMainLayout);

        ImageView previewTitle = new ImageView(activity);
        // The title drawable is looked up by the theme's preview name in activity.packageName; a
        // name with no matching resource yields id 0.
        previewTitle.setImageResource( activity.getResources().getIdentifier(theme.getPreviewName(), "drawable", activity.packageName) );

        // The title spans the full screen width, is 7% of the fitted height tall and starts 3%
        // down from the top of the box.
        LayoutParams pl = new LayoutParams(activity.screenWidth, (int)(fitBgHeight * 0.07));
        pl.topMargin = (int) (fitBgHeight * 0.03) + paddingTop;

        mainLayout.addView(previewTitle, pl);

        // Both helpers look the main layout up again and only add views, relying on the fitted box
        // and padding computed here.
        addSubtitleAndButtons(fitBgWidth, fitBgHeight, paddingLeft, paddingTop);
        addThumbnailGrid(fitBgWidth, fitBgHeight, paddingLeft, paddingTop);
    }

    private void addSubtitleAndButtons(int fitBgWidth, int fitBgHeight, int paddingLeft, int paddingTop) {
        RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.previewMainLayout);

        ImageView previewSubtitle = new ImageView(activity);
        previewSubtitle.setImageResource( R.drawable.preview_sub_title);

        // The subtitle starts 14% down the box and is 4% tall, inside the 10% to 20% band that the
        // button row occupies.
        LayoutParams psl = new LayoutParams(fitBgWidth, (int)(fitBgHeight * 0.04));
        psl.topMargin = paddingTop + (int) (fitBgHeight * 0.14);
        psl.leftMargin = paddingLeft - previewSubtitle.getWidth() / 2;

        mainLayout.addView(previewSubtitle, psl);

        PreviewButtonListener listener = new PreviewButtonListener(this);
        // Button height is 10% of the fitted height, and widths are fixed multiples of it (1.56
        // for back, 2.15 for purchase), so both scale with the box.
        int buttonHeight = (int)(fitBgHeight * 0.1);
        // add buttons
        // back btn
        ImageButton btnBack = new ImageButton(activity);
        btnBack.setBackgroundResource(R.drawable.btn_back);
        // The id is what PreviewButtonListener passes to handleMenuAction; 1 marks the back
        // button.
        btnBack.setId(1);
        btnBack.setOnClickListener(listener);

        LayoutParams xls = new LayoutParams( (int)(buttonHeight * 1.56), buttonHeight);
        xls.topMargin = paddingTop + (int) (fitBgHeight * 0.1);
        xls.leftMargin = paddingLeft;


        mainLayout.addView(btnBack, xls);

        // purchase button
        ImageButton btnPurchase = new ImageButton(activity);

        // Ids 2 and 3 let handleMenuAction tell a theme still for sale from one already bought, as
        // read from activity.purchased when the layout is built.
        if (activity.purchased) {
            btnPurchase.setBackgroundResource(R.drawable.btn_purchased);
            btnPurchase.setId(3);
        } else {
            btnPurchase.setBackgroundResource(R.drawable.btn_purchase);
            btnPurchase.setId(2);
        }
        btnPurchase.setOnClickListener(listener);


        LayoutParams pls = new LayoutParams( (int)(buttonHeight * 2.15),  buttonHeight );
        pls.topMargin = paddingTop + (int)(fitBgHeight * 0.1);
        // Right-aligns the purchase button: its left margin is the box's right edge minus its own
        // width of 2.15 times the button height.
        pls.leftMargin = paddingLeft + fitBgWidth - (int)(2.15 * buttonHeight);

        mainLayout.addView(btnPurchase, pls);

        // The button is kept on the activity so code there can reach it after the layout has been
        // built.
        activity.purchaseButton = btnPurchase;
    }

    private void addThumbnailGrid(int fitBgWidth, int fitBgHeight, int paddingLeft, int paddingTop) {
        PackCatalog packRegistry = PhotoMakerApplication.getInstance().getPackRegistry();
        RelativeLayout mainLayout = (RelativeLayout) activity.findViewById(R.id.previewMainLayout);

        ScrollView scrollView = new ScrollView(activity);
        // The scroll area fills the rest of the box, from 20% down to the bottom (80% tall), below
        // the title and button band.
        LayoutParams sl = new LayoutParams( fitBgWidth, (int)(fitBgHeight * 0.8) );
        sl.topMargin = paddingTop + (int)(fitBgHeight * 0.2);
        mainLayout.addView(scrollView, sl);

        RelativeLayout thumbnailContainer = new RelativeLayout(activity);

        // The thumbnail count comes from getPersonIconCount(); zero leaves the grid empty.
        int total = packRegistry.getPersonIconCount();
        // Four columns each take 20% of the box width, and five gaps (both outer edges plus three
        // between) share the remaining 20%; a 600 px box gives 120 px thumbnails and 24 px gaps.
        int thumbnailWidth = (int) (fitBgWidth * 0.8 / 4);

        int spaceWidth = (int) (fitBgWidth * 0.2 / 5);

        for (int i=0;i<total;i++) {
            // Thumbnails fill row by row, four per row: i = 5 lands in row 1, column 1.
            int column = i % 4;
            int row = i / 4;

            ImageView thumbnail = new ImageView(activity);
            // Resource names are the icon prefix plus a 1-based index; Locale.US keeps the digits
            // ASCII on any device locale.
            String resourceName = String.format(Locale.US, "%s%d", packRegistry.getIconPrefix(), i + 1);
            thumbnail.setBackgroundResource( activity.getResources().getIdentifier(resourceName, "drawable", activity.packageName) );

            LayoutParams tl = new LayoutParams( thumbnailWidth, thumbnailWidth);
            // Each cell steps by one thumbnail plus one gap after a leading gap; with the 600 px
            // example column 3 starts at 3*144+24 = 456 and ends at 576, leaving the last 24 px
            // gap.
            tl.leftMargin = column * (thumbnailWidth + spaceWidth) + spaceWidth;
            // Rows use the same step downward, so in the example row 2 starts at 2*144+24 = 312.
            tl.topMargin = (spaceWidth + thumbnailWidth) * row + spaceWidth;

            thumbnailContainer.addView(thumbnail, tl);
        }

        // The container is added once all thumbnails are in it, as the ScrollView's single child.
        scrollView.addView(thumbnailContainer);

    }

}
