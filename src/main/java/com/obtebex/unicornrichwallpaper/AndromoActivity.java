package com.obtebex.unicornrichwallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's screens: it lays out the screen, sets its title and starts its ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateLayout();
        setTitle(getScreenTitle());
        if (showsAdBanner()) {
            initAds();
        }
    }

    public abstract String[] getActivityClasses();

    protected abstract String getTabTitle();

    protected abstract String getScreenTitle();

    protected abstract boolean showsAdBanner();

    protected abstract boolean isSettingEnabled();

    protected abstract void inflateLayout();

    /**
     * Screens that show a banner add it here; the base screen has none.
     */
    public void initAds() {
    }

    /**
     * Sets the theme that the settings choose from R.array.themes.
     */
    protected void applyTheme() {
        TypedArray themes = getResources().obtainTypedArray(R.array.themes);
        setTheme(themes.getResourceId(ThemeUtils.getThemeIndex(this), 0));
        themes.recycle();
    }

    /**
     * Reads the app's on/off settings.
     */
    public static class SettingChecker {

        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }
}
