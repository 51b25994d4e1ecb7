// Stand-in for Realm's RealmChangeListener: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T element);
}
