/*
 * Shows a store's delivery areas on a Google map. Each fee's point string is drawn as a filled
 * polygon, with an optional store marker, and the camera is fitted to every area. initViews sets
 * up the toolbar and asks MapHelper to show the map with this fragment as its OnMapReadyCallback.
 * drawDeliveryLocationsOnMap returns the drawing as a Runnable. If that Runnable is placed in
 * pendingMapAction, onMapReady runs it once. onPause and onResume switch the my-location layer off
 * and back on when fine location permission is granted, and the min/max fields keep running bounds
 * across every drawn polygon.
 */
package com.ellenia.direto.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.DeliveryFee;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.presenters.DeliveryFeesMapPresenter;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.direto.utils.MapHelper;
import com.ellenia.direto.utils.StatusBarColor;
import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import timber.log.Timber;

public class DeliveryFeesMapFragment
	extends BaseFragment
	implements OnMapReadyCallback {

	@BindView(R.id.toolbar) protected Toolbar mToolbar;

	@BindView(R.id.map) View mapView;
	/**
	 * Null until onMapReady. showDeliveryFees calls methods on it, so drawing must not run before
	 * the map is ready.
	 */
	public GoogleMap map;
	private boolean locationWasEnabled;
	/**
	 * onMapReady runs this once and clears it. An action set after the map is ready is not run by
	 * this class.
	 */
	public Runnable pendingMapAction;

	/**
	 * The bounds start inverted so the first parsed point sets all four values. For example, the
	 * first point at latitude -23.5, longitude -46.6 makes both latitudes -23.5 and both
	 * longitudes -46.6. The bounds are never reset, so a second drawing on the same fragment
	 * widens from the first.
	 */
	double minLatitude = 90;
	double minLongitude = 180;
	double maxLatitude = -90;
	double maxLongitude = -180;

	boolean hideStoreLocation;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads "hide_store_location", defaulting to false. getArguments() is read without a null
		// check, so the fragment must be created with an arguments Bundle.
		hideStoreLocation = getArguments().getBoolean("hide_store_location", false);
		return inflater.inflate(R.layout.fragment_delivery_fees_map, container, false);
	}

	@Override
	protected final BasePresenter createPresenter() {
		return new DeliveryFeesMapPresenter();
	}

	@SuppressLint("CommitTransaction")
	@Override
	protected final void initViews() {
		mToolbar.setTitle(getString(R.string.delivery_areas));
		((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The up arrow acts like the back button.
		mToolbar.setNavigationOnClickListener((v) -> getActivity().onBackPressed());

		new MapHelper();
		// Once the map is created, onMapReady is called back on this fragment.
		MapHelper.showMap(getFragmentManager(), this);
	}

	@Override
	public final void showLoading() {
		// No-op
	}

	@Override
	public final void hideLoading() {
		// No-op
	}

	@Override
	public final void showError(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onMapReady(GoogleMap map) {
		this.map = map;
		this.map.setContentDescription(this.getString(R.string.map_with_delivery_fees_description));


		// The my-location layer is enabled only when permission is already granted. This class
		// never requests it.
		if (ActivityCompat.checkSelfPermission(getActivity(),
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED) {
			this.map.setMyLocationEnabled(true);
		}

		// The pending action runs after the map field is set, so showDeliveryFees finds a map.
		// Clearing it afterwards keeps it from running twice.
		if (pendingMapAction != null) {
			pendingMapAction.run();
			pendingMapAction = null;
		}
	}

	/**
	 * Only when onPause switched the map call off does this switch it back on, and then it clears the
	 * flag.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (this.locationWasEnabled && this.map != null
				&& ActivityCompat.checkSelfPermission(getActivity(),
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED) {
			this.map.setMyLocationEnabled(true);
			this.locationWasEnabled = false;
		}
	}

	@Override
	public final void onPause() {
		// Records the change so onResume restores it only if it was made here.
		if (this.map != null
				&& ActivityCompat.checkSelfPermission(getActivity(),
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED) {
			this.map.setMyLocationEnabled(false);
			this.locationWasEnabled = true;
		}
		super.onPause();
	}

	/**
	 * The drawing of the fees, for the presenter to run now or once the map is ready.
	 */
	public final Runnable drawDeliveryLocationsOnMap(StoreModel store, List<DeliveryFee> fees) {
		return ShowDeliveryFees.create(this, store, fees);
	}

	// Draws the store marker and one polygon per delivery fee, widening the camera bounds to fit them
	static void showDeliveryFees(DeliveryFeesMapFragment fragment, StoreModel model, List list) {
		// The toolbar and status bar take the color from the store's settings.
		fragment.mToolbar.setBackgroundColor(ColorUtil.parseColor(model.getSettings().getColor()));
		StatusBarColor.setColor(fragment.getActivity(), ColorUtil.parseColor(model.getSettings().getColor()), true);
		if (list != null && list.size() != 0) {
			if (!fragment.hideStoreLocation) {
				// The marker uses the first fee: its distance() value as latitude and its
				// surcharge() value as longitude.
				Double latitude = ((DeliveryFee) list.get(0)).distance();
				Double longitude = ((DeliveryFee) list.get(0)).surcharge();
				fragment.map.addMarker(new MarkerOptions().position(new LatLng(latitude.doubleValue(), longitude.doubleValue()))
						.title(model.getName()));
			}
			for (DeliveryFee fee : (List<DeliveryFee>) list) {
				String polygon = fee.description();
				if (polygon == null) {
					Timber.w("Delivery fee polygon was null");
					continue;
				}
				// Each point is "longitude,latitude", and points are separated by "|". For
				// example, "-46.6,-23.5|-46.7,-23.6" gives two points, LatLng(-23.5, -46.6) and
				// LatLng(-23.6, -46.7). Pattern.quote is needed because a bare "|" as a regex
				// would split between every character.
				String[] points = polygon.split(Pattern.quote("|"));
				List<LatLng> coordinates = new ArrayList<>(points.length);
				for (String point : points) {
					Timber.d(point);
					String[] parts = point.split(Pattern.quote(","));
					try {
						double latitude = Double.parseDouble(parts[1]);
						double longitude = Double.parseDouble(parts[0]);
						if (latitude < fragment.minLatitude) {
							fragment.minLatitude = latitude;
						}
						if (latitude > fragment.maxLatitude) {
							fragment.maxLatitude = latitude;
						}
						if (longitude < fragment.minLongitude) {
							fragment.minLongitude = longitude;
						}
						if (longitude > fragment.maxLongitude) {
							fragment.maxLongitude = longitude;
						}
						coordinates.add(new LatLng(latitude, longitude));
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						Timber.e(e, "Error trying to parse delivery fee coords (%s)", point);
					}
				}
				PolygonOptions options = new PolygonOptions().addAll(coordinates);
				fragment.map.addPolygon(options.strokeWidth(fragment.getResources().getDimension(R.dimen.delivery_fee_border_width))
						.strokeColor(ContextCompat.getColor(fragment.getActivity(), R.color.delivery_fee_stroke_color))
						.fillColor(ContextCompat.getColor(fragment.getActivity(), R.color.delivery_fee_fill_color)));
				// A polygon without a parsed point leaves the bounds as they were, and still inverted
				// if no point came before it, so the camera does not move for it.
				if (coordinates.isEmpty()) {
					continue;
				}
				// The camera moves after every other polygon. Because the bounds accumulate, the last
				// move fits every area drawn.
				LatLngBounds bounds = new LatLngBounds(new LatLng(fragment.minLatitude, fragment.minLongitude),
						new LatLng(fragment.maxLatitude, fragment.maxLongitude));
				// The padding comes from a dimension resource and keeps the polygon edges clear of
				// the map border.
				fragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) fragment.getResources().getDimension(R.dimen.delivery_fees_map_padding)));
			}
		} else {
			// A null or empty list shows a toast, and nothing is drawn beyond the toolbar and
			// status bar colors.
			fragment.showError(fragment.getString(R.string.no_delivery_fees));
		}
	}

	/**
	 * Holds the arguments so the drawing can be deferred. Google Maps calls must run on the main
	 * thread, which holds when onMapReady runs it.
	 */
	private static final class ShowDeliveryFees implements Runnable {
		private final DeliveryFeesMapFragment fragment;
		private final StoreModel model;
		private final List list;

		private ShowDeliveryFees(DeliveryFeesMapFragment fragment, StoreModel model, List list) {
			this.fragment = fragment;
			this.model = model;
			this.list = list;
		}

		public static Runnable create(DeliveryFeesMapFragment fragment, StoreModel model, List list) {
			return new ShowDeliveryFees(fragment, model, list);
		}

		@Override  // java.lang.Runnable
		public void run() {
			DeliveryFeesMapFragment.showDeliveryFees(this.fragment, this.model, this.list);
		}
	}

}
