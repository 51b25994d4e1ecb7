/*
 * Validates the sign-up form, shows per-field errors, and once every check passes starts the
 * account request. The store record is looked up in onCreate; if it is not yet loaded and valid,
 * StoreReadyListener holds the request until a valid change arrives, because the store's
 * description is sent with it. SignUpSubscriber passes responses to handleSignUpResponse, which
 * maps a failure to a field or generic error, or saves the user with its token and reports success
 * with the credential built in signUp. onDestroy cancels the request's subscription.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.fragments.SignUpFragment;
import com.ellenia.direto.interfaces.presenters.SignUpPresenterInterface;
import com.ellenia.direto.model.Token;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.SignUpResponse;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.auth.api.credentials.Credential;

import io.realm.RealmChangeListener;

import java.util.Date;

import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

/**
 * Validates the sign-up form and creates the account. The request waits until the store record is
 * available, because its encoded name is sent with it.
 */
public class SignUpPresenter extends SimplePresenter<SignUpFragment> implements SignUpPresenterInterface {

    /**
     * Set in onCreate and replaced by StoreReadyListener with the valid record it receives;
     * whenStoreReady dereferences it, so onCreate must run before signUp.
     */
    StoreModel store;
    /**
     * Built in signUp before the request starts and read when success is reported, so a later
     * signUp call replaces it for any response still pending.
     */
    protected Credential credential;

    /**
     * Assigned only inside the action passed to whenStoreReady, so it stays null while the request
     * waits for the store.
     */
    Subscription subscription;

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // A missing store_id preference gives 0L as the id.
        store = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));
    }

    @Override
    public final void onDestroy() {
        // The null check covers a destroy before any request started, or while it still waits for
        // the store.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    /**
     * Every field is checked on each call; a field's error is shown, or cleared with null.
     */
    @Override
    public final void signUp(String name, String document, String email, String phone, Date birthday,
                             String password, String repeatPassword, boolean termsAccepted) {
        // The checks run here, outside the lambda below; the lambda can capture these locals
        // because they are effectively final.
        boolean nameOk = ValidationUtil.hasText(name);
        boolean documentOk = ValidationUtil.isCpf(document);
        boolean emailOk = ValidationUtil.isEmail(email);
        boolean phoneOk = ValidationUtil.isPhone(phone);
        // This null check also guards birthday.getTime() in the request call below.
        boolean birthdayOk = birthday != null;
        boolean passwordOk = ValidationUtil.hasAtLeastSixChars(password);
        boolean repeatOk = ValidationUtil.isEqual(password, repeatPassword);

        runWhenAttached(() -> {
            view.setNameError(nameOk ? null : app.getString(R.string.invalid_name));
            view.setDocumentError(documentOk ? null : app.getString(R.string.invalid_document));
            view.setEmailError(emailOk ? null : app.getString(R.string.invalid_email));
            view.setTelephoneError(phoneOk ? null : app.getString(R.string.invalid_telephone));
            view.setBirthdayError(birthdayOk ? null : app.getString(R.string.invalid_birthday));
            view.setPasswordError(passwordOk ? null : app.getString(R.string.short_password));
            view.setRepeatPasswordError(repeatOk ? null : app.getString(R.string.different_passwords));
            view.setTermsError(termsAccepted ? null : app.getString(R.string.accept_terms));
        });

        // All eight must pass; with every field valid but termsAccepted false, only the
        // accept-terms error shows and no request is made.
        if (nameOk && documentOk && emailOk && phoneOk && birthdayOk && passwordOk && repeatOk && termsAccepted) {
            // Queued before the store wait, so the loading indicator stays up while the store
            // record is pending.
            runWhenAttached(() -> view.showLoading());
            // Handed to the view on success, to be saved as the Smart Lock credential.
            credential = new Credential.Builder(email).setPassword(password).setName(name).build();
            // When the store is already loaded and valid, this runs inside signUp; otherwise it
            // runs from StoreReadyListener.onChange. The birthday is sent as DateHelper.formatDate
            // of its epoch milliseconds.
            whenStoreReady(() -> subscription = app.getWebservices()
                    .signUp(AppPreferences.getBrandEncoded(app), store.getDescription(), name, document, email,
                            phone, DateHelper.formatDate(birthday.getTime()), password, Utils.describeDevice())
                    .compose(DefaultSchedulers.applySchedulers())
                    .subscribe(new SignUpSubscriber(this)));
        }
    }

    /**
     * A taken CPF or e-mail goes to its field; success stores the user with its token.
     */
    void handleSignUpResponse(SignUpResponse response) {
        // A null status would throw here; any status other than "fail" takes the success branch.
        if (response.getStatus().equals("fail")) {
            // Constant-first equals, so a null error code falls through to the generic error.
            if (SignUpResponse.CPF_ERROR.equals(response.getError())) {
                runWhenAttached(() -> view.setDocumentError(app.getString(R.string.duplicate_document)));
            } else if (SignUpResponse.EMAIL_ERROR.equals(response.getError())) {
                runWhenAttached(() -> view.setEmailError(app.getString(R.string.duplicate_email)));
            } else {
                runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
            }
        } else {
            User user = response.getData().getUser();
            Token token = response.getData().getToken();
            // When user or token is missing nothing is saved, but success is still reported.
            if (user != null && token != null) {
                UserModel userModel = user.toUserModel(realm);
                // The token is set before saveToRealm so the stored record carries it.
                userModel.setToken(token.getValue());
                userModel.saveToRealm(realm);
            }
            runWhenAttached(() -> view.onSignUpSuccess(credential));
        }
    }

    // Runs the action once the store is loaded from the local database
    private void whenStoreReady(Runnable runnable) {
        // isLoaded and isValid must both hold to run immediately; the listener's onChange checks
        // only isValid.
        if (store.isLoaded() && store.isValid()) {
            runnable.run();
        } else {
            // Each waiting call adds its own listener with its own action.
            store.addChangeListener(new StoreReadyListener(this, runnable));
        }
    }

    private static final class SignUpSubscriber extends Subscriber<SignUpResponse> {
        final SignUpPresenter presenter;

        SignUpSubscriber(SignUpPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onCompleted() {
            presenter.runWhenAttached(() -> presenter.view.hideLoading());
        }

        @Override
        public void onError(Throwable throwable) {
            // RxJava never calls onCompleted after onError, so the upload progress must also be hidden
            // here before the generic error shows.
            presenter.runWhenAttached(() -> presenter.view.hideLoading());
            presenter.runWhenAttached(() -> presenter.view.showError(presenter.app.getString(R.string.generic_error)));
        }

        @Override
        public void onNext(SignUpResponse response) {
            // Progress stays visible here; it is hidden only in onCompleted or onError.
            presenter.handleSignUpResponse(response);
        }
    }

    private static final class StoreReadyListener implements RealmChangeListener<StoreModel> {
        final SignUpPresenter presenter;
        final Runnable runnable;

        StoreReadyListener(SignUpPresenter presenter, Runnable runnable) {
            this.presenter = presenter;
            this.runnable = runnable;
        }

        @Override
        public final void onChange(StoreModel store) {
            if(store.isValid()) {
                // Detach from the store it was registered on before replacing the field; otherwise the
                // listener stays attached and the runnable can run again.
                presenter.store.removeChangeListener(this);
                presenter.store = store;
                // The action, and with it the request, runs synchronously inside the Realm change
                // callback.
                this.runnable.run();
            } else {
                // The listener stays registered here, so a later valid change can still run the
                // pending action.
                Timber.e(new Throwable(), "No store found in SignUpPresenter");
                presenter.runWhenAttached(() -> presenter.view.showError(presenter.app.getString(R.string.short_generic_error)));
            }
        }
    }
}
