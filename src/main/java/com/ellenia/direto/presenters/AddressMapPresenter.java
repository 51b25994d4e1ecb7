package com.ellenia.direto.presenters;

import com.ellenia.direto.fragments.AddressMapFragment;

/**
 * The map screen keeps its state in the fragment; the presenter only holds the Realm.
 */
public class AddressMapPresenter extends SimplePresenter<AddressMapFragment> {
}
