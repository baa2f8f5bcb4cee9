package com;

import android.content.Context;

import java.util.ArrayList;

/**
 * The sticker grid: one image per drawable id.
 */
public class StickerAdapter extends ThumbnailAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, drawables.toArray());
    }
}
