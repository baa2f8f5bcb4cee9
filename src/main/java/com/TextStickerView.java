/*
 * Keeps the text as an array of lines plus one paint, sets the item's content size from the widest
 * line and from the line count times the font spacing, and draws the lines top to bottom. Text and
 * typeface changes go through resize so layout picks up the new size; a colour change only
 * redraws.
 */
package com;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A movable text sticker; each line of the text is drawn under the one before.
 */
public class TextStickerView extends ItemView {
    public String[] lines = {};
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        // The text size follows the inherited box value, so a box of 40 gives 60px text.
        paint.setTextSize(box * 1.5f);
    }

    public void setText(String text) {
        lines = text.split("\n");
        resize();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        resize();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void resize() {
        contentWidth = 0;
        // Each width is rounded up, so a line measuring 30.2px counts as 31.
        for (String line : lines)
            contentWidth = Math.max(contentWidth, (int) Math.ceil(paint.measureText(line)));
        // Three lines at 20px spacing give a content height of 60.
        contentHeight = (int) Math.ceil(paint.getFontSpacing() * lines.length);
        requestLayout();
        invalidate();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Subtracting the ascent, which is negative, moves the first baseline down so the glyph
        // tops start at zero.
        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], 0, i * paint.getFontSpacing() - paint.ascent(), paint);
    }
}
