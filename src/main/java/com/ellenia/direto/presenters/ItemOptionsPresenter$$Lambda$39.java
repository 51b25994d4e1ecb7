package com.ellenia.direto.presenters;

/**
 * Runnable that binds a presenter and a boxed Long, the cart item to edit, and loads it. Unlike the others it is
 * public.
 */
public final class ItemOptionsPresenter$$Lambda$39 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final Long arg$2;

    private ItemOptionsPresenter$$Lambda$39(ItemOptionsPresenter itemOptionsPresenter, Long l) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = l;
    }

    /**
     * Allocates a new instance per call. The Long is stored as given, with no null check.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, Long l) {
        return new ItemOptionsPresenter$$Lambda$39(itemOptionsPresenter, l);
    }

    @Override
    public final void run() {
        // The presenter is passed first and the Long second.
        this.arg$1.loadCategories(this.arg$1.store, this.arg$2);
    }
}
