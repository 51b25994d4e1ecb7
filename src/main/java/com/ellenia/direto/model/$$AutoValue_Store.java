/*
 * Holds a store's listing data in twenty-five final fields that are assigned once in the
 * constructor, exposed through overridden getters, and compared, hashed and printed one field at a
 * time. The constructor decides which fields are required: twenty of them throw
 * NullPointerException when null. offlinePaymentAvailable, hideAddress, takeoutTime,
 * cheapestDeliveryFee and brand may be null. equals and hashCode rely on that split, calling
 * methods directly on the required fields and guarding only the five optional ones. Address and
 * StoreSettings values sit inside a store, so comparing or hashing a store also runs their equals
 * and hashCode.
 */
package com.ellenia.direto.model;

abstract class $$AutoValue_Store extends Store {

  final Long id;

  final String name;

  final String description;

  final String encodedName;

  final Double lat;

  final Double lng;

  final Double minimumOrder;

  final Integer minWaitingTime;

  final Integer maxWaitingTime;

  final String coverPhoto;

  final String logoPhoto;

  final String formattedMinimumOrder;

  final Boolean isOpenNow;

  final Integer deliveryStatus;

  final Integer canOrder;

  final String formattedContactTelephone;

  final Boolean onlinePaymentAvailable;

  final Boolean offlinePaymentAvailable;

  final Integer takeoutStatus;

  final Boolean hideAddress;

  final Integer takeoutTime;

  final Double cheapestDeliveryFee;

  /**
   * Required; store equality and hashing reach into this value through its own equals and
   * hashCode.
   */
  final Address address;

  /**
   * Required; compared and hashed through the StoreSettings value's own methods.
   */
  final StoreSettings settings;

  /**
   * Optional and may be null; it is the only optional field that is not a Boolean, Integer or
   * Double.
   */
  final Brand brand;

  $$AutoValue_Store(
      Long id,
      String name,
      String description,
      String encodedName,
      Double lat,
      Double lng,
      Double minimumOrder,
      Integer minWaitingTime,
      Integer maxWaitingTime,
      String coverPhoto,
      String logoPhoto,
      String formattedMinimumOrder,
      Boolean isOpenNow,
      Integer deliveryStatus,
      Integer canOrder,
      String formattedContactTelephone,
      Boolean onlinePaymentAvailable,
      Boolean offlinePaymentAvailable,
      Integer takeoutStatus,
      Boolean hideAddress,
      Integer takeoutTime,
      Double cheapestDeliveryFee,
      Address address,
      StoreSettings settings,
      Brand brand) {
    // Checks run in parameter order and throw on the first null, with a message naming the
    // snake_case key. For example, if both name and lat are null the error is "Null name" and
    // nothing after it is checked. No Store is created when a check throws.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (encodedName == null) {
      throw new NullPointerException("Null encoded_name");
    }
    this.encodedName = encodedName;
    if (lat == null) {
      throw new NullPointerException("Null lat");
    }
    this.lat = lat;
    if (lng == null) {
      throw new NullPointerException("Null lng");
    }
    this.lng = lng;
    if (minimumOrder == null) {
      throw new NullPointerException("Null minimum_order");
    }
    this.minimumOrder = minimumOrder;
    if (minWaitingTime == null) {
      throw new NullPointerException("Null min_waiting_time");
    }
    this.minWaitingTime = minWaitingTime;
    if (maxWaitingTime == null) {
      throw new NullPointerException("Null max_waiting_time");
    }
    this.maxWaitingTime = maxWaitingTime;
    if (coverPhoto == null) {
      throw new NullPointerException("Null cover_photo");
    }
    this.coverPhoto = coverPhoto;
    if (logoPhoto == null) {
      throw new NullPointerException("Null logo_photo");
    }
    this.logoPhoto = logoPhoto;
    if (formattedMinimumOrder == null) {
      throw new NullPointerException("Null formatted_minimum_order");
    }
    this.formattedMinimumOrder = formattedMinimumOrder;
    if (isOpenNow == null) {
      throw new NullPointerException("Null is_open_now");
    }
    this.isOpenNow = isOpenNow;
    if (deliveryStatus == null) {
      throw new NullPointerException("Null delivery_status");
    }
    this.deliveryStatus = deliveryStatus;
    if (canOrder == null) {
      throw new NullPointerException("Null can_order");
    }
    this.canOrder = canOrder;
    if (formattedContactTelephone == null) {
      throw new NullPointerException("Null formatted_contact_telephone");
    }
    this.formattedContactTelephone = formattedContactTelephone;
    if (onlinePaymentAvailable == null) {
      throw new NullPointerException("Null online_payment_available");
    }
    this.onlinePaymentAvailable = onlinePaymentAvailable;
    // Accepted as null without a check, like hideAddress, takeoutTime, cheapestDeliveryFee and
    // brand below.
    this.offlinePaymentAvailable = offlinePaymentAvailable;
    if (takeoutStatus == null) {
      throw new NullPointerException("Null takeout_status");
    }
    this.takeoutStatus = takeoutStatus;
    this.hideAddress = hideAddress;
    this.takeoutTime = takeoutTime;
    this.cheapestDeliveryFee = cheapestDeliveryFee;
    if (address == null) {
      throw new NullPointerException("Null address");
    }
    this.address = address;
    if (settings == null) {
      throw new NullPointerException("Null settings");
    }
    this.settings = settings;
    this.brand = brand;
  }

  @Override
  public final Long getId() {
    return id;
  }

  @Override
  public final String getName() {
    return name;
  }

  @Override
  public final String getDescription() {
    return description;
  }

  @Override
  public final String getEncodedName() {
    return encodedName;
  }

  @Override
  public final Double getLat() {
    return lat;
  }

  @Override
  public final Double getLng() {
    return lng;
  }

  @Override
  public final Double getMinimumOrder() {
    return minimumOrder;
  }

  @Override
  public final Integer getMinWaitingTime() {
    return minWaitingTime;
  }

  @Override
  public final Integer getMaxWaitingTime() {
    return maxWaitingTime;
  }

  @Override
  public final String getCoverPhoto() {
    return coverPhoto;
  }

  @Override
  public final String getLogoPhoto() {
    return logoPhoto;
  }

  @Override
  public final String getFormattedMinimumOrder() {
    return formattedMinimumOrder;
  }

  @Override
  public final Boolean getIsOpenNow() {
    return isOpenNow;
  }

  @Override
  public final Integer getDeliveryStatus() {
    return deliveryStatus;
  }

  @Override
  public final Integer getCanOrder() {
    return canOrder;
  }

  @Override
  public final String getFormattedContactTelephone() {
    return formattedContactTelephone;
  }

  @Override
  public final Boolean getOnlinePaymentAvailable() {
    return onlinePaymentAvailable;
  }

  @Override
  public final Boolean getOfflinePaymentAvailable() {
    return offlinePaymentAvailable;
  }

  @Override
  public final Integer getTakeoutStatus() {
    return takeoutStatus;
  }

  @Override
  public final Boolean getHideAddress() {
    return hideAddress;
  }

  @Override
  public final Integer getTakeoutTime() {
    return takeoutTime;
  }

  @Override
  public final Double getCheapestDeliveryFee() {
    return cheapestDeliveryFee;
  }

  @Override
  public final Address getAddress() {
    return address;
  }

  @Override
  public final StoreSettings getSettings() {
    return settings;
  }

  @Override
  public final Brand getBrand() {
    return brand;
  }

  @Override
  public String toString() {
    // Uses the same format as the Address string: snake_case keys and "null" for missing optional
    // fields. address and settings print through their own toString, so the full nested Address
    // text appears inline.
    return "Store{"
      + "id=" + id + ", "
      + "name=" + name + ", "
      + "description=" + description + ", "
      + "encoded_name=" + encodedName + ", "
      + "lat=" + lat + ", "
      + "lng=" + lng + ", "
      + "minimum_order=" + minimumOrder + ", "
      + "min_waiting_time=" + minWaitingTime + ", "
      + "max_waiting_time=" + maxWaitingTime + ", "
      + "cover_photo=" + coverPhoto + ", "
      + "logo_photo=" + logoPhoto + ", "
      + "formatted_minimum_order=" + formattedMinimumOrder + ", "
      + "is_open_now=" + isOpenNow + ", "
      + "delivery_status=" + deliveryStatus + ", "
      + "can_order=" + canOrder + ", "
      + "formatted_contact_telephone=" + formattedContactTelephone + ", "
      + "online_payment_available=" + onlinePaymentAvailable + ", "
      + "offline_payment_available=" + offlinePaymentAvailable + ", "
      + "takeout_status=" + takeoutStatus + ", "
      + "hide_address=" + hideAddress + ", "
      + "takeout_time=" + takeoutTime + ", "
      + "cheapest_delivery_fee=" + cheapestDeliveryFee + ", "
      + "address=" + address + ", "
      + "settings=" + settings + ", "
      + "brand=" + brand
      + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Required fields are compared by calling equals on this side, which the constructor
    // guarantees is non-null; a null from the other side's getter simply gives false. Only the
    // five optional fields use the null-or-equals form, and && stops at the first mismatch.
    if (o instanceof Store) {
      Store that = (Store) o;
      // lat, lng, minimumOrder and cheapestDeliveryFee are Doubles, so NaN matches NaN while 0.0
      // and -0.0 do not match.
      return (this.id.equals(that.getId()))
           && (this.name.equals(that.getName()))
           && (this.description.equals(that.getDescription()))
           && (this.encodedName.equals(that.getEncodedName()))
           && (this.lat.equals(that.getLat()))
           && (this.lng.equals(that.getLng()))
           && (this.minimumOrder.equals(that.getMinimumOrder()))
           && (this.minWaitingTime.equals(that.getMinWaitingTime()))
           && (this.maxWaitingTime.equals(that.getMaxWaitingTime()))
           && (this.coverPhoto.equals(that.getCoverPhoto()))
           && (this.logoPhoto.equals(that.getLogoPhoto()))
           && (this.formattedMinimumOrder.equals(that.getFormattedMinimumOrder()))
           && (this.isOpenNow.equals(that.getIsOpenNow()))
           && (this.deliveryStatus.equals(that.getDeliveryStatus()))
           && (this.canOrder.equals(that.getCanOrder()))
           && (this.formattedContactTelephone.equals(that.getFormattedContactTelephone()))
           && (this.onlinePaymentAvailable.equals(that.getOnlinePaymentAvailable()))
           && ((this.offlinePaymentAvailable == null) ? (that.getOfflinePaymentAvailable() == null) : this.offlinePaymentAvailable.equals(that.getOfflinePaymentAvailable()))
           && (this.takeoutStatus.equals(that.getTakeoutStatus()))
           && ((this.hideAddress == null) ? (that.getHideAddress() == null) : this.hideAddress.equals(that.getHideAddress()))
           && ((this.takeoutTime == null) ? (that.getTakeoutTime() == null) : this.takeoutTime.equals(that.getTakeoutTime()))
           && ((this.cheapestDeliveryFee == null) ? (that.getCheapestDeliveryFee() == null) : this.cheapestDeliveryFee.equals(that.getCheapestDeliveryFee()))
           && (this.address.equals(that.getAddress()))
           && (this.settings.equals(that.getSettings()))
           && ((this.brand == null) ? (that.getBrand() == null) : this.brand.equals(that.getBrand()));
    }
    // null and objects that are not a Store are never equal to this one.
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme as Address over all twenty-five fields in
    // declaration order. Required fields are hashed directly and optional ones count as 0 when
    // null. For example, with id 7L the first step gives 1000003 XOR 7 = 1000004.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.encodedName.hashCode();
    h *= 1000003;
    h ^= this.lat.hashCode();
    h *= 1000003;
    h ^= this.lng.hashCode();
    h *= 1000003;
    h ^= this.minimumOrder.hashCode();
    h *= 1000003;
    h ^= this.minWaitingTime.hashCode();
    h *= 1000003;
    h ^= this.maxWaitingTime.hashCode();
    h *= 1000003;
    h ^= this.coverPhoto.hashCode();
    h *= 1000003;
    h ^= this.logoPhoto.hashCode();
    h *= 1000003;
    h ^= this.formattedMinimumOrder.hashCode();
    h *= 1000003;
    h ^= this.isOpenNow.hashCode();
    h *= 1000003;
    h ^= this.deliveryStatus.hashCode();
    h *= 1000003;
    h ^= this.canOrder.hashCode();
    h *= 1000003;
    h ^= this.formattedContactTelephone.hashCode();
    h *= 1000003;
    h ^= this.onlinePaymentAvailable.hashCode();
    h *= 1000003;
    h ^= (offlinePaymentAvailable == null) ? 0 : this.offlinePaymentAvailable.hashCode();
    h *= 1000003;
    h ^= this.takeoutStatus.hashCode();
    h *= 1000003;
    h ^= (hideAddress == null) ? 0 : this.hideAddress.hashCode();
    h *= 1000003;
    h ^= (takeoutTime == null) ? 0 : this.takeoutTime.hashCode();
    h *= 1000003;
    h ^= (cheapestDeliveryFee == null) ? 0 : this.cheapestDeliveryFee.hashCode();
    h *= 1000003;
    // Folds in the whole nested address hash, so two stores that differ only in one address field
    // almost always hash differently.
    h ^= this.address.hashCode();
    h *= 1000003;
    h ^= this.settings.hashCode();
    h *= 1000003;
    h ^= (brand == null) ? 0 : this.brand.hashCode();
    return h;
  }

}
