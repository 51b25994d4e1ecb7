/*
 * Response type whose data is a SubmitOrderWrapper; typeAdapter gives Gson the adapter that reads
 * and writes it.
 */
package com.ellenia.direto.model.wrapper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

public abstract class SubmitOrderResponse extends GenericResponse {
    public static TypeAdapter<SubmitOrderResponse> typeAdapter(Gson gson) {
        return new AutoValue_SubmitOrderResponse.GsonTypeAdapter(gson);
    }

    public abstract SubmitOrderWrapper getData();
}
