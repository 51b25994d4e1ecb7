/*
 * Holds a store's display and ordering settings as six required values, each checked for null in
 * the constructor, exposed through getters, and compared, hashed and printed one field at a time.
 * Since no field can be null after construction, equals and hashCode call methods on each field
 * directly without null guards.
 */
package com.ellenia.direto.model;

abstract class $$AutoValue_StoreSettings extends StoreSettings {

  final String currency;

  final String primaryColor;

  final String secondaryColor;

  final String fontColor;

  final String backgroundColor;

  final Integer acceptScheduledOrders;

  $$AutoValue_StoreSettings(
      String currency,
      String primaryColor,
      String secondaryColor,
      String fontColor,
      String backgroundColor,
      Integer acceptScheduledOrders) {
    // Checks run in parameter order and throw on the first null, naming the snake_case key, for
    // example "Null primary_color"; no instance is created in that case.
    if (currency == null) {
      throw new NullPointerException("Null currency");
    }
    this.currency = currency;
    if (primaryColor == null) {
      throw new NullPointerException("Null primary_color");
    }
    this.primaryColor = primaryColor;
    if (secondaryColor == null) {
      throw new NullPointerException("Null secondary_color");
    }
    this.secondaryColor = secondaryColor;
    if (fontColor == null) {
      throw new NullPointerException("Null font_color");
    }
    this.fontColor = fontColor;
    if (backgroundColor == null) {
      throw new NullPointerException("Null background_color");
    }
    this.backgroundColor = backgroundColor;
    if (acceptScheduledOrders == null) {
      throw new NullPointerException("Null accept_scheduled_orders");
    }
    this.acceptScheduledOrders = acceptScheduledOrders;
  }

  @Override
  public final String getCurrency() {
    return currency;
  }

  @Override
  public final String getPrimaryColor() {
    return primaryColor;
  }

  @Override
  public final String getSecondaryColor() {
    return secondaryColor;
  }

  @Override
  public final String getFontColor() {
    return fontColor;
  }

  @Override
  public final String getBackgroundColor() {
    return backgroundColor;
  }

  @Override
  public final Integer getAcceptScheduledOrders() {
    return acceptScheduledOrders;
  }

  @Override
  public String toString() {
    // Keys are printed in snake_case, in the same order the constructor takes its parameters.
    return "StoreSettings{"
      + "currency=" + currency + ", "
      + "primary_color=" + primaryColor + ", "
      + "secondary_color=" + secondaryColor + ", "
      + "font_color=" + fontColor + ", "
      + "background_color=" + backgroundColor + ", "
      + "accept_scheduled_orders=" + acceptScheduledOrders
      + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof StoreSettings) {
      StoreSettings that = (StoreSettings) o;
      // The other object may be any StoreSettings, so its values are read through getters; a null
      // from one of those getters makes the result false rather than throwing.
      return (this.currency.equals(that.getCurrency()))
           && (this.primaryColor.equals(that.getPrimaryColor()))
           && (this.secondaryColor.equals(that.getSecondaryColor()))
           && (this.fontColor.equals(that.getFontColor()))
           && (this.backgroundColor.equals(that.getBackgroundColor()))
           && (this.acceptScheduledOrders.equals(that.getAcceptScheduledOrders()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field in declaration order the hash is multiplied by 1000003 and then XORed with
    // that field's hash, with int overflow wrapping. For example, a currency of "A" (String hash
    // 65) gives 1000003 XOR 65 = 999938 after the first step.
    int h = 1;
    h *= 1000003;
    h ^= this.currency.hashCode();
    h *= 1000003;
    h ^= this.primaryColor.hashCode();
    h *= 1000003;
    h ^= this.secondaryColor.hashCode();
    h *= 1000003;
    h ^= this.fontColor.hashCode();
    h *= 1000003;
    h ^= this.backgroundColor.hashCode();
    h *= 1000003;
    h ^= this.acceptScheduledOrders.hashCode();
    return h;
  }

}
