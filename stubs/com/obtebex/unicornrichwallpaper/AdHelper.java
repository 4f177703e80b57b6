// A stand-in for the ad service, which is not rebuilt here: it serves no ad and leaves the
// banner space empty.
package com.obtebex.unicornrichwallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

    public static void showBanner(Activity activity, LinearLayout layout) {
    }
}
