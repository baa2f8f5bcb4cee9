/*
 * Builds the album grid's cells by decoding each position's file path into a bitmap shrunk to suit
 * the cell before it is shown. A view handed back by the grid is reused, so only a newly created
 * cell gets its size and crop mode set.
 */
package com;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter of the album: one square thumbnail per saved image path.
 */
public class AlbumAdapter extends ThumbnailAdapter {

    public AlbumAdapter(Context context, ArrayList<String> paths) {
        super(context, paths.toArray());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // Converts 120 dp to pixels; at density 2 the cell is 240 pixels tall.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Reads the size first, then decodes at the largest power-of-two step still as wide as a cell.
        String path = (String) items[position];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Uses the cell height in pixels as the target that the image width is compared against.
        int cell = view.getLayoutParams().height;
        options.inSampleSize = 1;
        // For a 4000-pixel-wide image and a 240-pixel cell, the sample size goes 2, 4, 8, 16 and
        // stops at 16, because 4000/32 = 125 is below 240; the decoded width is 250.
        while (options.outWidth / (options.inSampleSize * 2) >= cell) {
            options.inSampleSize *= 2;
        }
        // Switches back to a full decode, since a bounds-only decode returns no bitmap.
        options.inJustDecodeBounds = false;
        view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        return view;
    }
}
