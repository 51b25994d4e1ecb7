// Stand-in for Google Play Services' PendingResult: a result handed to a callback or to await().
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    public abstract R await();

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
