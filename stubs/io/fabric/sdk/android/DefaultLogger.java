// Stand-in for Fabric's DefaultLogger: forwards to android.util.Log and reports nothing.
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger implements Logger {
    @Override
    public void w(String tag, String text) {
        Log.w(tag, text);
    }

    @Override
    public void e(String tag, String text, Throwable throwable) {
        Log.e(tag, text, throwable);
    }
}
