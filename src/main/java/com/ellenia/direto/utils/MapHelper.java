/*
 * Shows a Google map in the R.id.map container by reusing the SupportMapFragment already there or
 * adding a new one. It then registers the callback, which receives the map once it is ready.
 */
package com.ellenia.direto.utils;

import android.support.v4.app.FragmentManager;

import com.ellenia.frangoAmericanoBrasil.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapHelper {
    public static void showMap(FragmentManager fragmentManager, OnMapReadyCallback callback) {
        SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
        if (supportMapFragment == null) {
            supportMapFragment = SupportMapFragment.newInstance();

            // commit() is asynchronous, but getMapAsync can still be called right away because the
            // callback fires only once the map is ready.
            fragmentManager
                    .beginTransaction()
                    .add(R.id.map, supportMapFragment)
                    .commit();
        }
        supportMapFragment.getMapAsync(callback);
    }
}
