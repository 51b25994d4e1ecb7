// Stand-in for Realm's RealmResults: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A live view: every read runs its query again on the shared store. */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Map.Entry<Field, Object>> conditions;
    private final Field sortField;
    /** Sorted the other way round: rows of equal value then come newest first. */
    private final boolean descending;
    /** Set for findAll*Async results: the next listeners added get one call. */
    private boolean asyncPending;

    RealmResults(Realm realm, Class<E> clazz, List<Map.Entry<Field, Object>> conditions, Field sortField,
                 boolean async, boolean descending) {
        this.realm = realm;
        this.clazz = clazz;
        this.conditions = new ArrayList<>(conditions);
        this.sortField = sortField;
        this.asyncPending = async;
        this.descending = descending;
    }

    private List<E> rows() {
        List<E> rows = RealmStore.query(clazz, conditions, sortField);
        if (descending) {
            Collections.reverse(rows);
        }
        for (E row : rows) {
            realm.attach(row);
        }
        return rows;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    @Override
    public E get(int location) {
        // No closed-Realm check, unlike Realm, which throws here once the instance is closed.
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    /** Iterates a snapshot taken now. */
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    public E first() {
        return pick(true);
    }

    public E last() {
        return pick(false);
    }

    private E pick(boolean first) {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(first ? 0 : rows.size() - 1);
    }

    /** Returns true when something was deleted. */
    @SuppressWarnings("unchecked")
    public boolean deleteAllFromRealm() {
        // No write-transaction check, unlike Realm, which throws when called outside one.
        List<E> rows = rows();
        if (rows.isEmpty()) {
            return false;
        }
        RealmStore.delete((List<? extends RealmObject>) rows);
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        boolean initialCall = asyncPending;
        RealmStore.addListener(this, listener, realm, initialCall ? () -> asyncPending = false : null);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        RealmStore.removeListener(this, listener);
    }
}
