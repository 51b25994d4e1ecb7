/*
 * Loads the days on which an order can be scheduled for the stored brand and store, then opens a
 * date picker limited to those days. fetchSchedulingHours shows a loading state and calls the
 * scheduling-hours web service. In onNext it finds the earliest and latest available date, hands
 * the day list to the fragment, and builds the dialog with its min, max and disabled days. A
 * missing or empty day list shows an error instead, and a failed request shows a connection error
 * whose retry calls fetchSchedulingHours again. Every view call goes through runWhenAttached, so a
 * result that arrives while the fragment is detached waits until it reattaches.
 */
package com.ellenia.direto.presenters;

import android.support.v4.content.ContextCompat;

import com.ellenia.direto.base.AppPreferences;
import com.ellenia.direto.base.DefaultSchedulers;
import com.ellenia.direto.fragments.ScheduleOrderFragment;
import com.ellenia.direto.model.AvailableDay;
import com.ellenia.direto.model.wrapper.OrderSchedulingHoursResponse;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.frangoAmericanoBrasil.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class ScheduleOrderPresenter extends SimplePresenter<ScheduleOrderFragment> {

    /**
     * Checked in onNext: while true, a non-empty response is ignored, so neither is the loading
     * state hidden nor the picker shown. It is reset to false at the start of every fetch.
     */
    public boolean loading;

    public final void fetchSchedulingHours() {

        loading = false;

        // If no view is attached yet, this is queued, so the loading state still appears once the
        // fragment attaches.
        runWhenAttached(() -> {
            view.showLoading();
        });

        // Brand and store are read from AppPreferences each time the fetch runs, so a retry uses
        // the current values.
        Observable<OrderSchedulingHoursResponse> ob = app.getWebservices().orderSchedulingHours(
                AppPreferences.getInstance().getBrandEncoded(app),
                AppPreferences.getInstance().getStoreEncoded(app))
                .compose(DefaultSchedulers.applySchedulers());

        ob.subscribe(new OnNextSubscriber<OrderSchedulingHoursResponse>() {

                              @Override
                              public void onNext(OrderSchedulingHoursResponse response) {
                                  // All three checks guard the get(0) below; a null data object, a
                                  // null list and an empty list all fall to the error branch.
                                  if (response.getData() != null && response.getData().getAvailableDays() != null && !response.getData().getAvailableDays().isEmpty()) {
                                      if (!loading) {
                                          List<AvailableDay> availableDays = response.getData().getAvailableDays();
                                          // Both bounds start at the first day, and the loop keeps
                                          // the earliest and latest. For days 12, 10 and 15 of a
                                          // month, min ends as the 10th and max as the 15th.
                                          Date minDate = availableDays.get(0).getDate();
                                          Date maxDate = availableDays.get(0).getDate();
                                          for (AvailableDay availableDay : availableDays) {
                                              minDate = availableDay.getDate().before(minDate) ? availableDay.getDate() : minDate;
                                              maxDate = availableDay.getDate().after(maxDate) ? availableDay.getDate() : maxDate;
                                          }

                                          // These are copied into final locals so the lambda below
                                          // can capture them.
                                          final Date finalMinDate = minDate;
                                          final Date finalMaxDate = maxDate;

                                          runWhenAttached(() -> {
                                              view.hideLoading();
                                          });

                                          runWhenAttached(() -> {

                                              ScheduleOrderFragment fragment = view;

                                              // The fragment gets the full day list before the
                                              // scan below calls its getTimepoints.
                                              fragment.availableDays = availableDays;

                                              Calendar minCal = Calendar.getInstance(), maxCal = Calendar.getInstance();

                                              minCal.setTime(finalMinDate);
                                              maxCal.setTime(finalMaxDate);

                                              // The fragment is passed as the dialog's callback
                                              // target, and the picker opens on the earliest
                                              // available day.
                                              DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(fragment,
                                                      minCal.get(Calendar.YEAR),
                                                      minCal.get(Calendar.MONTH),
                                                      minCal.get(Calendar.DAY_OF_MONTH)
                                              );

                                              datePickerDialog.vibrate(false);
                                              datePickerDialog.setMinDate(minCal);
                                              datePickerDialog.setMaxDate(maxCal);

                                              // Days in the range without any time slot are collected to be disabled
                                              List<Calendar> disabledCalendarsList = new ArrayList<>();

                                              // The enumerator is cloned before each add because
                                              // the list keeps references; moving one shared
                                              // instance would leave every stored entry on the
                                              // same final day. The start day itself is never
                                              // tested. With min Mon 10:00 and max Wed 10:00, the
                                              // loop tests Tue and Wed, then stops because Wed
                                              // 10:00 is not before max.
                                              Calendar dateEnumerator = (Calendar) minCal.clone();
                                              while (dateEnumerator.before(maxCal)) {
                                                  dateEnumerator = (Calendar) dateEnumerator.clone();
                                                  dateEnumerator.add(Calendar.DAY_OF_MONTH, 1);
                                                  if (fragment.getTimepoints(dateEnumerator).length == 0) {
                                                      disabledCalendarsList.add(dateEnumerator);
                                                  }
                                              }

                                              datePickerDialog.dismissOnPause(true);
                                              datePickerDialog.setDisabledDays(disabledCalendarsList.toArray(new Calendar[disabledCalendarsList.size()]));

                                              datePickerDialog.setAccentColor(ContextCompat.getColor(fragment.getActivity(),
                                                      R.color.colorPrimary));

                                              datePickerDialog.show(fragment.getActivity().getFragmentManager(), "Datepickerdialog");

                                          });

                                      }

                                  } else {
                                      // Hiding the loading state and showing the error are
                                      // separate actions; if they are queued, they run in order,
                                      // so the loading state is cleared before the message
                                      // appears.
                                      runWhenAttached(() -> {
                                          view.hideLoading();
                                      });

                                      runWhenAttached(() -> {
                                          view.showError(app.getString(R.string.cannot_schedule_order_now));
                                      });
                                  }
                              }

                              @Override
                              public void onError(Throwable e) {
                                  // The base subscriber's onError runs first; then the view is
                                  // cleaned up the same way as in the empty-list case.
                                  super.onError(e);
                                  runWhenAttached(() -> {
                                      view.hideLoading();
                                  });
                                  runWhenAttached(() -> {
                                      // The retry callback starts a full new fetch, which resets
                                      // loading and shows the loading state again.
                                      view.showConnectionError(e, () -> ScheduleOrderPresenter.this.fetchSchedulingHours());
                                  });
                              }
                          }
                );
    }
}
