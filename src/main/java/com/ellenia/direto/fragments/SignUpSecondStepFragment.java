/*
 * Collects the e-mail, phone, document and birthday that the account still needs, and sends them
 * to the presenter when the button is tapped. The fields can be filled in through setFacebookUser.
 * Problems come back either per field, on the matching TextInputLayout, or for the whole form
 * through handleError, which shows a toast. showLoading disables the button and hideLoading
 * enables it again, so a second tap can't start another sign-in while one is running.
 */
package com.ellenia.direto.fragments;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.interfaces.presenters.SignInSecondStepPresenterInterface;
import com.ellenia.direto.presenters.SignInSecondStepPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * Second step of a Facebook sign-up: the e-mail, phone, CPF and birthday the account still lacks,
 * filled in from the "user" argument. The presenter answers RESULT_OK once the account is logged
 * in.
 */
public class SignUpSecondStepFragment extends BaseFragment {

    public Toolbar mToolBar;
    public int themeColor;

    TextInputLayout mEmailWrapper;
    TextInputLayout mPhoneWrapper;
    TextInputLayout mDocumentWrapper;
    TextInputLayout mBirthdayWrapper;
    TextView mEmail;
    TextView mPhone;
    TextView mDocument;
    TextView mBirthday;
    View mSignUpButton;
    View mLoading;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up_second_step, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new SignInSecondStepPresenter();
    }

    @Override
    protected final void initViews() {
        View root = getView();
        mToolBar = root.findViewById(R.id.toolbar);
        mEmailWrapper = root.findViewById(R.id.email_wrapper);
        mPhoneWrapper = root.findViewById(R.id.telephone_wrapper);
        mDocumentWrapper = root.findViewById(R.id.document_wrapper);
        mBirthdayWrapper = root.findViewById(R.id.birthday_wrapper);
        mEmail = root.findViewById(R.id.email);
        mPhone = root.findViewById(R.id.telephone);
        mDocument = root.findViewById(R.id.document);
        mBirthday = root.findViewById(R.id.birthday);
        mSignUpButton = root.findViewById(R.id.sign_up_button);
        mLoading = root.findViewById(R.id.loading);

        // The four texts are read at tap time and passed in the interface's order: e-mail, phone,
        // the document as the cpf argument, then birthday. The presenter must implement
        // SignInSecondStepPresenterInterface, or the tap throws ClassCastException.
        mSignUpButton.setOnClickListener(v -> ((SignInSecondStepPresenterInterface) presenter).signIn(
                mEmail.getText().toString(), mPhone.getText().toString(),
                mDocument.getText().toString(), mBirthday.getText().toString()));
    }

    public final void setFacebookUser(String email, String phone, String document, String birthday) {
        // Must run after initViews. A null value leaves its field empty, since a TextView shows
        // null text as empty.
        mEmail.setText(email);
        mPhone.setText(phone);
        mDocument.setText(document);
        mBirthday.setText(birthday);
    }

    public final void emailHandleError(String error) {
        // A null error clears the wrapper's message, so a field that was flagged earlier can be
        // reset. This holds for all four field setters.
        mEmailWrapper.setError(error);
    }

    public final void phoneHandleError(String error) {
        mPhoneWrapper.setError(error);
    }

    public final void documentHandleError(String error) {
        mDocumentWrapper.setError(error);
    }

    public final void birthdayHandlerError(String error) {
        mBirthdayWrapper.setError(error);
    }

    public final void handleError(String error) {
        // Errors that belong to no single field go to the same toast as showError.
        showError(error);
    }

    @Override
    public final void showLoading() {
        mSignUpButton.setEnabled(false);
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideLoading() {
        mSignUpButton.setEnabled(true);
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public final void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
