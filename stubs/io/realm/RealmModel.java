// Stand-in for Realm's RealmModel: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

/** Marker for classes that can be stored. */
public interface RealmModel {
}
