/*
 * Displays the loading row of the menu list and tints its label with a blend of white and the
 * overlay color carried by a MenuAdapter.AdapterLoading row.
 */
package com.ellenia.direto.holders.menu;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.MenuAdapter;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.utils.ColorUtil;
import com.ellenia.frangoAmericanoBrasil.R;

public class MenuLoadingHolder extends BaseViewHolder {

    @BindView(R.id.loading_label)
    TextView loadingLabel;

    public MenuLoadingHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public final void bind(Object data) {
        MenuAdapter.ItemRow adapterItem = (MenuAdapter.ItemRow) data;
        // Any other row type leaves the label color unchanged, which on a recycled holder is the
        // last tint applied.
        if (adapterItem instanceof MenuAdapter.AdapterLoading) {
            loadingLabel.setTextColor(
                    ColorUtil.blend(
                            ContextCompat.getColor(itemView.getContext(), R.color.white),
                            ((MenuAdapter.AdapterLoading) adapterItem).overlay));
        }
    }
}
