/*
 * Fills one row of an order history list. bind casts its argument to MyOrdersAdapter.MyOrderItem,
 * and bindOrder then sets the delivery label, an HTML summary of the items with their options and
 * notes, the formatted total, the creation date and time, and the repeat button color. A status
 * string of "1" hides the repeat button. Any other status shows it, and a click passes the order
 * to the fragment presenter's addToCart. ButterKnife attaches the views in the constructor, before
 * any bind.
 */
package com.ellenia.direto.holders;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.MyOrdersAdapter;
import com.ellenia.direto.fragments.MyOrdersFragment;
import com.ellenia.direto.model.Item;
import com.ellenia.direto.model.Option;
import com.ellenia.direto.model.Order;
import com.ellenia.direto.model.Property;
import com.ellenia.direto.presenters.MyOrdersPresenter;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.frangoAmericanoBrasil.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class MyOrderViewHolder extends BaseViewHolder {

  @BindView(R.id.order_delivery) TextView orderDeliveryType;
  @BindView(R.id.order_total) TextView orderTotal;
  @BindView(R.id.order_date_time) TextView orderDateTime;
  @BindView(R.id.repeat_order_button) Button repeatOrderButton;
  @BindView(R.id.order_description) TextView orderDescription;
  /**
   * Its presenter must be a MyOrdersPresenter, because the repeat click casts it to one.
   */
  final MyOrdersFragment fragment;

  @Override public final void bind(Object item) {
    bindOrder((MyOrdersAdapter.MyOrderItem) item);
  }

  public MyOrderViewHolder(View root, MyOrdersFragment fragment) {
    super(root);
    ButterKnife.bind(this, root);
    this.fragment = fragment;
  }

  public final void bindOrder(MyOrdersAdapter.MyOrderItem myOrderItem) {
    Order order = myOrderItem.order;
    Context context = itemView.getContext();

    if ("1".equals(order.getStatus())) {
      repeatOrderButton.setVisibility(View.GONE);
    } else {
      repeatOrderButton.setVisibility(View.VISIBLE);
      // The listener is set again on every bind because holders are recycled, and the lambda
      // captures the order from this bind.
      repeatOrderButton.setOnClickListener(
          view -> ((MyOrdersPresenter) fragment.presenter).addToCart(order));
    }

    String orderDeliveryText = "";
    // A null type leaves the label empty. Otherwise an isTakeout above zero picks the takeout
    // text, and a null or zero isTakeout picks the delivery text.
    if (order.getType() != null) {
      boolean orderTakeout = order.getIsTakeout() != null && order.getIsTakeout() > 0;
      orderDeliveryText =
          orderTakeout ? context.getString(R.string.delivery_method_takeout) : context.getString(R.string.order_to_delivery);
    }
    orderDeliveryType.setText(orderDeliveryText);

    NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault());
    currencyInstance.setCurrency(Currency.getInstance(context.getString(R.string.currency)));

    StringBuilder builder = new StringBuilder(300);
    builder.append("<font color=\"#8b8b8b\">");

    // This flag is set once any item is written, so the final "<br/>" is trimmed only when there
    // is one. An order with no items yields just the empty font tag.
    boolean skipLastBreakLine = false;
    boolean option_skip_line;

    if (order.getItems() != null) {
      for (Item orderItem : order.getItems()) {
        skipLastBreakLine = true;
        builder.append("\u2022 ").append(orderItem.getQuantity()).append("x ").append(orderItem.getName()).append("<br/>");

        if (orderItem.getProperties() != null) {
          for (Property property : orderItem.getProperties()) {
            option_skip_line = false;
            // Plain leading spaces collapse when the text is parsed as HTML, so the &nbsp entities
            // carry the indent.
            builder.append("  &nbsp&nbsp&nbsp+ ").append(property.getName()).append(": ");
            if (property.getOptions() != null) {
              for (Option option : property.getOptions()) {
                if (option.getQuantity() > 1) {
                  builder.append(String.valueOf(option.getQuantity())).append("x ");
                }
                builder.append(option.getName()).append(", ");
                option_skip_line = true;
              }
            }
            // Drop the trailing ", " after the last option.
            if (option_skip_line) {
              builder.setLength(builder.length() - 2);
            }
            builder.append("<br/>");
          }
        }
        if (orderItem.getObservation() != null && !orderItem.getObservation().isEmpty()) {
          builder.append("  &nbsp&nbsp&nbsp\u2022 ")
              .append(context.getString(R.string.observation, orderItem.getObservation()))
              .append("<br/>");
        }
      }
    }
    // Drop the trailing "<br/>" after the last item.
    if (skipLastBreakLine) {
      // Every item, property and observation line ends in the five-character "<br/>", so cutting 5
      // characters removes exactly that tag. Example: an item 2x Burger whose Sauce property holds
      // Ketchup and 3 Mustard writes "• 2x Burger<br/>" and then "+ Sauce: Ketchup, 3x Mustard, ".
      // The option trim turns that into "...3x Mustard<br/>", and this cut ends the text at "3x
      // Mustard".
      builder.setLength(builder.length() - 5);
    }
    builder.append("</font>");
    Spanned htmlDescription = Html.fromHtml(builder.toString());
    orderDescription.setText(htmlDescription);

    orderTotal.setText(order.getFormattedTotal());

    // order.getCreated() must be non-null.
    orderDateTime.setText(context.getString(R.string.order_historic_date,
        DateHelper.formatDate(context, order.getCreated().getTime()),
        DateHelper.formatTime(order.getCreated().getTime())));

    repeatOrderButton.setTextColor(myOrderItem.textColor);
  }
}
