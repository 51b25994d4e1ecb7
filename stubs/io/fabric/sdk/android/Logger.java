// Stand-in for Fabric's Logger: the log calls Fabric.getLogger() offers.
package io.fabric.sdk.android;

/**
 * Only w and e here; Fabric's Logger declares more levels.
 */
public interface Logger {
    void w(String tag, String text);

    void e(String tag, String text, Throwable throwable);
}
