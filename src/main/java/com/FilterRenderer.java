package com;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Runs a filter over an image and returns the result as a new bitmap.
 */
public class FilterRenderer {
    public Context context;
    public ImageFilter filter;
    public Bitmap image;

    public FilterRenderer(Context context) {
        this.context = context;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /** Returns the filtered copy of bitmap (the callers pass the image they set). */
    public Bitmap render(Bitmap bitmap) {
        return filter.apply(bitmap);
    }
}
