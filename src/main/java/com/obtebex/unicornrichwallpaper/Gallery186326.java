package com.obtebex.unicornrichwallpaper;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery186326 extends AndromoActivity implements ItemClickListener {

    /**
     * This enables the wallpaper setting feature.
     */
    private static boolean wallpaperEnabled = !DeviceUtils.isRestricted();
    private static boolean shareEnabled = true;
    private static AndromoActivity.SettingChecker appConfig = new AndromoActivity.SettingChecker();

    // Used for tracking change in wallpaper
    private int selectedIndex = -1;
    /**
     * True only between a setStream call made here and the wallpaper-changed broadcast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    // Recycler view
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    int themeIndex = -1;

    // Grid settings
    private int columnWidth = 0; // replaced further down
    private int columnCount = 0; // computed number of columns
    /**
     * Only 0 and 1 are handled specially; any other value falls back to the list layout.
     */
    private int layoutType = 1;  // 0 = list, 1 = grid

    // Storing the permission request code and parameter
    int pendingRequestCode;
    /**
     * Holds the photo position across the asynchronous permission request.
     */
    private int pendingPosition;

    /**
     * Copies the wallpaper image from the Assets folder to a usable location in external storage
     *
     * @param position the index of the photo
     * @param isWallpaper whether the copy is saved under the "wallpaper" name
     * @return the file URI of the copy, or null
     */
    private Uri copyAssetToStorage(int position, boolean isWallpaper) {

        // Initialize output resources
        String inputFile = getAssetPath(position);
        File outputFile = null;
        String outputFileName = null;
        String extension = "";
        String uniqueFileNameBase = "image";
        Uri outputFileUri = null;

        if (inputFile != "") {
            // inputFile is a full pathname, so parse pathname for its base components
            Uri uri = Uri.parse(inputFile);
            if (uri != null) {
                // Grab the filename
                String fileName = uri.getLastPathSegment();
                uniqueFileNameBase = fileName;
                // The extension keeps its leading dot, e.g. ".png" from "a.b.png", because it is
                // appended directly to the base name.
                extension = fileName.substring(fileName.lastIndexOf("."));

                // Change the file name based on the parameters given
                if (isWallpaper) {
                    // Wallpaper copies always use the base name "wallpaper", so each set adds
                    // wallpaper.jpg, wallpaper1.jpg and so on, through uniqueFileUri.
                    uniqueFileNameBase = "wallpaper";

                    // Files must have a name
                    if (fileName == null || "".equals(fileName)) {
                        uniqueFileNameBase = "wallpaper";
                        extension = ".jpg";
                    } else {
                        uniqueFileNameBase = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }

                } else {

                    // Files must have a name
                    if (fileName == null || "".equals(fileName)) {
                        uniqueFileNameBase = "image";
                        extension = ".jpg";
                    }
                }

                // Generate output directory-to-save-to file name
                File standardDirBase;
                // The public Pictures directory API needs API level 8; older devices build the
                // same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    standardDirBase = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Unicorn Wallpapers");
                } else {
                    standardDirBase = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Unicorn Wallpapers");
                }

                // Now make sure the desired directory exists
                if (!standardDirBase.exists()) {
                    standardDirBase.mkdirs();
                }

                // Create a unique filename for the new image file
                String destinationDirPath = standardDirBase.getAbsolutePath();
                if (destinationDirPath != null) {
                    outputFileName = uniqueFileUri(destinationDirPath, uniqueFileNameBase, extension);
                }
                if (outputFileName != null) {
                    outputFileUri = Uri.parse(outputFileName);
                    if (outputFileUri != null) {
                        outputFile = new File(outputFileUri.getPath());
                    }
                }

                // outputFileUri is assigned before the copy, so it is returned even when the copy
                // throws; setAsWallpaper checks that the file exists before inserting it into the
                // MediaStore.
                if (outputFile != null) {
                    try {
                        // Open the file descriptor using assets descriptor
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(inputFile);
                        // Copy the image contents to the output file
                        copyStream(assetDescriptor, outputFile);

                        // Create an intent (aka "command") to perform the action
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        // Add the output file to the intent
                        mediaScanIntent.setData(outputFileUri);

                        // Tell the system to perform the command
                        sendBroadcast(mediaScanIntent);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return outputFileUri;
    }


    /**
     * If a file with the specified name already exists, a unique filename is generated by adding
     * a suffix number to the filename (e.g., "exampleOutputName1.png"). If the specified name does
     * not already exist, the specified filename is returned unchanged.
     *
     * @param destinationDirPath the directory to save into
     * @return a file URI string for the unique file
     */
    private static String uniqueFileUri(String destinationDirPath, String fileNameBase, String extension) {
        String outputFileName = fileNameBase + extension;
        File tmpFile = new File(destinationDirPath, outputFileName);
        int num = 0;
        // Suffixes count up until a free name is found, e.g. with "wallpaper.jpg" taken the result
        // is "wallpaper1.jpg", then "wallpaper2.jpg"; an existing file is never overwritten.
        while (tmpFile.exists()) {
            num++;
            outputFileName = fileNameBase + num + extension;
            tmpFile = new File(destinationDirPath, outputFileName);
        }
        return "file://" + destinationDirPath + File.separator + outputFileName;
    }


    /**
     * Copies the image using an Asset file descriptor and an output File
     *
     * @param src the asset to read
     * @param dst the file to write
     * @throws IOException if reading, writing or closing fails
     */
    private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {
        InputStream bufferedIs = null;
        OutputStream bufferedOs = null;
        try {
            // An 8 KiB chunk; read returns -1 only at end of stream, and each write uses the count
            // actually read.
            int size = 8192;
            byte[] buffer = new byte[size];
            bufferedIs = new BufferedInputStream(src.createInputStream());
            bufferedOs = new BufferedOutputStream(new FileOutputStream(dst));
            for (int count; (count = bufferedIs.read(buffer)) != -1; ) {
                bufferedOs.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that copyAssetToStorage skips the media
            // scan for a failed copy.
            throw e;
        } finally {
            try {
                if (bufferedIs != null) {
                    bufferedIs.close();
                }
                if (bufferedOs != null) {
                    // Closing the buffered output is what writes the last buffered bytes, since
                    // the loop never flushes.
                    bufferedOs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * This method returns the path to an asset file based on its index.
     *
     * @param index the index of the photo
     * @return the asset path, or an empty string
     */
    private String getAssetPath(int index) {
        // Positions come from the adapter, which counts R.array.Gallery186326_photo_index_files,
        // but the lookup here uses R.array.Gallery186326_photo_files; both arrays must keep the
        // same order and length, or an index goes out of range.
        String[] photoAssets = getResources().getStringArray(R.array.Gallery186326_photo_files);
        String assetPath = "";
        if (photoAssets[index] != "") {
            // This asset folder prefix must stay the same as the one in onBindViewHolder and in
            // the share URI, or wallpaper, thumbnail and share will point at different files.
            assetPath = "Gallery186326/gallery_897503_594300_186326/" + photoAssets[index];
        }
        return assetPath;
    }


    /**
     * If the selected clicked image is specified, the image is set as the
     * wallpaper when this method executes.
     *
     * @param index - the view index (and equivalent asset index) of the photo selected
     */
    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int index) {
        // Make sure wallpaper is actually enabled
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.needsFallback()) {
                // Older Android versions: set the wallpaper straight from the assets folder
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        // The flag is set before setStream so that the ACTION_WALLPAPER_CHANGED
                        // broadcast that follows is recognised by WallpaperReceiver.
                        wallpaperPending = true;
                        InputStream imgStream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(imgStream);
                        imgStream.close();
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Otherwise copy the image to external storage, register it in the MediaStore
                // and offer it through Intent.ACTION_ATTACH_DATA.
                if (wallpaperEnabled) {
                    String localImage = getAssetPath(index);
                    if (localImage != "") {
                        // wallpaperEnabled is always true in this branch, so the copy is saved
                        // under the "wallpaper" name.
                        Uri assetUri = copyAssetToStorage(index, wallpaperEnabled);
                        File assetFile = new File(assetUri.getPath());
                        String assetPath = assetFile.getAbsolutePath();
                        // The file is looked up by its DATA path, so an image already in the
                        // MediaStore reuses its row instead of getting a second one.
                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{
                                assetPath}, null);
                        Uri uri;
                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                        } else {
                            // A row is inserted only for a file that really exists; otherwise uri
                            // stays null and no chooser is shown.
                            if (assetFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, assetPath);
                                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                uri = null;
                            }
                        }
                        if (c != null) {
                            c.close();
                        }

                        // Redirect the user to crop/attach device wallpaper
                        if (uri != null) {
                            // Use image/* to support crop and attaching.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app the user picks open the MediaStore
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // The chooser is started with NEW_TASK, so the picked app runs in its
                            // own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                // If no activity handles ATTACH_DATA, the platform wallpaper
                                // picker is tried next, and the asset is set directly only as a
                                // last resort.
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                // No intent available to handle action
                                if (WallpaperCompat.canOpenPicker()) {
                                    // Check if the platform natively supports the wallpaper picker
                                    WallpaperCompat.openPicker(this);
                                } else {
                                    try {
                                        // Fall back to setting the wallpaper straight from the asset
                                        if (localImage != "") {
                                            try {
                                                // This fallback sets the flag the same way as the
                                                // older-platform branch, so the receiver reports
                                                // success.
                                                wallpaperPending = true;
                                                InputStream imgStream = getResources().getAssets().open(localImage);
                                                WallpaperManager.getInstance(this).setStream(imgStream);
                                                imgStream.close();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set up a receiver to notify user of change in wallpaper.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or
        // unregistering throws or the receiver leaks.
        registerReceiver(wallpaperReceiver, filter);

        // -1 means the theme has not been read yet, and it must be known before applyTheme runs.
        if (themeIndex == -1) {
            themeIndex = ThemeUtils.getThemeIndex(this);
        }
        applyTheme();

        // Compute the number of columns and their width from the screen size
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            // The grid targets a third of the shorter screen side, e.g. 1000x800 gives min(333,
            // 266) = 266, 1000 / 266 = 3 columns, rounded up to 4 because 3 < 3.76, then 1000 / 4
            // = 250 px per column.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounding the column count up means the final width never exceeds the target, so
            // tiles shrink rather than leaving a partial column; on 1080x1920 it stays at 3
            // columns of 360.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            // The width is recomputed from the final count so the columns fill the screen width,
            // leaving at most columnCount - 1 pixels over from integer division.
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            // Determine the type of layout manager to use
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // create an Adapter and pass the data file
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid layout; the list layout has no decoration.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Show the banner ad
        AdHelper.showBanner(this, findViewById(R.id.contentAdLayout));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister wallpaper receiver on life-cycle event
        unregisterReceiver(wallpaperReceiver);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * This class supplies image information to the recycler view and binds the content to it.
     * It also controls the width of each tile.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int photoFilesResId = R.array.Gallery186326_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener itemClickListener;


        public PhotoAdapter(Context context, int size, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.get(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(this.photoFilesResId);
            this.thumbSize = size;
            this.itemClickListener = listener;
        }


        /**
         * Gives the count of all the items in the Adapter.
         * @return the number of photos
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }


        /**
         * This binds the thumbnail image to the ViewHolder. A cached image is shown at once,
         * otherwise the image is loaded by a task.
         * @param vh the ViewHolder class
         * @param position the index of the view to be updated
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            PhotoViewHolder photoView = (PhotoViewHolder) vh;
            if (photoView != null) {
                if (photoView.thumbnail != null) {
                    // load the correct image
                    String path = "Gallery186326/gallery_897503_594300_186326/" + photoFiles[position];
                    ImageLoadTask task = new ImageLoadTask(photoView.thumbnail, path);
                    // The tag records which path this recycled view is waiting for; a cache hit
                    // clears it, since nothing is left pending.
                    photoView.thumbnail.setTag(path);
                    BitmapDrawable cachedImage = this.imageLoader.load(path, task);
                    if (cachedImage != null) {
                        photoView.thumbnail.setImageDrawable(cachedImage);
                        photoView.thumbnail.setTag(null);
                    }
                }
            }
        }


        /**
         * This inflater XML layout is constructed when populating the rows by the data supplied.
         * @param parent - the parent view that will host the views
         * @param viewType - if multiple different types of views will be used, the ID is passed
         * @return the ViewHolder for a single element
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, this.thumbSize, this.itemClickListener);
        }


        /**
         * This sets up the click listener actions to the view and specifies other context menu
         * actions for when the user long-clicks it.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int size, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when it would have at least one entry.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                // Configure the thumbnail for usage
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    int position = this.getAdapterPosition();
                    this.clickListener.onPhotoClick(position);
                }
            }

            /**
             * This creates a context menu to allow options to the user via a long click.
             *
             * @param menu - a menu object to update
             * @param view - view that made the long click
             * @param contextMenuInfo extra information about the item
             */
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1), which
                // onContextItemSelected passes to super.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id encodes the action (FIRST is wallpaper, FIRST + 2 is share) and
                    // the item id carries the photo position; onContextItemSelected decodes both.
                    menu.add(Menu.FIRST, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(Menu.FIRST + 2, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }


    /**
     * When the context menu is selected on a given item, then this method can specify what click
     * action occurs based on the selection.
     *
     * @param item The selected menu item
     * @return The boolean indicating whether the item was handled
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        // No position came from the view holder, so the item is left to the superclass.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Determine which action was selected
        switch (item.getGroupId()) {
            case Menu.FIRST:
                // Select this photo as the wallpaper
                if (wallpaperEnabled) {
                    // Check if we have the storage permission needed to save the image
                    pendingRequestCode = 2;
                    pendingPosition = position;
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an explanation to the user; the permission is requested
                            // again once the user confirms.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Prompt the user once explanation has been shown
                                            ActivityCompat.requestPermissions(Gallery186326.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            // Returning here means the permission is requested only if the user
                            // accepts the explanation; the negative button does nothing.
                            return true;
                        }
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                        return true;
                    }
                    // Permission has already been granted
                    setAsWallpaper(pendingPosition);
                }
                break;

            case Menu.FIRST + 1:
                break;

            case Menu.FIRST + 2:
                // Select this photo as an image to share
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The type is always "image/jpeg", whatever the asset's extension.
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // Sharing points at the asset path under the app's provider authority
                            // instead of copying to storage, so this branch does not request the
                            // storage permission.
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.obtebex.unicornrichwallpaper.provider.FileAssetProvider/" + assetPath));
                            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                        return true;
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }


    /**
     * Requests for permissions are handled asynchronously. Once the storage permission is
     * granted, the pending photo is set as wallpaper.
     * @param requestCode -- the unique request ID code to identify permission
     * @param permissions the requested permissions
     * @param grantResults the grant results for the permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    @Override
    protected final String getTabTitle() {
        return "Photo Index";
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
        return appConfig.isEnabled(this, "none");
    }


    @Override
    protected final void inflateLayout() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public final void initAds() {
        super.initAds();
        AdHelper.showBanner(this, findViewById(R.id.contentAdLayout));
    }


    /**
     * This opens up the specific photo content view when clicked on an index view.
     *
     * @param position - the index of the view clicked
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            // Key name
            final String key = "index_position";
            // The detail screen is looked up by name; if the class is absent, the click does
            // nothing.
            Class<?> clazz = Class.forName("com.obtebex.unicornrichwallpaper.Gallery186326_Content");
            final Intent intent = new Intent(this, clazz);
            // Clear the activities on top of an existing instance
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(key, position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // No detail content available
        }
    }


    /**
     * This {@link android.content.BroadcastReceiver} shows a message once a wallpaper set from
     * this screen has been changed.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        /**
         * Implementation of the wallpaper receiver.
         *
         * @param context the receiving context
         * @param intent the wallpaper changed broadcast
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only setStream paths set wallpaperPending, so a wallpaper applied through the
            // ATTACH_DATA chooser or the picker never shows this toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // The flag is cleared after one toast, so later broadcasts stay silent until the
                // next set from this screen.
                wallpaperPending = false;
            }
        }
    }
}
