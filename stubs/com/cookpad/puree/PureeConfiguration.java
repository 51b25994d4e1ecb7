// Stand-in for Puree's PureeConfiguration: which outputs get which log classes.
package com.cookpad.puree;

import android.content.Context;

import com.cookpad.puree.outputs.PureeOutput;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PureeConfiguration {
    private static ScheduledExecutorService sharedExecutor;

    final Gson gson = new Gson();
    final Map<Class<?>, List<PureeOutput>> outputs;
    final ScheduledExecutorService executor;

    PureeConfiguration(Map<Class<?>, List<PureeOutput>> outputs, ScheduledExecutorService executor) {
        this.outputs = outputs;
        this.executor = executor;
    }

    /** One daemon thread shared by every configuration. */
    private static synchronized ScheduledExecutorService defaultExecutor() {
        if (sharedExecutor == null) {
            sharedExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "puree");
                thread.setDaemon(true);
                return thread;
            });
        }
        return sharedExecutor;
    }

    public static class Builder {
        private final Map<Class<?>, List<PureeOutput>> outputs = new HashMap<>();

        /**
         * The context is ignored in this stub; Puree's builder uses it to set up its SQLite log
         * storage, while here buffered logs live only in memory.
         */
        public Builder(Context context) {
        }

        /** Sends logs of exactly this class to the output. */
        public Builder register(Class<?> logClass, PureeOutput output) {
            if (!outputs.containsKey(logClass)) {
                outputs.put(logClass, new ArrayList<>());
            }
            outputs.get(logClass).add(output);
            return this;
        }

        public PureeConfiguration build() {
            return new PureeConfiguration(outputs, defaultExecutor());
        }
    }
}
