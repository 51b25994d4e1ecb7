package com.ellenia.direto.utils;

import android.support.v4.app.FragmentManager;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.fragments.ScheduleOrderFragment;
import com.ellenia.direto.interfaces.OrderSchedulerFragmentInterface;

import timber.log.Timber;

public class ScheduleOrderUtil {

    private FragmentManager fragmentManager;

    /**
     * The fragment manager is kept only for OrderSchedulerFragmentInterface hosts; otherwise the
     * case is logged and showScheduleOrder does nothing.
     */
    public ScheduleOrderUtil(BaseFragment baseFragment) {
        if (baseFragment instanceof OrderSchedulerFragmentInterface) {
            this.fragmentManager = baseFragment.n();
        } else {
            Timber.c(new Throwable(), "baseFragment not instance of OrderSchedulerFragmentInterface");
        }
    }

    public final void showScheduleOrder() {
        if (fragmentManager != null) {
            // Lookup and add must use the same tag, so later calls find the existing fragment
            // instead of adding another.
            ScheduleOrderFragment orderFragment = (ScheduleOrderFragment) fragmentManager.a("ScheduleOrderFrag");
            if (orderFragment == null) {
                orderFragment = new ScheduleOrderFragment();
                fragmentManager
                        .a()
                        .a(orderFragment, "ScheduleOrderFrag")
                        .c();
            }
            // Runs on both a reused and a newly added fragment.
            orderFragment.onScheduleCancelled();
        }
    }
}
