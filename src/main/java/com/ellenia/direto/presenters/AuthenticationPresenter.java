/*
 * Drives a login screen that is themed from the current store and signs in through Facebook.
 * onCreate looks up the store by the id saved in preferences. Once that record is usable, it tints
 * the view's background, status bar, toolbar and tabs with the store's color. loginWithFacebook
 * waits for the same store readiness, then sends the access token with the brand, store
 * description and device description. A successful reply closes the screen and saves the user with
 * its token, a "fail" data status opens sign-up, and other outcomes show an error and log out of
 * Facebook. runWhenStoreReady may replace the shared storeModel field, and subscription keeps the
 * request so onDestroy can cancel it.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.fragments.AuthenticationFragment;
import com.ellenia.direto.fragments.AuthenticationResultAction;
import com.ellenia.direto.model.Token;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.LoginResponse;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.Utils;
import com.ellenia.frangoAmericanoBrasil.R;
import com.facebook.login.LoginManager;

import io.realm.RealmChangeListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class AuthenticationPresenter extends SimplePresenter<AuthenticationFragment> {
    StoreModel storeModel;

    Subscription subscription;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppPreferences.getInstance();
        // The store id falls back to 0 when none is saved, and the record may not be loaded yet,
        // so all code that reads it goes through runWhenStoreReady.
        storeModel = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0l));

        // Store readiness is awaited before view attachment because the color comes from the store
        // settings but is applied to views.
        runWhenStoreReady(() -> runWhenAttached(() -> {
            int color = ColorUtil.parseColor(storeModel.getSettings().getColor());
            view.backgroundColor = color;
            StatusBarColor.setColor(view.getActivity(), color, true);
            // The toolbar and tabs may be absent on the fragment, so each is tinted only when
            // present.
            if (view.mToolBar != null) {
                view.mToolBar.setBackgroundColor(color);
            }
            if (view.mTabs != null) {
                view.mTabs.setBackgroundColor(color);
            }
        }));
    }

    @Override public final void onDestroy() {
        // Unsubscribing stops login callbacks from reaching a destroyed presenter, and clearing
        // the field leaves no reference to the finished request.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    public final void loginWithFacebook(String accessToken) {
        // Loading is shown before waiting for the store, so progress is visible even while Realm
        // is still loading the record.
        runWhenAttached(() -> view.showLoading());

        runWhenStoreReady(() -> {
            AppPreferences.getInstance();
            Observable<LoginResponse> call = DeliveryApplication.getInstance().getWebservices()
                    .facebookLogin(AppPreferences.getBrandEncoded(app), storeModel.getDescription(), accessToken, Utils.describeDevice())
                    .compose(DefaultSchedulers.applySchedulers());
            subscription = call.subscribe(new Subscriber<LoginResponse>() {
                @Override
                public void onNext(LoginResponse loginResponse) {
                    // Two status levels are checked: the outer one tells whether the request
                    // succeeded, and the inner data status chooses between login and sign-up; any
                    // other inner status leaves only onCompleted to hide loading.
                    if (loginResponse.getStatus().equals("success")) {
                        if (loginResponse.getData().getStatus().equals("success")) {
                            User user = loginResponse.getData().getUser();
                            Token token = loginResponse.getData().getToken();

                            runWhenAttached(() -> view.finishWithLogin());

                            // If either user or token is missing, the screen still finishes but
                            // nothing is saved.
                            if (user != null && token != null) {
                                UserModel userModel = user.toUserModel(realm);
                                userModel.setToken(token.getValue());
                                userModel.saveToRealm(realm);
                            }
                        } else if (loginResponse.getData().getStatus().equals("fail")) {
                            // Opens sign-up for the user returned by the server, and
                            // AuthenticationResultAction handles the result of that screen.
                            runWhenAttached(() -> view.startForResult(
                                    IntentsFactory.signUp(view.getActivity(), loginResponse.getData().getUser())
                                    )
                                    .subscribe(AuthenticationResultAction.get()));
                        }
                    } else {
                        runWhenAttached(() -> view.showError(app.getString(R.string.facebook_log_in_failed)));
                        LoginManager.getInstance().logOut();
                    }
                }

                @Override
                public void onCompleted() {
                    runWhenAttached(() -> view.hideLoading());
                }

                @Override
                public void onError(Throwable e) {
                    // Under the Rx contract onCompleted does not follow onError, so loading must
                    // also be hidden here.
                    runWhenAttached(() -> view.showError(app.getString(R.string.generic_network_error)));
                    runWhenAttached(() -> view.hideLoading());
                    LoginManager.getInstance().logOut();
                }
            });
        });
    }

    // Runs the action once the store is loaded and valid, waiting for Realm otherwise.
    private void runWhenStoreReady(Runnable runnable) {
        // In Realm, isLoaded is false until an asynchronous query finishes, and isValid is false
        // when the object is gone or was not found.
        if (!storeModel.isLoaded() || !storeModel.isValid()) {
            storeModel.addChangeListener(new RealmChangeListener<StoreModel>() {
                @Override
                public final void onChange(StoreModel model) {
                    // An invalid result keeps the listener registered and does not run the action;
                    // it only reports and logs the error.
                    if (model.isValid()) {
                        // The listener is removed before the action runs, so each call to this
                        // method runs its action at most once.
                        storeModel.removeChangeListener(this);
                        storeModel = model;
                        runnable.run();
                    } else {
                        runWhenAttached(() -> view.showError(app.getString(R.string.short_generic_error)));
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        } else {
            runnable.run();
        }
    }
}
