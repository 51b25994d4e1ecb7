// Stand-in for Realm's RealmList: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list. Unmanaged objects added to a list held by a stored object are stored when the
 * transaction commits.
 */
public class RealmList<E extends RealmModel> extends ArrayList<E> {
    public RealmList() {
    }
}
