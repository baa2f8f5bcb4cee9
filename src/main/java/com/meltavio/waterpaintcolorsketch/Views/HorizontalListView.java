/*
 * Places every view of an adapter once, in a single horizontal LinearLayout inside the scroll
 * view, and forwards taps to an AdapterView item click listener. Each setAdapter call clears and
 * rebuilds the row. The listener is read at tap time, so it can be set before or after the
 * adapter.
 */
package com.meltavio.waterpaintcolorsketch.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views. A tap on one calls the item click
 * listener with a null parent.
 */
public class HorizontalListView extends HorizontalScrollView {
    public final LinearLayout row;
    public AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Position and id are captured for each item, so every click reports its own index
            // after the loop has moved on.
            final long id = adapter.getItemId(i);
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a tap does nothing.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(null, view, position, id);
                }
            });
            row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
