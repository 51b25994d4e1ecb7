/*
 * Action1 meant as an error handler: it logs the received Throwable through Timber at error level
 * with an empty message.
 */
package com.ellenia.direto.presenters;

import rx.functions.Action1;
import timber.log.Timber;

/**
 * Stateless Action1 that takes a Throwable and logs it. One shared instance is used.
 */
final class ItemOptionsLogError implements Action1 {
    /**
     * No fields, so one instance serves every caller.
     */
    private static final ItemOptionsLogError instance = new ItemOptionsLogError();

    private ItemOptionsLogError() {
    }

    public static Action1 create() {
        return instance;
    }

    @Override
    public final void call(Object obj) {
        // Anything other than a Throwable throws ClassCastException.
        Timber.e((Throwable) obj, "");
    }
}
