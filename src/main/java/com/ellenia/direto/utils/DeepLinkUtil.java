/*
 * Recognises the app's own deep links by checking the custom scheme, a host read from string
 * resources, and the brand slug stored in AppPreferences. A brand link has exactly one path
 * segment, and a store link has two. Either kind counts only when the brand segment equals the
 * stored encoded brand slug.
 */
package com.ellenia.direto.utils;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.frangoAmericanoBrasil.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkUtil {

    private static boolean hasAppScheme(String url) {
        return url.startsWith(DeliveryApplication.getInstance().getAppScheme() + "://");
    }

    public static boolean isBrandLink(String url) {
        if (hasAppScheme(url)) {
            String appScheme = DeliveryApplication.getInstance().getAppScheme();
            String brandSlug = AppPreferences.getInstance().getBrandEncoded(DeliveryApplication.getInstance());

            // Host and scheme are concatenated into the regex as is, and the path must be a single
            // segment with no further slash.
            Pattern p = Pattern.compile("^"+appScheme+"://"+DeliveryApplication.getInstance().getApplicationContext().getResources().getString(R.string.app_brand_host)+"/"+"[^/]*$");
            Matcher m = p.matcher(url);

            if (m.matches()) {
                String[] listUrl = url.split("/");

                if (listUrl[listUrl.length - 1].equals(brandSlug)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isStoreLink(String url) {
        if (hasAppScheme(url)) {
            String appScheme = DeliveryApplication.getInstance().getAppScheme();
            String brandSlug = AppPreferences.getInstance().getBrandEncoded(DeliveryApplication.getInstance());

            Pattern p = Pattern.compile("^"+appScheme+"://"+DeliveryApplication.getInstance().getApplicationContext().getResources().getString(R.string.app_store_host)+"/"+"[^/]*/[^/]*$");
            Matcher m = p.matcher(url);

            if (m.matches()) {
                String[] listUrl = url.split("/");

                // The second-to-last element is the brand segment, so a store link from a
                // different brand is rejected.
                if (listUrl[listUrl.length - 2].equals(brandSlug)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Java's split drops trailing empty strings, so "a/b/" returns "b" and "" returns "".
     */
    public static String lastSegment(String url) {
        String[] split = url.split("/");
        return split[split.length-1];
    }

}
