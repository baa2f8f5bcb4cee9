/*
 * Blurs the image, posterises the blurred colours through a lookup table, then blacks out pixels
 * whose edge strength is above 48.
 */
package com;

import android.content.Context;

/** Cartoon: smoothed colours flattened to four levels per channel, with black edges. */
public class CartoonEffect extends ImageFilter {

    public CartoonEffect(Context context, EffectCache cache) {
    }

    @Override
    public int[] apply(int[] px, int w, int h) {
        // The radius scales with the shorter side; 600 by 900 gives 4, and any side under 300
        // gives 1.
        int[] smooth = BitmapBlurHelper.blur(px, w, h, Math.max(1, Math.min(w, h) / 150));
        int[] levels = new int[256];
        for (int v = 0; v < 256; v++) {
            // For example, 100 becomes 96; the only outputs are 32, 96, 160 and 224.
            levels[v] = v / 64 * 64 + 32;
        }
        int[] flat = map(smooth, levels);
        int[] e = edges(luma(smooth), w, h);
        for (int i = 0; i < flat.length; i++) {
            if (e[i] > 48) {
                // Keeps alpha but clears red, green and blue, leaving black.
                flat[i] &= 0xff000000;
            }
        }
        return flat;
    }
}
