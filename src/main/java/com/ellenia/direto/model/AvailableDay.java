/*
 * One day offered for a scheduled order, filled from JSON, with no setters.
 */
package com.ellenia.direto.model;

import java.util.Date;
import java.util.List;

/**
 * A day on which an order can be scheduled, and its free times as "HH:mm".
 */
public class AvailableDay {

    private Date date;
    /**
     * Each entry is a time of that day, kept as text.
     */
    private List<String> hours;

    public Date getDate() {
        return date;
    }

    public List<String> getHours() {
        return hours;
    }
}
