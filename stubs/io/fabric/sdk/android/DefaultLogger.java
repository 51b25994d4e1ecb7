// Stand-in for Fabric's DefaultLogger: forwards to android.util.Log and reports nothing.
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger implements Logger {
    @Override
    public void d(String tag, String text, Throwable throwable) {
        Log.d(tag, text, throwable);
    }

    @Override
    public void i(String tag, String text, Throwable throwable) {
        Log.i(tag, text, throwable);
    }

    @Override
    public void w(String tag, String text, Throwable throwable) {
        Log.w(tag, text, throwable);
    }

    @Override
    public void e(String tag, String text, Throwable throwable) {
        Log.e(tag, text, throwable);
    }

    @Override
    public void d(String tag, String text) {
        Log.d(tag, text);
    }

    @Override
    public void i(String tag, String text) {
        Log.i(tag, text);
    }

    @Override
    public void w(String tag, String text) {
        Log.w(tag, text);
    }

    @Override
    public void e(String tag, String text) {
        Log.e(tag, text);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
