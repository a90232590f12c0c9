/*
 * Holds a bitmap's pixels as a grid of XuMapPix objects, built by getMap and turned back into a
 * Bitmap by getBitmap. getMap must run first, since it sets width, height, config and pixs, which
 * the other methods read. XuMapTool's filters edit pixels in place through getPix or swap the
 * whole grid through setPixs. getAVG gives those filters the mean colour around a pixel.
 */
package com.xu.bitmap;

import android.graphics.Bitmap;

public class XuMap {
    /**
     * Column count and first index of pixs; set only by getMap.
     */
    private int             width;       //x
    private int             height;      //y
    private int             angle  = 0;
    private Bitmap.Config   config;
    /**
     * Indexed pixs[x][y], column first, while Android's flat pixel arrays run row after row;
     * getMap and getBitmap convert between the two.
     */
    private XuMapPix[][]    pixs;

    /**
     * Reads every pixel in one getPixels call with stride width, so pixel (i, j) sits at i + j *
     * width: in a 4-wide image, (1, 2) is index 9. Any earlier grid is replaced.
     */
    protected void getMap(Bitmap map) {
        width = map.getWidth();
        height = map.getHeight();
        config = map.getConfig();
        pixs = new XuMapPix[width][height];
        int[] pix = new int[width * height];
        map.getPixels(pix, 0, width, 0, 0, width, height);
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                pixs[i][j] = new XuMapPix(pix[i + j * width]);
            }
        }
    }

    /**
     * Builds a new bitmap from the stored width, height and config, writing each colour back at
     * the index getMap read it from, so a grid given to setPixs must be width by height.
     */
    protected Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(width, height, config);
        int[] colors = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                colors[i + j * width] = pixs[i][j].getColor();
            }
        }
        result.setPixels(colors, 0, width, 0, 0, width, height);
        return result;
    }
    public void           setConfig(Bitmap.Config config) {
        this.config = config;
    }
    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }
    /**
     * @param angle the angle to set
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    // angle
    public int getAngle() {
        return angle;
    }
    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Returns the stored object, so changing it changes the map.
     */
    public XuMapPix getPix(int x, int y) {
        return pixs[x][y];
    }

    public void setPix(int x, int y, XuMapPix pix) {
        pixs[x][y] = pix;
    }

    /**
     * @return the pixs
     */
    public XuMapPix[][] getPixs() {
        return pixs;
    }

    /**
     * @param pixs the pixs to set
     */
    public void setPixs(XuMapPix[][] pixs) {
        this.pixs = pixs;
    }

    /**
     * @return the config
     */
    public Bitmap.Config getConfig() {
        return config;
    }
    /**
     * 获得平均值
     */

    protected XuMapPix getAVG(int x, int y) {
        int i = 0;
        int r = 0;
        int b = 0;
        int g = 0;
        if (x - 1 > -1 && y - 1 > -1) {
            i++;
            r += pixs[x - 1][y - 1].getR();
            g += pixs[x - 1][y - 1].getG();
            b += pixs[x - 1][y - 1].getB();
        }
        if (y - 1 > -1) {
            i++;
            r += pixs[x][y - 1].getR();
            g += pixs[x][y - 1].getG();
            b += pixs[x][y - 1].getB();
        }
        if (x + 1 < width && y - 1 > -1) {
            i++;
            r += pixs[x + 1][y - 1].getR();
            g += pixs[x + 1][y - 1].getG();
            b += pixs[x + 1][y - 1].getB();
        }
        if (x - 1 > -1) {
            i++;
            r += pixs[x - 1][y].getR();
            g += pixs[x - 1][y].getG();
            b += pixs[x - 1][y].getB();
        }
        if (x + 1 < width) {
            i++;
            r += pixs[x + 1][y].getR();
            g += pixs[x + 1][y].getG();
            b += pixs[x + 1][y].getB();
        }
        if (x - 1 > -1 && y + 1 < height) {
            i++;
            r += pixs[x - 1][y + 1].getR();
            g += pixs[x - 1][y + 1].getG();
            b += pixs[x - 1][y + 1].getB();
        }
        if (y + 1 < height) {
            i++;
            r += pixs[x][y + 1].getR();
            g += pixs[x][y + 1].getG();
            b += pixs[x][y + 1].getB();
        }
        if (x + 1 < width && y + 1 < height) {
            i++;
            r += pixs[x + 1][y + 1].getR();
            g += pixs[x + 1][y + 1].getG();
            b += pixs[x + 1][y + 1].getB();
        }
        // Integer division truncates: red sums of 10 + 20 + 25 over 3 give 18. A 1x1 map has no
        // neighbours, so its own pixel stands for the average.
        if (i == 0) {
            return pixs[x][y];
        }
        r /= i;
        g /= i;
        b /= i;
        XuMapPix result = new XuMapPix(0);
        result.setRGB(r, g, b);
        return result;
    }
}
