/*
 * Base for simple screens, whose subclasses keep their inflated layout in rootView.
 */
package com.ellenia.direto.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Plain support Fragment that the app's simple screens extend.
 */
public class DeliveryFragment extends Fragment {

    protected View rootView;
}
