/*
 * Immutable delivery-fee value with ten properties, of which only price is required. Each accessor
 * returns one stored field. equals, hashCode and toString cover all ten fields. equals pairs each
 * field with the accessor that returns it, so it can compare against any DeliveryFee.
 */
package com.ellenia.direto.model;

abstract class $AutoValue_DeliveryFee extends DeliveryFee {
	private final Long id;
    private final Double price;
    private final Integer minRadius;
    private final Integer maxRadius;
    private final String name;
    private final String polygon;
    private final Long storeId;
    private final Double storeLat;
    private final Double storeLng;
    private final String formattedPrice;
	
	$AutoValue_DeliveryFee(Long id,
 Double price,
 Integer minRadius,
 Integer maxRadius,
 String name,
 String polygon,
 Long storeId,
 Double storeLat,
 Double storeLng,
 String formattedPrice) {
				
		this.id = id;
		// Only price is checked; a null price throws NullPointerException before any later field
		// is assigned, and every other argument may be null.
		if (price == null) {
		  throw new NullPointerException("Null price");
		}
		this.price = price;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
		this.name = name;
		this.polygon = polygon;
		this.storeId = storeId;
		this.storeLat = storeLat;
		this.storeLng = storeLng;
		this.formattedPrice = formattedPrice;
	}
	
	@Override
	public final Long id() {
    return id;
  }
	
	@Override
	public final Double fee() {
    return price;
  }
	
	@Override
	public final Integer minOrder() {
    return minRadius;
  }
	
	@Override
	public final Integer maxOrder() {
    return maxRadius;
  }
	
	@Override
	public final String name() {
    return name;
  }
	
	@Override
	public final String description() {
    return polygon;
  }
	
	@Override
	public final Long storeId() {
    return storeId;
  }
	
	@Override
	public final Double distance() {
    return storeLat;
  }
	
	@Override
	public final Double surcharge() {
    return storeLng;
  }
	
	@Override
	public final String currency() {
    return formattedPrice;
  }
	
	/**
	 * Labels are snake_case forms of the stored field names, and null fields print as the text
	 * null.
	 */
	@Override
  public String toString() {
    return "DeliveryFee{"
         + "id=" + id + ", "
         + "price=" + price + ", "
         + "min_radius=" + minRadius + ", "
         + "max_radius=" + maxRadius + ", "
         + "name=" + name + ", "
         + "polygon=" + polygon + ", "
         + "store_id=" + storeId + ", "
         + "store_lat=" + storeLat + ", "
         + "store_lng=" + storeLng + ", "
         + "formatted_price=" + formattedPrice
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any DeliveryFee and compares its accessors against these fields; price uses equals
    // directly because it can never be null here.
    if (o instanceof DeliveryFee) {
      DeliveryFee that = (DeliveryFee) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && (this.price.equals(that.fee()))
           && ((this.minRadius == null) ? (that.minOrder() == null) : this.minRadius.equals(that.minOrder()))
           && ((this.maxRadius == null) ? (that.maxOrder() == null) : this.maxRadius.equals(that.maxOrder()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.polygon == null) ? (that.description() == null) : this.polygon.equals(that.description()))
           && ((this.storeId == null) ? (that.storeId() == null) : this.storeId.equals(that.storeId()))
           && ((this.storeLat == null) ? (that.distance() == null) : this.storeLat.equals(that.distance()))
           && ((this.storeLng == null) ? (that.surcharge() == null) : this.storeLng.equals(that.surcharge()))
           && ((this.formattedPrice == null) ? (that.currency() == null) : this.formattedPrice.equals(that.currency()));
    }
    return false;
  }

  /**
   * Uses the same multiply-by-1000003-then-XOR scheme over the fields in constructor order; a null
   * field adds 0, and price always adds its own hash, which keeps the result consistent with
   * equals.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= this.price.hashCode();
    h *= 1000003;
    h ^= (minRadius == null) ? 0 : this.minRadius.hashCode();
    h *= 1000003;
    h ^= (maxRadius == null) ? 0 : this.maxRadius.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (polygon == null) ? 0 : this.polygon.hashCode();
    h *= 1000003;
    h ^= (storeId == null) ? 0 : this.storeId.hashCode();
    h *= 1000003;
    h ^= (storeLat == null) ? 0 : this.storeLat.hashCode();
    h *= 1000003;
    h ^= (storeLng == null) ? 0 : this.storeLng.hashCode();
    h *= 1000003;
    h ^= (formattedPrice == null) ? 0 : this.formattedPrice.hashCode();
    return h;
  }

	
}
