package com.obtebex.unicornrichwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Gallery186326Test {
    private static final String ASSETS = "Gallery186326/gallery_897503_594300_186326/";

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

    @Test
    public void tappingATileOpensItsPhoto() throws Exception {
        Activity gallery = Launch.start();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(1).performClick();

        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery186326_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
        ImageView photo = Robolectric.buildActivity(Gallery186326_Content.class, opened).setup().get()
                .findViewById(R.id.photo);
        Launch.runMainLooperUntil(() -> photo.getDrawable() != null);
        Bitmap expected = BitmapFactory.decodeStream(gallery.getAssets().open(ASSETS + "photo2.jpg"));
        assertTrue(expected.sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
    }
}
