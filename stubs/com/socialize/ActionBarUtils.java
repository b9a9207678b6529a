package com.socialize;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

/**
 * STAND-IN for the Socialize SDK's action bar: it wraps the screen's layout (child 0) in a
 * RelativeLayout with a plain bar at the bottom (child 1) that names the entity. It has no like,
 * comment or share buttons.
 */
public final class ActionBarUtils {
    private static final int BAR_HEIGHT = 48;

    private ActionBarUtils() {
    }

    public static View showActionBar(Activity activity, int layoutId, Entity entity, ActionBarOptions options) {
        RelativeLayout root = new RelativeLayout(activity);
        View content = activity.getLayoutInflater().inflate(layoutId, root, false);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.bottomMargin = BAR_HEIGHT;
        root.addView(content, contentParams);

        TextView bar = new TextView(activity);
        bar.setText(entity.getName() + " (Socialize stand-in)");
        bar.setGravity(options.getGravity());
        bar.setBackgroundColor(options.getBackgroundColor());
        bar.setTextColor(options.getTextColor());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, BAR_HEIGHT);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(bar, barParams);
        return root;
    }
}
