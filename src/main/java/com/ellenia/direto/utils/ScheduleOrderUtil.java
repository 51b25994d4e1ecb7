/*
 * Shows ScheduleOrderFragment as a tag-identified child of the given fragment. Only hosts that
 * implement OrderSchedulerFragmentInterface get a fragment manager; for any other host the
 * constructor logs an error and showScheduleOrder() does nothing.
 */
package com.ellenia.direto.utils;

import android.support.v4.app.FragmentManager;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.fragments.ScheduleOrderFragment;
import com.ellenia.direto.interfaces.OrderSchedulerFragmentInterface;

import timber.log.Timber;

public class ScheduleOrderUtil {

    /**
     * Stays null when the host does not implement the interface; showScheduleOrder() checks for
     * that.
     */
    private FragmentManager fragmentManager;

    public ScheduleOrderUtil(BaseFragment baseFragment) {
        if (baseFragment instanceof OrderSchedulerFragmentInterface) {
            this.fragmentManager = baseFragment.getChildFragmentManager();
        } else {
            Timber.e(new Throwable(), "baseFragment not instance of OrderSchedulerFragmentInterface");
        }
    }

    public final void showScheduleOrder() {
        if (fragmentManager != null) {
            // Looking up by this tag first means repeated calls reuse one child fragment instead
            // of stacking new ones.
            ScheduleOrderFragment orderFragment = (ScheduleOrderFragment) fragmentManager.findFragmentByTag("ScheduleOrderFrag");
            if (orderFragment == null) {
                orderFragment = new ScheduleOrderFragment();
                fragmentManager
                        .beginTransaction()
                        .add(orderFragment, "ScheduleOrderFrag")
                        .commitNow();
            }
            // Runs on both a reused and a newly added fragment; commitNow has already created the
            // new one's presenter.
            orderFragment.onScheduleCancelled();
        }
    }
}
