/*
 * Opens the big image list for a tapped grid cell, passing the position as index and the whole
 * loaded JSON list as a string, with a push-top transition.
 */
package com.brirabex.photomaker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fivemina.news.R;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final PLSmallImageListViewActivity activity;

	GridItemClickListener(PLSmallImageListViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent3 = new Intent(activity, PLBigImageListViewActivity.class);
		intent3.putExtra("index", position);
		intent3.putExtra("dataList", activity.jsonData.toString());
		// Keeps the opened screen out of the back stack history and the recents list.
		intent3.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(intent3);
		activity.overridePendingTransition(R.anim.push_top_in,
				R.anim.push_top_out);

	}
}
