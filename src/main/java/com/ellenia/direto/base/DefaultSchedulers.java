/*
 * Gives callers a transformer to compose onto an Observable, so every such stream shares the same
 * thread switching.
 */
package com.ellenia.direto.base;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs the upstream work on the io scheduler and delivers its results on the main thread.
 */
public class DefaultSchedulers {

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
