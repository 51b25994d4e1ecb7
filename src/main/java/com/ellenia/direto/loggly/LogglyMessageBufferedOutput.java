/*
 * Sends batches of buffered log records to a Loggly bulk endpoint, acting as an output in the
 * Puree logging pipeline. The constructor builds the HTTP client from a token and tags it once
 * with the platform, the app version and the brand. Puree then calls configure to get batching
 * limits and calls emit with each batch. emit reports each batch's outcome back through the
 * AsyncResult it was given.
 */
package com.ellenia.direto.loggly;

import android.content.pm.PackageInfo;

import com.cookpad.puree.async.AsyncResult;
import com.cookpad.puree.outputs.OutputConfiguration;
import com.cookpad.puree.outputs.PureeBufferedOutput;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.gson.JsonArray;

import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogglyMessageBufferedOutput extends PureeBufferedOutput {

    private HttpsLogglyClient logglyClient;

    public LogglyMessageBufferedOutput(String logglyToken) {

        logglyClient = new HttpsLogglyClient(logglyToken);

        // The tag starts as "app-v" and gets the installed versionName appended, so a versionName
        // of "2.3" gives "app-v2.3"; if the package lookup throws, the tag stays "app-v" and
        // construction carries on.
        String appVersion = "app-v";
        try {
            PackageInfo pInfo = DeliveryApplication.getInstance().getPackageManager().getPackageInfo(DeliveryApplication.getInstance().getPackageName(), 0);
            appVersion = appVersion.concat(pInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        logglyClient.setTags("android", appVersion, "brand-" + DeliveryApplication.getInstance().getString(R.string.BRAND));

    }

    @Override
    public final void emit(JsonArray messages, final AsyncResult result) {
        // Both outcomes of a request end up on the AsyncResult through this adapter, so Puree
        // learns about every batch exactly once.
        final ILogglyClient.Callback callback = new ILogglyClient.Callback() {
            @Override
            public void success() {
                result.success();
            }

            @Override
            public void failure() {
                result.fail();
            }
        };
        // empty batches are not sent
        if (messages.size() != 0) {
            // Any HTTP response, whatever its status code, is reported as success; only Retrofit's
            // onFailure, called on a transport error or when building the request or reading the
            // response throws, is reported as failure.
            logglyClient.restService.logBulk(logglyClient.token, logglyClient.tags, new JsonObjectsNewLineSeparated(messages))
                    .enqueue(new Callback() {
                        @Override
                        public void onResponse(Call call, Response response) {
                            callback.success();
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            callback.failure();
                        }
                    });
        } else {
            // A batch with no messages is acknowledged as success without sending any request.
            callback.success();
        }
    }

    @Override
    public final String type() {
        return "loggly";
    }

    @Override
    public final OutputConfiguration configure(OutputConfiguration configuration) {
        // Puree flushes buffered logs every 1000 ms in batches of at most 100, and retries a batch
        // whose emit ends in result.fail up to 5 times.
        configuration.setFlushIntervalMillis(1000);
        configuration.setLogsPerRequest(100);
        configuration.setMaxRetryCount(5);
        return configuration;
    }

    /**
     * Renders a throwable's full stack trace as text through a StringWriter; a null throwable
     * gives an empty string instead of an exception.
     */
    static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        } else {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            return sw.toString();
        }
    }
}
