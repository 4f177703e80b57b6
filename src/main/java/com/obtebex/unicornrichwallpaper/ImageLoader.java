package com.obtebex.unicornrichwallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one image loader: it keeps the decoded assets in a memory cache and loads the others
 * through an {@link ImageLoadTask}.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable image) {
                    return image.getBitmap().getByteCount();
                }
            };

    public static synchronized ImageLoader get(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * @return the cached image of the asset at path, or null when the task has been started to load it
     */
    public BitmapDrawable load(String path, ImageLoadTask task) {
        BitmapDrawable image = cache.get(path);
        if (image == null) {
            task.executeOnExecutor(ImageLoadTask.THREAD_POOL_EXECUTOR);
        }
        return image;
    }
}
