/*
 * Converts a Bitmap to an XuMap, applies pixel filters to it and converts it back, through one
 * shared instance. Each filter returns the tool itself, so calls chain: getXuMap, then for example
 * setGray, then getBitmap. Most filters change XuMapPix objects in place in one pass. setBlur and
 * setSmooth fill a new grid and install it with setPixs, because their neighbour averages must not
 * see pixels already changed.
 */
package com.xu.bitmap;

import android.graphics.Bitmap;

public class XuMapTool {

    private XuMapTool() {

    }

    /**
     * The holder class is initialised on the first call, and class initialisation runs once, so
     * every caller gets the same instance.
     */
    public static XuMapTool getInstence() {
        return Instence.instence;
    }
    private static class Instence {
        private final static XuMapTool instence = new XuMapTool();
    }
    /**
     * bitmap to XuMap
     * @param map
     * @return
     */
    public XuMap getXuMap(Bitmap map) {
        XuMap result = new XuMap();
        result.getMap(map);
        return result;
    }

    /**
     * Blur
     * @param map
     * @return
     */
    public XuMapTool setBlur(XuMap map, int width) {
        // The blurred pixels go into copies in a new array, so every getAVG reads the original
        // neighbours.
        XuMapPix[][] temp = new XuMapPix[map.getWidth()][map.getHeight()];
        for (int i = 0; i < map.getWidth(); i++) {
            for (int j = 0; j < map.getHeight(); j++) {
                XuMapPix pix = map.getAVG(i, j);
                // Each new pixel starts from the original colour, then takes the average's R, G
                // and B, so its own value plays no part in its blurred result.
                temp[i][j] = new XuMapPix(map.getPix(i, j).getColor());
                temp[i][j].setRGB(pix.getR(), pix.getG(), pix.getB());
            }
        }
        map.setPixs(temp);
        return this;
    }

    /**
     * Smooth
     * @param density
     * @return
     */
    public XuMapTool setSmooth(XuMap map, int density) {
        XuMapPix[][] temp = new XuMapPix[map.getWidth()][map.getHeight()];
        for (int i = 0; i < map.getWidth(); i++) {
            for (int j = 0; j < map.getHeight(); j++) {
                // temp gets copies of the pixels, so later getAVG calls read the original values.
                temp[i][j] = new XuMapPix(map.getPix(i, j).getColor());
                XuMapPix pix = map.getAVG(i, j);
                // Only pixels whose gray is within density of the neighbour average are smoothed,
                // so density 0 or less changes nothing. Each channel moves halfway to the average:
                // R 100 with average 140 becomes 120.
                if (Math.abs(pix.getGray() - map.getPix(i, j).getGray()) < density) {
                    int r = (pix.getR() - map.getPix(i, j).getR()) / 2;
                    int g = (pix.getG() - map.getPix(i, j).getG()) / 2;
                    int b = (pix.getB() - map.getPix(i, j).getB()) / 2;
                    temp[i][j].setRGB(map.getPix(i, j).getR() + r, map.getPix(i, j).getG() + g, map.getPix(i, j).getB() + b);
                }
            }
        }
        map.setPixs(temp);
        return this;
    }

    /**
     * 非线性光亮
     * @param map
     * @param brightnessP
     * @return
     */
    public XuMapTool setLight(XuMap map, int brightnessP) {
        {
            int a = 127;
            float x = 0;
            for (int j = 0; j < map.getHeight(); j++) {
                for (int i = 0; i < map.getWidth(); i++) {
                    // The offset peaks at mid-gray and is zero at gray 0 and 254. With brightnessP
                    // 100, gray 127 gives 12700 / 256 = 49 and gray 200 gives 5400 / 256 = 21;
                    // negative brightnessP darkens.
                    x = (a - Math.abs(map.getPix(i, j).getGray() - a)) * brightnessP / 256;
                    map.getPix(i, j).setRGB((int)(map.getPix(i, j).getR() + x), (int)(map.getPix(i, j).getG() + x), (int)(map.getPix(i, j).getB() + x));
                }
            }
        }
        return this;
    }

    /**
     * 黑白平衡
     * @param map
     * @return
     */
    public XuMapTool setBlackWhiteBlance(XuMap map, int brightnessP) {
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                float x = map.getPix(i, j).getGray();
                if (x < 127) {
                    x = (float) (Math.sqrt(x) * 0.1);
                    // Only pixels under gray 127 change, and x grows with their distance from 127.
                    // Gray 27 with brightnessP 100 gives sqrt(100) * 0.1 = 1.0. Each channel then
                    // drops to zero and takes half the pixel's own gray.
                    x = (float) (Math.sqrt(Math.abs(map.getPix(i, j).getGray() - 127)) * brightnessP * 0.001);

                    int r = (int) (map.getPix(i, j).getR() * x);
                    int g = (int) (map.getPix(i, j).getG() * x);
                    int b = (int) (map.getPix(i, j).getB() * x);
                    int gray = (int) (XuMapPix.getGray(r, g, b) * 0.5);

                    r = map.getPix(i, j).getR() - r + gray;
                    g = map.getPix(i, j).getG() - g + gray;
                    b = map.getPix(i, j).getB() - b + gray;

                    map.getPix(i, j).setRGB(r, g, b);

                }
            }
        }
        return this;
    }

    /**
     * balance RGB百分比
     * @param map
     * @return
     */
    public XuMapTool setBlance(XuMap map, int rP, int gP, int bP) {
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                // Adds rP percent of the channel's distance from the nearer of 0 and 254, in
                // integer arithmetic. With rP 20, R 100 becomes 120, and R 200 (distance 54)
                // becomes 210.
                float r = map.getPix(i, j).getR() + (127 - Math.abs(map.getPix(i, j).getR() - 127)) * rP / 100;
                float g = map.getPix(i, j).getG() + (127 - Math.abs(map.getPix(i, j).getG() - 127)) * gP / 100;
                float b = map.getPix(i, j).getB() + (127 - Math.abs(map.getPix(i, j).getB() - 127)) * bP / 100;
                map.getPix(i, j).setRGB((int) r, (int) g, (int) b);
            }
        }
        return this;
    }

    /**
     * @param constrast
     * @return
     */
    public XuMapTool setContrast(XuMap map, int constrast) {
        float x = (float) Math.sqrt(constrast);
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                x = map.getPix(i, j).getGray() - 127;
                // Pixels above gray 127 gain sqrt(|gray - 127|) * 0.1 * constrast in each channel,
                // and the rest lose it. Gray 227 with constrast 50 adds 50, and gray 27 subtracts
                // 50.
                boolean isHigher = x > 0;
                x = (float) (Math.sqrt(Math.abs(x)) * 0.1);
                if (!isHigher)
                    x = -x;
                map.getPix(i, j).setRGB((int)(map.getPix(i, j).getR() + x * constrast), (int)(map.getPix(i, j).getG() + x * constrast), (int)(map.getPix(i, j).getB() + x * constrast));
            }
        }
        return this;
    }


    /**
     * XuMap to bitmap
     * @param map
     * @return
     */
    public Bitmap getBitmap(XuMap map) {
        return map.getBitmap();
    }

    /**
     * 自动亮度 优化明暗对比度
     * @param map
     * @return
     */
    public XuMapTool setAutoLight(XuMap map) {
        int max = 0;
        int min = 255;
        int gray = 0;
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                gray = map.getPix(i, j).getGray();
                if (gray > max)
                    max = gray;
                if (gray < min)
                    min = gray;
            }
        }
        // uniform gray: nothing to stretch
        if (max == min)
            return this;
        // The stretch factor is kept times 1000 as an integer, and out scales it back: max 200 and
        // min 100 give in 2550 and out 2.55.
        int in = 255000 / (max - min);
        float out = in * 0.001F;
        int r = 0, g = 0, b = 0, y = 0;
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                // Channels shift down by min, then all three gain y * (out - 1), which keeps the
                // differences between channels. With out 2.55 and shifted gray 50, y is 77.
                r = map.getPix(i, j).getR() - min;
                g = map.getPix(i, j).getG() - min;
                b = map.getPix(i, j).getB() - min;
                y = XuMapPix.getGray(r, g, b);
                y = (int) (y * out - y);
                map.getPix(i, j).setRGB(r + y, g + y, b + y);
            }
        }
        return this;
    }

    /**
     * 黑白二值化
     * @param map
     * @param falg 灰度阈值
     * @return
     */
    public XuMapTool setBlackWhite(XuMap map, int falg) {
        int gray = 0;
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                // Gray strictly above falg becomes white, so falg 127 sends gray 127 to black.
                gray = map.getPix(i, j).getGray() > falg ? 255 : 0;
                map.getPix(i, j).setRGB(gray, gray, gray);
            }
        }
        return this;
    }

    /**
     * 生成灰度图
     * @param map
     * @return
     */
    public XuMapTool setGray(XuMap map) {
        int r = 0;
        for (int j = 0; j < map.getHeight(); j++) {
            for (int i = 0; i < map.getWidth(); i++) {
                r = map.getPixs()[i][j].getGray();
                map.getPix(i, j).setRGB(r, r, r);
            }
        }
        return this;
    }
}
