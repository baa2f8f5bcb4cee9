package com;

import android.content.Context;

/**
 * The blend choices of the editor, one thumbnail per drawable.
 */
public class BlendAdapter extends ThumbnailAdapter {
    public BlendAdapter(Context context, Integer[] drawables) {
        super(context, drawables);
    }
}
