/*
 * Lets the grid adapter put Bitmap values straight into ImageViews; returning false for any other
 * view or data type leaves binding to SimpleAdapter's default handling.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class GridViewBinder implements SimpleAdapter.ViewBinder {
	final PLSmallImageListViewActivity activity;

	GridViewBinder(PLSmallImageListViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
        if((view instanceof ImageView) && (data instanceof Bitmap)) {
            ((ImageView) view).setImageBitmap((Bitmap) data);
            return true;
        }
        return false;
	}
}
