/*
 * Deferred action that calls the static Utils.vibrate2 each time run is called; create wraps a
 * presenter, and every run triggers one more call.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.utils.Utils;

/**
 * Runnable holding one presenter. Running it signals the cart change, possibly long
 * after it was created.
 */
final class ItemOptionsVibrate implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsVibrate(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsVibrate(presenter);
    }

    private void vibrate() {
        Utils.vibrate2();
    }

    @Override
    public void run() {
        vibrate();
    }
}
