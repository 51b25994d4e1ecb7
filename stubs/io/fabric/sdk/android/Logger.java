// Stand-in for Fabric's Logger: the log calls Fabric.getLogger() offers.
package io.fabric.sdk.android;

public interface Logger {
    void d(String tag, String text, Throwable throwable);

    void i(String tag, String text, Throwable throwable);

    void w(String tag, String text, Throwable throwable);

    void e(String tag, String text, Throwable throwable);

    void d(String tag, String text);

    void i(String tag, String text);

    void w(String tag, String text);

    void e(String tag, String text);

    void log(int priority, String tag, String msg);
}
