/*
 * Drives the second sign-in step. It loads the current store from Realm, themes the fragment with
 * the store's color, checks four form fields, and sends them to the login webservice. The response
 * then becomes either field errors or a successful finish. Both the theming and the request wait
 * in whenStoreReady until the store is loaded and valid. Every view call is deferred through
 * runWhenAttached, so it only runs once a view is attached.
 */
package com.ellenia.direto.presenters;

import android.app.Activity;
import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.fragments.SignUpSecondStepFragment;
import com.ellenia.direto.interfaces.presenters.SignInSecondStepPresenterInterface;
import com.ellenia.direto.model.Token;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserModel;
import com.ellenia.direto.model.wrapper.LoginResponse;
import com.ellenia.direto.model.wrapper.SignUpResponse;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.Utils;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;

import io.realm.RealmChangeListener;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import timber.log.Timber;

public class SignInSecondStepPresenter extends SimplePresenter<SignUpSecondStepFragment> implements SignInSecondStepPresenterInterface {

    /**
     * Holds the login request started by signIn so that onDestroy can cancel it.
     */
    Subscription subscription;
    /**
     * Set only from the restored "user" parcelable; if nothing was restored it stays null and is
     * passed to loginSecondStep as it is.
     */
    String userId;
    /**
     * Looked up in onCreate. whenStoreReady replaces it with the instance that Realm's change
     * listener delivers once that instance is valid.
     */
    StoreModel store;

    @Override
    public final void onCreate(final Bundle savedState) {
        super.onCreate(savedState);

        // If no "store_id" preference exists, the lookup uses id 0L.
        store = StoreModel.findById(realm, AppPreferences.getInstance().getLong("store_id", 0L));

        // Theming waits twice: first for a valid store, then for an attached view. It still runs
        // when the store only becomes valid after onCreate has returned.
        whenStoreReady(new Runnable() {
            @Override
            public void run() {

                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        // Paint the status bar and the toolbar with the store color
                        SignUpSecondStepFragment fragment = view;
                        // The store's color string is parsed once and kept in themeColor, so the
                        // fragment can reuse the same int after this runnable has run.
                        int color = ColorUtil.parseColor(store.getSettings().getColor());
                        fragment.themeColor = color;
                        StatusBarColor.setColor(fragment.getActivity(), color, true);
                        // The toolbar may not exist yet, so it is painted only when present; the
                        // status bar is painted either way.
                        if (fragment.mToolBar != null) {
                            fragment.mToolBar.setBackgroundColor(color);
                        }
                    }
                });
            }
        });
    }

    /**
     * Get login saved state
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {

        // Restores the user from the "user" key; without it nothing changes and userId stays null.
        final User user = savedInstanceState.getParcelable("user");
        if (user != null) {
            userId = user.getId();
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    // Pre-fills the form with the restored user's email, phone, document and
                    // birthday.
                    view.setFacebookUser(user.getEmail(), user.getPhone(), user.getDocument(), user.getBirthday());
                }
            });
        }
    }

    /**
     * Unsubscribe Request login
     */
    @Override
    public final void onDestroy() {

        // Cancelling keeps a late response from calling handleLoginResponse after destruction;
        // setting the field to null makes a repeated onDestroy skip this block.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroy();
    }

    /**
     * Maps a webservice reply onto the view. Only the exact status "fail" counts as failure, and
     * any other status is treated as success. A fail with CPF_ERROR marks the document field and
     * one with EMAIL_ERROR marks the email field. A fail with no error or any other error shows a
     * generic message.
     */
    public final void handleLoginResponse(LoginResponse loginResponse) {

        if (loginResponse.getStatus().equals("fail")) {

            // A failure with no error code falls back to the generic message.
            if (loginResponse.getError() == null) {

                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        view.handleError(app.getString(R.string.generic_error));
                    }
                });
            } else {

                if (loginResponse.getError().equals(SignUpResponse.CPF_ERROR)) {

                    runWhenAttached(new Runnable() {
                        @Override
                        public void run() {
                            view.documentHandleError(app.getString(R.string.duplicate_document));
                        }
                    });

                } else if (loginResponse.getError().equals(SignUpResponse.EMAIL_ERROR)) {

                    runWhenAttached(new Runnable() {
                        @Override
                        public void run() {
                            view.emailHandleError(app.getString(R.string.duplicate_email));
                        }
                    });

                } else {

                    runWhenAttached(new Runnable() {
                        @Override
                        public void run() {
                            view.handleError(app.getString(R.string.generic_error));
                        }
                    });
                }
            }

        } else {

            // On success both the user and the token come from the response's data object.
            final User user = loginResponse.getData().getUser();
            final Token token = loginResponse.getData().getToken();

            // Finish the screen with a successful result
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    // RESULT_OK tells the activity that opened this screen that sign-in succeeded.
                    view.getActivity().setResult(Activity.RESULT_OK);
                    view.getActivity().finish();
                }
            });


            // The user is saved with its token only when both are present. This save runs
            // immediately, while the finish above waits for the view.
            if (user != null && token != null) {
                UserModel userModel = user.toUserModel(realm);
                userModel.setToken(token.getValue());
                userModel.saveToRealm(realm);
            }
        }
    }

    /**
     * Validates the fields and requests the login
     */
    @Override
    public final void signIn(String email, String phone, String cpf, String birthday) {

        // Validate fields
        boolean fieldsOk = true;

        //Email validation
        if (!ValidationUtil.isEmail(email)) {
            // Every field is checked even after one has failed, so all errors show together. A
            // field that passes gets an empty string, which clears an error shown by an earlier
            // attempt.
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.emailHandleError(app.getString(R.string.invalid_email));
                }
            });
            // Any failed field blocks the request below.
            fieldsOk = false;

        } else {
            //Clear the field error
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.emailHandleError("");
                }
            });
        }
        // Telephone validation
        if (!ValidationUtil.isPhone(phone)) {
            // Phone follows the same pattern: an error message when invalid, an empty string to
            // clear it when valid.
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.phoneHandleError(app.getString(R.string.invalid_telephone));
                }
            });
            fieldsOk = false;
        } else {

            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.phoneHandleError("");
                }
            });
        }
        //Cpf validation
        if (!ValidationUtil.isCpf(cpf)) {
            // The document is checked with isCpf; a failure here uses the same documentHandleError
            // as the duplicate-document reply from the server.
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.documentHandleError(app.getString(R.string.invalid_document));
                }
            });
            fieldsOk = false;
        } else {
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.documentHandleError("");
                }
            });
        }
        //Birthday validation
        if (!ValidationUtil.isDate(birthday)) {
            // Birthday errors go through birthdayHandlerError, the only field setter with that
            // spelling on the view.
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.birthdayHandlerError(app.getString(R.string.invalid_birthday));
                }
            });
            fieldsOk = false;
        } else {
            runWhenAttached(new Runnable() {
                @Override
                public void run() {
                    view.birthdayHandlerError("");
                }
            });
        }

        // The request is sent only when all four fields passed. Even then it waits for a valid
        // store, because it needs the store's description.
        if (fieldsOk) {
            whenStoreReady(new Runnable() {
                @Override
                public void run() {

                    Webservices webservices = DeliveryApplication.getInstance().getWebservices();

                    // The brand token comes from AppPreferences, encoded with the application
                    // context.
                    String token = AppPreferences.getInstance().getBrandEncoded(app);

                    // userId is null unless state was restored. The device description is sent
                    // along with the form fields, and the call is composed with
                    // DefaultSchedulers.applySchedulers() before subscribing.
                    Observable<LoginResponse> request = webservices.loginSecondStep(token, store.getDescription(), userId, email, phone, cpf, birthday, Utils.describeDevice()).compose(DefaultSchedulers.applySchedulers());
                    // Stored so that onDestroy can unsubscribe from it.
                    subscription = request.subscribe(new Subscriber<LoginResponse>() {
                        @Override
                        public void onCompleted() {
                            // Completion only hides the loading indicator; the result itself was
                            // already handled in onNext.
                            runWhenAttached(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport or parsing error hides the loading indicator and shows
                            // the generic message; no field error is set.
                            runWhenAttached(new Runnable() {
                                @Override
                                public void run() {
                                    view.hideLoading();
                                }
                            });
                            runWhenAttached(new Runnable() {
                                @Override
                                public void run() {
                                    view.handleError(app.getString(R.string.generic_error));
                                }
                            });
                        }

                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            // Success and server-side failures both go through
                            // handleLoginResponse.
                            handleLoginResponse(loginResponse);
                        }

                    });


                }
            });

        }
    }

    /**
     * Runs the action at once if the store is loaded and valid. Otherwise it waits on a Realm
     * change listener for an update in which the store is valid.
     */
    private void whenStoreReady(final Runnable runnable) {
        if (store.isLoaded() && store.isValid()) {
            runnable.run();

        } else {
            store.addChangeListener(new RealmChangeListener() {
                @Override
                public void onChange(Object element) {

                    // Realm passes the changed object, which is cast back to StoreModel.
                    StoreModel updatedStore = (StoreModel) element;
                    // A presenter destroyed meanwhile only drops this listener.
                    if (destroyed) {
                        store.removeChangeListener(this);
                        return;
                    }
                    // Otherwise it stays registered until a valid store arrives. Each invalid
                    // update shows a short error and logs, and the action does not run.
                    if (updatedStore.isValid()) {
                        // The listener is removed before the action runs, so the action runs at
                        // most once. The field then points at the valid instance that the action
                        // reads.
                        store.removeChangeListener(this);
                        store = updatedStore;
                        runnable.run();
                    } else {
                        runWhenAttached(new Runnable() {
                            @Override
                            public void run() {
                                view.handleError(app.getString(R.string.short_generic_error));
                            }
                        });
                        // A new Throwable is passed so the log entry carries a stack trace of
                        // where the store was missing.
                        Timber.e(new Throwable(), "Cannot find store in local database");
                    }
                }
            });
        }
    }
}
