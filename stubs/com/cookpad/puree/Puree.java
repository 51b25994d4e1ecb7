// Stand-in for Puree: a small log collector that buffers JSON logs and hands them to its outputs.
package com.cookpad.puree;

import com.cookpad.puree.outputs.PureeBufferedOutput;
import com.cookpad.puree.outputs.PureeOutput;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public final class Puree {

    public static class NotInitializedException extends IllegalStateException {
        public NotInitializedException() {
            super("Puree is not initialized; call Puree.initialize(PureeConfiguration) first");
        }
    }

    private static volatile PureeConfiguration configuration;

    private Puree() {
    }

    /** A later call replaces the earlier configuration. */
    public static synchronized void initialize(PureeConfiguration conf) {
        Set<PureeOutput> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        for (List<PureeOutput> list : conf.outputs.values()) {
            for (PureeOutput output : list) {
                if (seen.add(output)) {
                    output.initialize(conf.executor);
                }
            }
        }
        configuration = conf;
    }

    /** Hands the log (a JsonObject, or any object Gson turns into one) to the outputs registered
     * for its class. */
    public static void send(Object log) {
        PureeConfiguration conf = checkInitialized();
        List<PureeOutput> outputs = conf.outputs.get(log.getClass());
        if (outputs == null) {
            return;
        }
        JsonObject json = log instanceof JsonObject
                ? (JsonObject) log : conf.gson.toJsonTree(log).getAsJsonObject();
        for (PureeOutput output : outputs) {
            output.receive(json.deepCopy());
        }
    }

    /** Emits what the buffered outputs hold without waiting for their flush interval. */
    public static void flush() {
        PureeConfiguration conf = checkInitialized();
        for (List<PureeOutput> list : conf.outputs.values()) {
            for (PureeOutput output : list) {
                if (output instanceof PureeBufferedOutput) {
                    ((PureeBufferedOutput) output).flush();
                }
            }
        }
    }

    private static PureeConfiguration checkInitialized() {
        PureeConfiguration conf = configuration;
        if (conf == null) {
            throw new NotInitializedException();
        }
        return conf;
    }
}
