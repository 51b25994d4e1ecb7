// Stand-in for Crashlytics: a plain stand-in that lets the app's code run; it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
