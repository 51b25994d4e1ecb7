// Stand-in for the Facebook SDK entry point: a sign-in service stand-in; it contacts nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Nothing to set up: the login stand-in needs no SDK state. */
    public static void sdkInitialize(Context applicationContext) {
    }
}
