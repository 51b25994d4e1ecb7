/*
 * Base for the address picker tabs that swap their own first-step views for a second step held in
 * a child fragment. bindSteps must run once the view exists and before showSecondStep or
 * finishStep, because both use the container it finds. Saving from the second step answers the
 * host activity and closes it.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.AddressSecondStepParent;
import com.ellenia.direto.model.Address;
import com.ellenia.frangoAmericanoBrasil.R;

/**
 * An address picker tab whose address, found with its delivery fee, still needs its number: the
 * second step, shown over the tab's first_step_container, asks for it.
 */
public abstract class AddressTabFragment extends BaseFragment implements AddressSecondStepParent {

    View mFirstStepContainer;

    /**
     * For initViews: a recreated tab shows its second step again.
     */
    protected final void bindSteps() {
        mFirstStepContainer = getView().findViewById(R.id.first_step_container);
        // After recreation the child fragment manager has already restored the second step, so
        // only the first step's visibility needs setting again.
        if (getChildFragmentManager().findFragmentById(R.id.second_step_container) != null) {
            mFirstStepContainer.setVisibility(View.GONE);
        }
    }

    protected final void showSecondStep(Address address) {
        mFirstStepContainer.setVisibility(View.GONE);
        // replace leaves at most one second step in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.second_step_container, AddressSecondStepFragment.newInstance(getActivity(), address, false))
                .commit();
    }

    /**
     * Back from the second step to the tab's first step.
     */
    @Override
    public void finishStep() {
        // Expects a second step to be showing, since the fragment found here is the one removed.
        getChildFragmentManager().beginTransaction()
                .remove(getChildFragmentManager().findFragmentById(R.id.second_step_container))
                .commit();
        mFirstStepContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Answers the address under "resultAddress", as the other tabs do.
     */
    @Override
    public final void onAddressSaved(Address address) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("resultAddress", address));
        getActivity().finish();
    }
}
