/*
 * Click handler for the filter buttons. It forwards the clicked view's id, which
 * FilterLayoutBuilder sets to the filter index, to the activity's applyFilter.
 */
package com.brirabex.photomaker;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class FilterClickListener implements OnClickListener {

	final FilterLayoutBuilder owner;

	FilterClickListener(FilterLayoutBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Integer placeId = v.getId();
		if (placeId != null)
			owner.activity.applyFilter(placeId);
		else
			Log.e("FilterView", "Id is missing");
	}

}
