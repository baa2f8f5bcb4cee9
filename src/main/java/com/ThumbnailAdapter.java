/*
 * Serves a fixed array of items to list and grid views, building a new view for each position and
 * forcing it to a 64dp square. The default view reads the item as a drawable resource id and
 * centre-crops it into an ImageView. A subclass can override makeView to show other kinds of item,
 * while getView keeps the sizing.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Base of the editor's list and grid adapters: one square view per item, by default an
 * ImageView of the item's drawable id.
 */
public class ThumbnailAdapter extends BaseAdapter {
    public final Context context;
    public final Object[] items;

    public ThumbnailAdapter(Context context, Object[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = makeView(position);
        // convertView is ignored, so every call builds a fresh view; at density 2 the side is
        // 128px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        return view;
    }

    public View makeView(int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Items must be Integer resource ids here; any other type fails this cast.
        image.setImageResource((Integer) items[position]);
        return image;
    }
}
