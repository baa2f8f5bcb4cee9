package com;

import android.content.Context;
import android.graphics.Bitmap;

/** Makes the small copies shown in the effect row. */
public class ThumbnailMaker {

    /** Returns a copy 64dp wide, keeping the aspect ratio. */
    public static Bitmap makeThumbnail(Bitmap src, Context context) {
        int w = Math.max(1, Math.round(64 * context.getResources().getDisplayMetrics().density));
        int h = Math.max(1, w * src.getHeight() / src.getWidth());
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
