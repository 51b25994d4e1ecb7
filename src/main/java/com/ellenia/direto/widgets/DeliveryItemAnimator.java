package com.ellenia.direto.widgets;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the app's lists.
 */
public class DeliveryItemAnimator extends DefaultItemAnimator {
}
