package com.ellenia.direto.presenters;

import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Runnable that binds a presenter, a String and two ints for the range message.
 */
final class ItemOptionsPresenter$$Lambda$38 implements Runnable {
    private final ItemOptionsPresenter arg$1;
    private final String arg$2;
    /**
     * arg$3 holds the first int and arg$4 the second. Because both are int, a swap would still
     * compile but would exchange their meaning.
     */
    private final int arg$3;
    private final int arg$4;

    private ItemOptionsPresenter$$Lambda$38(ItemOptionsPresenter itemOptionsPresenter, String str, int i, int i2) {
        this.arg$1 = itemOptionsPresenter;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = i2;
    }

    /**
     * Allocates a new instance per call.
     */
    public static Runnable lambdaFactory$(ItemOptionsPresenter itemOptionsPresenter, String str, int i, int i2) {
        return new ItemOptionsPresenter$$Lambda$38(itemOptionsPresenter, str, i, i2);
    }

    @Override
    public final void run() {
        // The order is presenter, String, first int, second int, the same as the factory's
        // parameters.
        this.arg$1.view.showError(this.arg$1.app.getString(R.string.invalid_selected_properties, this.arg$2, this.arg$3, this.arg$4));
    }
}
