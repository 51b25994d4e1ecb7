/*
 * Lets the user pick an address position by panning a map under a fixed pin, then hands the
 * updated Address back to the host activity as an OK result. initViews colours the toolbar from
 * the stored store settings, centres the map on the address coordinates and asks MapHelper to
 * deliver the map to onMapReady. Camera listeners there scale the pin while the map moves and
 * rewrite mAddress with each new camera target. The finish button returns the address, asking for
 * confirmation if the map was never moved.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.presenters.AddressMapPresenter;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.MapHelper;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.direto.utils.TextHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import icepick.State;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import timber.log.Timber;

public class AddressMapFragment extends BaseFragment implements OnMapReadyCallback {
    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.finish_button)
    protected Button mFinishButton;
    @BindView(android.support.design.R.id.pin)
    protected View mPin;

    GoogleMap map;
    @State
    protected Address mAddress;
    @State
    protected String mFinishButtonText;
    @State
    protected boolean mUserHasMovedMap;
    @State
    protected LatLng mMapCenter;

    StoreModel storeModel;
    /**
     * Opened in onCreate and closed in onDestroy; storeModel is read through it, so it has to stay
     * open while the view uses the store.
     */
    private Realm realm;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
    }

    @Override
    public final void onDestroy() {
        realm.close();
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the argument only when no address is held yet, so a value already set, such as one
        // moved by the user and kept as state, is not overwritten.
        if (mAddress == null) {
            mAddress = getArguments().getParcelable("address");
        }
        return inflater.inflate(R.layout.fragment_address_map, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new AddressMapPresenter();
    }

    @Override
    protected final void initViews() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        AppPreferences.getInstance();
        storeModel = StoreModel.findById(realm, AppPreferences.getLong("store_id", 0L));
        // The listener removes itself after the first change seen while the model is valid and the
        // fragment attached, so the colours are applied once.
        storeModel.addChangeListener(new RealmChangeListener<StoreModel>() {
            @Override
            public final void onChange(StoreModel storeModel) {
                if (storeModel.isValid() && isAdded()) {
                    AddressMapFragment.this.storeModel.removeChangeListener(this);
                    StatusBarColor.setColor(getActivity(), ColorUtil.parseColor(storeModel.getSettings().getColor()), true);
                    mToolbar.setBackgroundColor(ColorUtil.parseColor(storeModel.getSettings().getColor()));
                }
            }
        });

        // Fallback centre, used when either coordinate fails to parse as a number.
        LatLng mapCenter = new LatLng(-23.5500000, -46.6333);

        try {
            // Each coordinate comes from the address's own value or its fallback, as picked by
            // TextHelper.firstNonEmpty.
            double latitude = Double.valueOf(TextHelper.firstNonEmpty(mAddress.getLatitude(), mAddress.getFallbackLatitude()));
            double longitude = Double.valueOf(TextHelper.firstNonEmpty(mAddress.getLongitude(), mAddress.getFallbackLongitude()));

            mapCenter = new LatLng(latitude, longitude);
        } catch (NumberFormatException e) {
            Timber.e(e, "Using Sao Paulo coordinates");
        }

        mMapCenter = mapCenter;

        MapHelper mapHelper = new MapHelper();
        mapHelper.showMap(getFragmentManager(), this);
    }

    @Override
    public final void showLoading() {
        // Saves the label so hideLoading can put it back; hideLoading relies on this having run
        // first.
        mFinishButtonText = mFinishButton.getText().toString();
        mFinishButton.setText(getString(R.string.loading));
        mFinishButton.setEnabled(false);
    }

    @Override
    public final void hideLoading() {
        mFinishButton.setText(mFinishButtonText);
        mFinishButton.setEnabled(true);
    }

    @Override
    public final void showError(String errorMessage) {
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // Jumps without animation to the centre chosen in initViews.
        map.moveCamera(CameraUpdateFactory.newLatLng(mMapCenter));
        map.getUiSettings().setZoomControlsEnabled(true);

        map.setOnCameraMoveStartedListener(reason -> {
            // Enlarges the pin to 125% while the camera moves, and the idle listener restores it
            // to full size.
            mPin.setScaleX(1.25f);
            mPin.setScaleY(1.25f);
        });

        map.setOnCameraIdleListener(() -> {
            mPin.setScaleX(1.0f);
            mPin.setScaleY(1.0f);
        });

        map.setOnCameraMoveListener(() -> {
            // Any camera move counts as user movement. Example: a target of (-23.5, -46.6) is
            // stored on a rebuilt Address as latitude "-23.5" and longitude "-46.6".
            mUserHasMovedMap = true;
            LatLng target = map.getCameraPosition().target;
            mAddress = Address.toBuilder(mAddress)
                    .setLatitude(String.valueOf(target.latitude))
                    .setLongitude(String.valueOf(target.longitude))
                    .build();
        });
    }

    @OnClick(R.id.finish_button)
    public void onFinishButtonClick() {
        // Without any movement the user must confirm the unchanged position; Go back only closes
        // the dialog and leaves the screen open.
        if (mUserHasMovedMap) {
            returnResult();
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.warning)
                    .setMessage(R.string.you_havent_touched_the_map)
                    .setPositiveButton(R.string.confirm_position_yes, (dialog, which) -> {
                        dialog.dismiss();
                        returnResult();
                    })
                    .setNegativeButton(R.string.go_back, (dialog, which) -> dialog.dismiss())
                    .setCancelable(true)
                    .show();
        }
    }

    /**
     * Finishes the host activity with RESULT_OK and the current address under the "address" extra,
     * the same key the address argument is read from.
     */
    final void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("address", mAddress);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
