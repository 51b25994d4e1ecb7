package com.ellenia.direto.model.remote;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import rx.Observable;
import rx.internal.operators.OperatorSingle;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class RemoteConfig {
    /**
     * Passed to the fetch below as its cache expiration, in seconds: 300 is five minutes.
     */
    public static final Long cacheExpiration = 300L;
    public final Observable<FirebaseRemoteConfig> configObservable = Observable.a(() -> FirebaseRemoteConfig.getInstance()).b(Schedulers.b())
            .a(OperatorSingle.a());

    public RemoteConfig() {
        // Subscribes in the constructor, so every new RemoteConfig sets up and fetches again.
        // Errors are only logged.
        configObservable.a(config -> {
            config.a(new FirebaseRemoteConfigSettings.Builder().a().b());
            config.c();
            // Fetch with the cache expiration and apply the values once done
            config.a(cacheExpiration.longValue()).a(task -> config.b());
        }, e -> Timber.c(e, ""));
    }
}
