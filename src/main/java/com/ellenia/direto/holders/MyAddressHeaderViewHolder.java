/*
 * Static header row whose title TextView is bound through the design support library's id. bind
 * does nothing for any item, so the row's content comes entirely from its layout.
 */
package com.ellenia.direto.holders;

import android.support.design.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class MyAddressHeaderViewHolder extends BaseViewHolder {

    public MyAddressHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    @Override
    public final void bind(final Object item) {

    }

    @BindView(R.id.title)
    TextView mTitle;
}
