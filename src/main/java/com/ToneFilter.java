package com;

/** A tone curve that lifts shadows and mid tones (gamma 0.75). */
public class ToneFilter extends ImageFilter {
    @Override
    public int[] apply(int[] px, int w, int h) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = (int) Math.round(255 * Math.pow(v / 255.0, 0.75));
        }
        return map(px, t);
    }
}
