/*
 * Turns server colour strings into ARGB ints and back, and derives related shades: channel
 * averages, an HSV brightness change, and a weighted-luminance test that picks a readable
 * foreground.
 */
package com.ellenia.direto.utils;

import android.graphics.Color;

/**
 * Colour helpers for the store colours, which come from the server as "#RRGGBB" strings.
 */
public class ColorUtil {

    /**
     * A colour not set yet gives transparent.
     */
    public static int parseColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it can't read.
        return color == null ? Color.TRANSPARENT : Color.parseColor(color);
    }

    public static String toHex(int color) {
        // Drops the alpha byte: 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /**
     * Half of each colour, opaque.
     */
    public static int blend(int color, int other) {
        return Color.rgb((Color.red(color) + Color.red(other)) / 2,
                (Color.green(color) + Color.green(other)) / 2,
                (Color.blue(color) + Color.blue(other)) / 2);
    }

    /**
     * The colour, or a darker shade of it when it is too light to read on the background.
     */
    public static int readableColor(int color, int background) {
        // White on white: both luminances are 1.0 and the difference of 0 is below 0.4, so the HSV
        // value is scaled; a light background multiplies it by 0.4, a dark one by 1.6, capped at
        // 1, which brightens.
        if (Math.abs(luminance(color) - luminance(background)) >= 0.4) {
            return color;
        }
        return darken(color, luminance(background) > 0.5 ? 0.4f : 1.6f);
    }

    /**
     * The darker shade of a colour that the status bar above it takes.
     */
    public static int toStatusBarColor(String color) {
        return darken(parseColor(color), 0.8f);
    }

    static int darken(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * factor);
        return Color.HSVToColor(hsv);
    }

    private static double luminance(int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }
}
