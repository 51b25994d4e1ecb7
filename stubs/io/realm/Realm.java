// Stand-in for Realm's Realm: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import android.content.Context;

/**
 * Every instance reads and writes one shared in-memory store. Commits post a call of every
 * registered change listener to the main looper. There is no rollback.
 */
public class Realm {
    private static RealmConfiguration defaultConfiguration;

    final RealmConfiguration configuration;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    /** Called once per process by the application; the process's in-memory store starts empty. */
    public static void init(Context context) {
        RealmStore.clear();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Without a default configuration set, one with the default Rx factory is used. */
    static synchronized RealmConfiguration defaultConfiguration() {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        // A new instance on every call, unlike Realm's reference-counted instance per thread, so
        // closing one here leaves the others open.
        return new Realm(defaultConfiguration());
    }

    /** Also drops the change listeners registered through this instance. */
    public void close() {
        closed = true;
        RealmStore.removeListeners(this);
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    <E> E attach(E object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).realm = this;
        }
        return object;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Throws IllegalArgumentException when a row with this key exists. */
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkOpen();
        return attach(RealmStore.create(clazz, primaryKeyValue));
    }

    /** Same as copyToRealmOrUpdate here: upserts by primary key, inserts without one. */
    public <E extends RealmModel> E copyToRealm(E object) {
        return copyToRealmOrUpdate(object);
    }

    /**
     * Stores the object and all it links to. When a row with its primary key exists, the fields
     * are copied into that row and the row is returned; otherwise the object itself becomes the
     * row.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkOpen();
        // Upserts even for a class without a primary key, unlike Realm, whose copyToRealmOrUpdate
        // throws for such a class.
        return attach(RealmStore.copy(object));
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        RealmStore.deleteAll(clazz);
    }

    public void beginTransaction() {
        // No write lock or open-transaction check, unlike Realm, whose write methods throw outside
        // a transaction.
        checkOpen();
    }

    /** Stores objects newly linked from stored ones, then posts the change notifications. */
    public void commitTransaction() {
        checkOpen();
        RealmStore.sweep();
        RealmStore.notifyListeners();
    }

    /** On an exception nothing is committed nor notified, and the exception is rethrown. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /** Runs the transaction at once on this thread, then onSuccess. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransaction(transaction);
        if (onSuccess != null) {
            onSuccess.onSuccess();
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }
}
