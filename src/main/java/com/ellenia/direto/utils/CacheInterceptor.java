/*
 * Rewrites each request and its response around the OkHttp cache: offline requests may only be
 * answered from the cache, and responses without caching headers are made storable but stale at
 * once.
 */
package com.ellenia.direto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ellenia.direto.base.DeliveryApplication;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps server answers in the HTTP cache and answers from it while the device is offline; online
 * requests always reach the server.
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!isOnline()) {
            // With FORCE_CACHE and nothing stored, OkHttp answers 504 instead of touching the
            // network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        if (response.header("Cache-Control") == null) {
            // max-age=0 lets the response be stored while marking it stale, so only a forced-cache
            // request uses it.
            response = response.newBuilder().header("Cache-Control", "public, max-age=0").build();
        }
        return response;
    }

    private static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) DeliveryApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
