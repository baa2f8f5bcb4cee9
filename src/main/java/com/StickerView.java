/*
 * A movable item whose content is a drawable taken from a resource id, drawn in a square four
 * boxes wide. ItemView handles measuring, dragging, the outline and removal.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A movable image sticker, drawn in a square of four remove boxes' side.
 */
public class StickerView extends ItemView {
    public int imageResource;
    public Drawable drawable;

    public StickerView(Context context) {
        super(context);
        // With a 48-pixel box, the content is 192 pixels and the measured view is 240.
        contentWidth = contentHeight = 4 * box;
    }

    public void setImageResource(int resId) {
        imageResource = resId;
        drawable = getContext().getDrawable(resId);
        // The bounds match the content because ItemView translates the canvas before drawContent
        // draws at the origin.
        drawable.setBounds(0, 0, contentWidth, contentHeight);
        invalidate();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Nothing is drawn until setImageResource has been called.
        if (drawable != null)
            drawable.draw(canvas);
    }
}
