/*
 * Connects AddressMapFragment's layout views to its fields and its finish button click to
 * onFinishButtonClick, and unbind undoes both.
 */
package com.ellenia.direto.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class AddressMapFragment_ViewBinding<T extends AddressMapFragment> implements Unbinder {
    private View finishButtonView;
    protected T target;

    public AddressMapFragment_ViewBinding(final T t, View source) {
        target = t;
        // Fails with an exception naming the field and method if the layout has no finish button.
        View view = Utils.findRequiredView(source, R.id.finish_button, "field 'mFinishButton' and method 'onFinishButtonClick'");

        t.mFinishButton = Utils.castView(view, R.id.finish_button, "field 'mFinishButton'", Button.class);
        finishButtonView = view;
        // Debounced, so rapid repeat taps reach onFinishButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                t.onFinishButtonClick();
            }
        });
        t.mPin = Utils.findRequiredView(source, android.support.design.R.id.pin, "field 'mPin'");
        t.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mFinishButton = null;
        target.mPin = null;
        target.mToolbar = null;
        // Drops the click listener so the button no longer holds the fragment.
        finishButtonView.setOnClickListener(null);
        finishButtonView = null;
        target = null;
    }
}
