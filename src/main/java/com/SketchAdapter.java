package com;

import android.content.Context;

/**
 * The sketch choices of the editor, one thumbnail per drawable.
 */
public class SketchAdapter extends ThumbnailAdapter {
    public SketchAdapter(Context context, Integer[] drawables) {
        super(context, drawables);
    }
}
