/*
 * Detaches a global layout listener through the ViewTreeObserver the view holds at the time of the
 * call.
 */
package com.ellenia.direto.utils;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewTreeObserverUtil {

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
