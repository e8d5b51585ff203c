// Stand-in for the HERE Android SDK 3.x (not served here): a map marker's icon, held as a bitmap.
package com.here.android.mpa.common;

import android.graphics.Bitmap;

public class Image {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }
}
