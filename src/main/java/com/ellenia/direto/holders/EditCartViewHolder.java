/*
 * Shows one cart entry with its name, an HTML-formatted description, and edit and delete icons, in
 * a list owned by an EditCartFragment. The edit icon opens the item edit screen for a result. The
 * delete icon does not remove the item directly; it hands a RemoveCartItem task to the fragment's
 * runWhenStoreReady.
 */
package com.ellenia.direto.holders;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.EditCartAdapter;
import com.ellenia.direto.base.IntentsFactory;
import com.ellenia.direto.fragments.EditCartFragment;
import com.ellenia.direto.fragments.EditCartFragment.RemoveCartItem;
import com.ellenia.frangoAmericanoBrasil.R;

public class EditCartViewHolder extends BaseViewHolder {
    public EditCartViewHolder(View view, EditCartFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
    }

    @Override
    public final void bind(final Object object) {
        EditCartAdapter.EditCartItem item = (EditCartAdapter.EditCartItem) object;
        this.item = item;

        mName.setText(item.name);
        // The description is parsed as HTML. The visibility check below reads the rendered text,
        // so markup that renders to nothing hides the field.
        mDescription.setText(Html.fromHtml(item.description));
        // Both listeners are replaced on every bind and capture this bind's item, so a recycled
        // row never edits or deletes its previous entry.
        mEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The result comes back to this fragment tagged with request code 2.
                fragment.startActivityForResult(
                        IntentsFactory.editCartItemIntent(fragment.getActivity(), item.cartItem),
                        2
                );
            }
        });
        mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                fragment.runWhenStoreReady(RemoveCartItem.create(fragment, item));
            }
        });

        if (mDescription.getText().toString().isEmpty()) {
            mDescription.setVisibility(View.GONE);
        } else {
            mDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Product View
     */
    @BindView(R.id.name)
    protected TextView mName;

    @BindView(R.id.description)
    protected TextView mDescription;

    @BindView(R.id.icon_delete)
    protected View mDeleteIcon;

    @BindView(R.id.icon_edit)
    protected View mEditIcon;

    EditCartAdapter.EditCartItem item;

    EditCartFragment fragment;
}
