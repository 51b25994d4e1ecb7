// Stand-in for Play services' Tasks: makes tasks that have already succeeded.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Done<>();
    }

    /** Nothing reads a task's result, so it is not kept. */
    private static final class Done<TResult> extends Task<TResult> {
        @Override
        public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }
    }
}
