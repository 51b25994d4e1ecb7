// Stand-in for Realm's RealmQuery: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Collects equalTo conditions; the find methods read the shared store at once. */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Map.Entry<Field, Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Only Long here; Realm overloads equalTo for many field types.
     */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        conditions.add(new AbstractMap.SimpleImmutableEntry<>(RealmStore.field(clazz, fieldName), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, conditions, null, false, false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(realm, clazz, conditions, null, true, false);
    }

    public RealmResults<E> findAllSortedAsync(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, clazz, conditions, RealmStore.field(clazz, fieldName), true,
                sortOrder == Sort.DESCENDING);
    }

    /** The first match, or null. */
    public E findFirst() {
        // No closed-instance check, unlike Realm, which throws once its Realm is closed.
        List<E> found = RealmStore.query(clazz, conditions, null);
        return found.isEmpty() ? null : realm.attach(found.get(0));
    }

    /**
     * The first match, or when nothing matches a loaded but invalid placeholder. Listeners added
     * to the result next are called once, as when Realm finishes an async query.
     */
    public E findFirstAsync() {
        E found = findFirst();
        if (found == null) {
            found = RealmStore.instantiate(clazz);
            ((RealmObject) found).managed = true;
            ((RealmObject) found).valid = false;
            realm.attach(found);
        }
        ((RealmObject) found).asyncPending = true;
        return found;
    }
}
