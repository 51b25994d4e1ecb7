/*
 * Immutable order value with twenty properties, all optional, including nested Address, Contact,
 * Payment and Voucher objects, a list of Item and two Date values. The constructor stores each
 * argument as given without null checks, and the getters return those same references. equals,
 * hashCode and toString cover all twenty fields. equals accepts any Order and compares through its
 * getters, so nested objects are compared with their own equals.
 */
package com.ellenia.direto.model;

import java.util.Date;
import java.util.List;

abstract class $AutoValue_Order extends Order {
	/**
	 * Flags come in two forms, Integer for isFromAdmin, hasReward and isTakeout and Boolean for
	 * isOnlinePayment and isScheduled, and each may be null.
	 */
	private final Integer isFromAdmin;
    private final Long id;
    private final Address address;
    private final Contact contact;
    private final Integer hasReward;
    /**
     * The list reference is kept as passed, and List and Date are mutable types, so a change made
     * through a shared reference shows up here and changes equals and hashCode.
     */
    private final List<Item> items;
    private final String notes;
    private final Payment payment;
    private final Voucher voucher;
    private final String status;
    /**
     * created and approvedTime are java.util.Date values, which equals compares by their
     * millisecond time.
     */
    private final Date created;
    private final Date approvedTime;
    private final String type;
    private final Boolean isOnlinePayment;
    private final Integer isTakeout;
    private final Boolean isScheduled;
    private final String formattedTotal;
    private final String formattedDeliveryFee;
    private final String textItems;
    private final String originalStatus;
	
	/**
	 * Takes all twenty properties by position; many neighbouring slots share a type (Integer,
	 * String, Boolean), so a reordered call still compiles.
	 */
	$AutoValue_Order(Integer isFromAdmin,
 Long id,
 Address address,
 Contact contact,
 Integer hasReward,
 List<Item> items,
 String notes,
 Payment payment,
 Voucher voucher,
 String status,
 Date created,
 Date approvedTime,
 String type,
 Boolean isOnlinePayment,
 Integer isTakeout,
 Boolean isScheduled,
 String formattedTotal,
 String formattedDeliveryFee,
 String textItems,
 String originalStatus) {
				
		this.isFromAdmin = isFromAdmin;
		this.id = id;
		this.address = address;
		this.contact = contact;
		this.hasReward = hasReward;
		this.items = items;
		this.notes = notes;
		this.payment = payment;
		this.voucher = voucher;
		this.status = status;
		this.created = created;
		this.approvedTime = approvedTime;
		this.type = type;
		this.isOnlinePayment = isOnlinePayment;
		this.isTakeout = isTakeout;
		this.isScheduled = isScheduled;
		this.formattedTotal = formattedTotal;
		this.formattedDeliveryFee = formattedDeliveryFee;
		this.textItems = textItems;
		this.originalStatus = originalStatus;
	}
	
	@Override
	public final Integer getIsFromAdmin() {
    return isFromAdmin;
  }
	
	@Override
	public final Long getId() {
    return id;
  }
	
	@Override
	public final Address getAddress() {
    return address;
  }
	
	@Override
	public final Contact getContact() {
    return contact;
  }
	
	@Override
	public final Integer getHasReward() {
    return hasReward;
  }
	
	@Override
	public final List<Item> getItems() {
    return items;
  }
	
	@Override
	public final String getNotes() {
    return notes;
  }
	
	@Override
	public final Payment getPayment() {
    return payment;
  }
	
	@Override
	public final Voucher getVoucher() {
    return voucher;
  }
	
	@Override
	public final String getStatus() {
    return status;
  }
	
	@Override
	public final Date getCreated() {
    return created;
  }
	
	@Override
	public final Date getApprovedTime() {
    return approvedTime;
  }
	
	@Override
	public final String getType() {
    return type;
  }
	
	@Override
	public final Boolean getIsOnlinePayment() {
    return isOnlinePayment;
  }
	
	@Override
	public final Integer getIsTakeout() {
    return isTakeout;
  }
	
	@Override
	public final Boolean getIsScheduled() {
    return isScheduled;
  }
	
	@Override
	public final String getFormattedTotal() {
    return formattedTotal;
  }
	
	@Override
	public final String getFormattedDeliveryFee() {
    return formattedDeliveryFee;
  }
	
	@Override
	public final String getTextItems() {
    return textItems;
  }
	
	@Override
	public final String getOriginalStatus() {
    return originalStatus;
  }
	
	/**
	 * Nested values print through their own toString, a list prints its elements in order, and
	 * null fields print as the text null.
	 */
	@Override
  public String toString() {
    return "Order{"
         + "is_from_admin=" + isFromAdmin + ", "
         + "id=" + id + ", "
         + "address=" + address + ", "
         + "contact=" + contact + ", "
         + "has_reward=" + hasReward + ", "
         + "items=" + items + ", "
         + "notes=" + notes + ", "
         + "payment=" + payment + ", "
         + "voucher=" + voucher + ", "
         + "status=" + status + ", "
         + "created=" + created + ", "
         + "approved_time=" + approvedTime + ", "
         + "type=" + type + ", "
         + "is_online_payment=" + isOnlinePayment + ", "
         + "is_takeout=" + isTakeout + ", "
         + "is_scheduled=" + isScheduled + ", "
         + "formatted_total=" + formattedTotal + ", "
         + "formatted_delivery_fee=" + formattedDeliveryFee + ", "
         + "text_items=" + textItems + ", "
         + "original_status=" + originalStatus
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Order qualifies; every field uses the null-safe pattern, so two orders that both lack a
    // value count as equal on that field.
    if (o instanceof Order) {
      Order that = (Order) o;
      // Lists are equal element by element in order, so the same items in a different order make
      // the orders unequal.
      return ((this.isFromAdmin == null) ? (that.getIsFromAdmin() == null) : this.isFromAdmin.equals(that.getIsFromAdmin()))
           && ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.address == null) ? (that.getAddress() == null) : this.address.equals(that.getAddress()))
           && ((this.contact == null) ? (that.getContact() == null) : this.contact.equals(that.getContact()))
           && ((this.hasReward == null) ? (that.getHasReward() == null) : this.hasReward.equals(that.getHasReward()))
           && ((this.items == null) ? (that.getItems() == null) : this.items.equals(that.getItems()))
           && ((this.notes == null) ? (that.getNotes() == null) : this.notes.equals(that.getNotes()))
           && ((this.payment == null) ? (that.getPayment() == null) : this.payment.equals(that.getPayment()))
           && ((this.voucher == null) ? (that.getVoucher() == null) : this.voucher.equals(that.getVoucher()))
           && ((this.status == null) ? (that.getStatus() == null) : this.status.equals(that.getStatus()))
           && ((this.created == null) ? (that.getCreated() == null) : this.created.equals(that.getCreated()))
           && ((this.approvedTime == null) ? (that.getApprovedTime() == null) : this.approvedTime.equals(that.getApprovedTime()))
           && ((this.type == null) ? (that.getType() == null) : this.type.equals(that.getType()))
           && ((this.isOnlinePayment == null) ? (that.getIsOnlinePayment() == null) : this.isOnlinePayment.equals(that.getIsOnlinePayment()))
           && ((this.isTakeout == null) ? (that.getIsTakeout() == null) : this.isTakeout.equals(that.getIsTakeout()))
           && ((this.isScheduled == null) ? (that.getIsScheduled() == null) : this.isScheduled.equals(that.getIsScheduled()))
           && ((this.formattedTotal == null) ? (that.getFormattedTotal() == null) : this.formattedTotal.equals(that.getFormattedTotal()))
           && ((this.formattedDeliveryFee == null) ? (that.getFormattedDeliveryFee() == null) : this.formattedDeliveryFee.equals(that.getFormattedDeliveryFee()))
           && ((this.textItems == null) ? (that.getTextItems() == null) : this.textItems.equals(that.getTextItems()))
           && ((this.originalStatus == null) ? (that.getOriginalStatus() == null) : this.originalStatus.equals(that.getOriginalStatus()));
    }
    return false;
  }

  /**
   * Folds the twenty fields in constructor order by multiplying by 1000003 and then XOR-ing in the
   * field's hash, or 0 for null. With every field null, h goes 1, 1000003, -721379959 and keeps
   * being multiplied, so the result depends only on how many fields there are.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (isFromAdmin == null) ? 0 : this.isFromAdmin.hashCode();
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (address == null) ? 0 : this.address.hashCode();
    h *= 1000003;
    h ^= (contact == null) ? 0 : this.contact.hashCode();
    h *= 1000003;
    h ^= (hasReward == null) ? 0 : this.hasReward.hashCode();
    h *= 1000003;
    // A list's hash combines its elements' hashes in order, so changing one element changes what
    // this step adds.
    h ^= (items == null) ? 0 : this.items.hashCode();
    h *= 1000003;
    h ^= (notes == null) ? 0 : this.notes.hashCode();
    h *= 1000003;
    h ^= (payment == null) ? 0 : this.payment.hashCode();
    h *= 1000003;
    h ^= (voucher == null) ? 0 : this.voucher.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (created == null) ? 0 : this.created.hashCode();
    h *= 1000003;
    h ^= (approvedTime == null) ? 0 : this.approvedTime.hashCode();
    h *= 1000003;
    h ^= (type == null) ? 0 : this.type.hashCode();
    h *= 1000003;
    h ^= (isOnlinePayment == null) ? 0 : this.isOnlinePayment.hashCode();
    h *= 1000003;
    h ^= (isTakeout == null) ? 0 : this.isTakeout.hashCode();
    h *= 1000003;
    h ^= (isScheduled == null) ? 0 : this.isScheduled.hashCode();
    h *= 1000003;
    h ^= (formattedTotal == null) ? 0 : this.formattedTotal.hashCode();
    h *= 1000003;
    h ^= (formattedDeliveryFee == null) ? 0 : this.formattedDeliveryFee.hashCode();
    h *= 1000003;
    h ^= (textItems == null) ? 0 : this.textItems.hashCode();
    h *= 1000003;
    h ^= (originalStatus == null) ? 0 : this.originalStatus.hashCode();
    return h;
  }

	
}
