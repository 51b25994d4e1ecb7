/*
 * Records a placed order in Realm: store, items, address, payment and delivery method, status and
 * time, keyed by the purchase id. Lookups by id or store run synchronously or asynchronously.
 * getLatest picks the newest record from a loaded result set. getStatusLabel turns a status code
 * into display text and a color resource for the order screens.
 */
package com.ellenia.direto.model.io;

import android.content.Context;
import android.support.v4.util.Pair;

import com.ellenia.direto.utils.LogError;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import rx.Observable;
import rx.observables.BlockingObservable;

public class PurchaseHistoryModel extends RealmObject {
    @PrimaryKey
    private Long id;
    private Long storeId;
    private String deliveryMethod;
    private String paymentMethod;
    private Long timestamp;
    private RealmList<CartItemModel> items;
    /**
     * May be null; isDone reads null as false.
     */
    private Boolean done;
    private AddressModel address;
    private String status;

    public PurchaseHistoryModel() {
        this.setItems(new RealmList<>());
    }

    public final Boolean isDone() {
        return this.getDone() != null ? this.getDone() : false;
    }

    public static PurchaseHistoryModel findById(Realm realm, Long id) {
        // Synchronous lookup; null when no record has that id.
        return realm.where(PurchaseHistoryModel.class)
                .equalTo("id", id).findFirst();
    }

    public static PurchaseHistoryModel findFirstById(Realm realm, Long id) {
        // The async lookup returns a placeholder at once that is not loaded yet; wait for isLoaded
        // before reading it.
        return realm.where(PurchaseHistoryModel.class)
                .equalTo("id", id).findFirstAsync();
    }

    public static RealmResults<PurchaseHistoryModel> queryByStore(Realm realm, Long storeId) {
        // Async; pass the result to getLatest only once it has loaded, or getLatest returns null.
        return realm.where(PurchaseHistoryModel.class)
                .equalTo("storeId", storeId).findAllAsync();
    }

    // Returns the purchase with the most recent timestamp
    public static PurchaseHistoryModel getLatest(RealmResults<PurchaseHistoryModel> realmResults) {
        // Returns null unless the results are valid, loaded and non-empty. Otherwise it reduces
        // over them, keeping the larger timestamp and the current choice on ties. Every timestamp
        // must be non-null, because the comparison unboxes it.
        return realmResults.isValid() && realmResults.isLoaded() && !realmResults.isEmpty() ?
                BlockingObservable.from(Observable.from(realmResults)
                        .reduce(realmResults.last(), (latest, candidate) ->
                                candidate.getTimestamp() <= latest.getTimestamp() ? latest : candidate)
                        .doOnError(LogError.create())
                        .defaultIfEmpty(null))
                        .single() : null;
    }

    public final PurchaseHistoryModel saveToRealm(Realm realm) {
        realm.beginTransaction();
        // Upserts by id and returns the managed copy; later changes to this object are not stored.
        PurchaseHistoryModel returnValue = realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
        return returnValue;
    }

    /**
     * Returns the localized message and a color resource id. WAITING and SCHEDULED keep the red
     * warning color. An unknown status gives an empty message in button blue. A null status
     * throws, because a switch on a String unboxes it.
     */
    public static Pair<String, Integer> getStatusLabel(Context context, String status) {
        String message = "";
        int color = R.color.red_warning;

        switch (status) {
            case "WAITING":
                message = context.getString(R.string.status_waiting);
                break;
            case "APPROVED":
                message = context.getString(R.string.status_approved);
                color = R.color.green;
                break;
            case "REJECTED":
                message = context.getString(R.string.status_rejected);
                color = R.color.gray;
                break;
            case "IN_TRANSIT":
                message = context.getString(R.string.status_on_the_way);
                color = R.color.button_blue;
                break;
            case "DONE":
                message = context.getString(R.string.status_finished);
                color = R.color.button_blue;
                break;
            case "SCHEDULED":
                message = context.getString(R.string.status_scheduled);
                break;
            default:
                color = R.color.button_blue;
                break;
        }

        return new Pair<>(message, color);
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setItems(RealmList<CartItemModel> realmList) {
        this.items = realmList;
    }

    public void setDone(Boolean done) {
        this.done = done;
    }

    public void setPurchaseId(Long purchaseId) {
        this.id = purchaseId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getPurchaseId() {
        return id;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Long getStoreId() {
        return storeId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeliveryMethod(String deliveryMethod) {
        this.deliveryMethod = deliveryMethod;
    }

    public RealmList<CartItemModel> getItems() {
        return items;
    }

    public AddressModel getAddress() {
        return address;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getDeliveryMethod() {
        return deliveryMethod;
    }

    public Boolean getDone() {
        return done;
    }
}
