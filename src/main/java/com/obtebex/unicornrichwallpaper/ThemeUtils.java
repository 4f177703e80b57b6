package com.obtebex.unicornrichwallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

public final class ThemeUtils {

    /**
     * @return the index in R.array.themes of the theme that the settings choose, 0 when unset
     */
    public static int getThemeIndex(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("theme_index", 0);
    }
}
