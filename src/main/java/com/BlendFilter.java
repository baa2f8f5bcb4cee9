package com;

/** Screen blend of the second input over the image: lightens, never darkens. */
public class BlendFilter extends BitmapFilter {
    @Override
    public int blend(int a, int b) {
        return 255 - (255 - a) * (255 - b) / 255;
    }
}
