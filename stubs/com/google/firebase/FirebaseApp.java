// Stand-in for FirebaseApp: holds the application context the other Firebase stand-ins read.
package com.google.firebase;

import android.app.Application;
import android.content.Context;

public class FirebaseApp {

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The app of this process; the stand-in takes the process's application, which the real
     * library is handed at start-up.
     */
    public static FirebaseApp getInstance() {
        try {
            Application application = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            // Each call makes a new instance; Firebase returns one default app and throws if none
            // was initialized.
            return new FirebaseApp(application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application in this process", e);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
