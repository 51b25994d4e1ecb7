/*
 * Builds the non-cancelable dialog shown after checkout. ViewInfo takes a snapshot of the store
 * and address fields the dialog needs, and build() inflates the layout and fills it from that
 * snapshot. The additional-info text is chosen by priority: scheduled-order text first, then the
 * takeout address with an optional time, then the preparation-to-delivery time range. The contact
 * button is hidden when there is no contact text, and the OK button hands the dialog to the public
 * listener.
 */
package com.ellenia.direto.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ellenia.direto.base.DeliveryApplication;
import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.frangoAmericanoBrasil.R;

import timber.log.Timber;

public class CheckoutDoneDialogBuilder {

    public interface DialogButtonClickListener {
        void onButtonClick(Dialog dialog);
    }

    private final Context context;
    private final ViewInfo info;
    /**
     * Read only when OK is clicked, so it may be assigned after build(), but it must be set before
     * the user taps OK.
     */
    public DialogButtonClickListener listener;

    public static class DialogHolder {
        public Dialog dialog;
        private View view;

        public DialogHolder(Dialog dialog, View view) {
            this.dialog = dialog;
            this.view = view;
        }
    }

    /**
     * The constructor fills minTime, maxTime, estimate and contactPhone from the store's
     * preparation time, delivery time, sort order and tagline. address stays "" unless the order
     * is takeout, and additionalInfo stays "" unless the cart has a scheduled time greater than
     * zero.
     */
    public static class ViewInfo {
        private String minTime;
        private String maxTime;
        private Boolean takeout;
        private String address;
        private Integer estimate;
        private String additionalInfo;
        private String contactPhone;

        public ViewInfo(StoreModel store, AddressModel address) {
            String addressString = "";

            if (address.isTakeout()) {
                // For takeout, the address shown is the store's own display address, where the
                // customer will pick up.
                addressString = store.getAddress().getDisplayAddress();
            }

            String additionalInfo = "";

            if (store.getCart().getScheduledTimeOrZero() > 0) {
                String schedule = DateHelper.formatDateTime(DeliveryApplication.getInstance().getApplicationContext(), store.getCart().getScheduledTime());
                additionalInfo = DeliveryApplication.getInstance().getString(R.string.schedule_order_additional_info, schedule);
            }

            this.minTime = store.getPreparationTime().toString();
            this.maxTime = store.getDeliveryTime().toString();
            this.estimate = store.getSortOrder();
            this.takeout = address.isTakeout();
            this.address = addressString;
            this.additionalInfo = additionalInfo;
            this.contactPhone = store.getTaglineOrEmpty();
        }
    }

    public CheckoutDoneDialogBuilder(Context context, ViewInfo info) {
        this.context = context;
        this.info = info;
    }

    public final DialogHolder build() {
        View view =  LayoutInflater.from(context).inflate(R.layout.dialog_checkout_done, null, false);

        TextView additionalInfo = (TextView) ButterKnife.findById(view, R.id.additional_info);
        final View okButton = ButterKnife.findById(view, R.id.checkout_done_button);
        Button contactPhone = (Button) ButterKnife.findById(view, R.id.contact_phone);

        // Scheduled-order text wins over both the takeout and delivery messages.
        if (!Utils.isNullOrEmpty(info.additionalInfo)) {
            additionalInfo.setText(info.additionalInfo);
        } else if (info.takeout) {
            // Picks estimate as a string when it is non-null, otherwise maxTime. For example,
            // estimate null and maxTime "40" gives "40", and if both are missing the result is "".
            String disclaimer = TextHelper.firstNonEmpty(Utils.toStringOrEmpty(info.estimate), info.maxTime);
            // With a single argument this only turns a null address into "".
            String address = TextHelper.firstNonEmpty(info.address);
            if (!disclaimer.isEmpty() && !address.isEmpty()) {
                additionalInfo.setText(context.getResources().getString(R.string.takeout_address_with_time, address, disclaimer));
            } else if(!address.isEmpty()) {
                additionalInfo.setText(context.getResources().getString(R.string.takeout_address, address));
            } else {
                // With no address, the text view keeps whatever the layout inflated, and only an
                // error is logged.
                Timber.e(new Throwable(), "User has ordered to takeout but we did not have address or estimate takeout time to show.");
            }
        } else {
            // Delivery orders show the range from preparation time to delivery time.
            additionalInfo.setText(context.getResources().getString(R.string.checkout_done_waiting_time, info.minTime, info.maxTime));
        }

        if (info.contactPhone.isEmpty()) {
            contactPhone.setVisibility(View.GONE);
        } else {
            contactPhone.setText(context.getString(R.string.checkout_contact_phone, info.contactPhone));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final AlertDialog dialog = builder.setView(view)
                .setCancelable(false)
                .create();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonClick(dialog);
            }
        });

        // The inflated view is returned with the dialog so callers can reach its other widgets.
        return new DialogHolder(dialog, view);
    }
}
