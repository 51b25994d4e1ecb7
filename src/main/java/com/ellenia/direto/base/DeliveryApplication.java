/*
 * On the main looper, onCreate sets up Timber trees for debug output, Crashlytics and Loggly, then
 * Facebook, an in-memory Realm and a remote-config Observable. Any other thread only calls super.
 * getWebservices builds a Retrofit service on first use over an OkHttp client with a 10 MiB cache.
 * addRequestHeaders stamps each network request with the device id, the app version and any stored
 * user token. registerPushToken uses that service to send a push token together with the stored
 * store id.
 */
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

    /**
     * Delivers on the main thread; it stays null when onCreate took the non-main-looper branch.
     */
    public Observable<FirebaseRemoteConfig> remoteConfig;
    /**
     * Set only in the main-looper branch of onCreate; getInstance returns null before then.
     */
    private static DeliveryApplication instance = null;

    private Webservices webservices;
    private String baseUrl;
    OkHttpClient httpClient;
    private OkHttpClient client;

    private String siteUrl;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public final boolean isGooglePlayServicesAvailable() {
        // 0 is ConnectionResult.SUCCESS
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0;
    }

    @Override
    public void onCreate() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            DeliveryApplication.instance = this;
            super.onCreate();

            Timber.plant(new Timber.DebugTree() {
                @Override
                protected final String createStackElementTag(StackTraceElement element) {
                    String superString = super.createStackElementTag(element);
                    // Appends the line number to the usual class tag, giving for example
                    // "BaseFragment:42".
                    return superString + ":" + element.getLineNumber();
                }
            });
            Fabric.with(this, new Crashlytics());
            Timber.plant(new Timber.Tree() {
                @Override
                protected final void log(int priority, String tag, String message, Throwable t) {
                    // Only WARN and ERROR entries reach Crashlytics; every lower priority is
                    // dropped here.
                    if (priority != Log.WARN && priority != Log.ERROR) return;

                    // network failures are logged but not reported as exceptions
                    if (priority == Log.ERROR && t != null
                            && !(t instanceof UnknownHostException)
                            && !(t instanceof SocketException)
                            && !(t instanceof SSLException)
                            && !(t instanceof SocketTimeoutException)) {
                        Fabric.getLogger().e(tag, message, t);
                    }

                    // Runs for every WARN and ERROR, so an error with a non-network throwable is
                    // logged twice: once as an error with the throwable, and once as a warning.
                    Fabric.getLogger().w(tag, message);
                }
            });

            Timber.plant(new BufferedLogglyTree(this, "LOGGLY_TOKEN_PLACEHOLDER"));

            FacebookSdk.sdkInitialize(getApplicationContext());

            Realm.init(this);

            // In-memory: stored objects are lost when the process ends.
            // deleteRealmIfMigrationNeeded wipes data instead of failing on a schema change.
            RealmConfiguration config = new RealmConfiguration.Builder()
                .inMemory()
                .rxFactory(new MyRealmObservableFactory())
                .deleteRealmIfMigrationNeeded()
                .build();
            Realm.setDefaultConfiguration(config);

            remoteConfig = new RemoteConfig().configObservable.observeOn(AndroidSchedulers.mainThread());
        } else {
            super.onCreate();
        }
    }

    public static DeliveryApplication getInstance() {
        return instance;
    }

    public final Webservices getWebservices() {
        // Built on the first call and cached for all later calls.
        if (this.webservices == null) {
            Retrofit.Builder builder = new Retrofit.Builder();


            if (baseUrl == null) {
                // Can be overridden with the direto.baseUrl system property; otherwise the default
                // endpoint is used.
                baseUrl = System.getProperty("direto.baseUrl", "https://service.example/ws/");

            }
            builder.baseUrl(baseUrl);

            if (client == null) {
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // 10 * 1024 * 1024 = 10485760 bytes, kept in the app's cache directory.
                Cache cache = new Cache(getCacheDir(), 10 * 1024 * 1024);
                Interceptor interceptor = new CacheInterceptor();
                // Connect, read and write timeouts are 10 minutes each. CacheInterceptor is added
                // here as a network interceptor and again below as an application interceptor, so
                // it runs at both levels.
                clientBuilder.cache(cache).connectTimeout(10, TimeUnit.MINUTES).readTimeout(10, TimeUnit.MINUTES).writeTimeout(10, TimeUnit.MINUTES).networkInterceptors().add(interceptor);

                AppPreferences.getInstance();
                // As a network interceptor, it adds headers only to requests that actually go to
                // the network, not to those answered from the cache.
                clientBuilder.networkInterceptors().add(chain -> {
                    return addRequestHeaders(chain);
                });

                clientBuilder.interceptors().add(interceptor);

                client = clientBuilder.build();
            }
            builder.client(client);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapterFactory(DeliveryAdapterFactory.create());
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

            Gson gson = gsonBuilder.create();

            builder.addConverterFactory(GsonConverterFactory.create(gson));
            builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
            // Interface methods are checked on their first call rather than when the service is
            // created.
            builder.validateEagerly(false);
            this.webservices = (Webservices) builder.build().create(Webservices.class);
        }

        return this.webservices;
    }

    /**
     * Singleton interceptor that asks for WebP images on API 17 (JELLY_BEAN_MR1) and above and
     * leaves the request unchanged below that.
     */
    private static final class AcceptWebpInterceptor implements Interceptor {
        private static final AcceptWebpInterceptor instance = new AcceptWebpInterceptor();

        private AcceptWebpInterceptor() {
        }

        public static Interceptor getInstance() {
            return instance;
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                builder.header("Accept", "image/webp,image/*");
            }

            return chain.proceed(builder.build());
        }
    }

    public final String getSiteUrl() {
        if (siteUrl == null) {
            siteUrl = System.getProperty("direto.siteUrl", "https://service.example/");

        }
        return siteUrl;
    }

    final Response addRequestHeaders(Interceptor.Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        // The Settings.Secure ANDROID_ID value, sent as X-Android-Id.
        String someId = Settings.Secure.getString(getContentResolver(),
                "android_id");

        builder.header("X-Android-Id", someId);

        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            builder.header("User-Agent", "okhttp android-" + TextHelper.firstNonEmpty(Build.VERSION.RELEASE) + " " + TextHelper.firstNonEmpty("com.example.storeapp") + "-" + versionName);
            builder.header("X-App-Version", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "error trying to get app version");
        }

        String token = AppPreferences.getString("token", "");
        // With no stored token the default is an empty string, so no X-User-Token header is sent.
        if (token != null && ! token.isEmpty()) {
            builder.header("X-User-Token", token);
        }

        return chain.proceed(builder.build());
    }

    public final Subscription registerPushToken(String pushToken, Subscriber<GenericResponse> subscriber) {
        AppPreferences.getInstance();
        // The store id falls back to 0 when none is stored; the request runs on the schedulers
        // from DefaultSchedulers.applySchedulers.
        return this.getWebservices().registerPushToken(this.getString(R.string.BRAND), String.valueOf(AppPreferences.getLong("store_id", 0L)), pushToken).compose(DefaultSchedulers.applySchedulers()).subscribe(subscriber);
    }

    public final String getAppScheme() {
        return getApplicationContext().getResources().getString(R.string.app_scheme);
    }
}
