/*
 * Declares the REST calls for Retrofit, which turns each method into an HTTP request and each
 * answer into the wrapper type named in its Observable. Paths have no leading slash, so they
 * resolve under the base URL's own path. Most calls take the brand and store encoded names that
 * AppPreferences keeps as path values. Some stand apart: brand-only lookups; the place lookups and
 * push tracking, which have no brand at all; and push-token registration, which is keyed by store
 * id. Nothing is sent until the returned Observable is subscribed, and
 * DefaultSchedulers.applySchedulers can move that work off the main thread.
 */
package com.ellenia.direto.base;

import com.ellenia.direto.model.wrapper.AddressResponse;
import com.ellenia.direto.model.wrapper.AddressesResponse;
import com.ellenia.direto.model.wrapper.AutoCompleteDetailResponse;
import com.ellenia.direto.model.wrapper.AutoCompleteResponse;
import com.ellenia.direto.model.wrapper.BrandInfoResponse;
import com.ellenia.direto.model.wrapper.BusinessHoursResponse;
import com.ellenia.direto.model.wrapper.CardsResponse;
import com.ellenia.direto.model.wrapper.CategoriesResponse;
import com.ellenia.direto.model.wrapper.DeliveryFeeByLatLngResponse;
import com.ellenia.direto.model.wrapper.DeliveryFeesResponse;
import com.ellenia.direto.model.wrapper.GenericResponse;
import com.ellenia.direto.model.wrapper.ItemPropertiesResponse;
import com.ellenia.direto.model.wrapper.LoginResponse;
import com.ellenia.direto.model.wrapper.LogoutResponse;
import com.ellenia.direto.model.wrapper.LoyaltyResponse;
import com.ellenia.direto.model.wrapper.NearestStoreResponse;
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse;
import com.ellenia.direto.model.wrapper.PaymentMethodsResponse;
import com.ellenia.direto.model.wrapper.ResetPasswordResponse;
import com.ellenia.direto.model.wrapper.SignUpResponse;
import com.ellenia.direto.model.wrapper.StoreResponse;
import com.ellenia.direto.model.wrapper.SubmitOrderResponse;
import com.ellenia.direto.model.wrapper.UserLoyaltyResponse;
import com.ellenia.direto.model.wrapper.UserOrdersResponse;
import com.ellenia.direto.model.wrapper.VoucherCodeResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The app's REST server. Paths start with the brand's encoded name and, for a store's calls, the
 * store's encoded name. Calls for the logged-in user also find them by the X-User-Token header
 * that DeliveryApplication adds.
 */
public interface Webservices {

    /**
     * The brand's own information, which needs no store yet.
     */
    @GET("{brand}")
    Observable<BrandInfoResponse> brandInfo(@Path("brand") String brand);

    /**
     * Coordinates go as strings here, unlike availabilityByLatLng, which takes Doubles. Retrofit
     * writes either with toString into the query.
     */
    @GET("{brand}/nearest-store")
    Observable<NearestStoreResponse> findNearestStore(@Path("brand") String brand, @Query("lat") String lat,
                                                      @Query("lng") String lng);

    /**
     * Retrofit URL-encodes path values, so an encoded name with a slash or space stays one
     * segment.
     */
    @GET("{brand}/{store}")
    Observable<StoreResponse> storeInfo(@Path("brand") String brand, @Path("store") String store);

    @GET("{brand}/{store}/categories")
    Observable<CategoriesResponse> categories(@Path("brand") String brand, @Path("store") String store);

    /**
     * Business hours, kept apart from the scheduling hours of orderSchedulingHours.
     */
    @GET("{brand}/{store}/business-hours")
    Observable<BusinessHoursResponse> businessHours(@Path("brand") String brand, @Path("store") String store);

    @GET("{brand}/{store}/loyalty-programs")
    Observable<LoyaltyResponse> loyaltyPrograms(@Path("brand") String brand, @Path("store") String store);

    /**
     * itemId is a String path value, so a numeric id must be turned into text by the caller.
     */
    @GET("{brand}/{store}/items/{itemId}/properties")
    Observable<ItemPropertiesResponse> itemProperties(@Path("brand") String brand, @Path("store") String store,
                                                      @Path("itemId") String itemId);

    @FormUrlEncoded
    @POST("{brand}/{store}/login")
    Observable<LoginResponse> login(@Path("brand") String brand, @Path("store") String store,
                                    @Field("email") String email, @Field("password") String password,
                                    @Field("device") String device);

    @FormUrlEncoded
    @POST("{brand}/{store}/reset-password")
    Observable<ResetPasswordResponse> resetPassword(@Path("brand") String brand, @Path("store") String store,
                                                    @Field("email") String email);

    /**
     * Every field is sent even when empty, but Retrofit leaves a null one out of the form.
     */
    @FormUrlEncoded
    @POST("{brand}/{store}/sign-up")
    Observable<SignUpResponse> signUp(@Path("brand") String brand, @Path("store") String store,
                                      @Field("name") String name, @Field("document") String document,
                                      @Field("email") String email, @Field("phone") String phone,
                                      @Field("birthday") String birthday, @Field("password") String password,
                                      @Field("device") String device);

    /**
     * The Facebook access token goes as a form field, alongside the same device field as the other
     * logins, and the answer is a LoginResponse like theirs.
     */
    @FormUrlEncoded
    @POST("{brand}/{store}/facebook-login")
    Observable<LoginResponse> facebookLogin(@Path("brand") String brand, @Path("store") String store,
                                            @Field("access_token") String accessToken,
                                            @Field("device") String device);

    /**
     * The Java parameter cpf is sent under the form name "document", the same name signUp uses.
     */
    @FormUrlEncoded
    @POST("{brand}/{store}/login-second-step")
    Observable<LoginResponse> loginSecondStep(@Path("brand") String brand, @Path("store") String store,
                                              @Field("user_id") String userId, @Field("email") String email,
                                              @Field("phone") String phone, @Field("document") String cpf,
                                              @Field("birthday") String birthday, @Field("device") String device);

    /**
     * Unlike most user calls, retrieveUser and logout also pass the token explicitly: retrieveUser
     * as a query value, logout as a form field.
     */
    @GET("{brand}/{store}/user")
    Observable<LoginResponse> retrieveUser(@Path("brand") String brand, @Path("store") String store,
                                           @Query("token") String userToken);

    @FormUrlEncoded
    @POST("{brand}/{store}/logout")
    Observable<LogoutResponse> logout(@Path("brand") String brand, @Path("store") String store,
                                      @Field("token") String userToken);

    /**
     * Orders, payment methods and cards carry no token parameter, so they depend on the header
     * named above to identify the user.
     */
    @GET("{brand}/{store}/orders")
    Observable<UserOrdersResponse> userOrders(@Path("brand") String brand, @Path("store") String store);

    @GET("{brand}/{store}/payment-methods")
    Observable<PaymentMethodsResponse> paymentMethods(@Path("brand") String brand, @Path("store") String store);

    /**
     * Saved cards of the user the header identifies, again with no token parameter.
     */
    @GET("{brand}/{store}/cards")
    Observable<CardsResponse> creditCards(@Path("brand") String brand, @Path("store") String store);

    /**
     * order is the map CartModel.buildOrderRequest builds.
     */
    @POST("{brand}/{store}/orders")
    Observable<SubmitOrderResponse> submitOrder(@Path("brand") String brand, @Path("store") String store,
                                                @Query("token") String userToken, @Body Object order);

    /**
     * The typed code is placed in the path, so Retrofit encodes any spaces or slashes in it.
     */
    @GET("{brand}/{store}/vouchers/{code}")
    Observable<VoucherCodeResponse> voucherCode(@Path("brand") String brand, @Path("store") String store,
                                                @Path("code") String code);

    /**
     * Looked up by user id in the path, not by token.
     */
    @GET("{brand}/{store}/users/{userId}/loyalty")
    Observable<UserLoyaltyResponse> loyaltyProgram(@Path("brand") String brand, @Path("store") String store,
                                                   @Path("userId") String userId);

    /**
     * The token goes in the query here, and Retrofit leaves out a query parameter whose value is
     * null.
     */
    @GET("{brand}/{store}/addresses")
    Observable<AddressesResponse> viableAddresses(@Path("brand") String brand, @Path("store") String store,
                                                  @Query("token") String userToken);

    /**
     * body is {"zipcodes": [...]}.
     */
    @POST("{brand}/{store}/addresses/zipcodes")
    Observable<AddressesResponse> addressesByZipcode(@Path("brand") String brand, @Path("store") String store,
                                                     @Body Map<String, Object> body);

    /**
     * Takes a single zipcode in the path, whereas addressesByZipcode posts a list in its body.
     */
    @GET("{brand}/{store}/zipcodes/{zipcode}")
    Observable<AddressResponse> addressByZipcode(@Path("brand") String brand, @Path("store") String store,
                                                 @Path("zipcode") String zipcode);

    /**
     * fields are address[zipcode], address[street], address[number] ... address[lat],
     * address[lng]; the answer carries the address with its delivery fee.
     */
    @FormUrlEncoded
    @POST("{brand}/{store}/address")
    Observable<AddressResponse> setAddress(@Path("brand") String brand, @Path("store") String store,
                                           @FieldMap Map<String, String> fields);

    /**
     * Answers with a DeliveryFeeByLatLngResponse for one point. A null lat or lng is left out of
     * the query.
     */
    @GET("{brand}/{store}/availability")
    Observable<DeliveryFeeByLatLngResponse> availabilityByLatLng(@Path("brand") String brand,
                                                                 @Path("store") String store,
                                                                 @Query("lat") Double lat, @Query("lng") Double lng);

    /**
     * Returns all of the store's delivery fees, unlike the one-point check above.
     */
    @GET("{brand}/{store}/delivery-fees")
    Observable<DeliveryFeesResponse> deliveryFees(@Path("brand") String brand, @Path("store") String store);

    /**
     * Hours at which an order may be scheduled, fetched per store.
     */
    @GET("{brand}/{store}/scheduling-hours")
    Observable<OrderSchedulingHoursResponse> orderSchedulingHours(@Path("brand") String brand,
                                                                  @Path("store") String store);

    /**
     * Answered by our server in the shape of Google's Places Autocomplete.
     */
    @GET("place/autocomplete/json")
    Observable<AutoCompleteResponse> autocompleteAddresses(@Query("types") String types, @Query("sensor") String sensor,
                                                           @Query("input") String input, @Query("key") String key);

    /**
     * Answered by our server in the shape of Google's Places Details.
     */
    @GET("place/details/json")
    Observable<AutoCompleteDetailResponse> autocompleteAddressDetail(@Query("placeid") String placeId,
                                                                     @Query("description") String description,
                                                                     @Query("key") String key);

    /**
     * No brand in the path: the push's extras are posted as the request body through the
     * converter.
     */
    @POST("push/open")
    Observable<GenericResponse> trackPushOpen(@Body Map<String, String> pushExtras);

    /**
     * Keyed by store id under "{brand}/stores/", not by the store's encoded name like the other
     * store calls.
     */
    @FormUrlEncoded
    @POST("{brand}/stores/{storeId}/push-token")
    Observable<GenericResponse> registerPushToken(@Path("brand") String brand, @Path("storeId") String storeId,
                                                  @Field("token") String pushToken);
}
