/*
 * Runs the app for viewing under Robolectric. main runs the single start test through JUnitCore,
 * prints each failure's trace, and exits with 0 on success and 1 otherwise. start prepares mounted
 * storage, the music track's media and both local servers. It then builds every launcher activity
 * of the app's package with an explicit intent, lets the main looper run for three seconds and
 * saves a screenshot. If that activity started another, the first such intent is built too, waited
 * on until its loadJsonProgressBar is gone or absent, and saved as well.
 */
package com.brirabex.photomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: Robolectric is the host. It starts each launcher activity of the manifest in the
 * manifest's application, with the stand-in servers running, follows where each one leads, and
 * writes a PNG of every screen to target/screens/.
 * Run: mvn -B test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The servers are created before any activity, so they are running and the Twitter
        // properties are set by the time screens load.
        TestHost.mountStorage();
        TestHost.addMusic();
        TestHost.gallery();
        TestHost.twitter();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        for (ResolveInfo info : launchers) {
            Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            // idleFor advances the looper clock, so delayed work due within three seconds runs
            // before the screenshot.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            screenshot(activity);
            // Only the first started activity is followed, and only one step deep.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Activity following = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // idleUntil fails with an AssertionError after ten seconds if the bar stays
                // visible. The extra second and idle let background results reach the screen.
                TestHost.idleUntil(() -> following.findViewById(com.fivemina.news.R.id.loadJsonProgressBar) == null
                        || following.findViewById(com.fivemina.news.R.id.loadJsonProgressBar).getVisibility() == View.GONE);
                Thread.sleep(1000);
                shadowOf(Looper.getMainLooper()).idle();
                screenshot(following);
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view is drawn at its laid-out size. createBitmap rejects a zero width or
        // height, so a screen that was never laid out fails here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named by the class's simple name, so a second screen of the same class
        // overwrites the first. PNG is lossless, so the quality value of 100 has no effect.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }
}
