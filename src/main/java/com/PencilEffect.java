/*
 * Divides the grey image by its blurred, inverted copy (a colour dodge), then squares the result
 * to darken the lines. The output is always opaque.
 */
package com;

import android.content.Context;

/** Pencil sketch: the grey image colour-dodged with its blurred negative, lines darkened. */
public class PencilEffect extends ImageFilter {

    public PencilEffect(Context context, EffectCache cache) {
    }

    @Override
    public int[] apply(int[] px, int w, int h) {
        int[] grey = new GrayscaleEffect().apply(px, w, h);
        int[] invert = new int[256];
        for (int v = 0; v < 256; v++) {
            invert[v] = 255 - v;
        }
        int[] b = BitmapBlurHelper.blur(map(grey, invert), w, h, Math.max(2, Math.min(w, h) / 60));
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            // The divisor runs from 1 to 256; grey 128 over blur 128 gives 128 * 255 / 128 = 255,
            // which is white.
            int v = Math.min(255, (grey[i] & 255) * 255 / (256 - (b[i] & 255)));
            // Squaring darkens the mid tones; 128 becomes 64.
            out[i] = 0xff000000 | v * v / 255 * 0x010101;
        }
        return out;
    }
}
