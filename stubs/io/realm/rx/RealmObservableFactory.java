// Stand-in for Realm's RealmObservableFactory: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm.rx;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmModel;
import io.realm.RealmObject;
import rx.Observable;
import rx.subscriptions.Subscriptions;

/**
 * Emits the object at once, then again after every commit, until unsubscribed; unsubscribing
 * removes the change listener.
 */
public class RealmObservableFactory implements RxObservableFactory {

    @Override
    public <E extends RealmModel> Observable<E> from(Realm realm, E object) {
        // The realm argument is ignored, unlike Realm's factory, which opens its own instance from
        // that realm's configuration and closes it on unsubscribe.
        return observe(object);
    }

    @Override
    public Observable<DynamicRealmObject> from(DynamicRealm realm, DynamicRealmObject object) {
        return observe(object);
    }

    private static <E extends RealmModel> Observable<E> observe(E object) {
        if (!(object instanceof RealmObject)) {
            return Observable.just(object);
        }
        RealmObject target = (RealmObject) object;
        return Observable.create(subscriber -> {
            RealmChangeListener<E> listener = element -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(element);
                }
            };
            target.addChangeListener(listener);
            subscriber.add(Subscriptions.create(() -> target.removeChangeListener(listener)));
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(object);
            }
        });
    }
}
