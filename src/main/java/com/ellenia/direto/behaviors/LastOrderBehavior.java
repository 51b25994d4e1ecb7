/*
 * Keeps the attached floating action button clear of a Snackbar and of a bottom sheet inside a
 * NestedScrollView. layoutDependsOn registers both kinds of dependency and raises sheetOffset
 * while the sheet is visible. onDependentViewChanged lifts the button above a moving Snackbar by
 * that offset. For the sheet, it installs a state callback that hides the button while the sheet
 * is open and resets the offset once the sheet closes.
 */
package com.ellenia.direto.behaviors;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

import com.ellenia.frangoAmericanoBrasil.R;

public class LastOrderBehavior extends CoordinatorLayout.Behavior<View> {
    private int sheetOffset;
    /**
     * Once set true it stays true, and it decides whether the button is shown again when the sheet
     * collapses or hides.
     */
    private boolean wasSheetVisible;

    public LastOrderBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            sheetOffset = Math.max(0, sheetOffset);
        } else if (dependency instanceof NestedScrollView && dependency.getVisibility() == View.VISIBLE) {
            // Runs on every dependency check and only ever raises the offset; the sheet callback
            // is what resets it to 0.
            sheetOffset = Math.max(dependency.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.last_order_sheet_floating_action), sheetOffset);
        }
        return dependency instanceof Snackbar.SnackbarLayout || dependency instanceof NestedScrollView;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, final View child, View dependency) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            // Example: a 48 px Snackbar at translationY 0 gives min(0, -48) = -48, and subtracting
            // a 56 px sheetOffset places the button at -104.
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()) - sheetOffset);
        } else if (dependency instanceof NestedScrollView) {
            // Throws if the scroll view carries no BottomSheetBehavior, and each call replaces the
            // previously set callback.
            BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(dependency);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                // Hides the button while the sheet is open and brings it back once the sheet collapses or hides
                @Override
                public final void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                        if (wasSheetVisible) {
                            ((FloatingActionButton) child).show();

                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                child.setTranslationY(0);
                                sheetOffset = 0;
                            } else {
                                // A collapsed sheet leaves its peek showing, so the button stays
                                // lifted by the same dimension used for sheetOffset.
                                child.setTranslationY(-child.getContext().getResources()
                                        .getDimensionPixelSize(R.dimen.last_order_sheet_floating_action));
                            }
                        } else {
                            sheetOffset = 0;
                        }
                    } else {
                        wasSheetVisible = child.getVisibility() == View.VISIBLE || wasSheetVisible;

                        ((FloatingActionButton) child).hide();
                    }
                }

                @Override
                public final void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        }

        return true;
    }
}
