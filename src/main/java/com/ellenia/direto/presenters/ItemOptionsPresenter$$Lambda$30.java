package com.ellenia.direto.presenters;

/**
 * Runnable that binds a presenter and a String, then scrolls to the property with that id when run.
 */
final class ItemOptionsPresenter$$Lambda$30 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final String arg$2;

    private ItemOptionsPresenter$$Lambda$30(ItemOptionsPresenter itemOptionsPresenter, String str) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = str;
    }

    /**
     * Allocates a new instance per call. The String is stored as given, even if null.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, String str) {
        return new ItemOptionsPresenter$$Lambda$30(itemOptionsPresenter, str);
    }

    @Override
    public final void run() {
        // The presenter is passed first and the String second.
        this.arg$1.view.scrollToPropertyHeader(this.arg$2);
    }
}
