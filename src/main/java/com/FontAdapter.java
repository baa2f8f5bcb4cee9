package com;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The font grid: a sample text in each font file of the assets.
 */
public class FontAdapter extends ThumbnailAdapter {
    public FontAdapter(Context context, String[] assetFonts) {
        super(context, assetFonts);
    }

    @Override
    public View makeView(int position) {
        TextView sample = new TextView(context);
        sample.setText("Abc");
        sample.setGravity(Gravity.CENTER);
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), (String) items[position]));
        return sample;
    }
}
