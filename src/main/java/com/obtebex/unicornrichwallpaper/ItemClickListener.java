/*
 * Declares a single callback, onPhotoClick, that receives an int position.
 */
package com.obtebex.unicornrichwallpaper;

public interface ItemClickListener {

    void onPhotoClick(int position);
}
