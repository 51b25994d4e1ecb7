/*
 * Converts Order values to and from JSON objects through Gson. The nested GsonTypeAdapter asks the
 * Gson instance for one delegate adapter per property when it is built. write emits a snake_case
 * key for each non-null property, and read gathers values into locals before building the Order
 * with a single constructor call. Null properties are left out on write and JSON nulls are skipped
 * on read, so a missing key and a null value end up the same. Keys it does not know are skipped.
 */
package com.ellenia.direto.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Concrete Order value that can only be built through its package-private constructor, which
 * passes all twenty values to the $AutoValue_Order constructor in the same positional order.
 */
final class AutoValue_Order extends $AutoValue_Order {

    /**
     * Arguments are positional with no names to catch a swap, so read must pass its locals in
     * exactly this order. Several neighbouring parameters share a type (String, Integer, Boolean,
     * Date), so a misordered call still compiles.
     */
    AutoValue_Order(Integer isFromAdmin, Long id, Address address, Contact contact, Integer hasReward, List<Item> items, String notes, Payment payment, Voucher voucher, String status, Date created, Date approvedTime, String type, Boolean isOnlinePayment, Integer isTakeout, Boolean isScheduled, String formattedTotal, String formattedDeliveryFee, String textItems, String originalStatus) {
        super(isFromAdmin, id, address, contact, hasReward, items, notes, payment, voucher, status, created, approvedTime, type, isOnlinePayment, isTakeout, isScheduled, formattedTotal, formattedDeliveryFee, textItems, originalStatus);
    }

    /**
     * Holds only final delegate adapters fixed in the constructor and keeps no other state between
     * calls to write and read.
     */
    public static final class GsonTypeAdapter extends TypeAdapter<Order> {
        /**
         * There is one field per property even where types repeat, such as the six String fields.
         * Each property therefore has its own delegate, even if Gson returns the same instance for
         * equal types.
         */
        private final TypeAdapter<Integer> isFromAdminAdapter;
        private final TypeAdapter<Long> idAdapter;
        private final TypeAdapter<Address> addressAdapter;
        private final TypeAdapter<Contact> contactAdapter;
        private final TypeAdapter<Integer> hasRewardAdapter;
        private final TypeAdapter<List<Item>> itemsAdapter;
        private final TypeAdapter<String> notesAdapter;
        private final TypeAdapter<Payment> paymentAdapter;
        private final TypeAdapter<Voucher> voucherAdapter;
        private final TypeAdapter<String> statusAdapter;
        private final TypeAdapter<Date> createdAdapter;
        private final TypeAdapter<Date> approvedTimeAdapter;
        private final TypeAdapter<String> typeAdapter;
        private final TypeAdapter<Boolean> isOnlinePaymentAdapter;
        private final TypeAdapter<Integer> isTakeoutAdapter;
        private final TypeAdapter<Boolean> isScheduledAdapter;
        private final TypeAdapter<String> formattedTotalAdapter;
        private final TypeAdapter<String> formattedDeliveryFeeAdapter;
        private final TypeAdapter<String> textItemsAdapter;
        private final TypeAdapter<String> originalStatusAdapter;
        /**
         * All delegates are resolved eagerly here, so an adapter Gson cannot provide fails when
         * this adapter is built rather than on the first order. Lookups for Address, Contact,
         * Payment, Voucher and Item go through the same Gson, so any custom adapters registered
         * there apply to the nested objects.
         */
        public GsonTypeAdapter(Gson gson) {
            this.isFromAdminAdapter = gson.getAdapter(Integer.class);
            this.idAdapter = gson.getAdapter(Long.class);
            this.addressAdapter = gson.getAdapter(Address.class);
            this.contactAdapter = gson.getAdapter(Contact.class);
            this.hasRewardAdapter = gson.getAdapter(Integer.class);
            // The anonymous TypeToken subclass keeps the generic List<Item> type, so each element
            // is read and written as an Item. A plain List.class lookup would lose the element
            // type.
            this.itemsAdapter = gson.getAdapter(new TypeToken<List<Item>>() {
            });
            this.notesAdapter = gson.getAdapter(String.class);
            this.paymentAdapter = gson.getAdapter(Payment.class);
            this.voucherAdapter = gson.getAdapter(Voucher.class);
            this.statusAdapter = gson.getAdapter(String.class);
            this.createdAdapter = gson.getAdapter(Date.class);
            this.approvedTimeAdapter = gson.getAdapter(Date.class);
            this.typeAdapter = gson.getAdapter(String.class);
            this.isOnlinePaymentAdapter = gson.getAdapter(Boolean.class);
            this.isTakeoutAdapter = gson.getAdapter(Integer.class);
            this.isScheduledAdapter = gson.getAdapter(Boolean.class);
            this.formattedTotalAdapter = gson.getAdapter(String.class);
            this.formattedDeliveryFeeAdapter = gson.getAdapter(String.class);
            this.textItemsAdapter = gson.getAdapter(String.class);
            this.originalStatusAdapter = gson.getAdapter(String.class);
        }

        /**
         * The order itself must be non-null, since its getters are called without a check. Keys go
         * out in a fixed order, and null properties are omitted rather than written as JSON null.
         * For example, an Order with only id 5 and status "new" set produces
         * {"id":5,"status":"new"}.
         */
        @Override
        public void write(JsonWriter jsonWriter, Order object) throws IOException {
            // Every name/value pair below sits between this beginObject and the matching endObject
            // at the end of the method.
            jsonWriter.beginObject();
            if (object.getIsFromAdmin() != null) {
                jsonWriter.name("is_from_admin");
                isFromAdminAdapter.write(jsonWriter, object.getIsFromAdmin());
            }
            if (object.getId() != null) {
                jsonWriter.name("id");
                idAdapter.write(jsonWriter, object.getId());
            }
            if (object.getAddress() != null) {
                jsonWriter.name("address");
                addressAdapter.write(jsonWriter, object.getAddress());
            }
            if (object.getContact() != null) {
                jsonWriter.name("contact");
                contactAdapter.write(jsonWriter, object.getContact());
            }
            if (object.getHasReward() != null) {
                jsonWriter.name("has_reward");
                hasRewardAdapter.write(jsonWriter, object.getHasReward());
            }
            // Only a null list is skipped. An empty list is non-null, so it is written as
            // "items":[].
            if (object.getItems() != null) {
                jsonWriter.name("items");
                itemsAdapter.write(jsonWriter, object.getItems());
            }
            if (object.getNotes() != null) {
                jsonWriter.name("notes");
                notesAdapter.write(jsonWriter, object.getNotes());
            }
            if (object.getPayment() != null) {
                jsonWriter.name("payment");
                paymentAdapter.write(jsonWriter, object.getPayment());
            }
            if (object.getVoucher() != null) {
                jsonWriter.name("voucher");
                voucherAdapter.write(jsonWriter, object.getVoucher());
            }
            if (object.getStatus() != null) {
                jsonWriter.name("status");
                statusAdapter.write(jsonWriter, object.getStatus());
            }
            // The Date format used for created and approved_time comes from how the Gson instance
            // is configured, not from this class.
            if (object.getCreated() != null) {
                jsonWriter.name("created");
                createdAdapter.write(jsonWriter, object.getCreated());
            }
            if (object.getApprovedTime() != null) {
                jsonWriter.name("approved_time");
                approvedTimeAdapter.write(jsonWriter, object.getApprovedTime());
            }
            if (object.getType() != null) {
                jsonWriter.name("type");
                typeAdapter.write(jsonWriter, object.getType());
            }
            if (object.getIsOnlinePayment() != null) {
                jsonWriter.name("is_online_payment");
                isOnlinePaymentAdapter.write(jsonWriter, object.getIsOnlinePayment());
            }
            if (object.getIsTakeout() != null) {
                jsonWriter.name("is_takeout");
                isTakeoutAdapter.write(jsonWriter, object.getIsTakeout());
            }
            if (object.getIsScheduled() != null) {
                jsonWriter.name("is_scheduled");
                isScheduledAdapter.write(jsonWriter, object.getIsScheduled());
            }
            if (object.getFormattedTotal() != null) {
                jsonWriter.name("formatted_total");
                formattedTotalAdapter.write(jsonWriter, object.getFormattedTotal());
            }
            if (object.getFormattedDeliveryFee() != null) {
                jsonWriter.name("formatted_delivery_fee");
                formattedDeliveryFeeAdapter.write(jsonWriter, object.getFormattedDeliveryFee());
            }
            if (object.getTextItems() != null) {
                jsonWriter.name("text_items");
                textItemsAdapter.write(jsonWriter, object.getTextItems());
            }
            if (object.getOriginalStatus() != null) {
                jsonWriter.name("original_status");
                originalStatusAdapter.write(jsonWriter, object.getOriginalStatus());
            }
            jsonWriter.endObject();
        }

        /**
         * Expects the reader to be positioned at a JSON object, and beginObject throws if the next
         * token is anything else. Keys may arrive in any order. A key that appears twice keeps the
         * last non-null value, and a key that never appears leaves its property null.
         */
        @Override
        public Order read(JsonReader jsonReader) throws IOException {
            jsonReader.beginObject();
            // Every local starts as null, so any key missing from the JSON becomes a null property
            // on the built Order.
            Integer isFromAdmin = null;
            Long id = null;
            Address address = null;
            Contact contact = null;
            Integer hasReward = null;
            List<Item> items = null;
            String notes = null;
            Payment payment = null;
            Voucher voucher = null;
            String status = null;
            Date created = null;
            Date approvedTime = null;
            String type = null;
            Boolean isOnlinePayment = null;
            Integer isTakeout = null;
            Boolean isScheduled = null;
            String formattedTotal = null;
            String formattedDeliveryFee = null;
            String textItems = null;
            String originalStatus = null;
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                // A JSON null is consumed and ignored, so it never overwrites a value read
                // earlier. For example, {"notes":"a","notes":null} yields notes "a". It also means
                // the delegates below are only ever handed a non-null token.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    continue;
                }
                switch (name) {
                    case "is_from_admin": {
                        isFromAdmin = isFromAdminAdapter.read(jsonReader);
                        // continue moves on to the next key in the while loop. Each case ends this
                        // way so control never falls through into the next case.
                        continue;
                    }
                    case "id": {
                        id = idAdapter.read(jsonReader);
                        continue;
                    }
                    case "address": {
                        address = addressAdapter.read(jsonReader);
                        continue;
                    }
                    case "contact": {
                        contact = contactAdapter.read(jsonReader);
                        continue;
                    }
                    case "has_reward": {
                        hasReward = hasRewardAdapter.read(jsonReader);
                        continue;
                    }
                    case "items": {
                        items = itemsAdapter.read(jsonReader);
                        continue;
                    }
                    case "notes": {
                        notes = notesAdapter.read(jsonReader);
                        continue;
                    }
                    case "payment": {
                        payment = paymentAdapter.read(jsonReader);
                        continue;
                    }
                    case "voucher": {
                        voucher = voucherAdapter.read(jsonReader);
                        continue;
                    }
                    case "status": {
                        status = statusAdapter.read(jsonReader);
                        continue;
                    }
                    case "created": {
                        created = createdAdapter.read(jsonReader);
                        continue;
                    }
                    case "approved_time": {
                        approvedTime = approvedTimeAdapter.read(jsonReader);
                        continue;
                    }
                    case "type": {
                        type = typeAdapter.read(jsonReader);
                        continue;
                    }
                    case "is_online_payment": {
                        isOnlinePayment = isOnlinePaymentAdapter.read(jsonReader);
                        continue;
                    }
                    case "is_takeout": {
                        isTakeout = isTakeoutAdapter.read(jsonReader);
                        continue;
                    }
                    case "is_scheduled": {
                        isScheduled = isScheduledAdapter.read(jsonReader);
                        continue;
                    }
                    case "formatted_total": {
                        formattedTotal = formattedTotalAdapter.read(jsonReader);
                        continue;
                    }
                    case "formatted_delivery_fee": {
                        formattedDeliveryFee = formattedDeliveryFeeAdapter.read(jsonReader);
                        continue;
                    }
                    case "text_items": {
                        textItems = textItemsAdapter.read(jsonReader);
                        continue;
                    }
                    case "original_status": {
                        originalStatus = originalStatusAdapter.read(jsonReader);
                        continue;
                    }
                    // Unknown keys are consumed with skipValue, which skips nested objects and
                    // arrays whole, so extra fields in the payload do not break parsing.
                    default: {
                        jsonReader.skipValue();
                    }
                }
            }
            // endObject checks that the object closed after its last key, leaving the reader
            // positioned after this order for whatever follows.
            jsonReader.endObject();
            // The locals are passed in the constructor's positional order. Adding a property means
            // changing the constructor, the write block, the switch and this call together.
            return new AutoValue_Order(isFromAdmin, id, address, contact, hasReward, items, notes, payment, voucher, status, created, approvedTime, type, isOnlinePayment, isTakeout, isScheduled, formattedTotal, formattedDeliveryFee, textItems, originalStatus);
        }

    }

}
