/*
 * Deferred action that calls presenter.updateTotal when run; create only binds the presenter, so
 * each run calls updateTotal again on that same presenter.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable bound to one presenter. Only the presenter reference is captured, so no price input is
 * fixed when this is created.
 */
final class ItemOptionsUpdateTotal implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsUpdateTotal(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsUpdateTotal(presenter);
    }

    private void updateTotal() {
        this.presenter.updateTotal();
    }

    @Override
    public void run() {
        updateTotal();
    }
}
