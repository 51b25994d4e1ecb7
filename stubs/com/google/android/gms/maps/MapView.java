// Stand-in for Google Maps' MapView: an empty view whose lifecycle calls do nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * No getMapAsync here, so this view never hands out a map, unlike Google's MapView.
 */
public class MapView extends FrameLayout {

    public MapView(Context context) {
        super(context);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
