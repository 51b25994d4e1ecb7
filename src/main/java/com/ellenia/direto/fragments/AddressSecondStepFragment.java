/*
 * Collects the rest of a delivery address after the zip code step and passes the finished address
 * to AddressSecondStepPresenter. onCreateView reads the address and a form-mode flag from the
 * arguments. initViews fills the labels and inputs and chooses a short or a complete form. The
 * confirm click merges the typed fields into a new Address, then either searches places or
 * submits. Loading, error and finish calls go to the parent fragment through getParent, and
 * handleLocation adds coordinates, opens the address screen and submits the address it returns.
 */
package com.ellenia.direto.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.AddressSecondStepParent;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.presenters.AddressSecondStepPresenter;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.NoOpsAddressSecondStepParent;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import icepick.State;

import rx.Observable;

import timber.log.Timber;

public class AddressSecondStepFragment extends BaseFragment {
    @BindView(R.id.nested_scroll_view) NestedScrollView mNestedScrollView;
    @BindView(R.id.typed_zip_code) TextView mTypedZipCodeView;
    @BindView(R.id.change_zip_button) Button mChangeZipButton;
    @BindView(R.id.typed_street) TextView mTypedStreetView;
    @BindView(R.id.typed_city) TextView mTypedCityView;
    @BindView(R.id.street_wrapper) public TextInputLayout mStreetWrapper;
    @BindView(R.id.street) TextView mStreetView;
    @BindView(R.id.neighborhood_wrapper) TextInputLayout mNeighborhoodWrapper;
    @BindView(R.id.neighborhood) TextView mNeighborhood;
    @BindView(R.id.number_wrapper) public TextInputLayout mNumberWrapper;
    @BindView(R.id.number) EditText mNumberView;
    @BindView(R.id.complement_wrapper) TextInputLayout mComplementWrapper;
    @BindView(R.id.complement) EditText mComplementView;
    @BindView(R.id.confirm_address_button) Button mConfirmAddressButton;

    @State protected Address mAddress;
    /**
     * When true, the street and neighborhood inputs are shown for editing; initViews also turns it
     * on when the street is empty.
     */
    @State protected boolean mShowCompleteForm;
    /**
     * Color string for the change-zip button, set through setColor, which may run before the views
     * exist.
     */
    @State protected String mColor;

    /**
     * Arguments go under the keys "address" and "showCompleteForm". onCreateView reads them back by
     * the same keys, so the two places must change together.
     */
    public static Fragment newInstance(Context context,
                                       Address address,
                                       boolean showCompleteForm) {
        Bundle extras = new Bundle();
        extras.putParcelable("address", address);
        extras.putBoolean("showCompleteForm", showCompleteForm);
        return instantiate(context, AddressSecondStepFragment.class.getName(), extras);
    }

    @SuppressWarnings("unused")
    @Override
    public final View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
        // A restored address takes precedence over the argument, so edits are kept; the flag below
        // is reread from the arguments every time and can only be widened later, in initViews.
        if (mAddress == null) {
            mAddress = getArguments().getParcelable("address");
        }
        mShowCompleteForm = getArguments().getBoolean("showCompleteForm");
        return inflater.inflate(R.layout.fragment_address_second_step, container, false);
    }

    @Override protected final BasePresenter createPresenter() {
        return new AddressSecondStepPresenter();
    }

    @Override protected final void initViews() {
        // Applies a color stored by an earlier setColor call that ran while the button was still
        // unbound.
        mChangeZipButton.setTextColor(ColorUtil.parseColor(mColor));

        Address address = mAddress;
        // Example: with the flag false and a street that firstNonEmpty turns into an empty string,
        // the result is true, so the user must type the street and neighborhood.
        mShowCompleteForm = mShowCompleteForm || TextHelper.firstNonEmpty(address.getStreet()).isEmpty();

        // Zip code, street, neighborhood and city go to firstNonEmpty in this order, with the zip
        // code first.
        mTypedZipCodeView.setText(
                TextHelper.firstNonEmpty(
                        address.getZipCode(),
                        address.getStreet(),
                        address.getNeighborhood(),
                        address.getCity()
                )
        );
        mTypedCityView.setText(address.getCity());

        // The inputs are filled even when their wrappers are hidden, because onClickConfirmAddress
        // reads all four back; a hidden street or neighborhood therefore keeps its original value.
        mNeighborhood.setText(address.getNeighborhood());
        mStreetView.setText(address.getStreet());
        mNumberView.setText(address.getNumber());
        mComplementView.setText(address.getComplement());

        if (mShowCompleteForm) {
            mNeighborhoodWrapper.setVisibility(View.VISIBLE);
            mStreetWrapper.setVisibility(View.VISIBLE);
            mTypedStreetView.setVisibility(View.VISIBLE);
            // In the complete form the city moves up into the street line, and the separate city
            // line is hidden.
            mTypedStreetView.setText(address.getCity());
            mTypedCityView.setVisibility(View.GONE);

            // Warm up the map components ahead of the map screen
            Observable.just(true).map(_void -> preloadMapView()).compose(DefaultSchedulers.applySchedulers()).subscribe();
        } else {
            mNeighborhoodWrapper.setVisibility(View.GONE);
            mStreetWrapper.setVisibility(View.GONE);

            mTypedStreetView.setText(address.getStreet());
            mTypedStreetView.setVisibility(View.VISIBLE);
            mTypedCityView.setText(address.getCity());
            mTypedCityView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a MapView on the application context, runs it through onCreate, onPause and
     * onDestroy, then discards it. Any exception is swallowed, so a failure never reaches the
     * form. It returns Object so it can serve as the map step of the Observable above.
     */
    static Object preloadMapView() {
        try {
            MapView view = new MapView(DeliveryApplication.getInstance());
            view.onCreate(null);
            view.onPause();
            view.onDestroy();
        } catch (Exception ignored) {
        }

        return null;
    }

    public final AddressSecondStepParent getParent() {
        // Never returns null: a parent fragment that does not implement the interface is logged
        // with a stack trace and replaced by a NoOpsAddressSecondStepParent.
        Fragment parent = getParentFragment();
        if (!(parent instanceof AddressSecondStepParent)) {
            Timber.e(new Throwable(), "Not instance of AddressSecondStepParent");
            return new NoOpsAddressSecondStepParent();
        }
        return (AddressSecondStepParent) parent;
    }

    @OnClick(R.id.confirm_address_button) public void onClickConfirmAddress() {
        // Builds a new Address from the current one plus the four inputs, so any field not typed
        // here comes from the current address.
        mAddress = Address.toBuilder(mAddress)
                .setNeighborhood(mNeighborhood.getText().toString())
                .setStreet(mStreetView.getText().toString())
                .setNumber(mNumberView.getText().toString())
                .setComplement(mComplementView.getText().toString())
                .build();

        boolean googlePlayServicesAvailable = DeliveryApplication.getInstance()
                .isGooglePlayServicesAvailable();
        if (mShowCompleteForm && !googlePlayServicesAvailable) {
            Timber.w(new Throwable(), "Not showing Map screen because Google Play Services is not available");
        }

        // The outcomes are: complete form with Play Services searches places; complete form
        // without them logs the warning above and submits directly; short form always submits.
        if (mShowCompleteForm && googlePlayServicesAvailable) {
            ((AddressSecondStepPresenter) presenter).searchPlaces(mAddress);
        } else {
            ((AddressSecondStepPresenter) presenter).submit(mAddress);
        }
    }

    /**
     * Only the four inputs and the confirm button are disabled, and the parent receives
     * showLoading too.
     */
    @Override public final void showLoading() {
        getParent().showLoading();
        mNumberView.setEnabled(false);
        mComplementView.setEnabled(false);
        mNeighborhood.setEnabled(false);
        mStreetView.setEnabled(false);
        mConfirmAddressButton.setEnabled(false);
    }

    @Override public final void hideLoading() {
        getParent().hideLoading();
        mNumberView.setEnabled(true);
        mComplementView.setEnabled(true);
        mNeighborhood.setEnabled(true);
        mStreetView.setEnabled(true);
        mConfirmAddressButton.setEnabled(true);
    }

    @Override public final void showError(String errorMessage) {
        getParent().showError(errorMessage);
    }

    public final void setColor(String color) {
        mColor = color;
        // Before the views are bound, only mColor is stored and initViews applies it later. Once
        // they are bound, the parsed color and white go through ColorUtil.readableColor before the
        // text color is set.
        if (mChangeZipButton != null) {
            int colorByStatus = ColorUtil.readableColor(ColorUtil.parseColor(mColor), ContextCompat.getColor(
                    getContext(), R.color.white
            ));
            mChangeZipButton.setTextColor(colorByStatus);
        }
    }

    @OnClick(R.id.change_zip_button) public void onClickChangeZipCode() {
        // Leaves what follows entirely to the parent, through finishStep.
        getParent().finishStep();
    }

    public final void handleLocation(com.google.android.gms.maps.model.LatLng latLng) {
        // A null location leaves whatever coordinates the address already has.
        if (latLng != null) {
            mAddress = Address.toBuilder(mAddress)
                    .setLatitude(String.valueOf(latLng.latitude))
                    .setLongitude(String.valueOf(latLng.longitude))
                    .build();
        }

        // Only results with resultCode -1 pass the filter; any other result is dropped and nothing
        // is submitted.
        Observable<Result> result = startForResult(IntentsFactory.addressIntent(getActivity(), mAddress))
                .filter(res -> res.resultCode == -1);

        result.subscribe(new OnNextSubscriber<Result>() {
            @Override public void onNext(Result result) {
                // The fragment is taken from the Result rather than captured from this instance,
                // and its presenter submits the address returned under the "address" extra.
                AddressSecondStepFragment fragment = (AddressSecondStepFragment) result.fragment;
                Address address = result.data.getParcelableExtra("address");
                ((AddressSecondStepPresenter) fragment.presenter).submit(address);
            }
        });
    }
}
