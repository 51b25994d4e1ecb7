/*
 * Sets up Firebase Remote Config for each new instance: the constructor subscribes to
 * configObservable, which gets the config on an io thread, applies settings and XML defaults, then
 * fetches with a 300-second cache expiration.
 */
package com.ellenia.direto.model.remote;

import com.ellenia.frangoAmericanoBrasil.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import rx.Observable;
import rx.internal.operators.OperatorSingle;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RemoteConfig {
    public static final Long cacheExpiration = 300L;
    /**
     * OperatorSingle turns any emission count other than one into an error, which the constructor
     * logs through Timber.
     */
    public final Observable<FirebaseRemoteConfig> configObservable = Observable.fromCallable(() -> FirebaseRemoteConfig.getInstance()).subscribeOn(Schedulers.io())
            .lift(OperatorSingle.instance());

    public RemoteConfig() {
        configObservable.subscribe(config -> {
            config.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build());
            config.setDefaults(R.xml.remote_config_defaults);
            // Fetch with the cache expiration and apply the values once done
            config.fetch(cacheExpiration.longValue()).addOnCompleteListener(task -> config.activateFetched());
        }, e -> Timber.e(e, ""));
    }
}
