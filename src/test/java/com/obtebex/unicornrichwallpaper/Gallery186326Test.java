package com.obtebex.unicornrichwallpaper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Gallery186326Test {

    @Test
    public void launcherShowsOneThumbnailTilePerPhotoInColumnsFromTheScreenSize() throws Exception {
        Activity gallery = Launch.start();
        RecyclerView grid = gallery.findViewById(R.id.recycler);

        assertEquals("Unicorn Wallpapers", gallery.getTitle().toString());
        // 720 px wide, 1280 high: a third of the shorter side is 240 px, so 3 columns
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
            assertEquals(240, thumbnail.getLayoutParams().width);
        }
    }
}
