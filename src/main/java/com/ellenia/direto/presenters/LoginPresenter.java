/*
 * Handles a login screen: it checks the typed email and password, then sends login or
 * password-reset requests to the web services once the chosen store record has loaded from the
 * local Realm database. Both requests go through runWhenStoreReady, which runs them at once or
 * defers them to a Realm change listener. Every view update goes through runWhenAttached. A
 * successful login writes the returned user and token to Realm and passes the credential built
 * from the typed input to the view. Request subscriptions are kept in fields so onDestroy can
 * cancel them.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.fragments.LoginFragment;
import com.ellenia.direto.model.Token;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.LoginResponse;
import com.ellenia.direto.model.wrapper.ResetPasswordResponse;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.auth.api.credentials.Credential;

import io.realm.RealmChangeListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class LoginPresenter extends SimplePresenter<LoginFragment> {

    /**
     * Looked up in onCreate and read by both request methods for the store description;
     * runWhenStoreReady replaces it with the instance delivered to its listener.
     */
    StoreModel storeModel;
    /**
     * Built from the last email and password that passed validation, and handed to
     * view.saveCredential when the login response is not "fail".
     */
    protected Credential credential;

    /**
     * Each login or reset call overwrites its field, so onDestroy can only cancel the latest
     * request of each kind.
     */
    Subscription loginSubscription;
    Subscription resetPasswordSubscription;

    @Override public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // If "store_id" was never saved, the lookup uses id 0.
        storeModel = StoreModel.findById(realm, AppPreferences.getInstance().getLong("store_id", 0L));
    }

    @Override public final void onDestroy() {
        // Unsubscribing before super.onDestroy stops late network callbacks from reaching the
        // presenter. Nulling the field makes the cleanup run only once.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }
        if (resetPasswordSubscription != null) {
            resetPasswordSubscription.unsubscribe();
            resetPasswordSubscription = null;
        }
        super.onDestroy();
    }

    /**
     * Both fields are checked on every call, and each error is set or cleared on its own, so the
     * user sees every problem at once. An empty string clears an error shown earlier.
     */
    public final void login(String email, String password) {
        boolean validatedEmail = ValidationUtil.isEmail(email);
        boolean validatedPassword = ValidationUtil.hasAtLeastSixChars(password);

        if (!validatedEmail) {
            runWhenAttached(() -> view.showEmailError(app.getString(R.string.invalid_email)));
        } else {
            runWhenAttached(() -> view.showEmailError(""));
        }

        if (!validatedPassword) {
            runWhenAttached(() -> view.showPasswordError(app.getString(R.string.short_password)));
        } else {
            runWhenAttached(() -> view.showPasswordError(""));
        }

        // No request is made unless both checks pass. For example, a valid email with a
        // five-character password only shows the password error.
        if (validatedPassword && validatedEmail) {
            runWhenAttached(() -> view.showLoading());
            credential = new Credential.Builder(email).setPassword(password).build();
            runWhenStoreReady(() -> {
                Webservices webservices = DeliveryApplication.getInstance().getWebservices();
                Observable<LoginResponse> loginObservable = webservices.login(AppPreferences.getInstance().getBrandEncoded(app), storeModel.getDescription(), email, password, Utils.describeDevice())
                        .compose(DefaultSchedulers.applySchedulers());

                loginSubscription = loginObservable.subscribe(new Subscriber<LoginResponse>() {
                    @Override public void onCompleted() {
                        runWhenAttached(() -> view.hideLoading());
                    }

                    // In RxJava, onError and onCompleted are exclusive terminal events, so loading
                    // must also be hidden here.
                    @Override public void onError(Throwable e) {
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_network_error)));
                        runWhenAttached(() -> view.hideLoading());
                    }

                    @Override public void onNext(LoginResponse response) {
                        // Only the exact status "fail" counts as a failure. Any other status takes
                        // the success path.
                        if (response.getStatus().equals("fail")) {
                            runWhenAttached(() -> view.showError(app.getString(R.string.log_in_failed)));
                        } else {
                            User user = response.getData().getUser();
                            Token token = response.getData().getToken();
                            // The user is stored only when the response has both a user and a
                            // token. The credential is still passed to the view when either is
                            // missing.
                            if (user != null && token != null) {
                                UserModel userModel = user.toUserModel(realm);
                                userModel.setToken(token.getValue());
                                userModel.saveToRealm(realm);
                            }
                            runWhenAttached(() -> view.saveCredential(credential));
                        }
                    }
                });
            });
        }
    }

    /**
     * An invalid email shows an error without showing loading or making a request.
     */
    public final void resetPassword(String email) {
        if (ValidationUtil.isEmail(email)) {
            runWhenAttached(() -> view.showLoading());
            runWhenStoreReady(() -> {
                Webservices webservices = DeliveryApplication.getInstance().getWebservices();
                Observable<ResetPasswordResponse> resetObservable = webservices.resetPassword(AppPreferences.getInstance().getBrandEncoded(app), storeModel.getDescription(), email)
                        .compose(DefaultSchedulers.applySchedulers());
                resetPasswordSubscription = resetObservable.subscribe(new Subscriber<ResetPasswordResponse>() {
                    @Override public void onCompleted() {
                        runWhenAttached(() -> view.hideLoading());
                    }

                    @Override public void onError(Throwable e) {
                        runWhenAttached(() -> view.showError(app.getString(R.string.generic_network_error)));
                        runWhenAttached(() -> view.hideLoading());
                    }

                    @Override public void onNext(ResetPasswordResponse response) {
                        // There are three outcomes: "success" shows a confirmation dialog;
                        // otherwise the server's message is shown if it is non-empty; if not, a
                        // generic error is shown and logged.
                        if (response.getStatus().equals("success")) {
                            runWhenAttached(() -> {
                                // The dialog needs the fragment's activity, which is why it is
                                // built inside runWhenAttached.
                                new AlertDialog.Builder(view.getActivity()).setMessage(R.string.recover_password_success)
                                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                                        .setCancelable(true)
                                        .show();
                            });
                        } else if (response.getMessage() == null || response.getMessage().isEmpty()) {
                            Timber.e(new Throwable(), "Error trying to reset password");
                            runWhenAttached(() -> view.showError(app.getString(R.string.generic_error)));
                        } else {
                            runWhenAttached(() -> view.showError(response.getMessage()));
                        }
                    }
                });
            });
        } else {
            runWhenAttached(() -> view.showError(app.getString(R.string.invalid_email)));
        }
    }

    // Runs the action once the store is loaded from the local database
    private void runWhenStoreReady(Runnable runnable) {
        // The store must be both loaded and valid to run now. Otherwise the action waits for the
        // record's next change.
        if (storeModel.isLoaded() && storeModel.isValid()) {
            runnable.run();
        } else {
            storeModel.addChangeListener(new RealmChangeListener() {
                @Override public final void onChange(Object element) {
                    StoreModel model = (StoreModel) element;
                    // A presenter destroyed meanwhile only drops this listener.
                    if (destroyed) {
                        storeModel.removeChangeListener(this);
                        return;
                    }
                    // Otherwise it is removed only on success. Until then it stays registered and
                    // shows an error on every change that fails the check.
                    if (model.isValid()) {
                        storeModel.removeChangeListener(this);
                        // The field is replaced with the model delivered by the change, so later
                        // requests read the loaded instance.
                        storeModel = model;
                        runnable.run();
                    } else {
                        runWhenAttached(() -> view.showError(app.getString(R.string.short_generic_error)));
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        }
    }
}
