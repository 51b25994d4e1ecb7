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
    @Override
    public final <E extends RealmModel> Observable<E> a(final Realm realm, final E realmObject) {

        return super
                .a(realm, realmObject)
                .b(model -> !(model instanceof RealmObject) || ((RealmObject) model).H());
    }

    @Override
    public final Observable<DynamicRealmObject> a(final DynamicRealm dynamicRealm, final DynamicRealmObject realmObject) {

        // Every dynamic object goes through the check; none bypass it.
        return super
                .a(dynamicRealm, realmObject)
                .b(object -> object.H());
    }
}
