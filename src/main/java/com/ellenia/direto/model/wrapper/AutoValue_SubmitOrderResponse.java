/*
 * Concrete response type plus a Gson TypeAdapter that maps the JSON keys status, message and data
 * to and from it. write always emits status and emits the other two keys only when they are
 * non-null. read collects the three keys in any order and builds the object through the
 * null-checking constructor.
 */
package com.ellenia.direto.model.wrapper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

final class AutoValue_SubmitOrderResponse extends $AutoValue_SubmitOrderResponse {

  AutoValue_SubmitOrderResponse(
      String status,
      String message,
      SubmitOrderWrapper data) {
    super(status, message, data);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<SubmitOrderResponse> {
    private final TypeAdapter<String> statusAdapter;
    private final TypeAdapter<String> messageAdapter;
    private final TypeAdapter<SubmitOrderWrapper> dataAdapter;

    /**
     * Adapters are fetched from the given Gson once, so any adapter registered there for
     * SubmitOrderWrapper is used for data.
     */
    public GsonTypeAdapter(Gson gson) {
      this.statusAdapter = gson.getAdapter(String.class);
      this.messageAdapter = gson.getAdapter(String.class);
      this.dataAdapter = gson.getAdapter(SubmitOrderWrapper.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter jsonWriter, SubmitOrderResponse object) throws IOException {
      jsonWriter.beginObject();
      jsonWriter.name("status");
      statusAdapter.write(jsonWriter, object.getStatus());
      if (object.getMessage() != null) {
        jsonWriter.name("message");
        messageAdapter.write(jsonWriter, object.getMessage());
      }
      if (object.getData() != null) {
        jsonWriter.name("data");
        dataAdapter.write(jsonWriter, object.getData());
      }
      jsonWriter.endObject();
    }

    @Override
    @SuppressWarnings("unchecked")
    public SubmitOrderResponse read(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      String status = null;
      String message = null;
      SubmitOrderWrapper data = null;
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // A JSON null for any key is skipped, leaving that variable null; for status this means
        // the constructor throws NullPointerException, just as it does when status is absent.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.skipValue();
          continue;
        }
        switch (_name) {
          case "status": {
            status = statusAdapter.read(jsonReader);
            break;
          }
          case "message": {
            message = messageAdapter.read(jsonReader);
            break;
          }
          case "data": {
            data = dataAdapter.read(jsonReader);
            break;
          }
          // Unknown keys are skipped so that extra fields in the JSON do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      return new AutoValue_SubmitOrderResponse(status, message, data);
    }
  }

}
