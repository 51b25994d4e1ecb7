/*
 * Converts card records to and from JSON objects through Gson, and is the concrete card class that
 * read builds. GsonTypeAdapter resolves one adapter per property from a Gson instance. write emits
 * a fixed sequence of keys, taking each value from a card getter, and read gathers values by key
 * into locals in this class's constructor order, then calls the constructor once. Keys are
 * snake_case literals held in two separate lists in write and read, so adding or renaming a key
 * means changing both.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Final and stateless beyond its parent; it forwards all fourteen constructor arguments, in order,
 * to $AutoValue_Card.
 */
final class AutoValue_Card extends $AutoValue_Card {
  AutoValue_Card(Long id, String cardBrand, String cardLastNumbers, Integer cardExpiryMonth, Integer cardExpiryYear, Integer isPrimary, String cardHolderName, String reference, String document, String status, String cardBrandLogo, String isSelected, String cvv, String number) {
    super(id, cardBrand, cardLastNumbers, cardExpiryMonth, cardExpiryYear, isPrimary, cardHolderName, reference, document, status, cardBrandLogo, isSelected, cvv, number);
  }

  public static final class GsonTypeAdapter extends TypeAdapter<Card> {
    private final TypeAdapter<Long> idAdapter;
    private final TypeAdapter<String> cardBrandAdapter;
    private final TypeAdapter<String> cardLastNumbersAdapter;
    private final TypeAdapter<Integer> cardExpiryMonthAdapter;
    private final TypeAdapter<Integer> cardExpiryYearAdapter;
    private final TypeAdapter<Integer> isPrimaryAdapter;
    private final TypeAdapter<String> cardHolderNameAdapter;
    private final TypeAdapter<String> referenceAdapter;
    private final TypeAdapter<String> documentAdapter;
    private final TypeAdapter<String> statusAdapter;
    private final TypeAdapter<String> cardBrandLogoAdapter;
    private final TypeAdapter<String> isSelectedAdapter;
    private final TypeAdapter<String> cvvAdapter;
    private final TypeAdapter<String> numberAdapter;
    /**
     * Each adapter is looked up once: ten String, three Integer and one Long lookup, one per
     * property and key.
     */
    public GsonTypeAdapter(Gson gson) {
      this.idAdapter = gson.getAdapter(Long.class);
      this.cardBrandAdapter = gson.getAdapter(String.class);
      this.cardLastNumbersAdapter = gson.getAdapter(String.class);
      this.cardExpiryMonthAdapter = gson.getAdapter(Integer.class);
      this.cardExpiryYearAdapter = gson.getAdapter(Integer.class);
      this.isPrimaryAdapter = gson.getAdapter(Integer.class);
      this.cardHolderNameAdapter = gson.getAdapter(String.class);
      this.referenceAdapter = gson.getAdapter(String.class);
      this.documentAdapter = gson.getAdapter(String.class);
      this.statusAdapter = gson.getAdapter(String.class);
      this.cardBrandLogoAdapter = gson.getAdapter(String.class);
      this.isSelectedAdapter = gson.getAdapter(String.class);
      this.cvvAdapter = gson.getAdapter(String.class);
      this.numberAdapter = gson.getAdapter(String.class);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Card object) throws IOException {
      // The card must be non-null, since its getters are called before anything is written. Keys
      // guarded by a null check are left out entirely when their getter returns null. Only
      // card_expiry_month, card_expiry_year and card_holder_name are written unconditionally, so a
      // null there reaches the adapter and is kept or dropped according to the writer's
      // serializeNulls setting.
      jsonWriter.beginObject();
      if (object.getId() != null) {
        jsonWriter.name("id");
        idAdapter.write(jsonWriter, object.getId());
      }
      if (object.getCardNumber() != null) {
        jsonWriter.name("card_brand");
        cardBrandAdapter.write(jsonWriter, object.getCardNumber());
      }
      if (object.getCardToken() != null) {
        jsonWriter.name("card_last_numbers");
        cardLastNumbersAdapter.write(jsonWriter, object.getCardToken());
      }
      jsonWriter.name("card_expiry_month");
      cardExpiryMonthAdapter.write(jsonWriter, object.getCardExpiryMonth());
      jsonWriter.name("card_expiry_year");
      cardExpiryYearAdapter.write(jsonWriter, object.getCardExpiryYear());
      if (object.getCardCvv() != null) {
        jsonWriter.name("is_primary");
        isPrimaryAdapter.write(jsonWriter, object.getCardCvv());
      }
      jsonWriter.name("card_holder_name");
      cardHolderNameAdapter.write(jsonWriter, object.getCardHolderName());
      if (object.getCardBrand() != null) {
        jsonWriter.name("reference");
        referenceAdapter.write(jsonWriter, object.getCardBrand());
      }
      if (object.getCardBank() != null) {
        jsonWriter.name("document");
        documentAdapter.write(jsonWriter, object.getCardBank());
      }
      if (object.getCardImage() != null) {
        jsonWriter.name("status");
        statusAdapter.write(jsonWriter, object.getCardImage());
      }
      if (object.getCardType() != null) {
        jsonWriter.name("card_brand_logo");
        cardBrandLogoAdapter.write(jsonWriter, object.getCardType());
      }
      if (object.getCardFormattedNumber() != null) {
        jsonWriter.name("is_selected");
        isSelectedAdapter.write(jsonWriter, object.getCardFormattedNumber());
      }
      if (object.getCardLastFour() != null) {
        jsonWriter.name("cvv");
        cvvAdapter.write(jsonWriter, object.getCardLastFour());
      }
      if (object.getCardNickname() != null) {
        jsonWriter.name("number");
        numberAdapter.write(jsonWriter, object.getCardNickname());
      }
      jsonWriter.endObject();
    }

    @Override
    public final Card read(JsonReader jsonReader) throws IOException {
      // The reader throws unless the next token opens an object, so a top-level JSON null card is
      // rejected here.
      jsonReader.beginObject();
      Long id = null;
      String cardBrand = null;
      String cardLastNumbers = null;
      Integer cardExpiryMonth = null;
      Integer cardExpiryYear = null;
      Integer isPrimary = null;
      String cardHolderName = null;
      String reference = null;
      String document = null;
      String status = null;
      String cardBrandLogo = null;
      String isSelected = null;
      String cvv = null;
      String number = null;
      // Every key is optional. An absent key, a JSON null or an unknown key all leave the matching
      // local null, and a repeated key keeps its last value, e.g. two "status" entries yield the
      // second string.
      while (jsonReader.hasNext()) {
        String _name = jsonReader.nextName();
        // JSON nulls leave the property unset
        if (jsonReader.peek() == JsonToken.NULL) {
          // Consuming the null before continuing keeps the reader on a name boundary for the next
          // nextName call.
          jsonReader.skipValue();
          continue;
        }
        // Matching is exact on the snake_case literal, so a camelCase variant such as
        // "cardHolderName" is ignored by the default branch.
        switch (_name) {
          case "id": {
            id = idAdapter.read(jsonReader);
            continue;
          }
          case "card_brand": {
            cardBrand = cardBrandAdapter.read(jsonReader);
            continue;
          }
          case "card_last_numbers": {
            cardLastNumbers = cardLastNumbersAdapter.read(jsonReader);
            continue;
          }
          case "card_expiry_month": {
            cardExpiryMonth = cardExpiryMonthAdapter.read(jsonReader);
            continue;
          }
          case "card_expiry_year": {
            cardExpiryYear = cardExpiryYearAdapter.read(jsonReader);
            continue;
          }
          case "is_primary": {
            isPrimary = isPrimaryAdapter.read(jsonReader);
            continue;
          }
          case "card_holder_name": {
            cardHolderName = cardHolderNameAdapter.read(jsonReader);
            continue;
          }
          case "reference": {
            reference = referenceAdapter.read(jsonReader);
            continue;
          }
          case "document": {
            document = documentAdapter.read(jsonReader);
            continue;
          }
          case "status": {
            status = statusAdapter.read(jsonReader);
            continue;
          }
          case "card_brand_logo": {
            cardBrandLogo = cardBrandLogoAdapter.read(jsonReader);
            continue;
          }
          case "is_selected": {
            isSelected = isSelectedAdapter.read(jsonReader);
            continue;
          }
          case "cvv": {
            cvv = cvvAdapter.read(jsonReader);
            continue;
          }
          case "number": {
            number = numberAdapter.read(jsonReader);
            continue;
          }
          // skipValue drops the whole value, nested objects and arrays included, so an
          // unrecognised key cannot desynchronise the reader.
          default: {
            jsonReader.skipValue();
          }
        }
      }
      jsonReader.endObject();
      // Arguments go positionally into the constructor. With ten Strings and three Integers among
      // them, swapping two of the same type compiles and silently moves a value to another
      // property, so this order must stay in step with the constructor's parameters.
      return new AutoValue_Card(id, cardBrand, cardLastNumbers, cardExpiryMonth, cardExpiryYear, isPrimary, cardHolderName, reference, document, status, cardBrandLogo, isSelected, cvv, number);
    }
  }

}
