/*
 * Base for the RecyclerView holders here. bind takes the item as a plain Object that each subclass
 * casts, and recycle is an empty hook that subclasses may override.
 */
package com.ellenia.direto.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView holder that adapters bind with the item at its position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object item);

    /**
     * Called when the row is recycled, to release what bind took.
     */
    public void recycle() {
    }
}
