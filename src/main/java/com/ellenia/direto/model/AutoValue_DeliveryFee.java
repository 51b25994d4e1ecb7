/*
 * Converts delivery fee records to and from JSON objects through Gson, and is the concrete class
 * that its reader builds. GsonTypeAdapter resolves one adapter per property from the Gson it is
 * given. write goes through the fee's accessor methods in a fixed key order, and read collects
 * values by key into locals and passes them, in constructor order, to a new AutoValue_DeliveryFee.
 * The key literals in write and read are kept as two separate lists.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Forwards its ten constructor arguments unchanged and in order to $AutoValue_DeliveryFee.
 */
final class AutoValue_DeliveryFee extends $AutoValue_DeliveryFee {
  AutoValue_DeliveryFee(Long id, Double price, Integer minRadius, Integer maxRadius, String name, String polygon, Long storeId, Double storeLat, Double storeLng, String formattedPrice) {
    super(id, price, minRadius, maxRadius, name, polygon, storeId, storeLat, storeLng, formattedPrice);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<DeliveryFee> {
    private final TypeAdapter<Long> idAdapter;
    private final TypeAdapter<Double> priceAdapter;
    private final TypeAdapter<Integer> minRadiusAdapter;
    private final TypeAdapter<Integer> maxRadiusAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> polygonAdapter;
    private final TypeAdapter<Long> storeIdAdapter;
    private final TypeAdapter<Double> storeLatAdapter;
    private final TypeAdapter<Double> storeLngAdapter;
    private final TypeAdapter<String> formattedPriceAdapter;
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Long.class);
      this.priceAdapter = gson.getAdapter(Double.class);
      this.minRadiusAdapter = gson.getAdapter(Integer.class);
      this.maxRadiusAdapter = gson.getAdapter(Integer.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.polygonAdapter = gson.getAdapter(String.class);
      this.storeIdAdapter = gson.getAdapter(Long.class);
      this.storeLatAdapter = gson.getAdapter(Double.class);
      this.storeLngAdapter = gson.getAdapter(Double.class);
      this.formattedPriceAdapter = gson.getAdapter(String.class);
    }

    @Override
    public final void write(JsonWriter jsonWriter, DeliveryFee object) throws IOException {
      // The fee must be non-null, because its accessors are called directly. price is the only key
      // written unconditionally, so a null there reaches the Double adapter and appears as a JSON
      // null or is dropped according to the writer's serializeNulls setting. Every other key is
      // omitted outright when its accessor returns null.
      jsonWriter.beginObject();
      if (object.id() != null) {
        jsonWriter.name("id");
        idAdapter.write(jsonWriter, object.id());
      }
      jsonWriter.name("price");
      priceAdapter.write(jsonWriter, object.fee());
      if (object.minOrder() != null) {
        jsonWriter.name("min_radius");
        minRadiusAdapter.write(jsonWriter, object.minOrder());
      }
      if (object.maxOrder() != null) {
        jsonWriter.name("max_radius");
        maxRadiusAdapter.write(jsonWriter, object.maxOrder());
      }
      if (object.name() != null) {
        jsonWriter.name("name");
        nameAdapter.write(jsonWriter, object.name());
      }
      if (object.description() != null) {
        jsonWriter.name("polygon");
        polygonAdapter.write(jsonWriter, object.description());
      }
      if (object.storeId() != null) {
        jsonWriter.name("store_id");
        storeIdAdapter.write(jsonWriter, object.storeId());
      }
      if (object.distance() != null) {
        jsonWriter.name("store_lat");
        storeLatAdapter.write(jsonWriter, object.distance());
      }
      if (object.surcharge() != null) {
        jsonWriter.name("store_lng");
        storeLngAdapter.write(jsonWriter, object.surcharge());
      }
      if (object.currency() != null) {
        jsonWriter.name("formatted_price");
        formattedPriceAdapter.write(jsonWriter, object.currency());
      }
      jsonWriter.endObject();
    }

    @Override
    public final DeliveryFee read(JsonReader jsonReader) throws IOException {
      // The reader throws unless the next token starts an object.
      jsonReader.beginObject();
      Long id = null;
      Double price = null;
      Integer minRadius = null;
      Integer maxRadius = null;
      String name = null;
      String polygon = null;
      Long storeId = null;
      Double storeLat = null;
      Double storeLng = null;
      String formattedPrice = null;
      // No key is required: each local stays null unless its key arrives with a non-null value,
      // and a later duplicate overwrites an earlier one, e.g. "price":5.0 then "price":7.5 yields
      // 7.5.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON nulls leave the property unset
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.skipValue();
          continue;
        }
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "price": {
            price = priceAdapter.read(jsonReader);
            continue;
          }
          // min_radius and max_radius go through the Integer adapter, so a fractional JSON number
          // such as 2.5 makes the read throw rather than being rounded.
          case "min_radius": {
            minRadius = minRadiusAdapter.read(jsonReader);
            continue;
          }
          case "max_radius": {
            maxRadius = maxRadiusAdapter.read(jsonReader);
            continue;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "polygon": {
            polygon = polygonAdapter.read(jsonReader);
            continue;
          }
          case "store_id": {
            storeId = storeIdAdapter.read(jsonReader);
            continue;
          }
          case "store_lat": {
            storeLat = storeLatAdapter.read(jsonReader);
            continue;
          }
          case "store_lng": {
            storeLng = storeLngAdapter.read(jsonReader);
            continue;
          }
          case "formatted_price": {
            formattedPrice = formattedPriceAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped along with their whole value, so parsing continues at the
          // next name.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Several neighbours share a type (minRadius and maxRadius, storeLat and storeLng, id and
      // storeId), so a reordering here would compile and silently swap them; the order must follow
      // the constructor's parameters.
      return new AutoValue_DeliveryFee(id, price, minRadius, maxRadius, name, polygon, storeId, storeLat, storeLng, formattedPrice);
    }
  }

}
