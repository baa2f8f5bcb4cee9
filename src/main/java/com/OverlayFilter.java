package com;

/** Overlay blend of a texture: darks get darker and lights lighter where the texture is. */
public class OverlayFilter extends BitmapFilter {
    @Override
    public int blend(int a, int b) {
        return a < 128 ? 2 * a * b / 255 : 255 - 2 * (255 - a) * (255 - b) / 255;
    }
}
