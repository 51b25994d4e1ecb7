// Stand-in for Fabric: a plain stand-in that lets the app's code run; it reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static volatile Fabric singleton;
    private static final Logger logger = new DefaultLogger();

    private Fabric() {
    }

    /** The first call sets Fabric up; later calls return the same instance. */
    public static Fabric with(Context context, Kit... kits) {
        // Context and kits are ignored here, unlike Fabric, which starts the given kits on the
        // first call.
        synchronized (Fabric.class) {
            if (singleton == null) {
                singleton = new Fabric();
            }
            return singleton;
        }
    }

    public static Logger getLogger() {
        return logger;
    }
}
