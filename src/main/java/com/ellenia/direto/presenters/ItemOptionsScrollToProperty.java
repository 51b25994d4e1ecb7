/*
 * Runnable that scrolls the view to the header of a property id fixed at creation.
 */
package com.ellenia.direto.presenters;

/**
 * Runnable that binds a presenter and a String, then scrolls to the property with that id when run.
 */
final class ItemOptionsScrollToProperty implements Runnable {
    private final ItemOptionsPresenter presenter;
    private final String propertyId;

    private ItemOptionsScrollToProperty(ItemOptionsPresenter presenter, String propertyId) {
        this.presenter = presenter;
        this.propertyId = propertyId;
    }

    /**
     * Allocates a new instance per call. The String is stored as given, even if null.
     */
    public static Runnable create(ItemOptionsPresenter presenter, String propertyId) {
        return new ItemOptionsScrollToProperty(presenter, propertyId);
    }

    /**
     * Unlike ItemOptionsScrollToCartProperty, the id is already resolved, so later model changes
     * do not move the target; only view is read at run time.
     */
    @Override
    public final void run() {
        // The presenter is passed first and the String second.
        this.presenter.view.scrollToPropertyHeader(this.propertyId);
    }
}
