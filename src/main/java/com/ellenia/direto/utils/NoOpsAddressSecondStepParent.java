/*
 * An AddressSecondStepParent whose five callbacks all do nothing, usable wherever a parent is
 * required but no reaction to the address step is wanted.
 */
package com.ellenia.direto.utils;

import com.ellenia.direto.interfaces.AddressSecondStepParent;
import com.ellenia.direto.model.Address;

public class NoOpsAddressSecondStepParent implements AddressSecondStepParent {

    @Override
    public final void onAddressSaved(Address address) { }

    @Override
    public final void finishStep() { }

    @Override
    public final void showLoading() { }

    @Override
    public final void hideLoading() { }

    @Override
    public final void showError(String s) { }
}
