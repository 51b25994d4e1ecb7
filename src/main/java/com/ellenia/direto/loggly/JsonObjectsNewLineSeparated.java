/*
 * Serializes a Gson JsonArray as an OkHttp request body, writing each element as compact JSON
 * followed by a newline. The body is streamed straight into the sink when OkHttp sends the
 * request.
 */
package com.ellenia.direto.loggly;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Body of a Loggly bulk request: one JSON object per line.
 */
public class JsonObjectsNewLineSeparated extends RequestBody {

    /**
     * Every element becomes one line, including any non-object elements, and an empty array yields
     * an empty body.
     */
    private final JsonArray messages;

    public JsonObjectsNewLineSeparated(JsonArray messages) {
        this.messages = messages;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("text/plain; charset=utf-8");
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A newline follows every element, including the last.
        for (JsonElement message : messages) {
            sink.writeUtf8(message.toString()).writeUtf8("\n");
        }
    }
}
