package com.ellenia.direto.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ellenia.direto.loggly.BufferedLogglyTree;
import com.ellenia.direto.model.remote.RemoteConfig;
import com.ellenia.direto.model.wrapper.GenericResponse;
import com.ellenia.direto.utils.CacheInterceptor;
import com.ellenia.direto.utils.MyRealmObservableFactory;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class DeliveryApplication extends Application {

    public Observable<FirebaseRemoteConfig> remoteConfig;
    private static DeliveryApplication instance = null;

    private Webservices webservices;
    private String baseUrl;
    OkHttpClient httpClient;
    private OkHttpClient client;

    private String siteUrl;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.a(this);
    }

    public final boolean isGooglePlayServicesAvailable() {
        // 0 is ConnectionResult.SUCCESS
        return GoogleApiAvailability.a().a(this) == 0;
    }

    @Override
    public void onCreate() {
        // All setup runs only on the main looper; otherwise only the superclass runs, so instance
        // and remoteConfig stay unset.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Set before the rest of setup so getInstance works while it runs.
            DeliveryApplication.instance = this;
            super.onCreate();

            Timber.a(new Timber.DebugTree() {
                @Override
                protected final String a(StackTraceElement element) {
                    String superString = super.a(element);
                    // Appends ":" and the call site's line number to the superclass result.
                    return superString + ":" + element.getLineNumber();
                }
            });
            Fabric.a(this, new Crashlytics());
            Timber.a(new Timber.Tree() {
                @Override
                protected final void a(int priority, String tag, String message, Throwable t) {
                    // Only WARN and ERROR are reported; lower priorities return early.
                    if (priority != Log.WARN && priority != Log.ERROR) return;

                    // network failures are logged but not reported as exceptions
                    if (priority == Log.ERROR && t != null
                            && !(t instanceof UnknownHostException)
                            && !(t instanceof SocketException)
                            && !(t instanceof SSLException)
                            && !(t instanceof SocketTimeoutException)) {
                        Fabric.a().c(tag, message, t);
                    }

                    Fabric.a().d(tag, message);
                }
            });

            Timber.a(new BufferedLogglyTree(this, "LOGGLY_TOKEN_PLACEHOLDER"));

            FacebookSdk.a(getApplicationContext());

            Realm.a(this);

            RealmConfiguration config = new RealmConfiguration.Builder()
                .a()
                .a(new MyRealmObservableFactory())
                .b()
                .c();
            Realm.b(config);

            // Stored only; nothing here subscribes to it.
            remoteConfig = new RemoteConfig().configObservable.a(AndroidSchedulers.a());
        } else {
            super.onCreate();
        }
    }

    public static DeliveryApplication getInstance() {
        return instance;
    }

    /**
     * Built on first call and cached; baseUrl and client are reused, so every caller shares one
     * Webservices.
     */
    public final Webservices getWebservices() {
        if (this.webservices == null) {
            Retrofit.Builder builder = new Retrofit.Builder();


            if (baseUrl == null) {
                // Retrofit requires a base URL ending in '/', as this default does.
                baseUrl = "https://service.example/ws/";

            }
            builder.baseUrl(baseUrl);

            if (client == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                Cache cache = new Cache(getCacheDir());
                Interceptor interceptor = new CacheInterceptor();
                clientBuilder.a(cache).a(TimeUnit.MINUTES).b(TimeUnit.MINUTES).a(10, TimeUnit.MINUTES).a().add(interceptor);

                AppPreferences.getInstance();
                clientBuilder.a().add(chain -> {
                    return addRequestHeaders(chain);
                });

                clientBuilder.b().add(interceptor);

                client = clientBuilder.c();
            }
            builder.client(client);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapterFactory(DeliveryAdapterFactory.create());
            // Z reads an RFC 822 offset such as -0300; fractional seconds or a colon in the offset
            // do not match this pattern.
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            Gson gson = gsonBuilder.create();

            builder.addConverterFactory(GsonConverterFactory.create(gson));
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            // Service methods are checked when first called rather than when create runs.
            builder.validateEagerly(false);
            this.webservices = (Webservices) builder.build().create(Webservices.class);
        }

        return this.webservices;
    }

    /**
     * One shared instance; the private constructor leaves getInstance as the only way to obtain
     * it.
     */
    private static final class AcceptWebpInterceptor implements Interceptor {
        private static final AcceptWebpInterceptor instance = new AcceptWebpInterceptor();

        private AcceptWebpInterceptor() {
        }

        public static Interceptor getInstance() {
            return instance;
        }

        @Override
        public final Response a(Chain chain) throws IOException {
            Request.Builder builder = chain.a().a();
            // The webp Accept value is set only on API 17 and up; older devices send the request
            // unchanged.
            if (Build.VERSION.SDK_INT >= 17) {
                builder.b("Accept", "image/webp,image/*");
            }

            return chain.a(builder.a());
        }
    }

    public final String getSiteUrl() {
        if (siteUrl == null) {
            siteUrl = "https://service.example/";

        }
        return siteUrl;
    }

    /**
     * Runs for every request built by this client.
     */
    final Response addRequestHeaders(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.a().a();

        String someId = Settings.Secure.getString(getContentResolver(),
                "android_id");

        builder.b("X-Android-Id", someId);

        try {
            // If the package lookup fails, User-Agent and X-App-Version are left out but the
            // request still proceeds.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            builder.b("User-Agent", "okhttp android-" + TextHelper.firstNonEmpty(Build.VERSION.RELEASE) + " " + TextHelper.firstNonEmpty("com.example.storeapp") + "-" + versionName);
            builder.b("X-App-Version", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.c(e, "error trying to get app version");
        }

        String token = AppPreferences.get("token", "");
        // The token header is sent only when a non-empty token is stored.
        if (token != null && ! token.isEmpty()) {
            builder.b("X-User-Token", token);
        }

        return chain.a(builder.a());
    }

    public final Subscription registerPushToken(String pushToken, Subscriber<GenericResponse> subscriber) {
        AppPreferences.getInstance();
        // Without a stored store_id the default 0 is sent as "0".
        return Observable.a(subscriber, this.getWebservices().registerPushToken(this.getString(R.string.BRAND), String.valueOf(AppPreferences.get("store_id", 0L)), pushToken).a(DefaultSchedulers.get()));
    }

    public final String getAppScheme() {
        return getApplicationContext().getResources().getString(R.string.app_scheme);
    }
}
