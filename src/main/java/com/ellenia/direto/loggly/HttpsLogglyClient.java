/*
 * Holds a Retrofit service for Loggly's bulk endpoint, together with the token and the
 * comma-joined tags that go into the request path.
 */
package com.ellenia.direto.loggly;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Sends log batches to Loggly's bulk endpoint under the customer token and tags. The Loggly
 * address comes from the direto.logglyUrl setting.
 */
public class HttpsLogglyClient implements ILogglyClient {

    public final String token;
    public String tags = "";
    public final LogglyService restService;

    public HttpsLogglyClient(String token) {
        this.token = token;
        this.restService = new Retrofit.Builder()
                .baseUrl(System.getProperty("direto.logglyUrl", "https://logs-01.loggly.com/"))
                .build()
                .create(LogglyService.class);
    }

    public void setTags(String... tags) {
        // setTags("android", "debug") stores "android,debug". With no arguments the tags become an
        // empty string, the same as before any call.
        this.tags = TextUtils.join(",", tags);
    }

    public interface LogglyService {
        @POST("bulk/{token}/tag/{tags}/")
        Call<ResponseBody> logBulk(@Path("token") String token, @Path("tags") String tags,
                                   @Body JsonObjectsNewLineSeparated messages);
    }
}
