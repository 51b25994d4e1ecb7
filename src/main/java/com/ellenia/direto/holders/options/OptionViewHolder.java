/*
 * Renders one selectable option of a property and keeps its control in step with the presenter's
 * stored amount for that option. bind picks the control from the property type: a radio button for
 * single choice, a checkbox for multiple choice or an AmountButton for amounts. It routes user
 * changes to setOptionAmount, and the presenter's per-option BehaviorSubject then drives the
 * checked state or visible control back. Both subscriptions are dropped at recycle and at the
 * start of each bind, so a reused row stops reacting to the option it showed before.
 */
package com.ellenia.direto.holders.options;

import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.ItemOptionsAdapter;
import com.ellenia.direto.base.BaseFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.model.wrapper.PropertyOptionAmount;
import com.ellenia.direto.presenters.ItemOptionsPresenter;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.direto.widgets.AmountButton;
import com.ellenia.frangoAmericanoBrasil.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import rx.Subscription;
import rx.subjects.BehaviorSubject;

public class OptionViewHolder extends BaseViewHolder implements View.OnClickListener {

  @BindView(R.id.option_name)
  TextView optionName;

  @BindView(R.id.option_description)
  TextView optionDescription;

  @BindView(R.id.option_price)
  TextView optionPrice;

  @BindView(android.support.design.R.id.checkbox)
  CompoundButton checkbox;

  @BindView(R.id.radioButton)
  CompoundButton radioButton;

  @BindView(R.id.option_status)
  View status;

  @BindView(R.id.amountButton)
  AmountButton amountButton;

  Option option;

  Property property;

  private static int layoutId = R.layout.item_option;

  final BaseFragment fragment;

  /**
   * Subscription to the presenter's amount subject for the bound option; replaced on every bind.
   */
  private Subscription subjectSubscription;
  private Subscription amountSubscription;

  private OptionViewHolder(View itemView, BaseFragment fragment) {
    super(itemView);
    this.fragment = fragment;
    ButterKnife.bind(this, itemView);
  }

  public static OptionViewHolder create(ViewGroup parent, BaseFragment fragment) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(layoutId, parent, false);
    return new OptionViewHolder(itemView, fragment);
  }

  @Override
  public final void recycle() {
    unsubscribe();
  }

  private void unsubscribe() {
    if(subjectSubscription != null) subjectSubscription.unsubscribe();
    if(amountSubscription != null) amountSubscription.unsubscribe();
  }

  @SuppressWarnings("unchecked")
  @Override
  public final void bind(Object model) {
    ItemOptionsAdapter.PropertyOption propertyOption = (ItemOptionsAdapter.PropertyOption) model;

    unsubscribe();

    this.property = propertyOption.property;
    this.option = propertyOption.option;
    optionName.setText(this.option.getName());

    // A price of exactly 0.0 shows nothing. Any other value, e.g. 12.5, is formatted as money in
    // the default locale's layout, using the currency code from the currency string resource.
    // Currency.getInstance throws IllegalArgumentException if that code is not valid ISO 4217.
    if (this.option.getPrice() == 0d) {
      optionPrice.setText("");
    } else {
      NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
      format.setCurrency(Currency.getInstance(itemView.getContext().getString(R.string.currency)));
      optionPrice.setText(format.format(this.option.getPrice()));
    }

    if (this.option.getDescription().isEmpty()) {
      optionDescription.setVisibility(View.GONE);
    } else {
      optionDescription.setVisibility(View.VISIBLE);
      optionDescription.setText(this.option.getDescription());
    }

    // Checked maps to amount 1 and unchecked to 0. The handler reads the property and option
    // fields when it fires, so it reports for whichever option is bound at that moment.
    CompoundButton.OnCheckedChangeListener checkedChanged = (buttonView, isChecked) -> {
      ((ItemOptionsPresenter) fragment.presenter).setOptionAmount(property, option, isChecked ? 1 : 0);
    };

    if (this.property.getType().equals(Property.TYPE_SINGLE_CHOICE)) {
      radioButton.setVisibility(View.VISIBLE);
      checkbox.setVisibility(View.GONE);
      amountButton.setVisibility(View.GONE);

      // The subscriber below sets the checked state of both buttons, so only the visible control
      // keeps a listener; otherwise the hidden one would report a second amount for the same
      // option.
      checkbox.setOnCheckedChangeListener(null);
      radioButton.setOnCheckedChangeListener(checkedChanged);
    } else if (this.property.getType().equals(Property.TYPE_MULTIPLE_CHOICE)) {
      checkbox.setVisibility(View.VISIBLE);
      radioButton.setVisibility(View.GONE);
      amountButton.setVisibility(View.GONE);

      checkbox.setOnCheckedChangeListener(checkedChanged);
      radioButton.setOnCheckedChangeListener(null);
    } else if (this.property.getType().equals(Property.TYPE_AMOUNT)) {
      amountButton.setVisibility(View.VISIBLE);
      radioButton.setVisibility(View.GONE);
      checkbox.setVisibility(View.GONE);

      checkbox.setOnCheckedChangeListener(null);
      radioButton.setOnCheckedChangeListener(null);

      amountButton.setMax(this.option.getMaxAmount());
      // A missing minimum counts as 0.
      amountButton.setMin(this.option.getMinAmount() == null ? 0 : this.option.getMinAmount());
      amountButton.reference = this.option.getId();
      BehaviorSubject<Pair<String, Integer>> amountChanges = amountButton.amountChanges;
      amountSubscription = amountChanges.subscribe(new OnNextSubscriber<Pair<String, Integer>>() {
        @Override public void onNext(Pair<String, Integer> stringIntegerPair) {
          // Drops a value that arrives after recycle or a rebind has already unsubscribed.
          if(isUnsubscribed()) return;
          // amountChanges is a BehaviorSubject, so subscribing replays its latest pair at once,
          // and that pair may belong to an option this button showed earlier. The id comparison
          // drops such pairs.
          if(stringIntegerPair.first.equals(OptionViewHolder.this.option.getId())) {
            ((ItemOptionsPresenter) fragment.presenter).setOptionAmount(property, option, stringIntegerPair.second);
            fragment.dispose(this);
          }
        }
      });
    }
    
    ItemOptionsPresenter presenter = ((ItemOptionsPresenter) fragment.presenter);
    // Subjects live in the presenter, keyed by option id, so the amount survives this holder being
    // recycled and can be read by any holder later bound to the same option. A subject is created
    // and stored on first use.
    BehaviorSubject<Integer> subject = presenter.amountSubjects.get(option.getId());
    if (subject == null) {
      subject = BehaviorSubject.create();
      presenter.amountSubjects.put(option.getId(), subject);
    }
    // Seed the subject with the stored amount when it holds no value yet
    if(!subject.hasValue()) {
      // An option with no entry in selectedAmounts starts at 0.
      PropertyOptionAmount amount = presenter.selectedAmounts.get(option.getId());
      subject.onNext(amount != null ? amount.amount : 0);
    }

    // Subscribing to a BehaviorSubject delivers its current value at once, so the controls reflect
    // the stored amount before bind returns.
    subjectSubscription = subject.subscribe(new OnNextSubscriber<Integer>() {
      @Override
      public void onNext(Integer amount) {
        // Only amount-type rows switch controls here. At 0 the amount button shows; at any other
        // amount the radio button shows in its place. Other rows show the amount as checked or
        // not, so an option the presenter resets or refuses is unchecked.
        if(property.getType().equals(Property.TYPE_AMOUNT)) {
          if(amount == 0) {
            amountButton.setVisibility(View.VISIBLE);
            radioButton.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
          } else {
            amountButton.setVisibility(View.GONE);
            radioButton.setVisibility(View.VISIBLE);
            checkbox.setVisibility(View.GONE);
          }
        } else {
          radioButton.setChecked(amount > 0);
          checkbox.setChecked(amount > 0);
        }
      }
    });

    itemView.setOnClickListener(this);

    // A null status counts as available, and the check ignores case. Both branches set every
    // control, so a recycled row drops the previous option's state.
    if (this.option.getStatus() != null && !this.option.getStatus().equalsIgnoreCase("active")) {
      status.setVisibility(View.VISIBLE);
      itemView.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.almost_white));
      radioButton.setEnabled(false);
      checkbox.setEnabled(false);
      amountButton.mDecreaseButton.setClickable(false);
      amountButton.disabled = true;
    } else {
      status.setVisibility(View.GONE);
      itemView.setBackgroundColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));
      radioButton.setEnabled(true);
      checkbox.setEnabled(true);
      amountButton.mDecreaseButton.setClickable(true);
      amountButton.disabled = false;
    }
    
  }

  @Override
  public void onClick(View v) {
    // Applies the same availability rule as bind. An unavailable option only shows a dismissible
    // message and changes nothing.
    if (this.option.getStatus() != null && !this.option.getStatus().equalsIgnoreCase("active")) {
      new AlertDialog.Builder(fragment.getActivity()).setMessage(
          fragment.getResources().getString(R.string.option_unavailable))
          .setCancelable(true)
          .setPositiveButton(fragment.getResources().getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
          })
          .show();
    } else {
      // Toggling the visible control fires the checked listener set in bind, which passes the new
      // state to the presenter; for amount rows the button is incremented instead.
      if (Property.TYPE_MULTIPLE_CHOICE.equalsIgnoreCase(property.getType())) {
        checkbox.toggle();
      } else if (property.isSingleChoice()) {
        radioButton.toggle();
      } else if (Property.TYPE_AMOUNT.equalsIgnoreCase(this.property.getType())) {
        amountButton.increment();
      }
    }
  }
}
