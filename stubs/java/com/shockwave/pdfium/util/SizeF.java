package com.shockwave.pdfium.util;

/** Stand-in for pdfium-android's SizeF (its native renderer can't load on a host JVM): a page's size scaled to the view. */
public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
