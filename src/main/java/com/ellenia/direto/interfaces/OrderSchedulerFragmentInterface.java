/*
 * Receives the chosen schedule as one Calendar that holds both the day and the time.
 */
package com.ellenia.direto.interfaces;

import java.util.Calendar;

/**
 * A fragment that hosts ScheduleOrderFragment and takes the day and time the user picked.
 */
public interface OrderSchedulerFragmentInterface {

    void onScheduleSelected(Calendar scheduledTime);
}
