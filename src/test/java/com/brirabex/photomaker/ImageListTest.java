/*
 * Drives the gallery screens under Robolectric against the GalleryServer that TestHost.gallery()
 * returns. The screens covered are the splash screen's delayed hand-off, the small-image grid that
 * loads a JSON list and caches each image under the MD5 of its URL, the big-image viewer's
 * navigation, saving and closing, and uploads from the album picker or the camera. Each test
 * mounts storage in setUp, builds activities with Robolectric.buildActivity, and then advances the
 * main looper or hands TestHost.idleUntil the condition it must reach, because loading is
 * asynchronous. The last two tests call ImageLoader directly to check retries after a failed cell,
 * two loaders fetching the same image at once, and a truncated download.
 */
package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.ImageCallback;
import com.brirabex.photomaker.model.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import standin.GalleryServer;

/**
 * The splash screen, the image list, the big image viewer and uploads, against the gallery
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageListTest {
    /**
     * Server whose size the tests compare with the grid; several tests stop it partway through so
     * that a refresh or an upload reaches no gallery.
     */
    private GalleryServer gallery;

    @Before
    public void setUp() throws Exception {
        gallery = TestHost.gallery();
        TestHost.mountStorage();
    }

    /**
     * Builds the list activity through its full lifecycle and returns only once jsonData is
     * non-null, so callers can read the grid and the JSON list straight away.
     */
    private static PLSmallImageListViewActivity startList() throws Exception {
        PLSmallImageListViewActivity list = Robolectric.buildActivity(PLSmallImageListViewActivity.class).setup().get();
        TestHost.idleUntil(() -> list.jsonData != null);
        return list;
    }

    /**
     * Icon of the grid cell at the given index; GridView.getChildAt counts only visible children,
     * so the index equals the adapter position only while the grid is not scrolled.
     */
    private static ImageView icon(GridView grid, int position) {
        return (ImageView) grid.getChildAt(position).findViewById(R.id.app_icon);
    }

    @Test
    public void splashOpensTheImageList() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may start right after setup, because the hand-off to the list is delayed.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Moving the main looper's clock forward by two seconds runs the delayed launch, after
        // which the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PLSmallImageListViewActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theListLoadsItsImagesThroughTheCache() throws Exception {
        PLSmallImageListViewActivity list = startList();
        assertEquals(View.GONE, list.findViewById(R.id.loadJsonProgressBar).getVisibility());
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        assertEquals(gallery.size(), grid.getAdapter().getCount());
        // A drawable in the first cell means the image went through ImageLoader, which must have
        // written the cache file checked below, named by the MD5 of the first imageUrl in the JSON
        // list.
        TestHost.idleUntil(() -> grid.getChildCount() > 0 && icon(grid, 0).getDrawable() != null);
        String url = list.jsonData.getJSONObject(0).getString("imageUrl");
        assertTrue(new File(list.getExternalCacheDir(), "HKFreedom/" + ImageLoader.MD5(url)).exists());
    }

    @Test
    public void withoutANetworkNothingIsFetched() throws Exception {
        // Keeps the current network info so it can be put back after the offline part of the test.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network makes the list treat the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PLSmallImageListViewActivity list = Robolectric.buildActivity(PLSmallImageListViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Idle, sleep, idle gives any background fetch time to finish and post its result; a
        // still-null jsonData and a still-visible progress bar then show that nothing was fetched.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(list.jsonData);
        assertEquals(View.VISIBLE, list.findViewById(R.id.loadJsonProgressBar).getVisibility());

        // Once the network is back, a pull to refresh fetches the list.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        list.onRefresh();
        TestHost.idleUntil(() -> list.jsonData != null);
    }

    @Test
    public void aRefreshThatFetchesNothingKeepsTheList() throws Exception {
        PLSmallImageListViewActivity list = startList();
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        JSONArray shown = list.jsonData;
        // Stopping the server and clearing TestHost.gallery makes the refresh get nothing, and the
        // list must keep the very same JSONArray and adapter count instead of emptying itself.
        gallery.stop();
        TestHost.gallery = null;
        list.onRefresh();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, list.jsonData);
        assertEquals(shown.length(), grid.getAdapter().getCount());
    }

    /**
     * Opens the viewer with the given intent and returns only once its big image has a drawable,
     * so its buttons act on a loaded image.
     */
    private static PLBigImageListViewActivity openBig(Intent intent) throws Exception {
        PLBigImageListViewActivity big = Robolectric.buildActivity(PLBigImageListViewActivity.class, intent).setup().get();
        TestHost.idleUntil(() -> ((ImageView) big.findViewById(R.id.bigImage)).getDrawable() != null);
        return big;
    }

    /**
     * Index extra of the next activity the given one started, or -1 if the extra is missing;
     * getNextStartedActivity removes that launch from the queue, so each call sees a later launch.
     */
    private static int index(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getIntExtra("index", -1);
    }

    @Test
    public void tappingAnImageOpensTheViewerWhichMovesThroughTheList() throws Exception {
        PLSmallImageListViewActivity list = startList();
        GridView grid = (GridView) list.findViewById(R.id.gridView);
        // Position and id 2 open the viewer on the third image, and the launch intent carries
        // index 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("index", -1));

        PLBigImageListViewActivity big = openBig(intent);
        big.findViewById(R.id.next_btn).performClick();
        // Next and previous each start a new viewer relative to this viewer's own index 2, not to
        // the one just started: next gives 3 and previous gives 1.
        assertEquals(3, index(big));
        big.findViewById(R.id.previous_btn).performClick();
        assertEquals(1, index(big));
        long t = SystemClock.uptimeMillis();
        // A swipe from x 100 to x 50 within 50 ms moves forward like next, giving 3 again.
        big.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        big.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(3, index(big));

        // At index 0 the previous button is hidden and next is shown; at the last index,
        // gallery.size() - 1, next is hidden.
        PLBigImageListViewActivity first = openBig(new Intent(intent).putExtra("index", 0));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.previous_btn).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.next_btn).getVisibility());
        PLBigImageListViewActivity last = openBig(new Intent(intent).putExtra("index", gallery.size() - 1));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.next_btn).getVisibility());

        // Saving writes one file into the public pictures album and announces it with a toast; the
        // test waits for that toast text before counting the album's files.
        big.findViewById(R.id.save_btn).performClick();
        TestHost.idleUntil(() -> big.getString(R.string.text_saved_photo_album).equals(ShadowToast.getTextOfLatestToast()));
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Maker");
        assertEquals(1, album.listFiles().length);

        big.findViewById(R.id.back_btn).performClick();
        assertTrue(big.isFinishing());
    }

    private static Uri photoFile() throws Exception {
        // Writes a 400 by 300 green PNG to external storage and returns its file Uri, which the
        // tests hand back as the picked or captured photo.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(Environment.getExternalStorageDirectory(), "upload.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void anAlbumPhotoIsUploadedAndAppearsAfterTheRefresh() throws Exception {
        PLSmallImageListViewActivity list = startList();
        int before = gallery.size();
        // Finds the layout's button whose listener is an AlbumClickListener; clicking it starts an
        // activity for a result.
        HomeActivityTest.button((ViewGroup) list.findViewById(R.id.SamllImagesMainLayout),
                AlbumClickListener.class, -1).performClick();
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        // Returning the picker's own intent with RESULT_OK and the PNG's Uri runs the upload path.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoFile()));
        // The uploading toast is shown at once, before the upload finishes.
        assertEquals(list.getString(R.string.text_uploading_photo), ShadowToast.getTextOfLatestToast());
        TestHost.idleUntil(() -> ShadowToast.showedToast(list.getString(R.string.text_uploaded_server)));
        assertEquals(before + 1, gallery.size());

        // Thirteen seconds of looper time bring a second toast and a new fetch of the list, so the
        // list and the grid each end with one more image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertTrue(ShadowToast.showedToast(list.getString(R.string.text_uploaded_server_two)));
        TestHost.idleUntil(() -> list.jsonData.length() == before + 1);
        assertEquals(before + 1, ((GridView) list.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void theCameraPhotoIsUploadedToo() throws Exception {
        PLSmallImageListViewActivity list = startList();
        int before = gallery.size();
        HomeActivityTest.button((ViewGroup) list.findViewById(R.id.SamllImagesMainLayout),
                CameraClickListener.class, -1).performClick();
        Intent capture = shadowOf(list).getNextStartedActivityForResult().intent;
        // The camera's first answer carries the photo Uri in its data, like the album picker's.
        shadowOf(list).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(photoFile()));
        TestHost.idleUntil(() -> ShadowToast.showedToast(list.getString(R.string.text_uploaded_server)));
        assertEquals(before + 1, gallery.size());

        // A camera that writes the requested file and answers with an empty intent
        HomeActivityTest.button((ViewGroup) list.findViewById(R.id.SamllImagesMainLayout),
                CameraClickListener.class, -1).performClick();
        capture = shadowOf(list).getNextStartedActivityForResult().intent;
        // The file the camera is meant to fill is named by the EXTRA_OUTPUT Uri in the capture
        // intent, so moving the PNG there acts as the camera.
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(new File(photoFile().getPath()).renameTo(file));
        shadowOf(list).receiveResult(capture, Activity.RESULT_OK, new Intent());
        TestHost.idleUntil(() -> gallery.size() == before + 2);
        // Once the upload has counted, the captured file must have been deleted.
        assertFalse(file.exists());
    }

    @Test
    public void aCancelledPickOrAFailedUploadShowsAnError() throws Exception {
        PLSmallImageListViewActivity list = startList();
        // Request code 2 with RESULT_CANCELED and null data must show the image error toast.
        list.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertEquals(list.getString(R.string.error_image_error), ShadowToast.getTextOfLatestToast());

        gallery.stop();
        TestHost.gallery = null;
        // With the gallery stopped, a server on loopback port 80 answers every path with status
        // 500, so the upload reaches a server that fails.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "Internal Server Error".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            list.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photoFile()));
            TestHost.idleUntil(() -> list.getString(R.string.error_cannot_upload_to_server).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Stopped in finally so that port 80 is freed even if the wait fails.
            failing.stop(0);
        }

        // Clearing the toasts means only a new toast can match; with the failing server gone the
        // upload must fail with the same message.
        ShadowToast.reset();
        list.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(photoFile()));
        TestHost.idleUntil(() -> list.getString(R.string.error_cannot_upload_to_server).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anImageIsDeliveredOnceAFailedCellIsTriedAgainAndNoHalfWrittenFileIsRead() throws Exception {
        // Records each callback as text, so the order of calls and whether each drawable was
        // non-null can be compared as a list.
        List<String> delivered = new ArrayList<>();
        ImageCallback callback = new ImageCallback() {
            @Override
            public void onLoaded(Integer position, Drawable drawable) {
                delivered.add("loaded " + position + " " + (drawable != null));
            }

            @Override
            public void onError(Integer position) {
                delivered.add("error " + position);
            }
        };
        ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication());
        // The missing image must give one error for position 0, and then the same position asked
        // again with a real image must load rather than stay marked as failed.
        loader.requestDrawable(0, "http://gallery.example/images/missing.png", callback);
        TestHost.idleUntil(() -> !delivered.isEmpty());
        loader.requestDrawable(0, "http://gallery.example/images/1.png", callback);
        TestHost.idleUntil(() -> delivered.size() > 1);
        // The sleep and idle let any late callback arrive, so the exact two-entry list proves
        // nothing came twice.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error 0", "loaded 0 true"), delivered);

        // Two loaders that fetch one image at once, as the grid and the viewer do, both get it.
        for (int round = 0; round < 20; round++) {
            delivered.clear();
            // The round number in the query makes a new URL, and so a new cache file name, each
            // round; both loaders therefore start together on an image that nobody has cached yet.
            String url = "http://gallery.example/images/2.png?round=" + round;
            new ImageLoader(RuntimeEnvironment.getApplication()).requestDrawable(0, url, callback);
            new ImageLoader(RuntimeEnvironment.getApplication()).requestDrawable(0, url, callback);
            TestHost.idleUntil(() -> delivered.size() == 2);
            assertEquals(Arrays.asList("loaded 0 true", "loaded 0 true"), delivered);
        }
    }

    @Test
    public void aDownloadCutOffPartwayLeavesNoCacheFile() throws Exception {
        // A one-connection server on a free loopback port promises a 1000-byte body but sends only
        // 100 bytes.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answer = new Thread(() -> {
                try (Socket socket = server.accept()) {
                    socket.getInputStream().read(new byte[4096]);
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
                            + "Content-Length: 1000\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    socket.getOutputStream().write(new byte[100]);
                    socket.getOutputStream().flush();
                    // The pause lets the client read the partial body; a linger time of 0 then
                    // makes the close a connection reset.
                    Thread.sleep(100);
                    // the connection drops
                    socket.setSoLinger(true, 0);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            answer.start();
            String url = "http://localhost:" + server.getLocalPort() + "/images/1.png";
            try {
                // loadDrawable must throw an IOException for the short body instead of returning
                // an image.
                ImageLoader.loadDrawable(RuntimeEnvironment.getApplication(), url);
                fail("the cut-off download was taken as complete");
            } catch (IOException expected) {
            }
            // Joining first makes sure the server thread has ended before checking that no cache
            // file named by the URL's MD5 was left.
            answer.join();
            assertFalse(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                    "HKFreedom/" + ImageLoader.MD5(url)).exists());
        }
    }
}
