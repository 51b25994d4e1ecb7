/*
 * Shows one place prediction as a title-only row in a list owned by a MyStreetFragment. A tap asks
 * the fragment's MyStreetPresenter to fetch details for that prediction's place id and
 * description. bind must run before any click, because onClick reads the prediction that bind
 * stores.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.fragments.MyStreetFragment;
import com.ellenia.direto.model.wrapper.AutoCompletePrediction;
import com.ellenia.direto.presenters.MyStreetPresenter;
import com.ellenia.frangoAmericanoBrasil.R;

public class AutoCompleteViewHolder extends BaseViewHolder
        implements View.OnClickListener {

    private AutoCompletePrediction prediction;

    public AutoCompleteViewHolder(View view, MyStreetFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
    }

    @Override
    public final void bind(final Object item) {
        AutoCompletePrediction prediction = (AutoCompletePrediction) item;
        this.mTitle.setText(prediction.getTitle());
        this.prediction = prediction;
        // The subtitle is hidden on every bind, so only the title is visible.
        this.mSubtitle.setVisibility(View.GONE);
        // The holder itself is the listener and reads the stored prediction, so a recycled row
        // acts on its latest item.
        itemView.setOnClickListener(this);
    }

    @BindView(android.support.design.R.id.title)
    TextView mTitle;

    @BindView(R.id.subtitle)
    TextView mSubtitle;

    /**
     * Fragment
     */
    private MyStreetFragment fragment;

    /**
     * The fragment's presenter must be a MyStreetPresenter, or this cast throws a
     * ClassCastException.
     */
    @Override
    public void onClick(final View v) {
        ((MyStreetPresenter) fragment.presenter).fetchAddressDetail(
                prediction.getPlaceId(),
                prediction.getDescription()
        );
    }
}
