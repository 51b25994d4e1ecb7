package com.ellenia.direto.presenters;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Stateless Action1 that takes a Throwable and logs it. One shared instance is used.
 */
final class ItemOptionsPresenter$$Lambda$19 implements Action1 {
    private static final ItemOptionsPresenter$$Lambda$19 instance = new ItemOptionsPresenter$$Lambda$19();

    private ItemOptionsPresenter$$Lambda$19() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // Anything other than a Throwable throws ClassCastException.
        Timber.e((Throwable) obj, "");
    }
}
