package com;

import android.graphics.Bitmap;

/**
 * A two-input filter: blends each channel of the image with the second input (setBitmap),
 * which is stretched to the image's size.
 */
public abstract class BitmapFilter extends ImageFilter {
    public Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Mixes channel value a of the image with b of the second input (both 0..255). */
    public abstract int blend(int a, int b);

    @Override
    public int[] apply(int[] px, int w, int h) {
        int[] top = pixels(Bitmap.createScaledBitmap(bitmap, w, h, true));
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i], d = top[i];
            out[i] = (c & 0xff000000) | blend(c >> 16 & 255, d >> 16 & 255) << 16
                    | blend(c >> 8 & 255, d >> 8 & 255) << 8 | blend(c & 255, d & 255);
        }
        return out;
    }
}
