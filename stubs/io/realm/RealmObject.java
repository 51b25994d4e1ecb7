// Stand-in for Realm's RealmObject: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import rx.Observable;

/**
 * Base of the stored models. A stored object is the live row itself: setters change the store.
 * The bookkeeping fields are transient so serializers skip them.
 */
public abstract class RealmObject implements RealmModel {
    /** The Realm that last handed this object out; listeners added now belong to it. */
    transient Realm realm;
    transient boolean managed;
    transient boolean valid = true;
    /** Set by findFirstAsync: the next listeners added get one call, as when the query ends. */
    transient boolean asyncPending;

    /** False once deleted, and for the placeholder findFirstAsync returns when nothing matched. */
    public final boolean isValid() {
        return valid;
    }

    /** Queries here complete at once, so every object is loaded. */
    public final boolean isLoaded() {
        return true;
    }

    public final void deleteFromRealm() {
        if (!managed || !valid) {
            throw new IllegalStateException("Object is not managed by Realm or was already deleted.");
        }
        RealmStore.delete(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        // No null-listener or unmanaged-object check, unlike Realm, which throws for either.
        boolean initialCall = asyncPending;
        RealmStore.addListener(this, listener, realm, initialCall ? () -> asyncPending = false : null);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        RealmStore.removeListener(this, listener);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Observable<E> asObservable() {
        RealmConfiguration configuration = realm != null
                ? realm.configuration : Realm.defaultConfiguration();
        return configuration.getRxFactory().from(realm, (E) this);
    }
}
