/*
 * Records a submitted online order in the local purchase history. As a store subscriber, onNext
 * takes the first store, waits for the presenter's addresses, and then calls savePurchase.
 * savePurchase builds a PurchaseHistoryModel from the first address, the cart items, the
 * presenter's orderId and total, saves it to Realm, and then calls removeById on the store through
 * the presenter's storeObservable. It reads the presenter's package-level fields (addresses,
 * orderId, total, app, realm), and orderId holds 0 unless a successful submit has set it.
 */
package com.ellenia.direto.presenters;

import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.PurchaseHistoryModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.utils.OnNextSubscriber;
import com.ellenia.frangoAmericanoBrasil.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import rx.Observable;

public class PurchaseHistorySubscriber extends OnNextSubscriber<StoreModel> {
   final OnlinePaymentPresenter presenter;

   public PurchaseHistorySubscriber(OnlinePaymentPresenter presenter) {
      this.presenter = presenter;
   }

   // Stores the submitted order in the purchase history
   static void savePurchase(StoreModel store, OnlinePaymentPresenter presenter) {
      Long now = Long.valueOf(System.currentTimeMillis());
      PurchaseHistoryModel purchase = new PurchaseHistoryModel();
      // A new AddressModel built from the first address is given store id 0 before it is attached
      // to the purchase.
      AddressModel address = new AddressModel((AddressModel)presenter.addresses.first());
      address.setStoreId(Long.valueOf(0L));
      purchase.setAddress(address);
      purchase.setItems(store.getCart().getItems());
      purchase.setStoreId(store.getStoreId());
      purchase.setDeliveryMethod(presenter.app.getString(R.string.online_payment));
      purchase.setPurchaseId(presenter.orderId);
      // A scheduled cart is recorded as done with status SCHEDULED and its scheduled time;
      // otherwise it is WAITING with the current time. For example, a scheduled time of 0 takes
      // the else branch.
      if(store.getCart().getScheduledTimeOrZero() > 0L) {
         purchase.setDone(Boolean.valueOf(true));
         purchase.setStatus("SCHEDULED");
         purchase.setTimestamp(store.getCart().getScheduledTime());
      } else {
         purchase.setDone(Boolean.valueOf(false));
         purchase.setStatus("WAITING");
         purchase.setTimestamp(now);
      }

      // The payment method field holds the total, formatted for the default locale with the
      // currency code taken from resources.
      NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());
      currencyFormat.setCurrency(Currency.getInstance(presenter.app.getString(R.string.currency)));
      purchase.setPaymentMethod(currencyFormat.format(presenter.total));
      purchase.saveToRealm(presenter.realm);
      Observable storeObservable = presenter.storeObservable;
      storeObservable.subscribe(new OnNextSubscriber<StoreModel>() {
         @Override
         public void onNext(StoreModel storeModel) {
            // The cart is cleared on the first emission for which isValid() holds. The subscriber then
            // stops.
            if(storeModel.isValid()) {
               unsubscribe();
               storeModel.removeById(presenter.realm);
            }
         }
      });
   }

   @Override
   public void onNext(final StoreModel store) {
      final OnlinePaymentPresenter onlinePaymentPresenter = this.presenter;
      onlinePaymentPresenter.whenAddressesLoaded(() -> savePurchase(store, onlinePaymentPresenter));
      // Only the first store emission is used.
      this.unsubscribe();
   }
}
