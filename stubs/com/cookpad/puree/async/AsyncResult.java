// Stand-in for Puree's AsyncResult: the output reports whether a batch was delivered.
package com.cookpad.puree.async;

import java.util.concurrent.atomic.AtomicBoolean;

public class AsyncResult {

    public interface Callback {
        void success();

        void fail();
    }

    private final AtomicBoolean done = new AtomicBoolean();
    private final Callback callback;

    public AsyncResult(Callback callback) {
        this.callback = callback;
    }

    /** The batch was delivered; only the first report counts. */
    public void success() {
        if (done.compareAndSet(false, true)) {
            callback.success();
        }
    }

    /** The batch was not delivered; only the first report counts. */
    public void fail() {
        if (done.compareAndSet(false, true)) {
            callback.fail();
        }
    }
}
