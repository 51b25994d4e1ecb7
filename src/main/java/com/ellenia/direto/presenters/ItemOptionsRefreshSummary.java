/*
 * Runnable that recomputes the presenter's summary field from the cart item being edited.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.utils.TextHelper;

/**
 * Runnable holding one presenter. Each run takes the summary of the cart item being
 * edited again, so running it twice refreshes twice.
 */
final class ItemOptionsRefreshSummary implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsRefreshSummary(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsRefreshSummary(presenter);
    }

    private void refreshSummary() {
        // presenter.cartItem is read at run time, so it must be set before this runs; only the
        // field is replaced, and the view is not touched here.
        this.presenter.summary = TextHelper.firstNonEmpty(this.presenter.cartItem.getSummary());
    }

    @Override
    public void run() {
        refreshSummary();
    }
}
