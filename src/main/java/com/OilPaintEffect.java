/*
 * Scans a square window around each pixel and sorts its neighbours into 16 luminance bins, keeping
 * a count and channel sums per bin. The pixel then takes the mean colour of the fullest bin.
 */
package com;

import android.content.Context;

import java.util.Arrays;

/**
 * Oil paint: each pixel takes the average colour of the most common of 16 brightness levels
 * around it, which turns detail into smooth strokes of colour.
 */
public class OilPaintEffect extends ImageFilter {

    public OilPaintEffect(Context context, EffectCache cache) {
    }

    @Override
    public int[] apply(int[] px, int w, int h) {
        // An 800 by 1200 image gives radius 4, a 9 by 9 window; the minimum radius is 2.
        int r = Math.max(2, Math.min(w, h) / 200);
        int[] l = luma(px), out = new int[px.length], count = new int[16];
        int[][] sums = new int[16][4];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The bins are shared across pixels, so they are cleared before each window.
                Arrays.fill(count, 0);
                for (int[] s : sums) {
                    Arrays.fill(s, 0);
                }
                // The window is clipped at the image edges, so border pixels see fewer neighbours.
                for (int yy = Math.max(0, y - r); yy <= Math.min(h - 1, y + r); yy++) {
                    for (int xx = Math.max(0, x - r); xx <= Math.min(w - 1, x + r); xx++) {
                        int j = yy * w + xx;
                        // Shifting by 4 maps luminance 0..255 to bins 0..15; for example, 200 goes
                        // to bin 12.
                        count[l[j] >> 4]++;
                        BitmapBlurHelper.add(sums[l[j] >> 4], px[j], 1);
                    }
                }
                int best = 0;
                // A tie keeps the lower bin.
                for (int b = 1; b < 16; b++) {
                    if (count[b] > count[best]) {
                        best = b;
                    }
                }
                // count[best] is at least 1 because the window always includes the pixel itself.
                out[y * w + x] = BitmapBlurHelper.mean(sums[best], count[best]);
            }
        }
        return out;
    }
}
