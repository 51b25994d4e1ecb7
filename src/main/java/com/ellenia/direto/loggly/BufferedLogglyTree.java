/*
 * Builds one JSON record per log call, with level, tag, message and stack trace, and queues it
 * with Puree. The constructor registers the Loggly output for JsonObject records, so it must run
 * before any log is sent.
 */
package com.ellenia.direto.loggly;

import android.content.Context;
import android.util.Log;

import com.cookpad.puree.Puree;
import com.cookpad.puree.PureeConfiguration;
import com.google.gson.JsonObject;

import timber.log.Timber;

/**
 * Timber tree that buffers warnings and errors through Puree and ships them to Loggly in batches.
 */
public class BufferedLogglyTree extends Timber.Tree {

    public BufferedLogglyTree(Context context, String logglyToken) {
        Puree.initialize(new PureeConfiguration.Builder(context)
                .register(JsonObject.class, new LogglyMessageBufferedOutput(logglyToken))
                .build());
    }

    @Override
    protected boolean isLoggable(String tag, int priority) {
        return priority >= Log.WARN;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        JsonObject log = new JsonObject();
        // isLoggable lets only WARN and above through, so any priority here other than WARN or
        // ERROR is ASSERT. For example, Log.ERROR gives "ERROR".
        log.addProperty("level", priority == Log.WARN ? "WARN" : priority == Log.ERROR ? "ERROR" : "ASSERT");
        log.addProperty("tag", tag);
        log.addProperty("message", message);
        log.addProperty("exception", LogglyMessageBufferedOutput.stackTraceToString(t));
        Puree.send(log);
    }
}
