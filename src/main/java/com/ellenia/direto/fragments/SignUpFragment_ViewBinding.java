/*
 * Connects a `SignUpFragment` to its inflated layout. The constructor looks up each required view
 * id in `source`, casts it to the field's type and stores it in the fragment. It also gives the
 * sign-up and Facebook buttons click listeners that call the fragment's handlers. `unbind` nulls
 * every field and detaches both listeners, and can run only once per binding.
 */
package com.ellenia.direto.fragments;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;
import com.facebook.login.widget.LoginButton;

public class SignUpFragment_ViewBinding<T extends SignUpFragment>
	implements Unbinder {
	protected T target;

	/**
	 * Both button views are kept only so that `unbind` can remove their click listeners.
	 */
	private View facebookSignInButtonView;
	private View signUpButtonView;

	/**
	 * `source` must already contain every id below; `findRequiredView` fails with the quoted field
	 * description when an id is missing or has the wrong type.
	 */
	public SignUpFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.mNameWrapper =
			Utils.findRequiredViewAsType(source, R.id.name_wrapper,
				"field 'mNameWrapper'", TextInputLayout.class);
		target.mName =
			Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'",
				TextView.class);
		target.mDocumentWrapper =
			Utils.findRequiredViewAsType(source, R.id.document_wrapper,
				"field 'mDocumentWrapper'", TextInputLayout.class);
		target.mDocument =
			Utils.findRequiredViewAsType(source, R.id.document, "field 'mDocument'",
				TextView.class);
		target.mEmailWrapper =
			Utils.findRequiredViewAsType(source, R.id.email_wrapper,
				"field 'mEmailWrapper'", TextInputLayout.class);
		target.mEmail =
			Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'",
				TextView.class);
		target.mTelephoneWrapper =
			Utils.findRequiredViewAsType(source, R.id.telephone_wrapper,
				"field 'mTelephoneWrapper'", TextInputLayout.class);
		target.mTelephone =
			Utils.findRequiredViewAsType(source, R.id.telephone, "field 'mTelephone'",
				TextView.class);
		target.mBirthdayWrapper =
			Utils.findRequiredViewAsType(source, R.id.birthday_wrapper,
				"field 'mBirthdayWrapper'", TextInputLayout.class);
		target.mBirthday =
			Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'",
				TextView.class);
		target.mPasswordWrapper =
			Utils.findRequiredViewAsType(source, R.id.password_wrapper,
				"field 'mPasswordWrapper'", TextInputLayout.class);
		target.mPassword =
			Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'",
				TextView.class);
		target.mRepeatPasswordWrapper =
			Utils.findRequiredViewAsType(source, R.id.repeat_password_wrapper,
				"field 'mRepeatPasswordWrapper'", TextInputLayout.class);
		target.mRepeatPassword =
			Utils.findRequiredViewAsType(source, R.id.repeat_password,
				"field 'mRepeatPassword'", TextView.class);
		// One local is reused for each view that needs both a field and a click listener.
		View view;
		view =
			Utils.findRequiredView(source, R.id.facebook_signin_button,
				"field 'mFacebookSignInButton' and method 'onClickFacebookLogin'");
		target.mFacebookSignInButton =
			Utils.castView(view, R.id.facebook_signin_button,
				"field 'mFacebookSignInButton'", LoginButton.class);
		facebookSignInButtonView = view;
		// `DebouncingOnClickListener` ignores rapid repeat taps, so a double tap starts only one
		// Facebook flow.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickFacebookLogin();
			}
		});
		target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
		// The sign-up button is stored as a plain `View`, so no cast is needed.
		view = Utils.findRequiredView(source, R.id.sign_up_button, "field 'mSignUpButton' and method 'onClickSignUp'");
    target.mSignUpButton = view;
    signUpButtonView = view;
    // Forwards the debounced tap to `onClickSignUp`, which gathers the form and calls the
    // presenter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignUp();
      }
    });
    target.mTerms = Utils.findRequiredViewAsType(source, R.id.terms, "field 'mTerms'", TextView.class);
    target.mTermsCheckbox = Utils.findRequiredViewAsType(source, R.id.terms_checkbox, "field 'mTermsCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds `target` already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNameWrapper = null;
    target.mName = null;
    target.mDocumentWrapper = null;
    target.mDocument = null;
    target.mEmailWrapper = null;
    target.mEmail = null;
    target.mTelephoneWrapper = null;
    target.mTelephone = null;
    target.mBirthdayWrapper = null;
    target.mBirthday = null;
    target.mPasswordWrapper = null;
    target.mPassword = null;
    target.mRepeatPasswordWrapper = null;
    target.mRepeatPassword = null;
    target.mFacebookSignInButton = null;
    target.mLoading = null;
    target.mSignUpButton = null;
    target.mTerms = null;
    target.mTermsCheckbox = null;

    // Removing the listeners stops later clicks from reaching a fragment whose fields are now
    // null.
    facebookSignInButtonView.setOnClickListener(null);
    facebookSignInButtonView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;

    // Clearing `target` last is what makes the guard at the top reject repeated calls.
    this.target = null;
  }
}
