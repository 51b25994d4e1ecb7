/*
 * Immutable card value whose constructor and builder both require three properties: expiry month,
 * expiry year and holder name. The constructor throws NullPointerException when one of them is
 * null. build throws IllegalStateException that lists every missing one at once. equals and
 * hashCode cover all fourteen fields, handle the optional fields null-safely, and equals compares
 * against any Card through its getters.
 */
package com.ellenia.direto.model;

abstract class $AutoValue_Card extends Card {
	/**
	 * All fields are final and are set only in the constructor; the three required ones are never
	 * null after construction, which equals and hashCode rely on.
	 */
	private final Long id;
    private final String cardNumber;
    private final String cardToken;
    private final Integer cardExpiryMonth;
    private final Integer cardExpiryYear;
    private final Integer cardCvv;
    private final String cardHolderName;
    private final String cardBrand;
    private final String cardBank;
    private final String cardImage;
    private final String cardType;
    private final String cardFormattedNumber;
    private final String cardLastFour;
    private final String cardNickname;
	
	/**
	 * Optional properties are stored as given, null included; the required checks run in
	 * declaration order, so when both expiry values are null the message names card_expiry_month.
	 */
	$AutoValue_Card(Long id,
 String cardNumber,
 String cardToken,
 Integer cardExpiryMonth,
 Integer cardExpiryYear,
 Integer cardCvv,
 String cardHolderName,
 String cardBrand,
 String cardBank,
 String cardImage,
 String cardType,
 String cardFormattedNumber,
 String cardLastFour,
 String cardNickname) {
				
		this.id = id;
		this.cardNumber = cardNumber;
		this.cardToken = cardToken;
		if (cardExpiryMonth == null) {
		  throw new NullPointerException("Null card_expiry_month");
		}
		this.cardExpiryMonth = cardExpiryMonth;
		if (cardExpiryYear == null) {
		  throw new NullPointerException("Null card_expiry_year");
		}
		this.cardExpiryYear = cardExpiryYear;
		this.cardCvv = cardCvv;
		if (cardHolderName == null) {
		  throw new NullPointerException("Null card_holder_name");
		}
		this.cardHolderName = cardHolderName;
		this.cardBrand = cardBrand;
		this.cardBank = cardBank;
		this.cardImage = cardImage;
		this.cardType = cardType;
		this.cardFormattedNumber = cardFormattedNumber;
		this.cardLastFour = cardLastFour;
		this.cardNickname = cardNickname;
	}
	
	@Override
	public final Long getId() {
    return id;
  }
	
	@Override
	public final String getCardNumber() {
    return cardNumber;
  }
	
	@Override
	public final String getCardToken() {
    return cardToken;
  }
	
	@Override
	public final Integer getCardExpiryMonth() {
    return cardExpiryMonth;
  }
	
	@Override
	public final Integer getCardExpiryYear() {
    return cardExpiryYear;
  }
	
	@Override
	public final Integer getCardCvv() {
    return cardCvv;
  }
	
	@Override
	public final String getCardHolderName() {
    return cardHolderName;
  }
	
	@Override
	public final String getCardBrand() {
    return cardBrand;
  }
	
	@Override
	public final String getCardBank() {
    return cardBank;
  }
	
	@Override
	public final String getCardImage() {
    return cardImage;
  }
	
	@Override
	public final String getCardType() {
    return cardType;
  }
	
	@Override
	public final String getCardFormattedNumber() {
    return cardFormattedNumber;
  }
	
	@Override
	public final String getCardLastFour() {
    return cardLastFour;
  }
	
	@Override
	public final String getCardNickname() {
    return cardNickname;
  }
	
	/**
	 * Two cards are equal when every property matches; o only needs to be a Card, so it is read
	 * through its getters and may be any Card subclass.
	 */
	@Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Card) {
      Card that = (Card) o;
      // Required fields call equals without a null guard because the constructor has already
      // rejected null for them; for optional fields two nulls count as equal.
      return ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.cardNumber == null) ? (that.getCardNumber() == null) : this.cardNumber.equals(that.getCardNumber()))
           && ((this.cardToken == null) ? (that.getCardToken() == null) : this.cardToken.equals(that.getCardToken()))
           && (this.cardExpiryMonth.equals(that.getCardExpiryMonth()))
           && (this.cardExpiryYear.equals(that.getCardExpiryYear()))
           && ((this.cardCvv == null) ? (that.getCardCvv() == null) : this.cardCvv.equals(that.getCardCvv()))
           && (this.cardHolderName.equals(that.getCardHolderName()))
           && ((this.cardBrand == null) ? (that.getCardBrand() == null) : this.cardBrand.equals(that.getCardBrand()))
           && ((this.cardBank == null) ? (that.getCardBank() == null) : this.cardBank.equals(that.getCardBank()))
           && ((this.cardImage == null) ? (that.getCardImage() == null) : this.cardImage.equals(that.getCardImage()))
           && ((this.cardType == null) ? (that.getCardType() == null) : this.cardType.equals(that.getCardType()))
           && ((this.cardFormattedNumber == null) ? (that.getCardFormattedNumber() == null) : this.cardFormattedNumber.equals(that.getCardFormattedNumber()))
           && ((this.cardLastFour == null) ? (that.getCardLastFour() == null) : this.cardLastFour.equals(that.getCardLastFour()))
           && ((this.cardNickname == null) ? (that.getCardNickname() == null) : this.cardNickname.equals(that.getCardNickname()));
    }
    return false;
  }

  /**
   * Folds each field into h by multiplying by 1000003 and then XOR-ing in the field's hash, with 0
   * for null, so cards that are equal by equals get equal hashes.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    // With id null, h is 1000003 at this point; multiplying by 1000003 gives 1000006000009, which
    // wraps in int arithmetic to -721379959.
    h *= 1000003;
    h ^= (cardNumber == null) ? 0 : this.cardNumber.hashCode();
    h *= 1000003;
    h ^= (cardToken == null) ? 0 : this.cardToken.hashCode();
    h *= 1000003;
    h ^= this.cardExpiryMonth.hashCode();
    h *= 1000003;
    h ^= this.cardExpiryYear.hashCode();
    h *= 1000003;
    h ^= (cardCvv == null) ? 0 : this.cardCvv.hashCode();
    h *= 1000003;
    h ^= this.cardHolderName.hashCode();
    h *= 1000003;
    h ^= (cardBrand == null) ? 0 : this.cardBrand.hashCode();
    h *= 1000003;
    h ^= (cardBank == null) ? 0 : this.cardBank.hashCode();
    h *= 1000003;
    h ^= (cardImage == null) ? 0 : this.cardImage.hashCode();
    h *= 1000003;
    h ^= (cardType == null) ? 0 : this.cardType.hashCode();
    h *= 1000003;
    h ^= (cardFormattedNumber == null) ? 0 : this.cardFormattedNumber.hashCode();
    h *= 1000003;
    h ^= (cardLastFour == null) ? 0 : this.cardLastFour.hashCode();
    h *= 1000003;
    h ^= (cardNickname == null) ? 0 : this.cardNickname.hashCode();
    return h;
  }

	
	/**
	 * Mutable builder that collects values until build; build does not reset the fields, so a
	 * second build call checks the current values again.
	 */
	static final class Builder extends Card.Builder {
		private Long id;
    private String cardNumber;
    private String cardToken;
    private Integer cardExpiryMonth;
    private Integer cardExpiryYear;
    private Integer cardCvv;
    private String cardHolderName;
    private String cardBrand;
    private String cardBank;
    private String cardImage;
    private String cardType;
    private String cardFormattedNumber;
    private String cardLastFour;
    private String cardNickname;
		
		/**
		 * Each setter stores the value without validation and returns this for chaining; a null is
		 * only rejected later, by build.
		 */
		@Override
		public final Card.Builder setCardExpiryMonth(Integer cardExpiryMonth) {
		  	this.cardExpiryMonth = cardExpiryMonth;
		  	return this;
		}
		
		@Override
		public final Card.Builder setCardExpiryYear(Integer cardExpiryYear) {
		  	this.cardExpiryYear = cardExpiryYear;
		  	return this;
		}
		
		@Override
		public final Card.Builder setCardHolderName(String cardHolderName) {
		  	this.cardHolderName = cardHolderName;
		  	return this;
		}
		
		@Override
		public final Card.Builder setCardLastFour(String cardLastFour) {
		  	this.cardLastFour = cardLastFour;
		  	return this;
		}
		
		@Override
		public final Card.Builder setCardNickname(String cardNickname) {
		  	this.cardNickname = cardNickname;
		  	return this;
		}
		

		
		@Override
		public final Card build() {
			// Collects the name of each absent required property with a leading space, so a
			// missing month and holder name give the message Missing required properties:
			// card_expiry_month card_holder_name.
			String missing = "";
    if (this.cardExpiryMonth == null) {
      missing += " card_expiry_month";
    }
    if (this.cardExpiryYear == null) {
      missing += " card_expiry_year";
    }
    if (this.cardHolderName == null) {
      missing += " card_holder_name";
    }
  		// Failing here means the builder reports every gap in one message instead of stopping at
  		// the first NullPointerException check in the constructor.
  		if (!missing.isEmpty()) {
      throw new IllegalStateException("Missing required properties:" + missing);
    }
    // Arguments are passed by position in constructor order; there are three Integer slots and
    // many String slots, so a swap would still compile.
    return new AutoValue_Card(this.id,
 this.cardNumber,
 this.cardToken,
 this.cardExpiryMonth,
 this.cardExpiryYear,
 this.cardCvv,
 this.cardHolderName,
 this.cardBrand,
 this.cardBank,
 this.cardImage,
 this.cardType,
 this.cardFormattedNumber,
 this.cardLastFour,
 this.cardNickname);
		}
	}
}
