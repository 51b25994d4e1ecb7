// Stand-in for Icepick's Injector: the base of the $$Icepick helpers and their Bundle accessors.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class Injector {

    /** Base of the generated {@code <Class>$$Icepick} helpers. */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /** Reads and writes each value under prefix + key. */
    public static class Helper {
        private final String prefix;

        /** The generated helpers also hand in their bundlers, which no field here uses. */
        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            this.prefix = prefix;
        }

        private String k(String key) {
            return prefix + key;
        }

        /**
         * Only these accessors exist here; Icepick's Helper also reads and writes Parcelable,
         * Serializable and bundler-handled values, among others.
         */
        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(k(key));
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(k(key), value);
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(k(key));
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(k(key), value);
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return state.containsKey(k(key)) ? state.getInt(k(key)) : null;
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            if (value != null) {
                state.putInt(k(key), value);
            }
        }

        public long getLong(Bundle state, String key) {
            return state.getLong(k(key));
        }

        public void putLong(Bundle state, String key, long value) {
            state.putLong(k(key), value);
        }

        public Long getBoxedLong(Bundle state, String key) {
            return state.containsKey(k(key)) ? state.getLong(k(key)) : null;
        }

        public void putBoxedLong(Bundle state, String key, Long value) {
            if (value != null) {
                state.putLong(k(key), value);
            }
        }

        public double getDouble(Bundle state, String key) {
            return state.getDouble(k(key));
        }

        public void putDouble(Bundle state, String key, double value) {
            state.putDouble(k(key), value);
        }

        public Double getBoxedDouble(Bundle state, String key) {
            return state.containsKey(k(key)) ? state.getDouble(k(key)) : null;
        }

        public void putBoxedDouble(Bundle state, String key, Double value) {
            if (value != null) {
                state.putDouble(k(key), value);
            }
        }

        public String getString(Bundle state, String key) {
            return state.getString(k(key));
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(k(key), value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> ArrayList<P> getParcelableArrayList(Bundle state, String key) {
            return (ArrayList<P>) (ArrayList<?>) state.getParcelableArrayList(k(key));
        }

        public void putParcelableArrayList(Bundle state, String key,
                                           ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(k(key), value);
        }
    }
}
