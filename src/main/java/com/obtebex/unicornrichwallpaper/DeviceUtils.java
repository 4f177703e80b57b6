package com.obtebex.unicornrichwallpaper;

import android.os.Build;

public final class DeviceUtils {

    /**
     * @return true on a device that does not let apps set the wallpaper: Amazon's Fire devices
     */
    public static boolean isRestricted() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
