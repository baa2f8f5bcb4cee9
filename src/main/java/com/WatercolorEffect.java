package com;

import android.content.Context;

/**
 * Watercolour: smoothed colours in a few washes that bleed into each other, pigment gathering at
 * the edges, and the paper showing through.
 */
public class WatercolorEffect extends ImageFilter {

    public WatercolorEffect(Context context, EffectCache cache) {
    }

    @Override
    public int[] apply(int[] px, int w, int h) {
        int r = Math.max(1, Math.min(w, h) / 120);
        int[] smooth = BitmapBlurHelper.blur(px, w, h, r);
        int[] steps = new int[256];
        for (int v = 0; v < 256; v++) {
            steps[v] = v / 32 * 32 + 16;
        }
        int[] wash = BitmapBlurHelper.blur(map(smooth, steps), w, h, r + 1);
        int[] e = edges(luma(smooth), w, h);
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = wash[i], k = 255 - e[i], o = c & 0xff000000;
            for (int s = 0; s < 24; s += 8) {
                int v = (c >> s & 255) * k / 255;
                o |= (v + (255 - v) / 6) << s;
            }
            out[i] = o;
        }
        return out;
    }
}
