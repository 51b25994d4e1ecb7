/*
 * Builds the minus, amount and plus children in code; both buttons route through setAmount, the
 * only place that checks disabled and the bounds, updates the text and emits. Rejected steps
 * change and emit nothing.
 */
package com.ellenia.direto.widgets;

import android.content.Context;
import android.support.v4.util.Pair;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellenia.frangoAmericanoBrasil.R;

import rx.subjects.BehaviorSubject;

/**
 * A minus / amount / plus stepper. Each change within min..max is emitted with the reference of
 * the option it stands for.
 */
public class AmountButton extends LinearLayout {

    public String reference;
    /**
     * A BehaviorSubject, so a late subscriber gets the last accepted change; nothing is emitted
     * before the first one.
     */
    public BehaviorSubject<Pair<String, Integer>> amountChanges = BehaviorSubject.create();
    public View mDecreaseButton;
    public boolean disabled;

    private final TextView amountView;
    private int amount;
    private int min;
    /**
     * null means no upper bound; min and amount both start at 0.
     */
    private Integer max;

    public AmountButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mDecreaseButton = addButton(R.drawable.ic_minus);
        mDecreaseButton.setOnClickListener(v -> setAmount(amount - 1));
        amountView = new TextView(context);
        addView(amountView);
        addButton(R.drawable.ic_plus).setOnClickListener(v -> increment());
        amountView.setText(String.valueOf(amount));
    }

    private View addButton(int drawable) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(drawable);
        addView(button);
        return button;
    }

    public void setMax(Integer max) {
        // Changing a bound leaves the current amount as it is, even outside the new range.
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void increment() {
        setAmount(amount + 1);
    }

    private void setAmount(int amount) {
        // With min 1 and amount 1, minus asks for 0, which is below min and ignored.
        if (disabled || amount < min || (max != null && amount > max)) {
            return;
        }
        this.amount = amount;
        amountView.setText(String.valueOf(amount));
        amountChanges.onNext(new Pair<>(reference, amount));
    }
}
