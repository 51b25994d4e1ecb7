/*
 * Lets the user pick a date and then a time for a scheduled order, with times limited to those
 * listed in availableDays, and passes the combined Calendar to the parent fragment. onDateSet
 * records the day and opens a 24-hour time picker whose selectable times come from getTimepoints.
 * That method parses each day's "HH:mm" strings and caches them per day. onTimeSet joins the
 * stored day with the picked hour and minute. Cancelling the time picker clears the cache and asks
 * the presenter for the hours again. Errors are forwarded to the parent, which must be a
 * BaseFragment.
 */
package com.ellenia.direto.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.interfaces.OrderSchedulerFragmentInterface;
import com.ellenia.direto.interfaces.presenters.BasePresenter;
import com.ellenia.direto.model.AvailableDay;
import com.ellenia.direto.presenters.ScheduleOrderPresenter;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.frangoAmericanoBrasil.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

/**
 * The fragment is the listener for both pickers, so their results come back to onDateSet and
 * onTimeSet.
 */
public class ScheduleOrderFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Filled from outside and read by getTimepoints for any day not yet cached, so it must be set
     * before a date is picked.
     */
    public List<AvailableDay> availableDays;
    /**
     * Holds the loading dialog from showLoading until hideLoading dismisses it.
     */
    private AlertDialog orderDialog;
    /**
     * Keyed by the formatted day. A day with no hours caches an empty array, so it is not scanned
     * again until the hours are fetched again.
     */
    private ArrayMap<String, Timepoint[]> timepointCache = new ArrayMap<>();
    /**
     * Written in onDateSet and read in onTimeSet, so a time can only be completed after a date was
     * set.
     */
    private Calendar selectedDate;
    private Calendar selectedTime;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_order, container, false);
    }

    @Override
    protected final BasePresenter createPresenter() {
        // Other methods cast presenter to ScheduleOrderPresenter, which holds only because this
        // returns that type.
        return new ScheduleOrderPresenter();
    }

    @Override
    protected final void initViews() {
    }

    @Override
    public final void showLoading() {
        // The listener runs on every dismissal, whether from hideLoading, onDestroyView or the
        // user, and each one sets the presenter's loading flag to true.
        orderDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.loading).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ((ScheduleOrderPresenter) presenter).loading = true;
            }
        }).create();
        orderDialog.show();
    }

    @Override
    public final void onDestroyView() {
        // Dismissing here keeps a showing dialog from outliving the fragment's view.
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public final void hideLoading() {
        // orderDialog is nulled only when it is dismissed here. Otherwise the reference is kept,
        // so onDestroyView() can still dismiss it.
        if (isAdded() && orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
            orderDialog = null;
        }
    }

    /**
     * Both error paths cast the parent fragment, so this fragment must be nested in a
     * BaseFragment.
     */
    @Override
    public final void showError(String message) {
        ((BaseFragment) getParentFragment()).showError(message);
    }

    @Override
    public final void showConnectionError(Throwable throwable, Runnable runnable) {
        ((BaseFragment) getParentFragment()).showConnectionError(throwable, runnable);
    }

    /**
     * Runs when the time picker is cancelled, so the next date pick works from freshly fetched
     * hours.
     */
    public final void onScheduleCancelled() {
        // The hours fetched again may differ, so the times cached from the old ones are dropped.
        timepointCache.clear();
        ((ScheduleOrderPresenter) presenter).fetchSchedulingHours();
    }

    // Selectable times of the given day, parsed from "HH:mm" strings and cached per day
    public final Timepoint[] getTimepoints(Calendar date) {
        // The cache key and the match below use two DateHelper formatters, which must give the
        // same text for the same day or no hours are found.
        String DateString = DateHelper.formatCalendarDate(date);
        Timepoint[] timepoints = timepointCache.get(DateString);
        if (timepoints == null) {
            List<Timepoint> timepoint = new ArrayList<>();
            for (AvailableDay availableDay : availableDays) {
                // Days with null hours are skipped, and several entries for the same day add their
                // times to one list.
                if (availableDay.getHours() != null && DateHelper.formatDate(availableDay.getDate().getTime()).equals(DateString)) {
                    for (String string : availableDay.getHours()) {
                        // "14:30" becomes Timepoint(14, 30); a string without ":" or with
                        // non-digits throws here.
                        String[] value = string.split(":");
                        timepoint.add(new Timepoint(Integer.parseInt(value[0]), Integer.parseInt(value[1])));
                    }
                }
            }
            timepoints = timepoint.toArray(new Timepoint[timepoint.size()]);
            timepointCache.put(DateString, timepoints);
        }
        return timepoints;
    }

    @Override
    public final void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // getInstance starts at the current moment, and set(y, m, d) keeps its hour and minute, so
        // the picker opens at the current time of day.
        selectedDate = Calendar.getInstance();
        selectedDate.set(year, monthOfYear, dayOfMonth);
        // The last argument selects 24-hour mode.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE), true);
        timePickerDialog.vibrate(false);
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onScheduleCancelled();
            }
        });
        timePickerDialog.dismissOnPause(true);
        // Only the cached or freshly parsed times of the chosen day can be picked.
        timePickerDialog.setSelectableTimes(getTimepoints(selectedDate));
        timePickerDialog.setAccentColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        timePickerDialog.show(getActivity().getFragmentManager(), "Timepickerdialog");
    }

    @Override
    public final void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Seconds and milliseconds keep the current clock's values, and the picker's second
        // argument is not used. For example, picking 19:45 on the chosen day gives that day at
        // 19:45.
        selectedTime = Calendar.getInstance();
        selectedTime.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        selectedTime.set(Calendar.MINUTE, minute);
        // A parent without the interface only gets a logged error, and the selection is dropped.
        if (getParentFragment() instanceof OrderSchedulerFragmentInterface) {
            ((OrderSchedulerFragmentInterface) getParentFragment()).onScheduleSelected(selectedTime);
        } else {
            Timber.e(new Throwable(), "parent fragment not instance of OrderSchedulerFragmentInterface");
        }
    }
}
