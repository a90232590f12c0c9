package com.xu.bitmap;

/**
 * One pixel of a XuMap, held as its alpha, red, green and blue channels.
 */
public class XuMapPix {
    private int a;
    private int r;
    private int g;
    private int b;

    public XuMapPix(int color) {
        a = color >>> 24;
        setRGB((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
    }

    /**
     * The filters add and subtract offsets, so each channel is kept within 0-255.
     */
    public void setRGB(int r, int g, int b) {
        this.r = clamp(r);
        this.g = clamp(g);
        this.b = clamp(b);
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getGray() {
        return getGray(r, g, b);
    }

    /**
     * 灰度 = 0.299 R + 0.587 G + 0.114 B
     */
    public static int getGray(int r, int g, int b) {
        return (r * 299 + g * 587 + b * 114) / 1000;
    }

    public int getColor() {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
