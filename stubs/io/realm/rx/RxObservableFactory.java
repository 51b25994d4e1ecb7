// Stand-in for Realm's RxObservableFactory: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm.rx;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmModel;
import rx.Observable;

/**
 * Only the object overloads here; Realm's interface also declares ones for Realm, RealmResults and
 * RealmList.
 */
public interface RxObservableFactory {
    <E extends RealmModel> Observable<E> from(Realm realm, E object);

    Observable<DynamicRealmObject> from(DynamicRealm realm, DynamicRealmObject object);
}
