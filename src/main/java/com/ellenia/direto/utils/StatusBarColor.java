/*
 * Sets the window's status bar colour, optionally darkened by the same 0.8 value factor that
 * ColorUtil.toStatusBarColor uses.
 */
package com.ellenia.direto.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Paints the status bar to match a screen's toolbar.
 */
public class StatusBarColor {

    /**
     * With darken set the bar takes the darker shade of the colour, as it does over a toolbar of
     * that colour.
     */
    public static void setColor(Activity activity, int color, boolean darken) {
        // Window.setStatusBarColor exists from Lollipop on; older versions leave the bar as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(darken ? ColorUtil.darken(color, 0.8f) : color);
        }
    }
}
