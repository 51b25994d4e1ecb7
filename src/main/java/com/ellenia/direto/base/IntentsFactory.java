/*
 * Creates every Intent the app starts its screens with, so callers never spell out extras
 * themselves. Most methods go through fragmentIntent, which targets a host activity and records
 * the fragment's class name, and the chained putExtra calls then add that screen's inputs.
 * LoginActivity and the browser intent are the exceptions: they are started directly, without a
 * fragment name. Store screens can be opened three ways, by encoded name, by saved id or by a full
 * Store object, each under its own extra key.
 */
package com.ellenia.direto.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellenia.direto.activities.LoginActivity;
import com.ellenia.direto.activities.StoreActivity;
import com.ellenia.direto.fragments.AddressMapFragment;
import com.ellenia.direto.fragments.AddressParentFragment;
import com.ellenia.direto.fragments.BrandFragment;
import com.ellenia.direto.fragments.DeliveryFeesMapFragment;
import com.ellenia.direto.fragments.GenericWebViewFragment;
import com.ellenia.direto.fragments.ItemOptionsFragment;
import com.ellenia.direto.fragments.MyOrdersFragment;
import com.ellenia.direto.fragments.OnlinePaymentFragment;
import com.ellenia.direto.fragments.PaymentMethodsFragment;
import com.ellenia.direto.fragments.PhotoFragment;
import com.ellenia.direto.fragments.ReviewOrderFragment;
import com.ellenia.direto.fragments.SignUpSecondStepFragment;
import com.ellenia.direto.fragments.StoreFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.BusinessHour;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Store;
import com.ellenia.direto.model.User;
import com.ellenia.direto.model.io.CartItemModel;

import java.util.ArrayList;

/**
 * Builds the intents that open the app's screens. A screen hosted by DeliveryActivity or one of
 * its subclasses is named by the "fragment_name" extra, and the extras become its arguments.
 */
public class IntentsFactory {

    /**
     * The fragment is named by its fully qualified class name, so renaming or moving a fragment
     * class changes the value the host reads.
     */
    private static Intent fragmentIntent(Context context, Class<?> activity, Class<?> fragment) {
        return new Intent(context, activity).putExtra("fragment_name", fragment.getName());
    }

    /**
     * Screens without their own host activity open in DeliveryActivity.
     */
    private static Intent fragmentIntent(Context context, Class<?> fragment) {
        return fragmentIntent(context, DeliveryActivity.class, fragment);
    }

    /**
     * The store screen of a single-store build, which loads the store by its encoded name.
     */
    public static Intent createStoresIntent(Context context, String storeEncoded) {
        return fragmentIntent(context, StoreActivity.class, StoreFragment.class).putExtra("store_encoded", storeEncoded);
    }

    /**
     * The store screen of a store saved earlier.
     */
    public static Intent createStoreIntent(Context context, long storeId) {
        // Keyed "active_store" as a long, unlike the "store_encoded" string and the "store" object
        // of the other two store intents.
        return fragmentIntent(context, StoreActivity.class, StoreFragment.class).putExtra("active_store", storeId);
    }

    public static Intent createStoreIntent(Activity activity, Store store) {
        return fragmentIntent(activity, StoreActivity.class, StoreFragment.class).putExtra("store", store);
    }

    /**
     * The brand's store list, to pick another store.
     */
    public static Intent otherStore(Activity activity) {
        return fragmentIntent(activity, BrandFragment.class);
    }

    public static Intent createLoginIntent(Activity activity) {
        // Login has its own activity and needs no fragment name.
        return new Intent(activity, LoginActivity.class);
    }

    /**
     * The second step of a Facebook sign-up, for the user the server knows only by Facebook.
     */
    public static Intent signUp(Activity activity, User user) {
        return fragmentIntent(activity, SignUpSecondStepFragment.class).putExtra("user", user);
    }

    public static Intent changeInfo(Activity activity, String storeUrl, String token) {
        // storeUrl must lack a trailing slash, as getBaseUrl gives it. For example, "site" with
        // token "abc" gives "site/account?token=abc", and the token is appended as it is.
        return fragmentIntent(activity, GenericWebViewFragment.class).putExtra(GenericWebViewFragment.ARG_URL, storeUrl + "/account?token=" + token);
    }

    public static Intent loyaltyProgram(Activity activity, String storeUrl, String token) {
        // Built the same way as changeInfo, ending in "/loyalty?token=" followed by the token.
        return fragmentIntent(activity, GenericWebViewFragment.class).putExtra(GenericWebViewFragment.ARG_URL, storeUrl + "/loyalty?token=" + token);
    }

    public static Intent myOrders(Activity activity) {
        return fragmentIntent(activity, MyOrdersFragment.class);
    }

    /**
     * The address picker; it answers the chosen address as "resultAddress".
     */
    public static Intent createAddressIntent(Activity activity) {
        return fragmentIntent(activity, AddressParentFragment.class);
    }

    /**
     * The map that confirms an address's position.
     */
    public static Intent addressIntent(Activity activity, Address address) {
        return fragmentIntent(activity, AddressMapFragment.class).putExtra("address", address);
    }

    /**
     * The map of the store's delivery areas; hideStoreLocation leaves the store's marker out.
     */
    public static Intent deliveryFeesMap(Activity activity, boolean hideStoreLocation) {
        // The flag always goes as an explicit boolean extra, so the map screen receives a value
        // either way.
        return fragmentIntent(activity, DeliveryFeesMapFragment.class).putExtra("hide_store_location", hideStoreLocation);
    }

    public static Intent createAddToCartIntent(Context context, Item item) {
        // A new item travels whole under "item", while editCartItemIntent below sends only the
        // cart line's id under "cart_item_to_edit".
        return fragmentIntent(context, ItemOptionsFragment.class).putExtra("item", item);
    }

    public static Intent editCartItemIntent(Activity activity, CartItemModel cartItem) {
        return fragmentIntent(activity, ItemOptionsFragment.class).putExtra("cart_item_to_edit", cartItem.getId());
    }

    public static Intent cart(Activity activity, ArrayList<BusinessHour> businessHours) {
        // The business hours go as a parcelable list, so BusinessHour must be Parcelable for this
        // to compile.
        return fragmentIntent(activity, ReviewOrderFragment.class).putParcelableArrayListExtra("business_hour", businessHours);
    }

    public static Intent createPaymentIntent(Activity activity) {
        return fragmentIntent(activity, PaymentMethodsFragment.class);
    }

    public static Intent createOnlinePaymentIntent(Activity activity) {
        return fragmentIntent(activity, OnlinePaymentFragment.class);
    }

    public static Intent createImageIntent(Activity activity, String imageUrl) {
        return fragmentIntent(activity, PhotoFragment.class).putExtra("image_url", imageUrl);
    }

    /**
     * Opens the page in the browser.
     */
    public static Intent createUrlIntent(Context context, String url) {
        // No activity class is set, so the system picks an app that can show the address. The
        // context is not read.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
