package com;

import android.graphics.Bitmap;

/**
 * Box blur: a horizontal then a vertical running average over 2 * radius + 1 pixels, edges
 * repeated.
 */
public class BitmapBlurHelper {

    public static Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        return ImageFilter.toBitmap(blur(ImageFilter.pixels(src), w, h, radius), w, h);
    }

    public static int[] blur(int[] px, int w, int h, int radius) {
        int[] tmp = new int[px.length], out = new int[px.length];
        pass(px, tmp, w, h, 1, w, radius);
        pass(tmp, out, h, w, w, 1, radius);
        return out;
    }

    /** Averages along lines of len pixels, step apart; the lines start lineStep apart. */
    static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int r) {
        int n = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) {
                add(sum, in[base + Math.min(Math.max(i, 0), len - 1) * step], 1);
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = mean(sum, n);
                add(sum, in[base + Math.min(i + r + 1, len - 1) * step], 1);
                add(sum, in[base + Math.max(i - r, 0) * step], -1);
            }
        }
    }

    /** Packs the channel sums of n pixels back into their average colour. */
    static int mean(int[] sum, int n) {
        return sum[0] / n << 24 | sum[1] / n << 16 | sum[2] / n << 8 | sum[3] / n;
    }

    /** Adds (sign 1) or removes (sign -1) colour c to the channel sums a, r, g, b. */
    static void add(int[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 255);
        sum[2] += sign * (c >> 8 & 255);
        sum[3] += sign * (c & 255);
    }
}
