// Stand-in for Icepick: saves and restores @State fields via the $$Icepick helpers, else by reflection.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Icepick {

    /** One link of a class chain: a generated helper (it also covers the classes whose helpers it
     * extends), or the @State fields of a class that has no helper. */
    private static final class Step {
        Injector.Object<Object> helper;
        List<Field> fields;
        String className;
    }

    private static final String SUFFIX = "$$Icepick";
    private static final Map<Class<?>, List<Step>> PLANS = new ConcurrentHashMap<>();

    private Icepick() {
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        if (target == null || state == null) {
            return;
        }
        for (Step step : plan(target.getClass())) {
            if (step.helper != null) {
                step.helper.save(target, state);
            } else {
                for (Field field : step.fields) {
                    // In the reflection fallback, each field is keyed by its declaring class name,
                    // a dot and the field name, for example com.example.Foo.count.
                    save(target, state, step.className + "." + field.getName(), field);
                }
            }
        }
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        if (target == null || state == null) {
            return;
        }
        state.setClassLoader(target.getClass().getClassLoader());
        for (Step step : plan(target.getClass())) {
            if (step.helper != null) {
                step.helper.restore(target, state);
            } else {
                for (Field field : step.fields) {
                    restore(target, state, step.className + "." + field.getName(), field);
                }
            }
        }
    }

    private static List<Step> plan(Class<?> cls) {
        List<Step> plan = PLANS.get(cls);
        if (plan == null) {
            plan = new ArrayList<>();
            Set<String> covered = new HashSet<>();
            // Icepick stops at the first class that has a helper; this walk goes on up to the
            // first android., androidx., java. or javax. class and skips the classes the helper's
            // superclass chain already covers.
            for (Class<?> c = cls; c != null && !isFramework(c.getName()); c = c.getSuperclass()) {
                if (covered.contains(c.getName())) {
                    continue;
                }
                Step step = new Step();
                step.className = c.getName();
                step.helper = findHelper(c);
                if (step.helper != null) {
                    // The helper handles its own class and those of the helpers it extends.
                    for (Class<?> h = step.helper.getClass(); h != null; h = h.getSuperclass()) {
                        if (h.getName().endsWith(SUFFIX)) {
                            String name = h.getName();
                            covered.add(name.substring(0, name.length() - SUFFIX.length()));
                        }
                    }
                    plan.add(step);
                    continue;
                }
                step.fields = new ArrayList<>();
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(State.class)
                            && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        step.fields.add(field);
                    }
                }
                if (!step.fields.isEmpty()) {
                    plan.add(step);
                }
            }
            PLANS.put(cls, plan);
        }
        return plan;
    }

    private static boolean isFramework(String name) {
        return name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.") || name.startsWith("javax.");
    }

    @SuppressWarnings("unchecked")
    private static Injector.Object<Object> findHelper(Class<?> cls) {
        try {
            Class<?> helper = Class.forName(cls.getName() + SUFFIX, true, cls.getClassLoader());
            return (Injector.Object<Object>) helper.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create " + cls.getName() + SUFFIX, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static void save(Object target, Bundle state, String key, Field field) {
        Object value;
        try {
            value = field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        Bundler<Object> bundler = bundler(field);
        if (bundler != null) {
            bundler.put(key, value, state);
        } else if (value == null) {
            state.remove(key);
        } else if (value instanceof Boolean) {
            state.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            state.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            state.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            state.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            state.putFloat(key, (Float) value);
        } else if (value instanceof Short) {
            state.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            state.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            state.putChar(key, (Character) value);
        } else if (value instanceof String) {
            state.putString(key, (String) value);
        } else if (value instanceof Bundle) {
            state.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            state.putParcelable(key, (Parcelable) value);
        } else if (value instanceof ArrayList && allParcelable((ArrayList<?>) value)) {
            state.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
        } else if (value instanceof Serializable) {
            state.putSerializable(key, (Serializable) value);
        } else if (value instanceof CharSequence) {
            state.putCharSequence(key, (CharSequence) value);
        } else {
            throw new IllegalStateException("@State field " + key + " has unsupported type "
                    + value.getClass().getName());
        }
    }

    @SuppressWarnings("deprecation")
    private static void restore(Object target, Bundle state, String key, Field field) {
        Bundler<Object> bundler = bundler(field);
        if (bundler == null && !state.containsKey(key)) {
            return;
        }
        Object value = bundler != null ? bundler.get(key, state) : state.get(key);
        // A primitive field keeps its value when the stored value is null, because Field.set would
        // throw for null.
        if (value == null && field.getType().isPrimitive()) {
            return;
        }
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean allParcelable(ArrayList<?> list) {
        for (Object item : list) {
            if (item != null && !(item instanceof Parcelable)) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static Bundler<Object> bundler(Field field) {
        Class<? extends Bundler> type = field.getAnnotation(State.class).value();
        if (type == Bundler.class) {
            return null;
        }
        try {
            return (Bundler<Object>) type.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create " + type.getName(), e);
        }
    }
}
