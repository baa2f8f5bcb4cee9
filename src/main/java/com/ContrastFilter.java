package com;

/** Raises contrast by 30 percent around mid grey. */
public class ContrastFilter extends ImageFilter {
    @Override
    public int[] apply(int[] px, int w, int h) {
        int[] t = new int[256];
        for (int v = 0; v < 256; v++) {
            t[v] = clamp(Math.round((v - 128) * 1.3f + 128));
        }
        return map(px, t);
    }
}
