package com.brirabex.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fivemina.news.R;
import com.brirabex.photomaker.model.BackgroundMusic;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;
    private ViewGroup root;

    @Before
    public void setUp() {
        TestHost.addMusic();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        root = (ViewGroup) home.findViewById(R.id.homeMainLayout);
    }

    /** The view in the home layout with this kind of click listener and id. */
    static View button(ViewGroup root, Class<?> listener, int id) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            View.OnClickListener l = shadowOf(child).getOnClickListener();
            if (listener.isInstance(l) && (id < 0 || child.getId() == id)) {
                return child;
            }
        }
        throw new AssertionError("no " + listener.getSimpleName() + " " + id);
    }

    static int count(ViewGroup root, Class<?> type) {
        int n = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (type.isInstance(child) || type.isInstance(shadowOf(child).getOnClickListener())) {
                n++;
            }
        }
        return n;
    }

    private static MediaPlayer player() throws Exception {
        Field field = BackgroundMusic.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(PhotoMakerApplication.getInstance().getMusicPlayer());
    }

    @Test
    public void appStartReadsConfigAndLaysOutHome() throws Exception {
        PhotoMakerApplication app = PhotoMakerApplication.getInstance();
        assertEquals(2, app.getPackRegistry().count());
        assertEquals("packb_icon", app.getPackRegistry().iconName(1));
        for (String db : new String[] { "tsf.dat", "packa.dat", "packb.dat" }) {
            assertTrue(db, new File(app.getApplicationInfo().dataDir + "/databases/" + db).exists());
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());

        assertEquals(2, count(root, HomeSecondaryClickListener.class));
        assertEquals(3, count(root, HomeOptionClickListener.class));
        assertEquals(2, home.purchaseBadges.size());
        assertEquals(View.INVISIBLE, ((View) home.purchaseBadges.get(0)).getVisibility());
        assertEquals(View.INVISIBLE, button(root, TakePhotoClickListener.class, -1).getVisibility());
        assertEquals(View.VISIBLE, button(root, SelectFromAlbumClickListener.class, -1).getVisibility());
        assertEquals(View.VISIBLE, button(root, MoreAppsClickListener.class, -1).getVisibility());
        assertEquals(View.VISIBLE, button(root, HomeTapClickListener.class, -1).getVisibility());
        assertEquals(1, count(root, AdView.class));
    }

    @Test
    public void tappingAPackSelectsItAndItsDatabase() {
        button(root, HomeSecondaryClickListener.class, 1).performClick();
        View frame0 = root.getChildAt(0);
        View frame1 = root.getChildAt(2);
        assertEquals(View.INVISIBLE, frame0.getVisibility());
        assertEquals(View.VISIBLE, frame1.getVisibility());
        PhotoMakerApplication app = PhotoMakerApplication.getInstance();
        assertEquals("com.fivemina.news.pack_b", app.getPackRegistry().getDescription());
        Bitmap person = app.getPackManager().getBitmap(1);
        assertEquals(Color.rgb(40, 53, 147), person.getPixel(person.getWidth() / 2, person.getHeight() / 2));
    }

    @Test
    public void musicButtonTogglesAndTheChoicePersists() throws Exception {
        View music = button(root, HomeTapClickListener.class, -1);
        music.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player()).getState());
        assertEquals(R.drawable.music_off, shadowOf(music.getBackground()).getCreatedFromResId());
        assertFalse(new BackgroundMusic(RuntimeEnvironment.getApplication()).isEnabled());

        music.performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertEquals(R.drawable.music_on, shadowOf(music.getBackground()).getCreatedFromResId());
        assertTrue(new BackgroundMusic(RuntimeEnvironment.getApplication()).isEnabled());
    }

    @Test
    public void moreAppsAndTheMenuKeyOpenTheImageList() {
        button(root, MoreAppsClickListener.class, -1).performClick();
        assertEquals(PLSmallImageListViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertEquals(PLSmallImageListViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** An 800x600 JPEG whose EXIF says it is turned by 90 degrees. */
    static File rotatedPhoto(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void albumPhotoIsScaledRotatedAndOpensThePhotoScreen() throws Exception {
        button(root, SelectFromAlbumClickListener.class, -1).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = rotatedPhoto(new File(Environment.getExternalStorageDirectory(), "pick.jpg"));

        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // 800 wide on a 320 screen decodes at 1/4 (200x150), turns to 150x200, then grows to 300 high.
        Bitmap photo = PhotoMakerApplication.getInstance().getAssetCache().getOriginal();
        assertEquals(225, photo.getWidth());
        assertEquals(300, photo.getHeight());
        assertEquals(PhotoViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledOrUnreadableAlbumPickShowsAnError() throws Exception {
        button(root, SelectFromAlbumClickListener.class, -1).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.error_image_error), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        File notAnImage = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not an image".getBytes());
        }
        home.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertEquals(home.getString(R.string.error_image_error), ShadowToast.getTextOfLatestToast());
        assertNull(PhotoMakerApplication.getInstance().getAssetCache().getOriginal());
    }

    @Test
    public void cameraPhotoIsReadFromItsFileWhichIsThenDeleted() throws Exception {
        button(root, TakePhotoClickListener.class, -1).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        rotatedPhoto(file);

        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(300, PhotoMakerApplication.getInstance().getAssetCache().getOriginal().getHeight());
        assertFalse(file.exists());
        assertEquals(PhotoViewActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A camera that answers with an empty intent has written the file all the same.
        button(root, TakePhotoClickListener.class, -1).performClick();
        capture = shadowOf(home).getNextStartedActivityForResult().intent;
        file = rotatedPhoto(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        PhotoMakerApplication.getInstance().getAssetCache().setOriginal(null);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals(300, PhotoMakerApplication.getInstance().getAssetCache().getOriginal().getHeight());
        assertFalse(file.exists());
    }

    @Test
    public void theDeviceReportGoesOutWhenThePhoneStateIsRefused() throws Exception {
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestHost.idleUntil(() -> ShadowLog.getLogsForTag("GameWrapManager").stream()
                .filter(log -> log.msg.startsWith("storeName=")).count() == 2);
    }
}
