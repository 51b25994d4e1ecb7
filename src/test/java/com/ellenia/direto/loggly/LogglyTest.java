/*
 * Checks that logs written through Timber reach the test server's log route in batches, and that
 * an empty batch completes without any request. logged searches every batch the server received
 * for a message starting with a given text and returns it with its batch attached, so tests can
 * check both message fields and batch fields.
 */
package com.ellenia.direto.loggly;

import com.cookpad.puree.async.AsyncResult;
import com.ellenia.direto.AppTestCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LogglyTest extends AppTestCase {

    /**
     * Returns the first match across all batches, or null; the batch is added under "batch" so
     * callers can check the token and tags sent with it.
     */
    private static JsonObject logged(String message) {
        for (JsonObject batch : server.logBatches()) {
            for (int i = 0; i < batch.getAsJsonArray("messages").size(); i++) {
                JsonObject log = batch.getAsJsonArray("messages").get(i).getAsJsonObject();
                if (log.get("message").getAsString().startsWith(message)) {
                    log.add("batch", batch);
                    return log;
                }
            }
        }
        return null;
    }

    @Test
    public void aLoggedErrorReachesTheLogRoute() {
        // A debug message written just before the error; the last assertion shows it is never
        // sent.
        Timber.d("Pedido aberto");
        Timber.e(new IllegalStateException("sem conexão"), "Pedido não enviado");
        waitFor(() -> logged("Pedido não enviado") != null);

        JsonObject log = logged("Pedido não enviado");
        assertEquals("ERROR", log.get("level").getAsString());
        assertTrue(log.get("exception").getAsString().startsWith("java.lang.IllegalStateException: sem conexão"));
        JsonObject batch = log.getAsJsonObject("batch");
        // Token and tags are fields of the batch, not of each message.
        assertEquals("LOGGLY_TOKEN_PLACEHOLDER", batch.get("token").getAsString());
        assertEquals("[\"android\",\"app-v1.0\",\"brand-frango-americano\"]", batch.get("tags").toString());
        assertEquals(null, logged("Pedido aberto"));
    }

    @Test
    public void anEmptyBatchCompletesWithoutBeingSent() {
        AtomicReference<String> outcome = new AtomicReference<>();
        // The empty array goes straight to emit, and the outcome is checked right after, so
        // success is reported synchronously and nothing reaches the server.
        new LogglyMessageBufferedOutput("token").emit(new JsonArray(), new AsyncResult(new AsyncResult.Callback() {
            @Override
            public void success() {
                outcome.set("success");
            }

            @Override
            public void fail() {
                outcome.set("fail");
            }
        }));
        assertEquals("success", outcome.get());
        assertEquals(0, server.logBatches().size());
    }
}
