package com.obtebex.unicornrichwallpaper;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Build;

public final class WallpaperCompat {

    /**
     * @return true where WallpaperManager, which sets the wallpaper from a stream, is missing (before API 5)
     */
    public static boolean needsFallback() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * @return true when the platform has a wallpaper picker to open
     */
    public static boolean canOpenPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(ActivityThread.currentApplication().getPackageManager()) != null;
    }

    public static void openPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
