/*
 * Lets a new user register, either by filling in a form or by starting a Facebook login, and shows
 * validation errors, loading state and the result. `initViews` wires the birthday date picker, the
 * terms text and checkbox, and the password toggles, then registers the fragment with the hosting
 * `LoginActivity` for saved credentials. A form submit hands every field to the presenter. A
 * Facebook tap sends a local broadcast instead. The click handlers record the chosen method in
 * `mSignUpMethod`, which `onSignUpSuccess` later reports to analytics before saving the returned
 * credential through the activity.
 */
package com.ellenia.direto.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.activities.LoginActivity;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.CredentialListener;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface;
import com.ellenia.direto.presenters.SignUpPresenter;
import com.ellenia.direto.utils.Analytics;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.credentials.Credential;

import icepick.State;

public class SignUpFragment extends BaseFragment
  implements CredentialListener {

  @BindView(R.id.sign_up_button)
  View mSignUpButton;

  @BindView(R.id.facebook_signin_button)
  LoginButton mFacebookSignInButton;

  @BindView(R.id.loading)
  View mLoading;

  @BindView(R.id.name)
  TextView mName;

  @BindView(R.id.document)
  TextView mDocument;

  @BindView(R.id.email)
  TextView mEmail;

  @BindView(R.id.telephone)
  TextView mTelephone;

  @BindView(R.id.birthday)
  TextView mBirthday;

  @BindView(R.id.password)
  TextView mPassword;

  @BindView(R.id.repeat_password)
  TextView mRepeatPassword;

  @BindView(R.id.name_wrapper)
  TextInputLayout mNameWrapper;

  @BindView(R.id.document_wrapper)
  TextInputLayout mDocumentWrapper;

  @BindView(R.id.email_wrapper)
  TextInputLayout mEmailWrapper;

  @BindView(R.id.telephone_wrapper)
  TextInputLayout mTelephoneWrapper;

  @BindView(R.id.birthday_wrapper)
  TextInputLayout mBirthdayWrapper;

  @BindView(R.id.password_wrapper)
  TextInputLayout mPasswordWrapper;

  @BindView(R.id.repeat_password_wrapper)
  TextInputLayout mRepeatPasswordWrapper;

  @BindView(R.id.terms)
  TextView mTerms;

  @BindView(R.id.terms_checkbox)
  CheckBox mTermsCheckbox;

  @State
  protected String mSignUpMethod;

  /**
   * Last credential received in `onCredentialLoaded`, also marked for Icepick instance-state
   * saving.
   */
  @State
  protected Credential mCredential;

  private Analytics analytics;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_up, container, false);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fetched once per fragment creation and used only by `onSignUpSuccess` to log the sign-up
    // event.
    analytics = Analytics.getInstance(getActivity());
  }

  @Override
  protected final BasePresenter createPresenter() {
    return new SignUpPresenter();
  }

  @Override
  protected final void initViews() {
    // Opens a date picker whenever the birthday field gains focus
    mBirthday.setOnFocusChangeListener((v, hasFocus) -> {
      if (hasFocus) {
        // The picker opens on 1990-01-01, because `DatePickerDialog` months are zero-based and
        // month 0 is January; the chosen date is written back as text that `onClickSignUp` later
        // parses with `DateHelper.parseDate`, so both helpers must agree on the format.
        new DatePickerDialog(getActivity(), (view, year, monthOfYear, dayOfMonth) -> {
          mBirthday.setText(DateHelper.formatDate(getActivity(), year, monthOfYear, dayOfMonth));
        }, 1990, 0, 1).show();
      }
    });

    // `LinkMovementMethod` makes any links inside the terms text open on tap, while a tap
    // elsewhere on the text toggles the checkbox.
    mTerms.setMovementMethod(LinkMovementMethod.getInstance());

    mTerms.setOnClickListener(view -> mTermsCheckbox.toggle());

    // Any change to the checkbox removes the error shown by `setTermsError`.
    mTermsCheckbox.setOnCheckedChangeListener((compoundButton, isChecked) ->
      mTermsCheckbox.setError(null));

    // The custom visibility-toggle drawable is applied only on API 21 and above; older devices
    // keep the default toggle.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      mPasswordWrapper.setPasswordVisibilityToggleDrawable(
        AppCompatResources.getDrawable(getActivity(), R.drawable.asl_password_visibility));

      mRepeatPasswordWrapper.setPasswordVisibilityToggleDrawable(
        AppCompatResources.getDrawable(getActivity(), R.drawable.asl_password_visibility));
    }

    ((LoginActivity) getActivity()).addCredentialListener(this);
  }

  /**
   * Disables every input and both buttons while a request runs, so a second submit cannot start;
   * `hideLoading` must re-enable exactly the same set, so a new form field needs a line in both.
   */
  @Override
  public final void showLoading() {
    mFacebookSignInButton.setEnabled(false);
    mSignUpButton.setEnabled(false);
    mLoading.setVisibility(View.VISIBLE);
    mName.setEnabled(false);
    mDocument.setEnabled(false);
    mTelephone.setEnabled(false);
    mEmail.setEnabled(false);
    mPassword.setEnabled(false);
    mRepeatPassword.setEnabled(false);
    mBirthday.setEnabled(false);
    mTerms.setEnabled(false);
    mTermsCheckbox.setEnabled(false);
  }

  @Override
  public final void hideLoading() {
    mFacebookSignInButton.setEnabled(true);
    mSignUpButton.setEnabled(true);
    mLoading.setVisibility(View.GONE);
    mName.setEnabled(true);
    mDocument.setEnabled(true);
    mTelephone.setEnabled(true);
    mEmail.setEnabled(true);
    mPassword.setEnabled(true);
    mRepeatPassword.setEnabled(true);
    mBirthday.setEnabled(true);
    mTerms.setEnabled(true);
    mTermsCheckbox.setEnabled(true);
  }

  @Override
  public final void showError(String message) {
    Toast.makeText((getActivity()), message, Toast.LENGTH_LONG)
      .show();
  }

  /**
   * The date is parsed from the displayed text, and the presenter receives every raw value,
   * including both password fields and the terms flag, to check together.
   */
  @OnClick(R.id.sign_up_button)
  void onClickSignUp() {
    mSignUpMethod = "normal";

    ((SignUpPresenterInterface) presenter).signUp(mName.getText().toString(),
      mDocument.getText().toString(), mEmail.getText().toString(),
      mTelephone.getText().toString(),
      DateHelper.parseDate(getActivity(), mBirthday.getText().toString()),
      mPassword.getText().toString(), mRepeatPassword.getText().toString(),
      mTermsCheckbox.isChecked());
  }

  /**
   * No login happens here: the fragment only broadcasts the "ready_to_facebook_login" action
   * locally, so a receiver registered for that exact string must run the Facebook flow.
   */
  @OnClick(R.id.facebook_signin_button)
  protected void onClickFacebookLogin() {
    mSignUpMethod = "facebook";

    Intent intent = new Intent("ready_to_facebook_login");
    LocalBroadcastManager.getInstance((getActivity()))
      .sendBroadcast(intent);
  }

  /**
   * Each field-error setter forwards to its `TextInputLayout`; passing null clears the message
   * under that field.
   */
  public final void setNameError(String error) {
    mNameWrapper.setError(error);
  }

  public final void setDocumentError(String error) {
    mDocumentWrapper.setError(error);
  }

  public final void setEmailError(String error) {
    mEmailWrapper.setError(error);
  }

  public final void setTelephoneError(String error) {
    mTelephoneWrapper.setError(error);
  }

  public final void setBirthdayError(String error) {
    mBirthdayWrapper.setError(error);
  }

  public final void setPasswordError(String error) {
    mPasswordWrapper.setError(error);
  }

  public final void setRepeatPasswordError(String error) {
    mRepeatPasswordWrapper.setError(error);
  }

  /**
   * Runs four steps in order: it broadcasts "broadcast_login", logs "sign_up" with the method
   * recorded by the last click, marks the activity result as OK, then asks `LoginActivity` to save
   * the credential.
   */
  public final void onSignUpSuccess(Credential user) {
    Intent intent = new Intent("broadcast_login");
    LocalBroadcastManager.getInstance((getActivity()))
      .sendBroadcast(intent);

    Bundle bundle = new Bundle();
    bundle.putString("sign_up_method", mSignUpMethod);
    analytics.eventLogger.logEvent("sign_up", bundle);

    getActivity().setResult(AppCompatActivity.RESULT_OK);

    ((LoginActivity) getActivity()).saveCredential(user);
  }

  @Override
  public final void onCredentialLoaded(Credential mCredential) {
    this.mCredential = mCredential;
    if (mCredential.getName() != null) mName.setText(mCredential.getName());
    // The credential's id is used as the e-mail address.
    if (mCredential.getId() != null) mEmail.setText(mCredential.getId());
  }

  /**
   * The error sits on the checkbox itself and is cleared by the checked-change listener set in
   * `initViews`.
   */
  public final void setTermsError(String error) {
    mTermsCheckbox.setError(error);
  }
}
