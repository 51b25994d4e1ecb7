/*
 * Actions of the order review screen: applying a voucher code, applying loyalty, and resuming.
 */
package com.ellenia.direto.interfaces.presenters;

public interface ReviewOrderPresenterInterface {
    void applyVoucher(String code);

    void applyLoyalty();

    void onResume();
}
