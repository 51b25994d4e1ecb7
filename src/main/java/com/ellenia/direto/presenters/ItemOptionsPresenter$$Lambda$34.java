package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, an int and a String for the "exactly" message.
 */
final class ItemOptionsPresenter$$Lambda$34 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final int arg$2;
    private final String arg$3;

    private ItemOptionsPresenter$$Lambda$34(ItemOptionsPresenter itemOptionsPresenter, int i, String str) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = i;
        this.arg$3 = str;
    }

    /**
     * Allocates a new instance per call.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, int i, String str) {
        return new ItemOptionsPresenter$$Lambda$34(itemOptionsPresenter, i, str);
    }

    @Override
    public final void run() {
        // The int always precedes the String. Only the message tells this class apart from
        // the next three.
        this.arg$1.view.showError(this.arg$1.app.getResources()
                .getQuantityString(R.plurals.invalid_selected_property_exactly, this.arg$2, this.arg$3, this.arg$2));
    }
}
