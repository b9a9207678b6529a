/*
 * Serves bitmaps and colour matrices from SQLite files shipped as assets, copying each one into
 * the app's databases directory the first time it is needed. The constructor deletes ".dat" files
 * from a "database" directory under /data/data, sets "ts.dat" as the current database and installs
 * "tsf.dat". getBitmap reads the current database, which setDbName can switch, and
 * getDefaultBitmap always reads "tsf.dat". Both go through loadBitmap. Each query opens and closes
 * its own connection.
 */
package com.brirabex.photomaker.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TsDatabaseHelper {

	private static String packageName;
	private String dbDir;
	private String dbName;
	private Context context;

	public TsDatabaseHelper(Context context) {
		this.context = context;
		// packageName is static, so the first instance's value is cached for all later ones.
		if (packageName == null) {
			packageName = this.context.getApplicationContext().getPackageName();
		}
		String dbString = "/data/data/" + packageName + "/database/";
		File dbDir = new File(dbString);
		String[] list = dbDir.list();
		if (list != null) {
			for (int i = 0; i < list.length; i++) {
				int index = list[i].indexOf(".dat");
				// index > 0 deletes any name that contains ".dat" after at least one character,
				// "x.data" included. A name that starts with ".dat" is kept.
				if (index > 0) {
					File file = new File(dbDir, list[i]);
					file.delete();
				}
			}
		}
		// File.delete removes a directory only when it is empty, so any remaining non-".dat" file
		// keeps it in place.
		dbDir.delete();
		// The path ends with a slash, so file paths below are built by plain concatenation.
		this.dbDir = this.context.getApplicationContext().getApplicationInfo().dataDir + "/databases/";
		this.dbName = "ts.dat";
		ensureDatabase("tsf.dat");
	}

	private Bitmap queryBitmap(final String dbName, int id) {
		Bitmap bitmap = null;

		SQLiteDatabase myDatabase = null;
		Cursor c = null;
		try {
			myDatabase = context.openOrCreateDatabase(dbDir + dbName, Context.MODE_PRIVATE, null);
			c = myDatabase.rawQuery("select Content from ts where id = ?", new String[] { "" + id });

			if (c.moveToFirst()) {
				byte[] blob = c.getBlob(0);
				int scaleFactor = 1;
				// retry with a coarser sample size when decoding runs out of memory
				for (int x = 0; x < 3; x++) {
					try {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						// Tries sample sizes 1, 2 and 4 in turn, where 2 halves each dimension. If
						// all three decodes run out of memory, bitmap stays null.
						opt.inSampleSize = scaleFactor;
						bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length, opt);
						break;
					} catch (OutOfMemoryError e) {
						System.gc();
					}
					scaleFactor *= 2;
				}
			}
		} catch (SQLiteException e) {
		} finally {
			if (c != null) {
				c.close();
			}

			if (myDatabase != null) {
				myDatabase.close();
			}

		}
		return bitmap;
	}

	private Bitmap loadBitmap(String dbName, int id) {

		Bitmap result = null;

		// ensureDatabase copies only when no file exists. If a file exists but cannot be opened,
		// it stays as is, the second check fails, and the result is null.
		if (isDatabaseValid(dbName)) {
			result = queryBitmap(dbName, id);
		} else {
			Log.e("DBHelper", "database " + dbName + " is not ready");
			ensureDatabase(dbName);
			if (isDatabaseValid(dbName)) {
				result = queryBitmap(dbName, id);
			}
		}
		return result;
	}

	private boolean fileExists(String dbName) {
		File dbFile = new File(dbDir + dbName);
		return dbFile.exists();
	}

	private boolean isDatabaseValid(final String dbName) {
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(dbDir + dbName, null, SQLiteDatabase.OPEN_READONLY);

		} catch (Exception e) {
		} finally {
			if (checkDB != null) {
				checkDB.close();
			}
		}

		// checkDB is still non-null after close, so a true result means the read-only open
		// succeeded.
		return checkDB != null;
	}

	private void copyFromAssets(String dbName) throws IOException {
		InputStream ioInput = null;
		OutputStream output = null;
		String dbPath = dbDir + dbName;
		File dir = new File(dbDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		try {
			// The output file is created before the asset is opened. If the asset is missing, a
			// file is still left at dbPath, and fileExists will report it from then on.
			output = new FileOutputStream(dbPath);
			ioInput = context.getAssets().open(dbName);

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, and the loop also stops on a zero-length read.
			while ((length = ioInput.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} finally {
			try {
				if (ioInput != null) {
					ioInput.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
		}
	}

	private SQLiteDatabase prepareDatabase(String name) {
		SQLiteDatabase db = null;
		try {
			copyFromAssets(name);
		} catch (IOException e) {
			Log.e("Copy database error", e.toString());
		}

		File dbFile = new File(dbDir + name);

		try {
			// openOrCreateDatabase creates an empty database if nothing usable was copied.
			db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} catch (SQLiteException ex) {
			Log.e("Cannot read database", ex.toString());
		} finally {
			if (db != null) {
				db.close();
			}
		}
		// The handle returned here is already closed, and ensureDatabase ignores it.
		return db;
	}

	public Bitmap getBitmap(int imageId) {
		return loadBitmap(dbName, imageId);
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * The 4x5 colour matrix stored under id in the current pack's database, as 20 comma-separated
	 * values; the identity when the row is missing.
	 */
	public ColorMatrix getColorMatrix(int id) {
		ColorMatrix matrix = new ColorMatrix();
		// Installs the current database from assets if its file is absent.
		ensureDatabase(dbName);
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openDatabase(dbDir + dbName, null, SQLiteDatabase.OPEN_READONLY);
			c = db.rawQuery("select Matrix from colormatrix where id = ?", new String[] { "" + id });
			if (c.moveToFirst()) {
				// Each comma-separated entry is trimmed before parsing, so "1, 0, 0" parses as 1,
				// 0 and 0.
				String[] values = c.getString(0).split(",");
				float[] array = new float[values.length];
				for (int i = 0; i < values.length; i++) {
					array[i] = Float.parseFloat(values[i].trim());
				}
				matrix.set(array);
			}
		} catch (SQLiteException e) {
			// A missing table or unreadable file leaves the identity matrix created above.
			Log.e("DBHelper", "no colour matrix " + id + " in " + dbName, e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return matrix;
	}

	public Bitmap getDefaultBitmap(int imageId) {
		return loadBitmap("tsf.dat", imageId);
	}

	public void ensureDatabase(String databaseName) {
		// An existing file at the path is never replaced here, whatever its contents.
		if (!fileExists(databaseName)) {
			prepareDatabase(databaseName);
		}
	}

}
