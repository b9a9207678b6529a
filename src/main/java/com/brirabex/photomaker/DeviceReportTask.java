/*
 * Gathers app and device details into a Bundle on a background thread and passes it to
 * GameWrapManager on the UI thread. doInBackground casts its arguments to String[] and calls
 * collectInfo, and onPostExecute forwards the returned Bundle to submitReport. The first argument
 * is stored as "storeName".
 */
package com.brirabex.photomaker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fivemina.news.R;
import com.brirabex.gamewrap.GameWrapManager;

class DeviceReportTask extends AsyncTask {

	final HomeActivity activity;

	DeviceReportTask(HomeActivity activity) {
		this.activity = activity;
	}

	protected Bundle collectInfo(String... params) {
		Bundle result = new Bundle();
		try {
			result.putString("hostName", activity.getString(R.string.host_name));
			String packageName = activity.getPackageName();
			// The regex escape splits on literal dots, and only the last segment is stored, e.g.
			// "a.b.photomaker" gives "photomaker".
			String[] packageNames = packageName.split("\\.");

			result.putString("packageName", packageNames[packageNames.length - 1]);
			result.putString("storeName", params[0]);
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);

			result.putString("versionName", packageInfo.versionName);
			String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			result.putString("deviceId", deviceId);
		} catch (Exception x) {
			x.printStackTrace();
		}
		// This value replaces the ANDROID_ID stored under the same key above, unless reading the
		// phone state is refused.
		try {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();

			result.putString("deviceId", deviceId);
		} catch (SecurityException x) {
			x.printStackTrace();
		}
		return result;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The Bundle from collectInfo returns as an Object, and onPostExecute casts it back.
		return collectInfo((String[]) params);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Object result) {
		submitReport((Bundle) result);
	}

	protected void submitReport(Bundle info) {
		super.onPostExecute(info);
		GameWrapManager.getInstance().handleDeviceInfo(activity, info);
	}

}
