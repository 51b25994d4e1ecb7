/*
 * Holds an address in eighteen final fields that are set once in the constructor, read through
 * overridden getters, and compared, hashed and printed one field at a time. The nested Builder
 * collects values either through chained setters or by copying an existing Address through its
 * getters, and build then passes every field, in constructor order, to AutoValue_Address. Several
 * getters read fields under other names: getZipCode returns zipcode, getFallbackZipCode returns
 * zipCode, getType returns isTakeout and getLabel returns simpleFormattedAddress. equals pairs
 * each field with that same getter on the other object.
 */
package com.ellenia.direto.model;

abstract class $$AutoValue_Address extends Address {

  /**
   * The constructor does no null checks, so any field may be null; equals, hashCode and toString
   * each handle null field by field.
   */
  final Long id;

  final String street;

  /**
   * zipcode is what getZipCode returns and setZipCode writes; the similarly named zipCode below is
   * what getFallbackZipCode returns.
   */
  final String zipcode;

  final String zipCode;

  final String number;

  final String complement;

  final String city;

  final String state;

  final String neighborhood;

  final Double deliveryFee;

  /**
   * lat and lng back getLatitude and getLongitude and their setters, while geoLat and geoLng back
   * only the fallback getters.
   */
  final String lat;

  final String lng;

  final String geoLat;

  final String geoLng;

  final Double price;

  final UserAddress userAddress;

  /**
   * isTakeout backs getType and setType; simpleFormattedAddress backs getLabel and setLabel.
   */
  final Integer isTakeout;

  final String simpleFormattedAddress;

  $$AutoValue_Address(
      Long id,
      String street,
      String zipcode,
      String zipCode,
      String number,
      String complement,
      String city,
      String state,
      String neighborhood,
      Double deliveryFee,
      String lat,
      String lng,
      String geoLat,
      String geoLng,
      Double price,
      UserAddress userAddress,
      Integer isTakeout,
      String simpleFormattedAddress) {
    this.id = id;
    this.street = street;
    this.zipcode = zipcode;
    this.zipCode = zipCode;
    this.number = number;
    this.complement = complement;
    this.city = city;
    this.state = state;
    this.neighborhood = neighborhood;
    this.deliveryFee = deliveryFee;
    this.lat = lat;
    this.lng = lng;
    this.geoLat = geoLat;
    this.geoLng = geoLng;
    this.price = price;
    this.userAddress = userAddress;
    this.isTakeout = isTakeout;
    this.simpleFormattedAddress = simpleFormattedAddress;
  }

  @Override
  public final Long getId() {
    return id;
  }

  @Override
  public final String getStreet() {
    return street;
  }

  @Override
  public final String getZipCode() {
    return zipcode;
  }

  @Override
  public final String getFallbackZipCode() {
    return zipCode;
  }

  @Override
  public final String getNumber() {
    return number;
  }

  @Override
  public final String getComplement() {
    return complement;
  }

  @Override
  public final String getCity() {
    return city;
  }

  @Override
  public final String getState() {
    return state;
  }

  @Override
  public final String getNeighborhood() {
    return neighborhood;
  }

  @Override
  public final Double getDeliveryFee() {
    return deliveryFee;
  }

  @Override
  public final String getLatitude() {
    return lat;
  }

  @Override
  public final String getLongitude() {
    return lng;
  }

  @Override
  public final String getFallbackLatitude() {
    return geoLat;
  }

  @Override
  public final String getFallbackLongitude() {
    return geoLng;
  }

  @Override
  public final Double getPrice() {
    return price;
  }

  @Override
  public final UserAddress getUserAddress() {
    return userAddress;
  }

  @Override
  public final Integer getType() {
    return isTakeout;
  }

  @Override
  public final String getLabel() {
    return simpleFormattedAddress;
  }

  @Override
  public String toString() {
    // Keys are written in snake_case and null fields print as "null", for example "zip_code=null".
    return "Address{"
      + "id=" + id + ", "
      + "street=" + street + ", "
      + "zipcode=" + zipcode + ", "
      + "zip_code=" + zipCode + ", "
      + "number=" + number + ", "
      + "complement=" + complement + ", "
      + "city=" + city + ", "
      + "state=" + state + ", "
      + "neighborhood=" + neighborhood + ", "
      + "delivery_fee=" + deliveryFee + ", "
      + "lat=" + lat + ", "
      + "lng=" + lng + ", "
      + "geo_lat=" + geoLat + ", "
      + "geo_lng=" + geoLng + ", "
      + "price=" + price + ", "
      + "user_address=" + userAddress + ", "
      + "is_takeout=" + isTakeout + ", "
      + "simple_formatted_address=" + simpleFormattedAddress
      + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The other object may be any Address, so its values are read through getters rather than
    // fields; a pair counts as equal when both are null or when the field's equals agrees. The
    // Double fields use Double.equals, under which NaN equals NaN but 0.0 and -0.0 differ.
    if (o instanceof Address) {
      Address that = (Address) o;
      return ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.street == null) ? (that.getStreet() == null) : this.street.equals(that.getStreet()))
           && ((this.zipcode == null) ? (that.getZipCode() == null) : this.zipcode.equals(that.getZipCode()))
           && ((this.zipCode == null) ? (that.getFallbackZipCode() == null) : this.zipCode.equals(that.getFallbackZipCode()))
           && ((this.number == null) ? (that.getNumber() == null) : this.number.equals(that.getNumber()))
           && ((this.complement == null) ? (that.getComplement() == null) : this.complement.equals(that.getComplement()))
           && ((this.city == null) ? (that.getCity() == null) : this.city.equals(that.getCity()))
           && ((this.state == null) ? (that.getState() == null) : this.state.equals(that.getState()))
           && ((this.neighborhood == null) ? (that.getNeighborhood() == null) : this.neighborhood.equals(that.getNeighborhood()))
           && ((this.deliveryFee == null) ? (that.getDeliveryFee() == null) : this.deliveryFee.equals(that.getDeliveryFee()))
           && ((this.lat == null) ? (that.getLatitude() == null) : this.lat.equals(that.getLatitude()))
           && ((this.lng == null) ? (that.getLongitude() == null) : this.lng.equals(that.getLongitude()))
           && ((this.geoLat == null) ? (that.getFallbackLatitude() == null) : this.geoLat.equals(that.getFallbackLatitude()))
           && ((this.geoLng == null) ? (that.getFallbackLongitude() == null) : this.geoLng.equals(that.getFallbackLongitude()))
           && ((this.price == null) ? (that.getPrice() == null) : this.price.equals(that.getPrice()))
           && ((this.userAddress == null) ? (that.getUserAddress() == null) : this.userAddress.equals(that.getUserAddress()))
           && ((this.isTakeout == null) ? (that.getType() == null) : this.isTakeout.equals(that.getType()))
           && ((this.simpleFormattedAddress == null) ? (that.getLabel() == null) : this.simpleFormattedAddress.equals(that.getLabel()));
    }
    // null and objects that are not an Address are never equal to this one.
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in declaration order the hash is multiplied by 1000003 and then XORed with
    // that field's hash, with null counting as 0 and int overflow wrapping. For example, with id
    // 5L the first step gives 1 * 1000003 = 1000003, and XOR with Long's hash 5 gives 1000006.
    // Because the multiply runs even for null fields, the same value placed in a different field
    // changes the hash. Equal addresses get equal hashes because both methods read the same
    // eighteen fields.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (street == null) ? 0 : this.street.hashCode();
    h *= 1000003;
    h ^= (zipcode == null) ? 0 : this.zipcode.hashCode();
    h *= 1000003;
    h ^= (zipCode == null) ? 0 : this.zipCode.hashCode();
    h *= 1000003;
    h ^= (number == null) ? 0 : this.number.hashCode();
    h *= 1000003;
    h ^= (complement == null) ? 0 : this.complement.hashCode();
    h *= 1000003;
    h ^= (city == null) ? 0 : this.city.hashCode();
    h *= 1000003;
    h ^= (state == null) ? 0 : this.state.hashCode();
    h *= 1000003;
    h ^= (neighborhood == null) ? 0 : this.neighborhood.hashCode();
    h *= 1000003;
    h ^= (deliveryFee == null) ? 0 : this.deliveryFee.hashCode();
    h *= 1000003;
    h ^= (lat == null) ? 0 : this.lat.hashCode();
    h *= 1000003;
    h ^= (lng == null) ? 0 : this.lng.hashCode();
    h *= 1000003;
    h ^= (geoLat == null) ? 0 : this.geoLat.hashCode();
    h *= 1000003;
    h ^= (geoLng == null) ? 0 : this.geoLng.hashCode();
    h *= 1000003;
    h ^= (price == null) ? 0 : this.price.hashCode();
    h *= 1000003;
    h ^= (userAddress == null) ? 0 : this.userAddress.hashCode();
    h *= 1000003;
    h ^= (isTakeout == null) ? 0 : this.isTakeout.hashCode();
    h *= 1000003;
    h ^= (simpleFormattedAddress == null) ? 0 : this.simpleFormattedAddress.hashCode();
    return h;
  }

  /**
   * Collects field values until build; each call to build creates a new Address from the values
   * held at that moment, so one builder can produce several addresses.
   */
  static final class Builder extends Address.Builder {
    private Long id;
    private String street;
    private String zipcode;
    private String zipCode;
    private String number;
    private String complement;
    private String city;
    private String state;
    private String neighborhood;
    private Double deliveryFee;
    private String lat;
    private String lng;
    private String geoLat;
    private String geoLng;
    private Double price;
    private UserAddress userAddress;
    private Integer isTakeout;
    private String simpleFormattedAddress;
    /**
     * Starts with every field null, so calling build without any setter yields an Address whose
     * getters all return null.
     */
    Builder() {
    }
    /**
     * Copies all eighteen values through the source's getters into the fields those getters read
     * here, for example getZipCode into zipcode and getType into isTakeout. A copy that is rebuilt
     * without changes therefore reports the same getter values as the source.
     */
    Builder(Address source) {
      this.id = source.getId();
      this.street = source.getStreet();
      this.zipcode = source.getZipCode();
      this.zipCode = source.getFallbackZipCode();
      this.number = source.getNumber();
      this.complement = source.getComplement();
      this.city = source.getCity();
      this.state = source.getState();
      this.neighborhood = source.getNeighborhood();
      this.deliveryFee = source.getDeliveryFee();
      this.lat = source.getLatitude();
      this.lng = source.getLongitude();
      this.geoLat = source.getFallbackLatitude();
      this.geoLng = source.getFallbackLongitude();
      this.price = source.getPrice();
      this.userAddress = source.getUserAddress();
      this.isTakeout = source.getType();
      this.simpleFormattedAddress = source.getLabel();
    }
    /**
     * id, zipCode, geoLat, geoLng, price and userAddress are written by no setter below, so they get
     * values only when copied from a source Address.
     */
    @Override
    public final Address.Builder setLabel(String simpleFormattedAddress) {
      // Each setter overwrites one field and returns this so calls can be chained; calling the
      // same setter twice keeps the last value.
      this.simpleFormattedAddress = simpleFormattedAddress;
      return this;
    }
    @Override
    public final Address.Builder setStreet(String street) {
      this.street = street;
      return this;
    }
    @Override
    public final Address.Builder setNumber(String number) {
      this.number = number;
      return this;
    }
    @Override
    public final Address.Builder setComplement(String complement) {
      this.complement = complement;
      return this;
    }
    @Override
    public final Address.Builder setNeighborhood(String neighborhood) {
      this.neighborhood = neighborhood;
      return this;
    }
    @Override
    public final Address.Builder setCity(String city) {
      this.city = city;
      return this;
    }
    @Override
    public final Address.Builder setState(String state) {
      this.state = state;
      return this;
    }
    @Override
    public final Address.Builder setLatitude(String latitude) {
      this.lat = latitude;
      return this;
    }
    @Override
    public final Address.Builder setZipCode(String zipCode) {
      // Writes zipcode, the field behind getZipCode, and leaves the fallback zipCode untouched.
      this.zipcode = zipCode;
      return this;
    }
    @Override
    public final Address.Builder setLongitude(String longitude) {
      this.lng = longitude;
      return this;
    }
    @Override
    public final Address.Builder setDeliveryFee(Double deliveryFee) {
      this.deliveryFee = deliveryFee;
      return this;
    }
    @Override
    public final Address.Builder setType(Integer type) {
      // The type value is stored in isTakeout, which getType reads back.
      this.isTakeout = type;
      return this;
    }
    @Override
    public final Address build() {
      // Arguments must follow the constructor's parameter order. Swapping two of the same type,
      // such as zipcode and zipCode or lat and lng, would still compile but would move values
      // between getters.
      return new AutoValue_Address(
          this.id,
          this.street,
          this.zipcode,
          this.zipCode,
          this.number,
          this.complement,
          this.city,
          this.state,
          this.neighborhood,
          this.deliveryFee,
          this.lat,
          this.lng,
          this.geoLat,
          this.geoLng,
          this.price,
          this.userAddress,
          this.isTakeout,
          this.simpleFormattedAddress);
    }
  }

}
