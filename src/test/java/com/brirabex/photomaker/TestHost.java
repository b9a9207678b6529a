package com.brirabex.photomaker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.fivemina.news.R;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.concurrent.Callable;

import standin.GalleryServer;
import standin.TwitterServer;

/**
 * The host's part that Android itself would play: media for the music track, the stand-in servers,
 * and waiting for background work.
 */
final class TestHost {
    static GalleryServer gallery;
    static TwitterServer twitter;

    private TestHost() {
    }

    /** A device with its storage mounted. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static void addMusic() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.fivemina.news/" + R.raw.music0),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static GalleryServer gallery() throws IOException {
        if (gallery == null) {
            gallery = new GalleryServer(80);
        }
        return gallery;
    }

    static TwitterServer twitter() throws IOException {
        if (twitter == null) {
            twitter = new TwitterServer();
            for (String[] property : twitter.urlProperties()) {
                System.setProperty(property[0], property[1]);
            }
        }
        return twitter;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
