package com.ellenia.direto.adapters;

import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns a property into its rows: its header, then one row per option. One shared instance is
 * used.
 */
public final class ItemOptionsAdapter$$Lambda$2 implements Func1<Property, Observable<ItemOptionsAdapter.AdapterItem>> {
    private static final ItemOptionsAdapter$$Lambda$2 instance = new ItemOptionsAdapter$$Lambda$2();

    public static Func1<Property, Observable<ItemOptionsAdapter.AdapterItem>> lambdaFactory$() {
        return instance;
    }

    @Override
    public Observable<ItemOptionsAdapter.AdapterItem> call(Property property) {
        return Observable.<ItemOptionsAdapter.AdapterItem>just(new ItemOptionsAdapter.PropertyHeader(property))
                .concatWith(Observable.from(property.getOptions())
                        .map((Option option) -> new ItemOptionsAdapter.PropertyOption(property, option)));
    }
}
