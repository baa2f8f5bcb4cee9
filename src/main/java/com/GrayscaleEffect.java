package com;

/** Grey image from each pixel's luminance; alpha is kept. */
public class GrayscaleEffect extends ImageFilter {
    @Override
    public int[] apply(int[] px, int w, int h) {
        int[] l = luma(px);
        for (int i = 0; i < l.length; i++) {
            l[i] = (px[i] & 0xff000000) | l[i] * 0x010101;
        }
        return l;
    }
}
