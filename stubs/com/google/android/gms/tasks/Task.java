// Stand-in for Play services' Task: the outcome of an asynchronous call such as a config fetch.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /** The listener runs on the main looper once the task is complete. */
    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
