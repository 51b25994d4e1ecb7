/*
 * Converts store records to and from JSON objects through Gson's streaming API, and passes every
 * store property up to its abstract parent through its constructor. GsonTypeAdapter looks up one
 * adapter per property from a Gson instance when it is built. write then emits the properties in a
 * fixed key order, and read collects them by key into locals before building one AutoValue_Store
 * at the end. Keys are snake_case string literals while properties are camelCase, so a property's
 * JSON name is set only by the literals in write and read, and the two lists must be kept in step.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Holds no state of its own; it carries the nested GsonTypeAdapter and forwards every constructor
 * argument unchanged, in the same order, to its parent.
 */
abstract class $AutoValue_Store extends $$AutoValue_Store {
  $AutoValue_Store(Long id, String name, String description, String encodedName, Double lat, Double lng, Double minimumOrder, Integer minWaitingTime, Integer maxWaitingTime, String coverPhoto, String logoPhoto, String formattedMinimumOrder, Boolean isOpenNow, Integer deliveryStatus, Integer canOrder, String formattedContactTelephone, Boolean onlinePaymentAvailable, Boolean offlinePaymentAvailable, Integer takeoutStatus, Boolean hideAddress, Integer takeoutTime, Double cheapestDeliveryFee, final Address address, final StoreSettings settings, final Brand brand) {
    super(id, name, description, encodedName, lat, lng, minimumOrder, minWaitingTime, maxWaitingTime, coverPhoto, logoPhoto, formattedMinimumOrder, isOpenNow, deliveryStatus, canOrder, formattedContactTelephone, onlinePaymentAvailable, offlinePaymentAvailable, takeoutStatus, hideAddress, takeoutTime, cheapestDeliveryFee, address, settings, brand);
  }

  /**
   * Apart from the per-property adapters resolved once in the constructor it keeps no state, so
   * one instance can serve every store read or written with the same Gson. The store passed to
   * write must be non-null because its getters are called directly, and read expects the next
   * token to open an object.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<Store> {
    private final TypeAdapter<Long> idAdapter;
    private final TypeAdapter<String> nameAdapter;
    private final TypeAdapter<String> descriptionAdapter;
    private final TypeAdapter<String> encodedNameAdapter;
    private final TypeAdapter<Double> latAdapter;
    private final TypeAdapter<Double> lngAdapter;
    private final TypeAdapter<Double> minimumOrderAdapter;
    private final TypeAdapter<Integer> minWaitingTimeAdapter;
    private final TypeAdapter<Integer> maxWaitingTimeAdapter;
    private final TypeAdapter<String> coverPhotoAdapter;
    private final TypeAdapter<String> logoPhotoAdapter;
    private final TypeAdapter<String> formattedMinimumOrderAdapter;
    private final TypeAdapter<Boolean> isOpenNowAdapter;
    private final TypeAdapter<Integer> deliveryStatusAdapter;
    private final TypeAdapter<Integer> canOrderAdapter;
    private final TypeAdapter<String> formattedContactTelephoneAdapter;
    private final TypeAdapter<Boolean> onlinePaymentAvailableAdapter;
    private final TypeAdapter<Boolean> offlinePaymentAvailableAdapter;
    private final TypeAdapter<Integer> takeoutStatusAdapter;
    private final TypeAdapter<Boolean> hideAddressAdapter;
    private final TypeAdapter<Integer> takeoutTimeAdapter;
    private final TypeAdapter<Double> cheapestDeliveryFeeAdapter;
    private final TypeAdapter<Address> addressAdapter;
    private final TypeAdapter<StoreSettings> settingsAdapter;
    private final TypeAdapter<Brand> brandAdapter;
    /**
     * Each lookup happens once per adapter instance. Nested Address, StoreSettings and Brand
     * values are handled by whatever adapter this Gson returns for those classes, so their JSON
     * shape is decided outside this class.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Long.class);
      this.nameAdapter = gson.getAdapter(String.class);
      this.descriptionAdapter = gson.getAdapter(String.class);
      this.encodedNameAdapter = gson.getAdapter(String.class);
      this.latAdapter = gson.getAdapter(Double.class);
      this.lngAdapter = gson.getAdapter(Double.class);
      this.minimumOrderAdapter = gson.getAdapter(Double.class);
      this.minWaitingTimeAdapter = gson.getAdapter(Integer.class);
      this.maxWaitingTimeAdapter = gson.getAdapter(Integer.class);
      this.coverPhotoAdapter = gson.getAdapter(String.class);
      this.logoPhotoAdapter = gson.getAdapter(String.class);
      this.formattedMinimumOrderAdapter = gson.getAdapter(String.class);
      this.isOpenNowAdapter = gson.getAdapter(Boolean.class);
      this.deliveryStatusAdapter = gson.getAdapter(Integer.class);
      this.canOrderAdapter = gson.getAdapter(Integer.class);
      this.formattedContactTelephoneAdapter = gson.getAdapter(String.class);
      this.onlinePaymentAvailableAdapter = gson.getAdapter(Boolean.class);
      this.offlinePaymentAvailableAdapter = gson.getAdapter(Boolean.class);
      this.takeoutStatusAdapter = gson.getAdapter(Integer.class);
      this.hideAddressAdapter = gson.getAdapter(Boolean.class);
      this.takeoutTimeAdapter = gson.getAdapter(Integer.class);
      this.cheapestDeliveryFeeAdapter = gson.getAdapter(Double.class);
      this.addressAdapter = gson.getAdapter(Address.class);
      this.settingsAdapter = gson.getAdapter(StoreSettings.class);
      this.brandAdapter = gson.getAdapter(Brand.class);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Store object) throws IOException {
      // Keys from id through online_payment_available, plus takeout_status, address and settings,
      // are named unconditionally. When such a value is null it is still passed to its adapter.
      // For the built-in String, number and Boolean adapters that writes a JSON null, which the
      // writer keeps or drops together with its name according to its serializeNulls setting.
      jsonWriter.beginObject();
      jsonWriter.name("id");
      idAdapter.write(jsonWriter, object.getId());
      jsonWriter.name("name");
      nameAdapter.write(jsonWriter, object.getName());
      jsonWriter.name("description");
      descriptionAdapter.write(jsonWriter, object.getDescription());
      jsonWriter.name("encoded_name");
      encodedNameAdapter.write(jsonWriter, object.getEncodedName());
      jsonWriter.name("lat");
      latAdapter.write(jsonWriter, object.getLat());
      jsonWriter.name("lng");
      lngAdapter.write(jsonWriter, object.getLng());
      jsonWriter.name("minimum_order");
      minimumOrderAdapter.write(jsonWriter, object.getMinimumOrder());
      jsonWriter.name("min_waiting_time");
      minWaitingTimeAdapter.write(jsonWriter, object.getMinWaitingTime());
      jsonWriter.name("max_waiting_time");
      maxWaitingTimeAdapter.write(jsonWriter, object.getMaxWaitingTime());
      jsonWriter.name("cover_photo");
      coverPhotoAdapter.write(jsonWriter, object.getCoverPhoto());
      jsonWriter.name("logo_photo");
      logoPhotoAdapter.write(jsonWriter, object.getLogoPhoto());
      jsonWriter.name("formatted_minimum_order");
      formattedMinimumOrderAdapter.write(jsonWriter, object.getFormattedMinimumOrder());
      jsonWriter.name("is_open_now");
      isOpenNowAdapter.write(jsonWriter, object.getIsOpenNow());
      jsonWriter.name("delivery_status");
      deliveryStatusAdapter.write(jsonWriter, object.getDeliveryStatus());
      jsonWriter.name("can_order");
      canOrderAdapter.write(jsonWriter, object.getCanOrder());
      jsonWriter.name("formatted_contact_telephone");
      formattedContactTelephoneAdapter.write(jsonWriter, object.getFormattedContactTelephone());
      jsonWriter.name("online_payment_available");
      onlinePaymentAvailableAdapter.write(jsonWriter, object.getOnlinePaymentAvailable());
      // offline_payment_available, hide_address, takeout_time, cheapest_delivery_fee and brand are
      // guarded: when null, neither name nor value is written, whatever the writer's settings.
      // read turns an absent key and a JSON null into the same null local, so both forms come back
      // as null.
      if (object.getOfflinePaymentAvailable() != null) {
        jsonWriter.name("offline_payment_available");
        offlinePaymentAvailableAdapter.write(jsonWriter, object.getOfflinePaymentAvailable());
      }
      jsonWriter.name("takeout_status");
      takeoutStatusAdapter.write(jsonWriter, object.getTakeoutStatus());
      if (object.getHideAddress() != null) {
        jsonWriter.name("hide_address");
        hideAddressAdapter.write(jsonWriter, object.getHideAddress());
      }
      if (object.getTakeoutTime() != null) {
        jsonWriter.name("takeout_time");
        takeoutTimeAdapter.write(jsonWriter, object.getTakeoutTime());
      }
      if (object.getCheapestDeliveryFee() != null) {
        jsonWriter.name("cheapest_delivery_fee");
        cheapestDeliveryFeeAdapter.write(jsonWriter, object.getCheapestDeliveryFee());
      }
      jsonWriter.name("address");
      addressAdapter.write(jsonWriter, object.getAddress());
      jsonWriter.name("settings");
      settingsAdapter.write(jsonWriter, object.getSettings());
      if (object.getBrand() != null) {
        jsonWriter.name("brand");
        brandAdapter.write(jsonWriter, object.getBrand());
      }
      jsonWriter.endObject();
    }

    @Override
    public final Store read(JsonReader jsonReader) throws IOException {
      // The reader throws an IllegalStateException if the next token is not the start of an
      // object, so a top-level JSON null is not turned into a null store here.
      jsonReader.beginObject();
      // Every property starts as null and stays null unless its key appears with a non-null value.
      // No key is required here; whether null properties are accepted is left to the constructors
      // reached at the end.
      Long id = null;
      String name = null;
      String description = null;
      String encodedName = null;
      Double lat = null;
      Double lng = null;
      Double minimumOrder = null;
      Integer minWaitingTime = null;
      Integer maxWaitingTime = null;
      String coverPhoto = null;
      String logoPhoto = null;
      String formattedMinimumOrder = null;
      Boolean isOpenNow = null;
      Integer deliveryStatus = null;
      Integer canOrder = null;
      String formattedContactTelephone = null;
      Boolean onlinePaymentAvailable = null;
      Boolean offlinePaymentAvailable = null;
      Integer takeoutStatus = null;
      Boolean hideAddress = null;
      Integer takeoutTime = null;
      Double cheapestDeliveryFee = null;
      Address address = null;
      StoreSettings settings = null;
      Brand brand = null;
      // Keys may come in any order. If a key repeats, the later value overwrites the earlier one,
      // e.g. {"lat":1.5,"lat":2.0} leaves lat = 2.0.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON nulls leave the property unset
        if (jsonReader.peek() == JsonToken.NULL) {
          // Skipping consumes the null token so that the next pass starts at a name; continuing
          // without it would leave the reader on a value, and nextName would fail.
          jsonReader.skipValue();
          continue;
        }
        // Matching is exact and case-sensitive on the snake_case key, so a key such as
        // "encodedName" falls to default and is discarded.
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "name": {
            name = nameAdapter.read(jsonReader);
            continue;
          }
          case "description": {
            description = descriptionAdapter.read(jsonReader);
            continue;
          }
          case "encoded_name": {
            encodedName = encodedNameAdapter.read(jsonReader);
            continue;
          }
          case "lat": {
            lat = latAdapter.read(jsonReader);
            continue;
          }
          case "lng": {
            lng = lngAdapter.read(jsonReader);
            continue;
          }
          case "minimum_order": {
            minimumOrder = minimumOrderAdapter.read(jsonReader);
            continue;
          }
          case "min_waiting_time": {
            minWaitingTime = minWaitingTimeAdapter.read(jsonReader);
            continue;
          }
          case "max_waiting_time": {
            maxWaitingTime = maxWaitingTimeAdapter.read(jsonReader);
            continue;
          }
          case "cover_photo": {
            coverPhoto = coverPhotoAdapter.read(jsonReader);
            continue;
          }
          case "logo_photo": {
            logoPhoto = logoPhotoAdapter.read(jsonReader);
            continue;
          }
          case "formatted_minimum_order": {
            formattedMinimumOrder = formattedMinimumOrderAdapter.read(jsonReader);
            continue;
          }
          case "is_open_now": {
            isOpenNow = isOpenNowAdapter.read(jsonReader);
            continue;
          }
          case "delivery_status": {
            deliveryStatus = deliveryStatusAdapter.read(jsonReader);
            continue;
          }
          case "can_order": {
            canOrder = canOrderAdapter.read(jsonReader);
            continue;
          }
          case "formatted_contact_telephone": {
            formattedContactTelephone = formattedContactTelephoneAdapter.read(jsonReader);
            continue;
          }
          case "online_payment_available": {
            onlinePaymentAvailable = onlinePaymentAvailableAdapter.read(jsonReader);
            continue;
          }
          case "offline_payment_available": {
            offlinePaymentAvailable = offlinePaymentAvailableAdapter.read(jsonReader);
            continue;
          }
          case "takeout_status": {
            takeoutStatus = takeoutStatusAdapter.read(jsonReader);
            continue;
          }
          case "hide_address": {
            hideAddress = hideAddressAdapter.read(jsonReader);
            continue;
          }
          case "takeout_time": {
            takeoutTime = takeoutTimeAdapter.read(jsonReader);
            continue;
          }
          case "cheapest_delivery_fee": {
            cheapestDeliveryFee = cheapestDeliveryFeeAdapter.read(jsonReader);
            continue;
          }
          case "address": {
            // address, settings and brand are parsed as whole nested objects by their adapters,
            // which must consume exactly one value so the loop resumes at the next name.
            address = addressAdapter.read(jsonReader);
            continue;
          }
          case "settings": {
            settings = settingsAdapter.read(jsonReader);
            continue;
          }
          case "brand": {
            brand = brandAdapter.read(jsonReader);
            continue;
          }
          // Unknown keys are skipped with their whole value, nested objects and arrays included,
          // so extra keys do not break parsing.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      // Consumes the closing brace, leaving the reader just past this object so an enclosing
      // adapter can continue.
      jsonReader.endObject();
      // Arguments are passed positionally in the order of the parent constructor's parameters.
      // Several neighbours share a type (lat, lng and minimumOrder are all Double), so a
      // reordering would compile and silently swap values.
      return new AutoValue_Store(id, name, description, encodedName, lat, lng, minimumOrder, minWaitingTime, maxWaitingTime, coverPhoto, logoPhoto, formattedMinimumOrder, isOpenNow, deliveryStatus, canOrder, formattedContactTelephone, onlinePaymentAvailable, offlinePaymentAvailable, takeoutStatus, hideAddress, takeoutTime, cheapestDeliveryFee, address, settings, brand);
    }
  }

}
