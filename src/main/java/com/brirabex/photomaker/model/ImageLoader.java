/*
 * Loads images by URL on one worker thread per request and hands each result back through the
 * handler. requestDrawable marks a position pending and starts a LoadTask. That task waits on
 * loadLock while the loader is inactive, then calls loadAndDeliver. loadAndDeliver tries the
 * in-memory soft cache first, then loadDrawable, which keeps a disk copy named by the URL's MD5.
 * The delivery tasks run on the handler's thread, call the callback and clear the pending flag.
 * The worker threads and the handler thread share the active, allowLoad and visible-range fields
 * and both maps.
 */
package com.brirabex.photomaker.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class ImageLoader {
    /**
     * LoadTask waits on this monitor while active is false, so whatever sets active back to true
     * must notify it.
     */
    Object loadLock = new Object();
    boolean active = true;
    boolean allowLoad = true;
    /**
     * Inclusive range of positions that LoadTask still loads when allowLoad is false.
     */
    int minVisible = 0, maxVisible = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the loader, so every
     * callback runs on that thread.
     */
    final Handler mainHandler = new Handler();
    private Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static Drawable loadDrawable(Context context, String urlString)
            throws IOException {
        Drawable drawable;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String path = context.getExternalCacheDir().getAbsolutePath();
            new File(path).mkdir();
            // Downloads are cached under a HKFreedom folder in the app's external cache directory.
            path += "/HKFreedom";
            new File(path).mkdir();
            // The MD5 of the URL gives each URL a fixed 32-character hex file name.
            File cache = new File(path + "/" + MD5(urlString));
            if (!cache.exists()) {
                InputStream is = (InputStream) new URL(urlString).getContent();
                DataInputStream dis = new DataInputStream(is);
                // Written under a name of its own and renamed to the cache file once complete, so
                // neither a download cut off partway nor one that another loader is still writing
                // is read as the cached image.
                File part = File.createTempFile("download", null, cache.getParentFile());
                FileOutputStream fos = new FileOutputStream(part);
                byte[] buffer = new byte[1024];
                int length;

                try {
                    while ((length = dis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    // The partial temp file is removed so no incomplete data is left in the cache
                    // folder.
                    part.delete();
                    throw e;
                } finally {
                    dis.close();
                    fos.close();
                }
                part.renameTo(cache);
                // The second call finds the renamed cache file and decodes it through the branch
                // below.
                return loadDrawable(context, urlString);
            }
            try (FileInputStream in = new FileInputStream(cache)) {
                drawable = Drawable.createFromStream(in, "src");
            }
        } else {
            // With no external storage mounted, every call downloads the image again.
            try (InputStream in = (InputStream) new URL(urlString).getContent()) {
                drawable = Drawable.createFromStream(in, "src");
            }
        }
        return drawable;
    }

    /**
     * Returns the lowercase hex digest, or null if MD5 or UTF-8 is unavailable.
     */
    public static String MD5(String text) {
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        try {
            byte[] bytes = msgDigest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(2 * bytes.length);
            for (byte aByte : bytes) {
                // Pads values below 16 to two digits: the byte 0x0A gives "0a" rather than "a",
                // and -1 (0xFF) gives "ff".
                if ((aByte & 0xFF) < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(aByte & 0xFF));
            }
            text = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return text;
    }

    /**
     * Maps a URL to a SoftReference, so the garbage collector may drop a drawable under memory
     * pressure.
     */
    private HashMap softCache = new HashMap();

    void loadAndDeliver(String url, Integer position, ImageCallback callback) {
        Drawable drawable;
        if (softCache.containsKey(url)) {
            SoftReference softReference = (SoftReference) softCache.get(url);
            drawable = (Drawable) softReference.get();
            // A reference that has been cleared falls through to a fresh load.
            if (drawable != null) {
                mainHandler.post(new CacheDeliveryTask(this, callback,
                        position, drawable));
                return;
            }
        }
        try {
            drawable = ImageLoader.loadDrawable(context, url);
            if (drawable != null) {
                softCache.put(url, new SoftReference(drawable));
            }
            mainHandler.post(new NetworkDeliveryTask(this, callback, position,
                    drawable));
        } catch (IOException e) {
            // A failed load still posts an error, so the callback hears about it and the position
            // can be requested again.
            mainHandler
                    .post(new ErrorDeliveryTask(this, callback, position));
            e.printStackTrace();
        }
    }

    HashMap pendingRequests = new HashMap();

    public void requestDrawable(Integer position, String url,
                                ImageCallback callback) {
        if (pendingRequests.containsKey(position)) {
            Boolean pending = (Boolean) pendingRequests.get(position);
            // put(position, true) boxes to the shared Boolean.TRUE, so this identity test matches
            // it.
            if (pending == Boolean.TRUE) {
                return;
            }
        }
        pendingRequests.put(position, true);
        new Thread(new LoadTask(this, url, position, callback)).start();
    }
}
