/*
 * Extends Realm's Rx observable factory so that single-object observables pass on an emission only
 * once the object is loaded. Each override wraps the parent's observable in a filter.
 */
package com.ellenia.direto.utils;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.rx.RealmObservableFactory;

import rx.Observable;

/**
 * Filters the emitted Realm objects through their RealmObject check; models that are not
 * RealmObjects always pass
 */
public class MyRealmObservableFactory extends RealmObservableFactory {
    /**
     * Models that are RealmObject subclasses are checked with isLoaded(); any other RealmModel is
     * passed through unchanged.
     */
    @Override
    public final <E extends RealmModel> Observable<E> from(final Realm realm, final E realmObject) {

        return super
                .from(realm, realmObject)
                .filter(model -> !(model instanceof RealmObject) || ((RealmObject) model).isLoaded());
    }

    /**
     * DynamicRealmObject has isLoaded() itself, so no type check is needed here.
     */
    @Override
    public final Observable<DynamicRealmObject> from(final DynamicRealm dynamicRealm, final DynamicRealmObject realmObject) {

        return super
                .from(dynamicRealm, realmObject)
                .filter(object -> object.isLoaded());
    }
}
