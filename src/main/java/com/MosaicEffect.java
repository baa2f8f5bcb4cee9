/*
 * Tiles the image from the top left into s by s blocks, clipped at the right and bottom edges.
 * Each block is averaged with the blur helper's channel sums and then painted entirely in that
 * average colour.
 */
package com;

import android.content.Context;

/** Square blocks, each filled with the average colour of its pixels. */
public class MosaicEffect extends ImageFilter {

    public MosaicEffect(Context context, EffectCache cache) {
    }

    @Override
    public int[] apply(int[] px, int w, int h) {
        // A 1000 by 600 image gives blocks of 25 pixels; small images still get at least 3.
        int s = Math.max(3, Math.max(w, h) / 40);
        int[] out = new int[px.length];
        for (int by = 0; by < h; by += s) {
            for (int bx = 0; bx < w; bx += s) {
                int[] sum = new int[4];
                int n = 0;
                for (int y = by; y < Math.min(by + s, h); y++) {
                    // n counts only the pixels inside the clipped block, so it is never zero and
                    // edge blocks average correctly.
                    for (int x = bx; x < Math.min(bx + s, w); x++, n++) {
                        BitmapBlurHelper.add(sum, px[y * w + x], 1);
                    }
                }
                int c = BitmapBlurHelper.mean(sum, n);
                for (int y = by; y < Math.min(by + s, h); y++) {
                    for (int x = bx; x < Math.min(bx + s, w); x++) {
                        out[y * w + x] = c;
                    }
                }
            }
        }
        return out;
    }
}
