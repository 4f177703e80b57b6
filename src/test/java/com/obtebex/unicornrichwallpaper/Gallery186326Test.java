/*
 * Robolectric tests that drive the gallery the way a user would. Each test starts the launcher
 * screen through Launch.start, which waits for the thumbnails, then taps or long-presses tiles.
 * The tests then check the started intents, the saved files, the wallpaper bytes and the toasts.
 * The config fixes a 360×640 dp screen at xhdpi, that is 720×1280 px, and the column and tile-size
 * checks rest on those sizes. choose drives the long-press menus, where entry 0 sets a wallpaper
 * and entry 1 shares, and asset reads the raw bytes that the results are compared against.
 */
package com.obtebex.unicornrichwallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes bitmaps hold real decoded pixels, so sameAs and the byte checks
 * compare actual images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Gallery186326Test {
    /**
     * The asset folder of the photos, the same prefix that Gallery186326_Content builds its paths
     * on.
     */
    private static final String ASSETS = "Gallery186326/gallery_897503_594300_186326/";

    @Test
    public void launcherShowsOneThumbnailTilePerPhotoInColumnsFromTheScreenSize() throws Exception {
        Activity gallery = Launch.start();
        RecyclerView grid = gallery.findViewById(R.id.recycler);

        assertEquals("Unicorn Wallpapers", gallery.getTitle().toString());
        // 720 px wide, 1280 high: a third of the shorter side is 240 px, so 3 columns
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // getChildCount counts only the tiles laid out, so this equals the photo count only while
        // every tile fits on the screen.
        assertEquals(6, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
            // Each tile takes the column width: 720 px / 3 columns = 240 px.
            assertEquals(240, thumbnail.getLayoutParams().width);
        }
    }

    @Test
    public void tappingATileOpensItsPhoto() throws Exception {
        Activity gallery = Launch.start();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Child 1 is the second tile, so the extra below is 1 and the expected photo is
        // photo2.jpg.
        grid.getChildAt(1).performClick();

        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery186326_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
        // The content screen is built from the very intent the gallery started, as the system
        // would build it.
        ImageView photo = Robolectric.buildActivity(Gallery186326_Content.class, opened).setup().get()
                .findViewById(R.id.photo);
        // The photo decodes on the task's thread, so the main looper is pumped until the result is
        // posted.
        Launch.runMainLooperUntil(() -> photo.getDrawable() != null);
        Bitmap expected = BitmapFactory.decodeStream(gallery.getAssets().open(ASSETS + "photo2.jpg"));
        // sameAs compares pixels, so the shown bitmap must match the asset freshly decoded.
        assertTrue(expected.sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
    }

    /**
     * Long-presses the tile at position and chooses the menu entry at entry.
     */
    private static void choose(Activity gallery, int position, int entry) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.getChildAt(position).performLongClick();
        // Idling runs the work the long click posted, so that the menu dialog exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two entries: 0 sets the wallpaper and 1 shares.
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(entry);
        // Idling again lets the chosen entry's handling finish, including any dialog or started
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File wallpaper(String name) {
        // Copies land under Pictures/Unicorn Wallpapers on external storage.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Unicorn Wallpapers/" + name);
    }

    private static byte[] asset(String name) throws IOException {
        // Raw asset bytes, the reference that each saved or streamed copy must equal byte for
        // byte.
        return RuntimeEnvironment.getApplication().getAssets().open(ASSETS + name).readAllBytes();
    }

    @Test
    public void settingTwoPhotosSavesACopyOfEachAndOffersItToSetAs() throws Exception {
        Activity gallery = Launch.start();
        choose(gallery, 0, 0);
        // Without the permission, the first choice only requests WRITE_EXTERNAL_STORAGE, under
        // request code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Granting the permission and then reporting the result by hand mimics the system's reply,
        // after which the save runs and the chooser starts.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED});
        // Taken now, before the second choice starts another intent.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        // The permission is now held, so this choice saves straight away.
        choose(gallery, 1, 0);

        // The first copy is wallpaper.jpg and the next is wallpaper1.jpg, so a second save keeps
        // the first file.
        assertArrayEquals(asset("photo1.jpg"), new FileInputStream(wallpaper("wallpaper.jpg")).readAllBytes());
        assertArrayEquals(asset("photo2.jpg"), new FileInputStream(wallpaper("wallpaper1.jpg")).readAllBytes());
        for (Intent started : new Intent[]{chooser, shadowOf(gallery).getNextStartedActivity()}) {
            assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            Intent attach = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // Each attach intent points at a MediaStore image row, not at the file path.
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        }
    }

    @Test
    public void permissionDeniedOrItsRationaleDeclinedSetsNothing() throws Exception {
        Activity gallery = Launch.start();
        choose(gallery, 0, 0);
        // A denial with no rationale to show ends this attempt without saving.
        gallery.onRequestPermissionsResult(2, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED});

        // From here on, the rationale dialog appears before any request.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Kept so that a new request shows up as a different object.
            Object lastRequest = shadowOf(gallery).getLastRequestedPermission();
            choose(gallery, 0, 0);
            android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request),
                    ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
            rationale.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the positive button issues a new permission request; the negative one leaves
            // the last request unchanged.
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, shadowOf(gallery).getLastRequestedPermission() != lastRequest);
        }
        // No attempt wrote a copy.
        assertFalse(wallpaper("wallpaper.jpg").exists());
    }

    @Test
    @Config(shadows = WallpaperManagerShadow.class)
    public void withNoAppToSetAsThePickerOpensElseTheWallpaperIsSetStraight() throws Exception {
        Activity gallery = Launch.start();
        // The permission is held from the start, so no request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // outcome depends on the activities registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName picker = new ComponentName("android", "android.WallpaperPicker");
        shadowOf(gallery.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        // Registers an activity that answers ACTION_SET_WALLPAPER; the DEFAULT category is needed
        // for an implicit intent to resolve to it.
        shadowOf(gallery.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        choose(gallery, 0, 0);
        // No app takes ATTACH_DATA, but the picker resolves, so the app opens it.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());

        // With the picker removed nothing resolves, so the app sets the wallpaper itself through
        // WallpaperManager.
        shadowOf(gallery.getPackageManager()).removeActivity(picker);
        choose(gallery, 2, 0);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // The shadow kept the stream given to setStream, which must be photo3's raw bytes, from
        // tile 2.
        assertArrayEquals(asset("photo3.jpg"), WallpaperManagerShadow.wallpaper);
        // Two change broadcasts are sent, yet the check below expects exactly one toast.
        for (int i = 0; i < 2; i++) {
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingAPhotoOffersItsAssetThroughTheAppsProvider() throws Exception {
        Activity gallery = Launch.start();
        // Tile 3, entry 1: shares photo4.jpg.
        choose(gallery, 3, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri photo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path; FileAssetProvider strips
        // the leading slash and opens that path.
        assertEquals("content://com.obtebex.unicornrichwallpaper.provider.FileAssetProvider/" + ASSETS + "photo4.jpg", photo.toString());
        // Reading through the resolver goes through openAssetFile, so this checks that the
        // provider serves the exact asset bytes.
        assertArrayEquals(asset("photo4.jpg"), gallery.getContentResolver().openInputStream(photo).readAllBytes());
    }
}
