/*
 * Presenter for the second address step: it checks the street and number a user entered, looks up
 * map coordinates for that address through the Places autocomplete and place-detail services, and
 * saves the address to the server for the store chosen earlier. Each public action first runs
 * validateAddress, and every view update goes through runWhenAttached. submit also waits until the
 * locally stored StoreModel has loaded, because the request needs that store. Each public action
 * keeps its own RxJava Subscription and cancels the earlier one before it starts again.
 */
package com.ellenia.direto.presenters;

import android.os.Bundle;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.Webservices;
import com.ellenia.direto.fragments.AddressSecondStepFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.wrapper.AddressResponse;
import com.ellenia.direto.utils.GeoAutocompleteObservable;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.PlaceByIdObservable;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.direto.utils.ValidationUtil;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.internal.operators.OperatorSwitchIfEmpty;

import timber.log.Timber;

public class AddressSecondStepPresenter extends SimplePresenter<AddressSecondStepFragment> {

  /**
   * Local store record, found by the id kept in preferences; submit reads it to build the request.
   */
  StoreModel store;
  /**
   * Emits the store as its local record changes; whenStoreLoaded listens to it.
   */
  private Observable<StoreModel> storeObservable;
  /**
   * The save request in flight; a new submit cancels it first.
   */
  Subscription submitSubscription;
  /**
   * The place lookup in flight; a new searchPlaces cancels it first.
   */
  private Subscription searchSubscription;

  @Override public final void onCreate(Bundle savedState) {
    super.onCreate(savedState);

    AppPreferences.getInstance();
    // Falls back to id 0 when no store id has been saved yet.
    final long storeId = AppPreferences.getLong("store_id", 0L);
    store = StoreModel.findById(realm, storeId);

    storeObservable = store.asObservable();
    // Tints the view with the store's color once the store record is ready.
    whenStoreLoaded(new Runnable() {
      @Override public void run() {
        runWhenAttached(new Runnable() {
          @Override public void run() {
            view.setColor(store.getSettings().getColor());
          }
        });
      }
    });
  }

  /**
   * Runs the runnable once, on the first emission where the store is loaded, and then
   * unsubscribes. Emissions that are not loaded log an error and show a short error, but the
   * subscription stays open, so a later loaded emission still runs the runnable.
   */
  private void whenStoreLoaded(final Runnable runnable) {
    Observable<StoreModel> storeObservable = this.storeObservable;
    storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
      @Override public void onNext(final StoreModel store) {
        if (store.isLoaded()) {
          unsubscribe();
          runnable.run();
        } else {
          Timber.e(new Throwable(), "Store not found in local database");
          runWhenAttached(new Runnable() {
            @Override public void run() {
              view.showError(app.getString(R.string.short_generic_error));
            }
          });
        }
      }
    });
  }

  private boolean validateAddress(final Address address) {
    // Clears both field errors first, so a field that is now valid loses its old message.
    runWhenAttached(new Runnable() {
      @Override public void run() {
        view.mNumberWrapper.setError("");
        view.mStreetWrapper.setError("");
      }
    });

    boolean validForm = true;

    // Both checks always run, so a blank number and a blank street are flagged together instead of
    // one at a time.
    if (!ValidationUtil.isNotBlank(address.getNumber())) {
      validForm = false;
      runWhenAttached(new Runnable() {
        @Override public void run() {
          String error = app.getString(R.string.invalid_number);
          view.mNumberWrapper.setError(error);
        }
      });
    }
    // The street counts as missing when it is absent or only whitespace.
    if (TextHelper.firstNonEmpty(address.getStreet()).trim().isEmpty()) {
      validForm = false;
      runWhenAttached(new Runnable() {
        @Override public void run() {
          String error = app.getString(R.string.invalid_street);
          view.mStreetWrapper.setError(error);
        }
      });
    }

    return validForm;
  }

  /**
   * Stops quietly when validation fails, since the field errors are already shown. Otherwise it
   * waits for the store and then posts the address.
   */
  public final void submit(final Address address) {
    if (!validateAddress(address)) {
      return;
    }
    whenStoreLoaded(new Runnable() {
      @Override public void run() {
        runWhenAttached(new Runnable() {
          @Override public void run() {
            view.showLoading();
          }
        });

        // Drops an earlier save that is still running, so only the latest response updates the
        // view.
        if (submitSubscription != null && !submitSubscription.isUnsubscribed()) {
          submitSubscription.unsubscribe();
        }

        final Webservices webservices = app.getWebservices();
        AppPreferences.getInstance();
        final String token = AppPreferences.getBrandEncoded(app);

        final String storeId = store.getDescription();

        // A null field is sent as an empty string, so every key is always present. The zip code
        // uses the fallback zip when the main one is empty.
        final Map<String, String> payload = new HashMap<>(16);
        payload.put("address[zipcode]", TextHelper.firstNonEmpty(address.getZipCode(), address.getFallbackZipCode()));
        payload.put("address[street]", address.getStreet() != null ? address.getStreet() : "");
        payload.put("address[number]", address.getNumber() != null ? address.getNumber() : "");
        payload.put("address[neighborhood]", address.getNeighborhood() != null ? address.getNeighborhood() : "");
        payload.put("address[city]", address.getCity() != null ? address.getCity() : "");
        payload.put("address[state]", address.getState() != null ? address.getState() : "");
        payload.put("address[complement]", address.getComplement() != null ? address.getComplement() : "");
        payload.put("address[lat]", address.getLatitude() != null ? address.getLatitude() : "");
        payload.put("address[lng]", address.getLongitude() != null ? address.getLongitude() : "");

        // Example: price 12.5 is sent as "12.5", and a null price is sent as "".
        payload.put("address[price]", String.valueOf(address.getPrice() != null ? (Object) address.getPrice() : ""));
        payload.put("address[delivery_fee]", String.valueOf(address.getDeliveryFee() != null ? (Object) address.getDeliveryFee() : ""));

        Observable<AddressResponse> observable = webservices.setAddress(
            token,
            storeId,
            payload)
            .compose(DefaultSchedulers.applySchedulers());

        submitSubscription = observable.subscribe(new OnNextSubscriber<AddressResponse>() {
          @Override public void onNext(final AddressResponse result) {
            // Counts as saved only when the status is "success" and the response carries an
            // address with a delivery fee. Anything less takes the error branch.
            if (result.getStatus().equals("success") && result.getData() != null &&
                result.getData().getAddress() != null && result.getData().getAddress().getDeliveryFee() != null) {
              // Copy the address with the delivery fee returned by the server
              final Address resolvedAddress =
                  Address.toBuilder(address)
                      .setDeliveryFee(result.getData().getAddress().getDeliveryFee())
                      .build();

              runWhenAttached(new Runnable() {
                @Override public void run() {
                  view.getParent().onAddressSaved(resolvedAddress);
                }
              });
            } else {
              // Picks the error text in this order: the out-of-reach string, then the server's own
              // non-empty message, then a generic error.
              if ("out_of_reach".equals(result.getError())) {
                runWhenAttached(new Runnable() {
                  @Override public void run() {
                    view.showError(app.getString(R.string.out_of_reach));
                  }
                });
              } else if (!TextHelper.firstNonEmpty(result.getMessage()).isEmpty()) {
                runWhenAttached(new Runnable() {
                  @Override public void run() {
                    view.showError(result.getMessage());
                  }
                });
              } else {
                runWhenAttached(new Runnable() {
                  @Override public void run() {
                    view.showError(app.getString(R.string.generic_error));
                  }
                });
              }
            }
          }

          // Loading is hidden here and not in onNext, so it stays visible until the request stream
          // ends.
          @Override public void onCompleted() {
            runWhenAttached(new Runnable() {
              @Override public void run() {
                view.hideLoading();
              }
            });
          }

          // On network or parsing failure, shows the network error and hides loading, since
          // onCompleted will not follow.
          @Override public void onError(Throwable error) {
            super.onError(error);
            runWhenAttached(new Runnable() {
              @Override public void run() {
                view.showError(app.getString(R.string.generic_network_error));
              }
            });
            runWhenAttached(new Runnable() {
              @Override public void run() {
                view.hideLoading();
              }
            });
          }
        });
      }
    });
  }

  /**
   * Uses the same validation as submit, so a search needs a street and a number.
   */
  public final void searchPlaces(final Address address) {
    if (!validateAddress(address)) {
      return;
    }

    // Builds the query "street, number - city", for example "Rua A, 10 - Campinas".
    final String query = TextHelper.firstNonEmpty(address.getStreet()) + ", "
        + TextHelper.firstNonEmpty(address.getNumber()) + " - "
        + TextHelper.firstNonEmpty(address.getCity());

    // The default center named in the log message gets a wide window of 10 degrees. When the
    // address or its fallback coordinates parse, the window shrinks to 1 degree around them.
    double delta = 10.0;
    LatLng center = new LatLng(-23.55, -46.6333);
    try {
      center = new LatLng(
          Double.valueOf(TextHelper.firstNonEmpty(address.getLatitude(), address.getFallbackLatitude())),
          Double.valueOf(TextHelper.firstNonEmpty(address.getLongitude(), address.getFallbackLongitude())));
      // Constrain bounds to be 1 degree near location
      delta = 1.0;
    } catch (NumberFormatException error) {
      Timber.e(error, "Using Sao Paulo coordinates");
    }

    // Clamps the box to valid ranges. Example: center (-22.9, -47.06) with delta 1 gives corners
    // (-23.9, -48.06) and (-21.9, -46.06).
    final LatLngBounds restricted = new LatLngBounds(
        new LatLng(Math.max(center.latitude - delta, -90.0), Math.max(center.longitude - delta, -180.0)),
        new LatLng(Math.min(center.latitude + delta, 90.0), Math.min(delta + center.longitude, 180.0))
    );
    final AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder()
        .setTypeFilter(2)
        .setTypeFilter(1007)
        .build();

    // Cancels an earlier lookup so that a stale result cannot overwrite a newer one.
    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
      searchSubscription.unsubscribe();
    }

    runWhenAttached(new Runnable() {
      @Override public void run() {
        view.showLoading();
      }
    });

    // Chains two calls: autocomplete gives a place id, and a place lookup turns that id into
    // coordinates. Each status filter drops a failed response, which leaves the stream empty.
    Observable<PlaceBuffer> geocoding =
        GeoAutocompleteObservable.create(app, query, restricted, autocompleteFilter)
        .compose(DefaultSchedulers.applySchedulers())
        // Extract first place id from result
        .filter(new Func1<AutocompletePredictionBuffer, Boolean>() {
          @Override public Boolean call(final AutocompletePredictionBuffer predictions) {
            return predictions.getStatus().isSuccess();
          }
        })
        .filter(new Func1<AutocompletePredictionBuffer, Boolean>() {
          @Override public Boolean call(AutocompletePredictionBuffer predictions) {
            predictions.get(0);
            return true;
          }
        })
        .flatMap(new Func1<AutocompletePredictionBuffer, Observable<PlaceBuffer>>() {
          // Only the first prediction is used. Its id is copied out before the buffer is released,
          // and then the place lookup takes over the stream.
          @Override public Observable<PlaceBuffer> call(final AutocompletePredictionBuffer predictions) {
            // The buffer is released once the place id is read from it.
            final String placeId = predictions.get(0).getPlaceId();
            predictions.release();
            return PlaceByIdObservable.create(app, placeId);
          }
        })
        // Extract first place result
        .filter(new Func1<PlaceBuffer, Boolean>() {
          @Override public Boolean call(final PlaceBuffer places) {
            return places.getStatus().isSuccess();
          }
        })
        .filter(new Func1<PlaceBuffer, Boolean>() {
          @Override public Boolean call(PlaceBuffer places) {
            places.get(0);
            return true;
          }
        });

    // Turns an empty result, from either failed-status filter, into an error, so onError still
    // hides loading and reports no location.
    Observable<PlaceBuffer> fallback = Observable.error(new Throwable("Empty predictions"));

    Observable<PlaceBuffer> geocodingOrError = geocoding.lift(new OperatorSwitchIfEmpty<>(fallback));

    searchSubscription = geocodingOrError.subscribe(new OnNextSubscriber<PlaceBuffer>() {
      @Override
      public void onNext(final PlaceBuffer places) {
        // The buffer is released once the position is read from it.
        final LatLng latLng = places.get(0).getLatLng();
        places.release();
        runWhenAttached(new Runnable() {
          @Override public void run() {
            view.hideLoading();
            view.handleLocation(latLng);
          }
        });
      }

      @Override public void onError(Throwable error) {
        Timber.e(error, "Could not find lat lng for the address %s", query);
        runWhenAttached(new Runnable() {
          @Override public void run() {
            view.hideLoading();
            // A null location tells the view that no coordinates were found for the query.
            view.handleLocation((LatLng) null);
          }
        });
      }
    });
  }
}
