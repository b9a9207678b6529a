/*
 * Syncs each purchase badge on the home screen with the purchasedFlags entry at the same index,
 * showing the badge when the flag is true and hiding it otherwise. Nothing happens while
 * purchaseBadges is null.
 */
package com.brirabex.photomaker;

import android.view.View;
import android.widget.ImageView;

class FilterVisibilityUpdater implements Runnable {

	final HomeActivity activity;

	FilterVisibilityUpdater(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.purchaseBadges != null) {
			for (int i = 0; i < activity.purchaseBadges.size(); ++i) {
				ImageView badge = (ImageView) activity.purchaseBadges.get(i);
				boolean enabled = activity.purchasedFlags.get(i);
				if (enabled)
					badge.setVisibility(View.VISIBLE);
				else
					badge.setVisibility(View.INVISIBLE);
			}
		}
	}

}
