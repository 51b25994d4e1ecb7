/*
 * Subclasses supply onNext only; a completed stream does nothing, and an error ends the stream
 * after being logged through Timber, never rethrown.
 */
package com.ellenia.direto.utils;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Subscriber for callers that only handle onNext; completion is ignored and errors are logged.
 */
public abstract class OnNextSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Timber.e(e, "OnNextSubscriber error");
    }
}
