// Stand-in for Puree's PureeOutput: a destination that gets each JSON log as it is sent.
package com.cookpad.puree.outputs;

import com.google.gson.JsonObject;

import java.util.concurrent.ScheduledExecutorService;

public abstract class PureeOutput {
    protected OutputConfiguration conf;

    /** Called by Puree.initialize with the shared background executor. */
    public void initialize(ScheduledExecutorService executor) {
        conf = configure(new OutputConfiguration());
    }

    public void receive(JsonObject log) {
        emit(log);
    }

    public OutputConfiguration configure(OutputConfiguration conf) {
        return conf;
    }

    public abstract String type();

    public abstract void emit(JsonObject jsonLog);
}
