package com.ellenia.direto.fragments;

import android.graphics.Color;

import com.ellenia.direto.adapters.ItemOptionsAdapter;

import rx.functions.Action1;

/**
 * Recolors the given ItemOptionsAdapter with the captured color string. Color.parseColor throws
 * IllegalArgumentException for a string it cannot parse.
 */
public final class ItemOptionsFragment$$Lambda$3 implements Action1 {
    private final String arg$1;

    private ItemOptionsFragment$$Lambda$3(String str) {
        this.arg$1 = str;
    }

    public static Action1 lambdaFactory$(String str) {
        return new ItemOptionsFragment$$Lambda$3(str);
    }

    @Override
    public void call(Object obj) {
        ItemOptionsAdapter adapter = (ItemOptionsAdapter) obj;
        adapter.themeColor = Color.parseColor(this.arg$1);
        adapter.coloredItem.color = this.arg$1;
        // indexOf yields -1 when coloredItem is not in items.
        adapter.notifyItemChanged(adapter.items.indexOf(adapter.coloredItem));
    }
}
