// Stand-in for Puree's PureeBufferedOutput: keeps logs in memory and emits them in batches.
package com.cookpad.puree.outputs;

import com.cookpad.puree.async.AsyncResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class PureeBufferedOutput extends PureeOutput {
    /**
     * Buffered logs stay in this list and are lost with the process, unlike Puree, whose buffered
     * outputs keep them in its persistent storage until delivered.
     */
    private final List<JsonObject> buffer = new ArrayList<>();
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> pending;
    private boolean inFlight;
    private int retries;

    @Override
    public void initialize(ScheduledExecutorService executor) {
        super.initialize(executor);
        this.executor = executor;
    }

    @Override
    public void receive(JsonObject log) {
        synchronized (this) {
            buffer.add(log);
        }
        schedule(conf.getFlushIntervalMillis());
    }

    /** Emits the buffered logs now, one batch at a time, on the background executor. */
    public void flush() {
        schedule(0);
    }

    @Override
    public void emit(JsonObject jsonLog) {
        // Buffered outputs only get batches.
    }

    public abstract void emit(JsonArray jsonArray, AsyncResult result);

    private synchronized void schedule(long delayMillis) {
        if (executor == null) {
            return;
        }
        if (pending != null && !pending.isDone()) {
            if (pending.getDelay(TimeUnit.MILLISECONDS) <= delayMillis) {
                return;
            }
            pending.cancel(false);
        }
        try {
            pending = executor.schedule(this::flushBatch, delayMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException ignored) {
            pending = null;
        }
    }

    private void flushBatch() {
        final int count;
        JsonArray batch = new JsonArray();
        synchronized (this) {
            pending = null;
            if (inFlight || buffer.isEmpty()) {
                return;
            }
            count = Math.min(buffer.size(), Math.max(1, conf.getLogsPerRequest()));
            for (int i = 0; i < count; i++) {
                batch.add(buffer.get(i));
            }
            inFlight = true;
        }
        AsyncResult result = new AsyncResult(new AsyncResult.Callback() {
            @Override
            public void success() {
                finish(count, true);
            }

            @Override
            public void fail() {
                finish(count, false);
            }
        });
        try {
            emit(batch, result);
        } catch (RuntimeException e) {
            result.fail();
        }
    }

    private void finish(int count, boolean delivered) {
        long next;
        synchronized (this) {
            inFlight = false;
            if (delivered || ++retries > conf.getMaxRetryCount()) {
                // Delivered, or retried too often: the batch leaves the buffer.
                buffer.subList(0, count).clear();
                retries = 0;
                next = 0;
            } else {
                next = conf.getFlushIntervalMillis();
            }
            if (buffer.isEmpty()) {
                return;
            }
        }
        schedule(next);
    }
}
