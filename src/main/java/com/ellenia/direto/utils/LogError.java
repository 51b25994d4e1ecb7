/*
 * Returns an action that logs the throwable through Timber; in doOnError the error still continues
 * downstream.
 */
package com.ellenia.direto.utils;

import rx.functions.Action1;

import timber.log.Timber;

/**
 * Error action for doOnError that only logs.
 */
public class LogError {

    public static Action1<Throwable> create() {
        return t -> Timber.e(t, "Error in observable");
    }
}
