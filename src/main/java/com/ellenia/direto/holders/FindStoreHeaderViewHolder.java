/*
 * Header row owned by a BrandFragment. Binding only attaches this holder as the set-my-location
 * button's click listener, and a tap calls the fragment's reload. The label is bound but never
 * changed here.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.fragments.BrandFragment;
import com.ellenia.frangoAmericanoBrasil.R;

public class FindStoreHeaderViewHolder extends BaseViewHolder implements View.OnClickListener {
    public FindStoreHeaderViewHolder(final View view, final BrandFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
    }

    @Override
    public final void bind(final Object object) {
        // The item passed in is ignored; every bind does the same thing.
        setupMyLocationButton();
    }

    @BindView(R.id.findNearestStoreLabel)
    TextView findNearestLabel;

    public final void setupMyLocationButton() {
        setMyLocationButton.setOnClickListener(this);
    }

    @BindView(R.id.setMyLocationButton)
    View setMyLocationButton;

    private final BrandFragment fragment;

    @Override
    public void onClick(final View v) {
        this.fragment.reload();
    }
}
