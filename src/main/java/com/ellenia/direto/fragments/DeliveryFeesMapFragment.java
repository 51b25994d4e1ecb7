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

/**
 * Map of a store's delivery areas. Drawing that arrives before the map is ready waits in
 * pendingMapAction.
 */
public class DeliveryFeesMapFragment
	extends BaseFragment
	implements OnMapReadyCallback {

	@BindView(R.id.toolbar) protected Toolbar mToolbar;

	@BindView(R.id.map) View mapView;
	public GoogleMap map;
	private boolean locationWasEnabled;
	public Runnable pendingMapAction;

	/**
	 * Bounds start inverted (min above max) so the first parsed point replaces them. They grow
	 * across all fees and are never reset, so a later call keeps earlier extents.
	 */
	double minLatitude = 90;
	double minLongitude = 90;
	double maxLatitude = -90;
	double maxLongitude = -90;

	boolean hideStoreLocation;

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing argument defaults to false, so the store marker is drawn.
		hideStoreLocation = i().getBoolean("hide_store_location", false);
		return inflater.inflate(R.layout.fragment_delivery_fees_map, container, false);
	}

	@Override
	protected final BasePresenter createPresenter() {
		return new DeliveryFeesMapPresenter();
	}

	@SuppressLint("CommitTransaction")
	@Override
	protected final void initViews() {
		mToolbar.setTitle(a(R.string.delivery_areas));
		((AppCompatActivity) k()).a(mToolbar);
		((AppCompatActivity) k()).d().a(true);

		mToolbar.setNavigationOnClickListener((v) -> k().onBackPressed());

		new MapHelper();
		MapHelper.showMap(m(), this);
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
		Toast.makeText(k(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onMapReady(GoogleMap map) {
		this.map = map;
		this.map.a(this.a(R.string.map_with_delivery_fees_description));


		// Skipped unless the fine-location permission is granted. Without it the map is left
		// unchanged.
		if (ActivityCompat.a((AppCompatActivity) k(),
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED) {
			this.map.a(true);
		}

		// A drawing queued before the map existed runs once here and is cleared so it cannot run
		// twice.
		if (pendingMapAction != null) {
			pendingMapAction.run();
			pendingMapAction = null;
		}
	}

	/**
	 * Only when f() switched the map call off does this switch it back on, and then it clears the
	 * flag.
	 */
	@Override
	public final void e() {
		super.e();
		if (this.locationWasEnabled && this.map != null
				&& ActivityCompat.a((AppCompatActivity) k(),
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED) {
			this.map.a(true);
			this.locationWasEnabled = false;
		}
	}

	@Override
	public final void f() {
		// Records the change so e() restores it only if it was made here.
		if (this.map != null
				&& ActivityCompat.a((AppCompatActivity) k(),
						Manifest.permission.ACCESS_FINE_LOCATION
				) == PackageManager.PERMISSION_GRANTED) {
			this.map.a(false);
			this.locationWasEnabled = true;
		}
		super.f();
	}

	// Draws the store marker and one polygon per delivery fee, widening the camera bounds to fit them
	static void showDeliveryFees(DeliveryFeesMapFragment fragment, StoreModel model, List list) {
		// Dereferences fragment.map, so this must run only after onMapReady has set it. The
		// toolbar is coloured even when there are no fees.
		fragment.mToolbar.setBackgroundColor(ColorUtil.parse(model.getTheme().getColor()));
		StatusBarColor.setColor(fragment.k(), ColorUtil.parse(model.getTheme().getColor()), true);
		if (list != null && list.size() != 0) {
			if (!fragment.hideStoreLocation) {
				// The store marker uses the first fee's coordinates.
				Double latitude = ((DeliveryFee) list.get(0)).getLatitude();
				Double longitude = ((DeliveryFee) list.get(0)).getLongitude();
				fragment.map.a(new MarkerOptions().a(new LatLng(latitude.doubleValue(), longitude.doubleValue()))
						.a(model.getName()).a());
			}
			for (DeliveryFee fee : (List<DeliveryFee>) list) {
				String polygon = fee.getPolygon();
				// A fee without a polygon is skipped, and the others still draw.
				if (polygon == null) {
					Timber.b("Delivery fee polygon was null");
					continue;
				}
				// Polygon text is "lng,lat" pairs joined by "|". For example,
				// "-46.6,-23.5|-46.7,-23.6" gives latitudes -23.5 and -23.6 and longitudes -46.6
				// and -46.7.
				String[] points = polygon.split(Pattern.quote("|"));
				List<LatLng> coordinates = new ArrayList<>(points.length);
				for (String point : points) {
					Timber.a(point);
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
					} catch (NumberFormatException e) {
						Timber.c(e, "Error trying to parse delivery fee coords (%s, %s)", parts[1], parts[0]);
					}
				}
				PolygonOptions options = new PolygonOptions().a(coordinates).a();
				fragment.map.a(options.a(fragment.l().getDimension(R.dimen.delivery_fee_border_width))
						.a(ContextCompat.c((AppCompatActivity) fragment.k(), R.color.delivery_fee_stroke_color))
						.b(ContextCompat.c((AppCompatActivity) fragment.k(), R.color.delivery_fee_fill_color)));
				// The camera moves after every polygon. Because the bounds accumulate, the last
				// move fits every area drawn.
				LatLngBounds bounds = new LatLngBounds(new LatLng(fragment.minLatitude, fragment.minLongitude),
						new LatLng(fragment.maxLatitude, fragment.maxLongitude));
				fragment.map.a(CameraUpdateFactory.a(bounds));
			}
		} else {
			// A null or empty list draws nothing and only reports an error.
			fragment.showError(fragment.a(R.string.no_delivery_fees));
		}
	}

}
