// Stand-in for Icepick's Bundler: writes and reads one value of a custom type in a Bundle.
package icepick;

import android.os.Bundle;

public interface Bundler<T> {
    void put(String key, T value, Bundle bundle);

    T get(String key, Bundle bundle);
}
