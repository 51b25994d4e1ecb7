/*
 * Immutable holder for a submit-order response with status, message and data, where status is
 * required and message and data may be null; equals and hashCode use all three values.
 */
package com.ellenia.direto.model.wrapper;

abstract class $AutoValue_SubmitOrderResponse extends SubmitOrderResponse {

  private final String status;
  private final String message;
  private final SubmitOrderWrapper data;

  $AutoValue_SubmitOrderResponse(
      String status,
      String message,
      SubmitOrderWrapper data) {
    // Rejecting null here lets equals and hashCode call status methods without a null check.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.message = message;
    this.data = data;
  }

  @Override
  public final String getStatus() {
    return status;
  }

  @Override
  public final String getMessage() {
    return message;
  }

  @Override
  public final SubmitOrderWrapper getData() {
    return data;
  }

  @Override
  public String toString() {
    return "SubmitOrderResponse{"
        + "status=" + status + ", "
        + "message=" + message + ", "
        + "data=" + data
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SubmitOrderResponse) {
      SubmitOrderResponse that = (SubmitOrderResponse) o;
      return (this.status.equals(that.getStatus()))
           && ((this.message == null) ? (that.getMessage() == null) : this.message.equals(that.getMessage()))
           && ((this.data == null) ? (that.getData() == null) : this.data.equals(that.getData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and XOR-ing its hash, with a null field
    // adding 0; with only status set the result is (1000003 ^ status.hashCode()) * 1000003 *
    // 1000003, wrapping on int overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= status.hashCode();
    h$ *= 1000003;
    h$ ^= (message == null) ? 0 : message.hashCode();
    h$ *= 1000003;
    h$ ^= (data == null) ? 0 : data.hashCode();
    return h$;
  }

}
