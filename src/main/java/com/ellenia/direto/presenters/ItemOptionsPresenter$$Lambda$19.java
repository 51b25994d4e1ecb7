package com.ellenia.direto.presenters;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

/**
 * Stateless Action1 that takes a Throwable and passes it to access$4300. One shared instance is
 * used.
 */
final class ItemOptionsPresenter$$Lambda$19 implements Action1 {
    private static final ItemOptionsPresenter$$Lambda$19 instance = new ItemOptionsPresenter$$Lambda$19();

    private ItemOptionsPresenter$$Lambda$19() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public final void call(Object obj) {
        // Anything other than a Throwable throws ClassCastException.
        ItemOptionsPresenter.access$4300((Throwable) obj);
    }
}
