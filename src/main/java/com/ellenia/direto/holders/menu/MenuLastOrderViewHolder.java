/*
 * Shows the customer's most recent purchase as a card in the menu and lets them repeat it. bind
 * formats the date, total, optional time, address, status and payment from a
 * MenuAdapter.AdapterLastOrder and keeps its purchase. Tapping the repeat button hands that
 * purchase to the StorePresenter, which rebuilds the cart from it.
 */
package com.ellenia.direto.holders.menu;

import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellenia.direto.adapters.MenuAdapter;
import com.ellenia.direto.fragments.StoreFragment;
import com.ellenia.direto.holders.BaseViewHolder;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.presenters.StorePresenter;
import com.ellenia.direto.utils.DateHelper;
import com.ellenia.frangoAmericanoBrasil.R;

public class MenuLastOrderViewHolder extends BaseViewHolder implements View.OnClickListener {

    @BindView(R.id.last_order_title)
    TextView mTitleView;
    @BindView(R.id.last_order_status)
    TextView mStatusView;
    @BindView(R.id.last_order_total)
    TextView mTotalView;
    @BindView(R.id.last_order_date)
    TextView mDateView;
    @BindView(R.id.last_order_time)
    TextView mTimeView;
    @BindView(R.id.last_order_address)
    TextView mAddressView;
    @BindView(R.id.last_order_payment)
    TextView mPaymentView;
    @BindView(R.id.repeat_order_button)
    Button mRepeatOrderButton;

    /**
     * bind replaces this on every call and onClick reads it, so the button always repeats the
     * order of the row bound last.
     */
    private PurchaseHistoryModel order;
    private StoreFragment fragment;

    public MenuLastOrderViewHolder(View itemView, StoreFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.fragment = fragment;
    }

    @Override
    public final void bind(Object data) {
        // Throws ClassCastException unless data is an AdapterLastOrder.
        MenuAdapter.AdapterLastOrder orderAdapter =
                (MenuAdapter.AdapterLastOrder) ((MenuAdapter.ItemRow) data);

        order = orderAdapter.purchase;

        mTitleView.setText(itemView.getContext().getString(R.string.last_order));

        mDateView.setText(DateHelper.formatDate(orderAdapter.timestamp));
        mTotalView.setText(itemView.getContext().getString(R.string.last_order_total, orderAdapter.total));

        // The time is shown only when the row asks for it; otherwise the view is hidden, which
        // also clears a time left over on a recycled holder.
        if (orderAdapter.showTime) {
            mTimeView.setVisibility(View.VISIBLE);
            mTimeView.setText(DateHelper.formatTime(
                    itemView.getContext(),
                    orderAdapter.timestamp));
        } else {
            mTimeView.setVisibility(View.GONE);
        }

        String address = orderAdapter.address;
        // addressVerbatim decides whether the address string is shown as given or wrapped in the
        // address_to_delivery format.
        if (orderAdapter.addressVerbatim) {
            mAddressView.setText(address);
        } else {
            mAddressView.setText(itemView.getContext()
                    .getString(R.string.address_to_delivery, address));
        }

        // getStatusLabel returns the label text together with a color resource id; the label is
        // then upper-cased using the default locale.
        Pair<String, Integer> statusPresentation = PurchaseHistoryModel
                .getStatusLabel(itemView.getContext(), orderAdapter.status);
        String statusLabel = statusPresentation.first;
        int statusColor = statusPresentation.second;
        mStatusView.setText(statusLabel.toUpperCase());
        mStatusView.setTextColor(ContextCompat.getColor(itemView.getContext(), statusColor));

        mPaymentView.setText(itemView.getContext().getString(
                R.string.last_order_payment, orderAdapter.paymentMethod));
        mRepeatOrderButton.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorPrimary));
        // The listener is set again on each bind, and it reads the order field rather than a value
        // captured here.
        mRepeatOrderButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View btn) {
        StorePresenter presenter = (StorePresenter) fragment.presenter;
        presenter.restoreCartFromPurchase(order);
    }
}
