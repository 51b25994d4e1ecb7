/*
 * Drives a two-step address entry screen. The first step takes a zip code and passes it to a
 * ZipCodePresenter. The second step is a child AddressSecondStepFragment added to the second-step
 * container. The presenter reports back through showLoading, hideLoading, showError and
 * showSecondStep, and the child reports back through onAddressSaved, which hands the address to
 * the calling activity and closes it. The step, address, complete-form flag and loading flag are
 * saved state, so initViews can rebuild the same screen after recreation.
 */
package com.ellenia.direto.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.interfaces.AddressSecondStepParent;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.presenters.ZipCodePresenter;
import com.ellenia.frangoAmericanoBrasil.R;

import icepick.State;

public class ZipCodeFragment extends BaseFragment
        implements AddressSecondStepParent {

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {

        return inflater.inflate(R.layout.fragment_zip_code, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {

        return new ZipCodePresenter();
    }

    @Override
    protected final void initViews() {

        // Rebuilds the screen from saved state. SECOND re-enters the second step with the saved
        // address and flag, while FIRST, or any other value, goes back to zip entry and removes
        // any leftover child fragment.
        switch (mStep) {
            case SECOND:
                showSecondStep(mAddress, mShowCompleteForm);
                break;
            case FIRST:
            default:
                finishStep();
                break;
        }

        // Only the indicator's visibility is restored here; the disabled state that showLoading
        // puts on the inputs is not reapplied.
        if (mIsLoadingVisible) {
            mLoading.setVisibility(View.VISIBLE);
        } else {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showLoading() {
        // The flag is saved state so initViews can restore the indicator. The inputs are disabled
        // so no second search or link tap starts while this one runs.
        mIsLoadingVisible = true;
        mLoading.setVisibility(View.VISIBLE);
        mZipButton.setEnabled(false);
        mDunnoZipButton.setEnabled(false);
        mZipView.setEnabled(false);
    }

    @Override
    public final void hideLoading() {
        mIsLoadingVisible = false;
        mLoading.setVisibility(View.GONE);
        mZipButton.setEnabled(true);
        mDunnoZipButton.setEnabled(true);
        mZipView.setEnabled(true);
    }

    @Override
    public final void showError(final String error) {
        // The error shows as a long Snackbar on the root container and leaves the step and loading
        // state unchanged.
        Snackbar.make(mContainer, error, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The field's raw text goes to the presenter as typed, with no trimming or checking here.
     */
    @OnClick(R.id.zip_button)
    public void onSearchZipCodeClick() {
        ((ZipCodePresenter) presenter).searchZipCode(mZipView.getText().toString());
    }

    @OnClick(R.id.dunno_zip_button)
    public void onDunnoZipClick() {
        // Starts the activity for the intent IntentsFactory builds from this fixed URL; no result
        // is expected back.
        startActivity(
                IntentsFactory.createUrlIntent(
                        getActivity(),
                        "http://m.correios.com.br/movel/buscaCep.do"
                )
        );
    }

    @Override
    public final void finishStep() {
        // Returning to the first step removes the child second-step fragment if one is present, so
        // a later showSecondStep adds a fresh one built from the new address.
        mStep = CURRENT_STEP.FIRST;
        mFirstStepContainer.setVisibility(View.VISIBLE);
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.second_step_container);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    public final void showSecondStep(
            final Address address,
            final boolean showCompleteForm
    ) {

        mStep = CURRENT_STEP.SECOND;
        mShowCompleteForm = showCompleteForm;
        mAddress = address;
        mFirstStepContainer.setVisibility(View.GONE);

        // The child is added only when the container is empty, so a repeated call or a restore
        // does not stack a second copy. When a child is already there, the new address and flag
        // are stored in state but not passed to it.
        if (getChildFragmentManager().findFragmentById(R.id.second_step_container) == null) {
            Fragment fragment = AddressSecondStepFragment.newInstance(
                    getActivity(),
                    mAddress,
                    showCompleteForm
            );
            getChildFragmentManager().beginTransaction()
                    .add(R.id.second_step_container, fragment)
                    .commit();
        }
    }

    @Override
    public final void onAddressSaved(final Address address) {
        // The address is returned under the extra key "resultAddress" with RESULT_OK, and
        // finishing the host activity ends the flow.
        Intent intent = new Intent();
        intent.putExtra("resultAddress", address);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Zip Views
     */
    @BindView(R.id.container)
    View mContainer;

    @BindView(R.id.first_step_container)
    View mFirstStepContainer;

    @BindView(R.id.loading)
    View mLoading;

    @BindView(R.id.zip_wrapper)
    public TextInputLayout mZipWrapper;

    @BindView(R.id.zip)
    EditText mZipView;

    @BindView(R.id.zip_button)
    Button mZipButton;

    @BindView(R.id.dunno_zip_button)
    Button mDunnoZipButton;

    /**
     * Saved so that initViews reopens the same step after recreation; a new fragment starts on zip
     * entry.
     */
    @State
    protected CURRENT_STEP mStep = CURRENT_STEP.FIRST;

    @State
    protected Address mAddress;

    @State
    protected boolean mShowCompleteForm;

    @State
    protected boolean mIsLoadingVisible = false;

    @State
    protected String mColor;

    protected enum CURRENT_STEP {
        FIRST, SECOND
    }
}
