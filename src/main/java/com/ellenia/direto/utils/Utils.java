/*
 * General helpers: a two-value hash, a short vibration, a device description for login, detection
 * of a test class on the classpath, and null-handling for values and strings.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.os.Build;
import android.os.Vibrator;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.frangoAmericanoBrasil.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class Utils {

    // Combines the first two values into one hash
    public static long hashInts(int... values) {
        // Example: hashInts(1, 2) goes 17 → 31*17+1 = 528 → 31*528+2 = 16370. Callers must pass at
        // least two values, or values[i] throws ArrayIndexOutOfBoundsException.
        long hash = 17;
        for (int i = 0; i < 2; i++) {
            hash = 31 * hash + values[i];
        }

        return hash;
    }

    public static void vibrate2() {
        Vibrator vibrator = (Vibrator) DeliveryApplication.getInstance().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 150 milliseconds.
        vibrator.vibrate(150);
    }

    public static String describeDevice() {
        String date = SimpleDateFormat.getDateInstance().format(new Date());
        String time = SimpleDateFormat.getTimeInstance().format(new Date());
        // Fills the login_description resource with manufacturer, model and the current date and
        // time, formatted for the default locale.
        return DeliveryApplication.getInstance().getApplicationContext().getResources().getString(R.string.login_description, Build.MANUFACTURER, Build.MODEL, date, time);
    }

    public static boolean isEspressoTest() {
        try {
            // Returns true only if this test-only class can be loaded; any exception, such as
            // ClassNotFoundException, counts as not running under the test.
            DeliveryApplication.getInstance().getClassLoader().loadClass("com.ellenia.demo.espresso.MyLocationScreen");
        } catch (Exception ignored) {
            return false;
        }

        return true;
    }

    // Returns the first non null value
    public static <T> T coalesce(T... values) {
        for (T obj: values) {
            if (obj != null) {
                return obj;
            }
        }
        // When every value is null or none is given, an error is logged and null is returned
        // rather than thrown.
        Timber.e(new RuntimeException("Utils.coalesce(...) must have at least one parameter not null"), "");
        return null;
    }

    // Returns empty string by default instead of 'null'
    public static <T> String toStringOrEmpty(T t) {
        return (t == null) ? "" : String.valueOf(t);
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
    public static boolean isNotEmpty(String text) {
        return !isNullOrEmpty(text);
    }
}
