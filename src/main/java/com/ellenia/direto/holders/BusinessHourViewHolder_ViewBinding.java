/*
 * Finds the weekday, first-shift and second-shift TextViews in a business-hours row by id and
 * assigns them to the holder's public fields. A missing id or a wrong view type makes the
 * constructor fail. unbind nulls the three fields and releases the holder.
 */
package com.ellenia.direto.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.frangoAmericanoBrasil.R;

public class BusinessHourViewHolder_ViewBinding<T extends BusinessHourViewHolder> implements Unbinder {
  protected T target;

  public BusinessHourViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.weekdayView = Utils.findRequiredViewAsType(source, R.id.weekday, "field 'weekdayView'", TextView.class);
    target.firstShiftView = Utils.findRequiredViewAsType(source, R.id.firstShift, "field 'firstShiftView'", TextView.class);
    target.secondShiftView = Utils.findRequiredViewAsType(source, R.id.secondShift, "field 'secondShiftView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is rejected here, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.weekdayView = null;
    target.firstShiftView = null;
    target.secondShiftView = null;

    this.target = null;
  }
}
