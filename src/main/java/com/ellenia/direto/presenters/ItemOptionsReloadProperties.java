/*
 * Runnable that calls presenter.loadProperties again for the presenter's current store.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable that holds only the presenter and loads the properties for its store when run.
 */
final class ItemOptionsReloadProperties implements Runnable {
    private final ItemOptionsPresenter presenter;

    private ItemOptionsReloadProperties(ItemOptionsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Allocates a new instance per presenter.
     */
    public static Runnable create(ItemOptionsPresenter presenter) {
        return new ItemOptionsReloadProperties(presenter);
    }

    /**
     * store is read from the presenter at run time, so the reload follows any change made to it
     * after creation.
     */
    @Override
    public final void run() {
        // It takes no input, so every run acts only on the captured presenter.
        this.presenter.loadProperties(this.presenter.store);
    }
}
