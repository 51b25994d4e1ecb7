// Stand-in for Realm's Sort: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

/** The order of a sorted query. */
public enum Sort {
    ASCENDING,
    DESCENDING
}
