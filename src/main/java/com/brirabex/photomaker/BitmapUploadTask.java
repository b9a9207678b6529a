/*
 * Uploads a bitmap in the background: it writes the bitmap to a temporary file under the external
 * cache directory, posts that file as a multipart form, then deletes the file. A toast announces
 * the start, and back on the main thread the result is reported with toasts only while the
 * activity is resumed. On success it also posts a second toast at once and a call to the
 * activity's onRefresh thirteen seconds later.
 */
package com.brirabex.photomaker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.fivemina.news.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

class BitmapUploadTask extends AsyncTask<Bitmap, Void, Boolean> {
	final PLSmallImageListViewActivity activity;

	BitmapUploadTask(PLSmallImageListViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Returns true only when the response has a readable body stream and a 2xx status; protocol or
	 * I/O errors leave it false, and the connection manager is shut down in every case.
	 */
	private boolean uploadFile(String filePath) {
		boolean result = false;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://photos.example/published/list/upload.php");

		try {

			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			FileBody bin = new FileBody(new File(filePath));

			builder.addTextBody("Content-Type", "image/png");
			builder.addPart("file", bin);

			HttpEntity entity = builder.build();

			httppost.setEntity(entity);

			// making POST request.
			HttpResponse response = httpclient.execute(httppost);

			// Logs every response header, then a separator, then the body.
			for (Header h : response.getAllHeaders()) {
				Log.i("",
						h.getName() + ": " + h.getValue() + "\n");
			}
			Log.i("","===========================================================");
			// write response to log
			InputStream stream = response.getEntity().getContent();
			
			String output = null;
			// Success means a 2xx status; an error status with a body is a failed upload.
			if(stream != null){
			
					StringBuilder body = new StringBuilder();
					while (true) {
						// Reads the body one byte at a time, appending each byte as a char until
						// the end of the stream.
						int rb = stream.read();
						if (rb != -1) {
							body.append((char) rb);
						} else {
							break;
						}
					}
					output = body.toString();

				
				int status = response.getStatusLine().getStatusCode();
				result = status >= 200 && status < 300;
			} else {
				output = "Did not work!";
			}
			Log.i("SmallListView", output);
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	protected Boolean uploadBitmap(Bitmap... b) {
		Bitmap bitmap = b[0];
		// Builds the path as <external cache dir>/<app name>/<new file name>, creating the parent
		// before the subfolder since mkdir makes one level.
		String storagePath = activity.getExternalCacheDir().getAbsolutePath();
		new File(storagePath).mkdir();
		storagePath = storagePath + "/" + activity.getString(R.string.app_name);
		new File(storagePath).mkdir();
		String path = storagePath + "/" + activity.newImageFileName();
		boolean result = activity.saveBitmap(path, bitmap);
		if (result) {
			try {
				// The finally block deletes the temporary file whether the upload returns or
				// throws.
				result = uploadFile(path);
			} finally {
				try {
					new File(path).delete();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	protected void showUploadResult(Boolean result) {
		super.onPostExecute(result);
		if (activity.resumed) {
			if (result) {
				Toast.makeText(activity,
					R.string.text_uploaded_server, Toast.LENGTH_LONG)
					.show();

				Handler handler = new Handler();

				handler.postDelayed(new UploadToastRunnable(this), 1L);
				// 13 * 1000 ms: the refresh runs thirteen seconds after the success toasts.
				handler.postDelayed(new UploadRefreshRunnable(this),
						13 * 1000L);
			} else {
				Toast.makeText(activity,
					R.string.error_cannot_upload_to_server, Toast.LENGTH_LONG)
					.show();
			}
		}
	}

	@Override
	protected Boolean doInBackground(Bitmap... b) {
		return this.uploadBitmap(b);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showUploadResult(result);

	}

	@Override
	protected void onPreExecute() {
		Toast.makeText(activity, R.string.text_uploading_photo,
				Toast.LENGTH_LONG).show();
	}

}
