// Stand-in for Realm's DynamicRealm: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

/** Only named in signatures; the in-memory store never hands one out. */
public class DynamicRealm {
    DynamicRealm() {
    }
}
