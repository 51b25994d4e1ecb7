/*
 * Shows one saved address as a title with an optional subtitle in a list owned by a
 * MyAddressesFragment. A tap passes the wrapped Address to the fragment's
 * MyAddressesPresenter.saveAddress, then returns it to the calling activity with RESULT_OK under
 * "resultAddress" and finishes that activity. ZipCodeFragment uses the same result key and code.
 */
package com.ellenia.direto.holders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.MyAddressAdapter;
import com.ellenia.direto.fragments.MyAddressesFragment;
import com.ellenia.direto.model.Address;
import com.ellenia.direto.presenters.MyAddressesPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

public class MyAddressViewHolder extends BaseViewHolder
        implements View.OnClickListener {

    private MyAddressAdapter.MyAddress address;

    public MyAddressViewHolder(View view, MyAddressesFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
    }

    @Override
    public final void bind(final Object object) {
        // The item must be a MyAddress; any other MyAddressItem fails the second cast with a
        // ClassCastException.
        MyAddressAdapter.MyAddressItem item = (MyAddressAdapter.MyAddressItem) object;
        MyAddressAdapter.MyAddress address = (MyAddressAdapter.MyAddress) item;

        this.address = address;
        this.mTitle.setText(address.title);

        // An empty subtitle hides the field. A null subtitle throws here, because isEmpty is
        // called on it.
        if (address.subtitle.isEmpty()) {
            mSubtitle.setVisibility(View.GONE);
        } else {
            mSubtitle.setVisibility(View.VISIBLE);
            mSubtitle.setText(address.subtitle);
        }
        // The holder is the listener and reads the stored address, so a recycled row always acts
        // on the address from its latest bind.
        itemView.setOnClickListener(this);
    }

    @BindView(android.support.design.R.id.title)
    protected TextView mTitle;

    @BindView(R.id.subtitle)
    protected TextView mSubtitle;

    /**
     * Fragment
     */
    private MyAddressesFragment fragment;

    @Override
    public void onClick(final View v) {
        // The address is passed to the presenter before the result is set and the activity
        // finished.
        MyAddressesFragment fragment = this.fragment;
        Address address = this.address.address;
        ((MyAddressesPresenter) fragment.presenter).saveAddress(address);
        Intent intent = new Intent();
        intent.putExtra("resultAddress", address);
        fragment.getActivity().setResult(Activity.RESULT_OK, intent);
        fragment.getActivity().finish();
    }
}
