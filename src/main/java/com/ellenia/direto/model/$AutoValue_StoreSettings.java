/*
 * Converts store settings (a currency string, four color strings and an Integer for
 * accept_scheduled_orders) to and from JSON objects through Gson. Adapters are resolved once per
 * Gson, write emits the keys in a fixed order, and read collects values by key into locals, then
 * builds one AutoValue_StoreSettings at the end.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Only forwards its six constructor arguments, in order, to its parent, and hosts the nested
 * adapter.
 */
abstract class $AutoValue_StoreSettings extends $$AutoValue_StoreSettings {
  $AutoValue_StoreSettings(String currency, String primaryColor, String secondaryColor, String fontColor, String backgroundColor, Integer acceptScheduledOrders) {
    super(currency, primaryColor, secondaryColor, fontColor, backgroundColor, acceptScheduledOrders);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<StoreSettings> {
    private final TypeAdapter<String> currencyAdapter;
    private final TypeAdapter<String> primaryColorAdapter;
    private final TypeAdapter<String> secondaryColorAdapter;
    private final TypeAdapter<String> fontColorAdapter;
    private final TypeAdapter<String> backgroundColorAdapter;
    private final TypeAdapter<Integer> acceptScheduledOrdersAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.currencyAdapter = gson.getAdapter(String.class);
      this.primaryColorAdapter = gson.getAdapter(String.class);
      this.secondaryColorAdapter = gson.getAdapter(String.class);
      this.fontColorAdapter = gson.getAdapter(String.class);
      this.backgroundColorAdapter = gson.getAdapter(String.class);
      this.acceptScheduledOrdersAdapter = gson.getAdapter(Integer.class);
    }

    @Override
    public final void write(JsonWriter jsonWriter, StoreSettings object) throws IOException {
      // No key is guarded here: all six names are always emitted, and a null value still goes to
      // its adapter. Null colors therefore appear as JSON nulls or vanish, depending on the
      // writer's serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("currency");
      currencyAdapter.write(jsonWriter, object.getCurrency());
      jsonWriter.name("primary_color");
      primaryColorAdapter.write(jsonWriter, object.getPrimaryColor());
      jsonWriter.name("secondary_color");
      secondaryColorAdapter.write(jsonWriter, object.getSecondaryColor());
      jsonWriter.name("font_color");
      fontColorAdapter.write(jsonWriter, object.getFontColor());
      jsonWriter.name("background_color");
      backgroundColorAdapter.write(jsonWriter, object.getBackgroundColor());
      jsonWriter.name("accept_scheduled_orders");
      acceptScheduledOrdersAdapter.write(jsonWriter, object.getAcceptScheduledOrders());
      jsonWriter.endObject();
    }

    @Override
    public final StoreSettings read(JsonReader jsonReader) throws IOException {
      jsonReader.beginObject();
      String currency = null;
      String primaryColor = null;
      String secondaryColor = null;
      String fontColor = null;
      String backgroundColor = null;
      Integer acceptScheduledOrders = null;
      // Keys may arrive in any order, and missing or null ones leave their local null; a repeated
      // key keeps its last value.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON nulls leave the property unset
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.skipValue();
          continue;
        }
        switch (_name) {
          case "currency": {
            currency = currencyAdapter.read(jsonReader);
            continue;
          }
          case "primary_color": {
            primaryColor = primaryColorAdapter.read(jsonReader);
            continue;
          }
          case "secondary_color": {
            secondaryColor = secondaryColorAdapter.read(jsonReader);
            continue;
          }
          case "font_color": {
            fontColor = fontColorAdapter.read(jsonReader);
            continue;
          }
          case "background_color": {
            backgroundColor = backgroundColorAdapter.read(jsonReader);
            continue;
          }
          case "accept_scheduled_orders": {
            acceptScheduledOrders = acceptScheduledOrdersAdapter.read(jsonReader);
            continue;
          }
          // Any other key, for example one holding a nested object, is skipped as a whole value so
          // the loop lands on the next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // The five String arguments are interchangeable at compile time, so their order here must
      // match the parent constructor exactly or colors would be swapped silently.
      return new AutoValue_StoreSettings(currency, primaryColor, secondaryColor, fontColor, backgroundColor, acceptScheduledOrders);
    }
  }

}
