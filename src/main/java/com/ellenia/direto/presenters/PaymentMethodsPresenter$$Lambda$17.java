package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.frangoAmericanoBrasil.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Records the sent order in the local purchase history, then removes the store record.
 */
public final class PaymentMethodsPresenter$$Lambda$17 implements Runnable {
    private final PaymentMethodsPresenter arg$1;

    private PaymentMethodsPresenter$$Lambda$17(PaymentMethodsPresenter paymentMethodsPresenter) {
        this.arg$1 = paymentMethodsPresenter;
    }

    public static Runnable lambdaFactory$(PaymentMethodsPresenter paymentMethodsPresenter) {
        return new PaymentMethodsPresenter$$Lambda$17(paymentMethodsPresenter);
    }

    @Override
    public final void run() {
        Long lastOrderUpdated = Long.valueOf(System.currentTimeMillis());
        PurchaseHistoryModel purchase = new PurchaseHistoryModel();
        // Needs a non-empty addresses result. The purchase holds a copy of the first address, with
        // store id 0, not the live object.
        AddressModel clonedAddress = new AddressModel(this.arg$1.addresses.first());
        clonedAddress.setStoreId(Long.valueOf(0));
        purchase.setAddress(clonedAddress);
        purchase.setItems(this.arg$1.store.getCart().getItems());
        purchase.setStoreId(this.arg$1.store.getStoreId());
        purchase.setDeliveryMethod(this.arg$1.order.paymentMethodName);
        purchase.setPurchaseId(this.arg$1.orderId);
        // Scheduled orders take the scheduled time and "SCHEDULED"; others take now and "WAITING".
        if (this.arg$1.store.getCart().getScheduledTimeOrZero() > 0) {
            purchase.setDone(Boolean.valueOf(true));
            purchase.setStatus("SCHEDULED");
            purchase.setTimestamp(this.arg$1.store.getCart().getScheduledTime());
        } else {
            purchase.setDone(Boolean.valueOf(false));
            purchase.setStatus("WAITING");
            purchase.setTimestamp(lastOrderUpdated);
        }
        NumberFormat f = NumberFormat.getCurrencyInstance(Locale.getDefault());
        f.setCurrency(Currency.getInstance(this.arg$1.app.getString(R.string.currency)));
        // The total is stored as formatted text for the default locale, with the currency code
        // from resources.
        purchase.setPaymentMethod(f.format(this.arg$1.total));
        purchase.saveToRealm(this.arg$1.realm);
        // Must come last: the purchase reads the cart items and store id first.
        this.arg$1.store.removeById(this.arg$1.realm);
    }
}
