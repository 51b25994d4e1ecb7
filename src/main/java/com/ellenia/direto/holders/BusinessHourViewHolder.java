/*
 * Holds the weekday, first-shift and second-shift text views of one business-hours row, bound from
 * the row view at construction. There is no bind method, so callers set the text directly through
 * the public fields.
 */
package com.ellenia.direto.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.frangoAmericanoBrasil.R;

public class BusinessHourViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.weekday) public TextView weekdayView;
    @BindView(R.id.firstShift) public TextView firstShiftView;
    @BindView(R.id.secondShift) public TextView secondShiftView;

    public BusinessHourViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
