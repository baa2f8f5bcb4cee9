package com;

import android.graphics.Bitmap;

/**
 * A filter over ARGB pixels. Also holds the pixel helpers the effects share.
 */
public abstract class ImageFilter {

    /** Returns the filtered copy of the w x h pixels px; px is left unchanged. */
    public abstract int[] apply(int[] px, int w, int h);

    /** Returns a new bitmap of the same size with the filter applied. */
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        return toBitmap(apply(pixels(src), w, h), w, h);
    }

    public static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    public static Bitmap toBitmap(int[] px, int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    public static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    /** Maps red, green and blue of each pixel through the 256-entry table t; alpha is kept. */
    public static int[] map(int[] px, int[] t) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            out[i] = (c & 0xff000000) | t[c >> 16 & 255] << 16 | t[c >> 8 & 255] << 8 | t[c & 255];
        }
        return out;
    }

    /** Luminance (0..255) of each pixel. */
    public static int[] luma(int[] px) {
        int[] l = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            l[i] = ((c >> 16 & 255) * 299 + (c >> 8 & 255) * 587 + (c & 255) * 114) / 1000;
        }
        return l;
    }

    /** Edge strength (0..255): luminance steps to the right and lower neighbours. */
    public static int[] edges(int[] l, int w, int h) {
        int[] e = new int[l.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int dx = l[x < w - 1 ? i + 1 : i] - l[x > 0 ? i - 1 : i];
                int dy = l[y < h - 1 ? i + w : i] - l[y > 0 ? i - w : i];
                e[i] = clamp(Math.abs(dx) + Math.abs(dy));
            }
        }
        return e;
    }
}
