/*
 * Reacts to a refreshed Firebase instance token by saving it in preferences under pushToken and
 * registering it with the backend through the application object, logging success or failure.
 */
package com.ellenia.direto.services;

import android.os.Handler;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.wrapper.GenericResponse;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

public class InstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Refreshed token: %s", refreshedToken);
        // Run update on the main thread
        new Handler(getMainLooper()).post(() -> {
            AppPreferences.getInstance();
            AppPreferences.putString("pushToken", refreshedToken);
            DeliveryApplication.getInstance().registerPushToken(refreshedToken, new OnNextSubscriber<GenericResponse>() {
                @Override
                public void onError(Throwable e) {
                    Timber.e(e, "Problem registering updated device push token");
                }

                @Override
                public void onNext(GenericResponse response) {
                    Timber.w("Device push token successfully updated");
                }
            });
        });
    }

}
