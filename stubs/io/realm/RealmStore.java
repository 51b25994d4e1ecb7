// Stand-in for Realm's storage core: an in-memory replacement, because Realm's native code can't run on a JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The one store shared by every Realm instance: a list of live objects per class, read and
 * written by reflection on the models' fields. Change listeners are kept here too.
 */
final class RealmStore {
    private static final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
    private static final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();
    private static final List<Registration> listeners = new ArrayList<>();
    private static int commits;

    private RealmStore() {
    }

    /** Forgets every row and listener, as a new process starts with an empty in-memory store. */
    static synchronized void clear() {
        tables.clear();
        listeners.clear();
    }

    private static final class Registration {
        Object target;
        RealmChangeListener<Object> listener;
        Realm owner;
    }

    /** The model's own fields, from the class up to (not including) RealmObject. */
    static synchronized List<Field> fields(Class<?> cls) {
        List<Field> result = fieldCache.get(cls);
        if (result == null) {
            result = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()) {
                        f.setAccessible(true);
                        result.add(f);
                    }
                }
            }
            fieldCache.put(cls, result);
        }
        return result;
    }

    static Field field(Class<?> cls, String name) {
        return fields(cls).stream().filter(f -> f.getName().equals(name)).findFirst().orElseThrow(() ->
                new IllegalArgumentException("Field '" + name + "' does not exist in " + cls.getSimpleName()));
    }

    static Field primaryKey(Class<?> cls) {
        return fields(cls).stream().filter(f -> f.isAnnotationPresent(PrimaryKey.class)).findFirst().orElse(null);
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E instantiate(Class<E> cls) {
        try {
            java.lang.reflect.Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate " + cls.getName(), e);
        }
    }

    /** Whole numbers compare by value whatever their boxed type; the rest by equals. */
    static boolean matches(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number
                && !(actual instanceof Double || actual instanceof Float)
                && !(expected instanceof Double || expected instanceof Float)) {
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return Objects.equals(actual, expected);
    }

    private static List<RealmObject> table(Class<?> cls) {
        return tables.computeIfAbsent(cls, c -> new ArrayList<>());
    }

    /** Rows of cls meeting every condition, in insertion order or ascending by sortField (nulls first). */
    @SuppressWarnings("unchecked")
    static synchronized <E> List<E> query(Class<E> cls, List<Map.Entry<Field, Object>> conditions, Field sortField) {
        List<E> result = new ArrayList<>();
        for (RealmObject row : table(cls)) {
            if (conditions.stream().allMatch(c -> matches(get(c.getKey(), row), c.getValue()))) {
                result.add((E) row);
            }
        }
        if (sortField != null) {
            Comparator<Object> order = Comparator.nullsFirst((x, y) -> ((Comparable<Object>) x).compareTo(y));
            result.sort((a, b) -> order.compare(get(sortField, a), get(sortField, b)));
        }
        return result;
    }

    private static RealmObject findByKey(Class<?> cls, Field pk, Object key) {
        return table(cls).stream().filter(row -> matches(get(pk, row), key)).findFirst().orElse(null);
    }

    static synchronized <E extends RealmModel> E create(Class<E> cls, Object key) {
        Field pk = primaryKey(cls);
        if (pk == null) {
            throw new IllegalArgumentException(cls.getSimpleName() + " has no primary key.");
        }
        if (findByKey(cls, pk, key) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        E object = instantiate(cls);
        boolean intKey = pk.getType() == Integer.class || pk.getType() == int.class;
        if (key instanceof Number) {
            key = intKey ? (Object) ((Number) key).intValue() : (Object) ((Number) key).longValue();
        }
        set(pk, object, key);
        store((RealmObject) object, new IdentityHashMap<>());
        return object;
    }

    /** copyToRealm(OrUpdate): stores the object and all it reaches, upserting by primary key. */
    @SuppressWarnings("unchecked")
    static synchronized <E extends RealmModel> E copy(E object) {
        if (!(object instanceof RealmObject) || !((RealmObject) object).valid) {
            throw new IllegalArgumentException("Only valid RealmObjects can be copied to Realm.");
        }
        // The given object itself becomes the row, unlike Realm, which returns a managed copy and
        // leaves the argument unmanaged.
        return (E) store((RealmObject) object, new IdentityHashMap<>());
    }

    /** Stores what stored rows newly reach, and drops links to deleted objects. */
    static synchronized void sweep() {
        Map<RealmObject, RealmObject> done = new IdentityHashMap<>();
        for (List<RealmObject> table : new ArrayList<>(tables.values())) {
            for (RealmObject row : new ArrayList<>(table)) {
                store(row, done);
            }
        }
    }

    static synchronized void delete(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            table(object.getClass()).removeIf(row -> row == object);
            object.valid = false;
        }
        sweep();
    }

    static void delete(RealmObject object) {
        delete(Collections.singletonList(object));
    }

    static synchronized void deleteAll(Class<?> cls) {
        delete(new ArrayList<>(table(cls)));
    }

    /** Returns the stored instance for obj (obj itself, or the row with its key), or null if obj is deleted. */
    private static RealmObject store(RealmObject obj, Map<RealmObject, RealmObject> done) {
        if (obj == null || !obj.valid) {
            return null;
        }
        RealmObject known = done.get(obj);
        if (known != null) {
            return known;
        }
        RealmObject target = obj;
        if (!obj.managed) {
            Field pk = primaryKey(obj.getClass());
            RealmObject existing = pk == null ? null : findByKey(obj.getClass(), pk, get(pk, obj));
            if (existing != null) {
                target = existing;
            } else {
                obj.managed = true;
                table(obj.getClass()).add(obj);
                ownLists(obj);
            }
        }
        done.put(obj, target);
        link(obj, target, done);
        return target;
    }

    /** A new row gets lists of its own, as Realm's copy does: a list it was given stays its giver's. */
    @SuppressWarnings("unchecked")
    private static void ownLists(RealmObject obj) {
        for (Field f : fields(obj.getClass())) {
            if (RealmList.class.isAssignableFrom(f.getType()) && get(f, obj) != null) {
                RealmList<RealmModel> own = new RealmList<>();
                own.addAll((List<RealmModel>) get(f, obj));
                set(f, obj, own);
            }
        }
    }

    /** Copies source's fields into target, storing linked objects and list items. */
    @SuppressWarnings("unchecked")
    private static void link(RealmObject source, RealmObject target, Map<RealmObject, RealmObject> done) {
        for (Field f : fields(source.getClass())) {
            Object value = get(f, source);
            if (RealmList.class.isAssignableFrom(f.getType())) {
                RealmList<RealmModel> items = new RealmList<>();
                if (value != null) {
                    for (Object item : (List<Object>) value) {
                        Object stored = item instanceof RealmObject ? store((RealmObject) item, done) : item;
                        if (stored != null) {
                            items.add((RealmModel) stored);
                        }
                    }
                }
                List<RealmModel> current = (List<RealmModel>) get(f, target);
                if (current == null) {
                    set(f, target, items);
                } else if (!sameItems(current, items)) {
                    current.clear();
                    current.addAll(items);
                }
            } else if (value instanceof RealmObject) {
                set(f, target, store((RealmObject) value, done));
            } else if (source != target) {
                set(f, target, value);
            }
        }
    }

    private static boolean sameItems(List<?> a, List<?> b) {
        boolean same = a.size() == b.size();
        for (int i = 0; same && i < a.size(); i++) {
            same = a.get(i) == b.get(i);
        }
        return same;
    }

    /** onFirstCall, when given, marks an async result: the listener is called once, posted. */
    @SuppressWarnings("unchecked")
    static void addListener(Object target, RealmChangeListener<?> listener, Realm owner, Runnable onFirstCall) {
        Registration registration;
        synchronized (RealmStore.class) {
            for (Registration r : listeners) {
                if (r.target == target && r.listener == listener) {
                    return;
                }
            }
            registration = new Registration();
            registration.target = target;
            registration.listener = (RealmChangeListener<Object>) listener;
            registration.owner = owner;
            listeners.add(registration);
        }
        if (onFirstCall != null) {
            post(() -> {
                onFirstCall.run();
                call(registration);
            });
        }
    }

    static synchronized void removeListener(Object target, RealmChangeListener<?> listener) {
        listeners.removeIf(r -> r.target == target && r.listener == listener);
    }

    static synchronized void removeListeners(Realm owner) {
        listeners.removeIf(r -> r.owner == owner);
    }

    /**
     * Posts one call of every listener registered when the post runs. Commits made before the
     * post runs share that one call.
     */
    static void notifyListeners() {
        int commit;
        synchronized (RealmStore.class) {
            commit = ++commits;
        }
        // Always the main looper, unlike Realm, which notifies each listener on the looper of the
        // thread that added it.
        post(() -> {
            List<Registration> snapshot;
            synchronized (RealmStore.class) {
                if (commit != commits) {
                    return;
                }
                snapshot = new ArrayList<>(listeners);
            }
            for (Registration r : snapshot) {
                call(r);
            }
        });
    }

    /** Calls the listener unless it was removed or its Realm closed meanwhile. */
    private static void call(Registration r) {
        synchronized (RealmStore.class) {
            if (!listeners.contains(r) || (r.owner != null && r.owner.isClosed())) {
                return;
            }
        }
        r.listener.onChange(r.target);
    }

    /** Runs on the main looper after the caller returns; runs at once on a JVM without one. */
    static void post(Runnable task) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            task.run();
        } else {
            new Handler(main).post(task);
        }
    }
}
