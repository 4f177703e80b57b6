/*
 * Test helpers that start the app as a launcher would and wait for its images, plus one test that
 * renders the started screen to target/screen.png. start resolves the package's launch intent and
 * builds that activity through its full lifecycle. It then pumps the main looper until every
 * thumbnail has a drawable, and the other tests call it first.
 */
package com.obtebex.unicornrichwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part, as a launcher would, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    /**
     * Starts the app's MAIN/LAUNCHER activity and runs its main looper until the thumbnails are in.
     */
    static Activity start() throws Exception {
        // The launch intent names the activity, so no screen class is written into the tests.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        runMainLooperUntil(() -> thumbnailsIn(grid));
        return activity;
    }

    /**
     * Runs the main looper until done holds, as images are decoded off the main thread.
     */
    static void runMainLooperUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns without failing
        // and leaves the caller's assertions to fail.
        for (int tries = 0; tries < 500 && !done.getAsBoolean(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean thumbnailsIn(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not ready, so a grid that has not laid out yet keeps the loop
        // waiting.
        return grid.getChildCount() > 0;
    }

    @Test
    public void start_app() throws Exception {
        View window = start().getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its own size captures the whole window.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
