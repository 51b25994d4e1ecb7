/*
 * Connects a ZipCodeFragment to the views in its layout. The constructor finds each required view
 * by id, casts it where the field is typed, stores it on the fragment, and wires the two buttons'
 * clicks to the fragment's handler methods. unbind reverses all of this and may be called only
 * once per binding.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class ZipCodeFragment_ViewBinding<T extends ZipCodeFragment> implements Unbinder {
  protected T target;

  private View zipButtonView;

  private View dunnoZipButtonView;

  public ZipCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for both buttons, because each button is needed both as a field and as
    // the holder of its click listener.
    View view;
    target.mContainer = Utils.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mFirstStepContainer = Utils.findRequiredView(source, R.id.first_step_container, "field 'mFirstStepContainer'");
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mZipWrapper = Utils.findRequiredViewAsType(source, R.id.zip_wrapper, "field 'mZipWrapper'", TextInputLayout.class);
    target.mZipView = Utils.findRequiredViewAsType(source, R.id.zip, "field 'mZipView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.zip_button, "field 'mZipButton' and method 'onSearchZipCodeClick'");
    target.mZipButton = Utils.castView(view, R.id.zip_button, "field 'mZipButton'", Button.class);
    zipButtonView = view;
    // The debouncing listener drops a click that arrives right after another, so a double tap does
    // not start the search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchZipCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dunno_zip_button, "field 'mDunnoZipButton' and method 'onDunnoZipClick'");
    target.mDunnoZipButton = Utils.castView(view, R.id.dunno_zip_button, "field 'mDunnoZipButton'", Button.class);
    dunnoZipButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDunnoZipClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here, since the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContainer = null;
    target.mFirstStepContainer = null;
    target.mLoading = null;
    target.mZipWrapper = null;
    target.mZipView = null;
    target.mZipButton = null;
    target.mDunnoZipButton = null;

    // Listeners are removed through the kept button references, so the views stop holding handlers
    // that point back at the fragment.
    zipButtonView.setOnClickListener(null);
    zipButtonView = null;
    dunnoZipButtonView.setOnClickListener(null);
    dunnoZipButtonView = null;

    this.target = null;
  }
}
