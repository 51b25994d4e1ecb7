/*
 * Connects AddressSecondStepFragment to its inflated layout. The constructor looks up each view by
 * id, casts it to the field's type and assigns it, then attaches debounced click listeners to the
 * change-zip and confirm buttons that call the fragment's handlers. unbind undoes all of this: it
 * nulls every field, removes both listeners and drops the target, and it may run only once.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

@SuppressWarnings("unchecked")
public class AddressSecondStepFragment_ViewBinding<T extends AddressSecondStepFragment> implements Unbinder {
  /**
   * Held until unbind; after that, null marks the bindings as cleared.
   */
  protected T target;

  /**
   * The button views are kept separately so that unbind can still remove their listeners after the
   * fragment fields are nulled.
   */
  private View changeZipButtonView;

  private View confirmAddressButtonView;

  public AddressSecondStepFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
    // id is missing or the view has the wrong type, so the layout and the fields must stay in
    // step.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mTypedZipCodeView = Utils.findRequiredViewAsType(source, R.id.typed_zip_code, "field 'mTypedZipCodeView'", TextView.class);
    // Looked up once and reused for both the field and the click listener; the description names
    // both in any error.
    view = Utils.findRequiredView(source, R.id.change_zip_button, "field 'mChangeZipButton' and method 'onClickChangeZipCode'");
    target.mChangeZipButton = Utils.castView(view, R.id.change_zip_button, "field 'mChangeZipButton'", Button.class);
    changeZipButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before forwarding to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeZipCode();
      }
    });
    target.mTypedStreetView = Utils.findRequiredViewAsType(source, R.id.typed_street, "field 'mTypedStreetView'", TextView.class);
    target.mTypedCityView = Utils.findRequiredViewAsType(source, R.id.typed_city, "field 'mTypedCityView'", TextView.class);
    target.mStreetWrapper = Utils.findRequiredViewAsType(source, R.id.street_wrapper, "field 'mStreetWrapper'", TextInputLayout.class);
    target.mStreetView = Utils.findRequiredViewAsType(source, R.id.street, "field 'mStreetView'", TextView.class);
    target.mNeighborhoodWrapper = Utils.findRequiredViewAsType(source, R.id.neighborhood_wrapper, "field 'mNeighborhoodWrapper'", TextInputLayout.class);
    target.mNeighborhood = Utils.findRequiredViewAsType(source, R.id.neighborhood, "field 'mNeighborhood'", TextView.class);
    target.mNumberWrapper = Utils.findRequiredViewAsType(source, R.id.number_wrapper, "field 'mNumberWrapper'", TextInputLayout.class);
    target.mNumberView = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumberView'", EditText.class);
    target.mComplementWrapper = Utils.findRequiredViewAsType(source, R.id.complement_wrapper, "field 'mComplementWrapper'", TextInputLayout.class);
    target.mComplementView = Utils.findRequiredViewAsType(source, R.id.complement, "field 'mComplementView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm_address_button, "field 'mConfirmAddressButton' and method 'onClickConfirmAddress'");
    target.mConfirmAddressButton = Utils.castView(view, R.id.confirm_address_button, "field 'mConfirmAddressButton'", Button.class);
    confirmAddressButtonView = view;
    // The confirm button follows the same pattern, and its click builds and submits the address.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirmAddress();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment outlive its views without holding on to them.
    target.mNestedScrollView = null;
    target.mTypedZipCodeView = null;
    target.mChangeZipButton = null;
    target.mTypedStreetView = null;
    target.mTypedCityView = null;
    target.mStreetWrapper = null;
    target.mStreetView = null;
    target.mNeighborhoodWrapper = null;
    target.mNeighborhood = null;
    target.mNumberWrapper = null;
    target.mNumberView = null;
    target.mComplementWrapper = null;
    target.mComplementView = null;
    target.mConfirmAddressButton = null;

    // Listeners are detached from the kept views so they no longer call into the fragment.
    changeZipButtonView.setOnClickListener(null);
    changeZipButtonView = null;
    confirmAddressButtonView.setOnClickListener(null);
    confirmAddressButtonView = null;

    this.target = null;
  }
}
