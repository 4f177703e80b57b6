/*
 * Shows one full-size gallery photo. The base onCreate inflates photo_content_main and sets the
 * title first, so the photo view already exists here. The intent's index_position then picks the
 * file name, and the shared ImageLoader either returns the image cached or starts an ImageLoadTask
 * that fills the view later.
 */
package com.obtebex.unicornrichwallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo at the index_position that Gallery186326 hands on.
 */
public class Gallery186326_Content extends AndromoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView photo = findViewById(R.id.photo);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery186326_photo_files);
        // A missing extra falls back to 0, the first photo; an index past the array's end throws.
        String path = "Gallery186326/gallery_897503_594300_186326/" + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // The tag marks the view as waiting for this path, and the task draws only while the tag
        // still matches.
        photo.setTag(path);
        BitmapDrawable cachedImage = ImageLoader.get(this).load(path, new ImageLoadTask(photo, path));
        if (cachedImage != null) {
            photo.setImageDrawable(cachedImage);
            // Cleared so the view no longer counts as waiting for any load.
            photo.setTag(null);
        }
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTabTitle() {
        return "Photo";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery186326_activity_title);
    }

    @Override
    protected final boolean showsAdBanner() {
        return false;
    }

    @Override
    protected final boolean isSettingEnabled() {
        return false;
    }

    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_content_main);
    }
}
