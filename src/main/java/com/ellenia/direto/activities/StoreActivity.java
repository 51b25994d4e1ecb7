package com.ellenia.direto.activities;

import com.ellenia.direto.base.DeliveryActivity;

/**
 * The store screen: hosts StoreFragment.
 */
public class StoreActivity extends DeliveryActivity {
}
