/*
 * Holds one delivery address row in Realm, keyed by localId and tied to a store through storeId.
 * The static helpers query a store's addresses, report whether any exist, and delete one by key.
 * saveToRealm stamps the save time and upserts the row. getDisplayAddress builds the one-line
 * label shown for the address. Methods that write open and commit their own write transaction, so
 * call them outside any open write transaction on the same Realm.
 */
package com.ellenia.direto.model.io;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.Random;

import rx.Observable;

public class AddressModel extends RealmObject {
    /**
     * Primary key, so copyToRealmOrUpdate replaces an existing row with the same localId instead
     * of adding a second one.
     */
    @PrimaryKey
    private Long localId;
    private String street;
    private String state;
    private String city;
    private String number;
    private String complement;
    private String neighborhood;
    private String zipcode;
    private String latitude;
    private String longitude;
    private String formattedAddress;
    /**
     * Save time in seconds, set only by saveToRealm; queryByStoreSorted orders on it.
     */
    private Long timestamp;
    /**
     * May be null; isTakeout reads null as false.
     */
    private Boolean takeout;
    private Long storeId;
    private Double deliveryFee;
    private Double price;

    public AddressModel() {}

    /**
     * Copies the address fields into a new object with its own localId. formattedAddress and
     * timestamp are not copied, so the copy's label is always built from the parts until
     * formattedAddress is set again.
     */
    public AddressModel(AddressModel other) {
        // A fresh random key makes saving the copy insert a new row instead of overwriting the
        // source row.
        this.setLocalId(new Random().nextLong());
        this.setStreet(other.getStreet());
        this.setZipcode(other.getZipcode());
        this.setNumber(other.getNumber());
        this.setComplement(other.getComplement());
        this.setCity(other.getCity());
        this.setState(other.getState());
        this.setNeighborhood(other.getNeighborhood());
        // A null fee on the source becomes 0.0 here, so the copy never carries a null fee.
        this.setDeliveryFee(other.getDeliveryFeeOrZero());
        this.setLatitude(other.getLatitude());
        this.setLongitude(other.getLongitude());
        this.setPrice(other.getPrice());
        this.setStoreId(other.getStoreId());
        // isTakeout turns a null flag into false, so the copy's flag is never null.
        this.setTakeout(other.isTakeout());
    }

    public static Observable<Boolean> observeExists(Realm realm, Long storeId) {
        // Deferring runs the query at subscription time, on the subscribing thread, so the Realm
        // passed in must belong to that thread.
        return Observable.defer(() -> {
            RealmResults<AddressModel> results = queryByStore(realm, storeId);
            return Observable.just(!results.isEmpty());
        });
    }

    /**
     * Newest first, so first() is the address chosen last.
     */
    public static RealmResults<AddressModel> queryByStoreSorted(Realm realm, Long storeId) {
        // The async query returns at once and is empty until loaded; check isLoaded or add a
        // change listener before reading first().
        return realm.where(AddressModel.class)
                    .equalTo("storeId", storeId)
                    .findAllSortedAsync("timestamp", Sort.DESCENDING);
    }
    /**
     * Synchronous, unlike queryByStoreSorted, so the results are loaded on return and unsorted.
     */
    public static RealmResults<AddressModel> queryByStore(Realm realm, Long storeId) {
        return realm.where(AddressModel.class)
                    .equalTo("storeId", storeId)
                    .findAll();
    }

    // Esto guarda la dirección en el realm
    public final AddressModel saveToRealm(Realm realm) {
        // Stored in whole seconds, not milliseconds: 1234567 ms becomes 1234. It is set before the
        // object is handed to copyToRealmOrUpdate, so the stored copy carries it.
        this.setTimestamp(System.currentTimeMillis() / 1000L);
        realm.beginTransaction();
        // Upserts by localId and returns the managed copy; keep using the returned object, because
        // later changes to this unmanaged one are not stored.
        AddressModel savedAddress = realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
        return savedAddress;
    }

    /**
     * Emits whether any row was deleted: true when a row with that key existed, false when none
     * matched. Deferred like observeExists, so nothing is deleted until subscription.
     */
    public static Observable<Boolean> observeRemove(Realm realm, Long addressId) {
        return Observable.defer(() -> {
            RealmResults<AddressModel> results = realm.where(AddressModel.class)
                                                      .equalTo("localId", addressId)
                                                      .findAll();
            realm.beginTransaction();
            // localId is the primary key, so at most one row matches.
            boolean removed = results.deleteAllFromRealm();
            realm.commitTransaction();
            return Observable.just(removed);
        });
    }

    public final Double getDeliveryFeeOrZero() {
        return this.getDeliveryFee() == null ? 0.0 : this.getDeliveryFee();
    }

    public final Boolean isTakeout() {
        return this.getTakeout() != null ? this.getTakeout() : false;
    }

    /**
     * Takeout addresses show a fixed localized label. Otherwise formattedAddress wins when it is
     * non-empty; if not, street, number, complement and neighborhood are joined, skipping null or
     * empty parts, e.g. "Rua A", "10", "", "Centro" gives "Rua A, 10 - Centro". City, state and
     * zipcode are never shown.
     */
    public final String getDisplayAddress() {
        String result = "";
        if(!this.isTakeout()) {
            String formattedAddress = this.getFormattedAddress();
            if (formattedAddress == null || formattedAddress.isEmpty()) {
                if (this.getStreet() != null && !this.getStreet().isEmpty()) {
                    result += (this.getStreet());
                }
                if (this.getNumber() != null && !this.getNumber().isEmpty()) {
                    // A separator goes in only when something is already in the result, so a
                    // missing street gives "10 - Centro" and never a leading comma.
                    if (!result.isEmpty()) {
                        result += ", ";
                    }
                    result += (this.getNumber());
                }
                if (this.getComplement() != null && !this.getComplement().isEmpty()) {
                    if (!result.isEmpty()) {
                        result += ", ";
                    }
                    result += (this.getComplement());
                }
                if (this.getNeighborhood() != null && !this.getNeighborhood().isEmpty()) {
                    if (!result.isEmpty()) {
                        result += " - ";
                    }
                    result += (this.getNeighborhood());
                }
            } else {
                result = formattedAddress;
            }
        } else {
            // Reads the string through the application singleton, so this needs the
            // DeliveryApplication instance to exist.
            result = DeliveryApplication.getInstance().getApplicationContext().getString(R.string.delivery_method_takeout);
        }
        return result;
    }

    public void setTakeout(Boolean takeout) {
        this.takeout = takeout;
    }

    public void setDeliveryFee(Double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getStreet() {
        return street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNumber() {
        return number;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public String getComplement() {
        return complement;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getState() {
        return state;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public Double getPrice() {
        return price;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Boolean getTakeout() {
        return takeout;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
