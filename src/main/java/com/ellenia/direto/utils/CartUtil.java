/*
 * Computes an order's money totals from the store's cart and the chosen address. The result is a
 * map with keys "total", "voucher_discount" and "loyalty_discount", and each key is present with
 * 0.0 when the inputs are missing or invalid. The voucher discount comes off the subtotal first
 * and the loyalty discount after it. The running total is clamped at zero, and then the delivery
 * fee is added unless the order is takeout.
 */
package com.ellenia.direto.utils;

import com.ellenia.direto.model.io.AddressModel;
import com.ellenia.direto.model.io.StoreModel;
import com.ellenia.direto.model.io.UserLoyaltyModel;

import java.util.HashMap;
import java.util.Map;

public class CartUtil {

    public static Map<String, Double> calculateTotals(StoreModel storeModel, AddressModel selectedAddress) {
        double totalCost = 0;

        Map<String, Double> totals = new HashMap<>();
        totals.put("total", 0.0);
        totals.put("voucher_discount", 0.0);
        totals.put("loyalty_discount", 0.0);

        double totalVoucherDiscount = 0;

        // Null or invalid store or address returns the all-zero map, so callers can always read
        // the three keys.
        if (storeModel == null
                || !storeModel.isValid()
                || selectedAddress == null
                || !selectedAddress.isValid()) {
            return totals;
        }

        if (storeModel.getCart().getVoucher() != null && storeModel.getCart().getVoucher().isValid() && storeModel.getCart().getVoucher().isEnabled()) {
            if (storeModel.getCart().getVoucher().isPercentage()) {
                // A percentage voucher applies to the cart subtotal, e.g. subtotal 50.0 with a
                // voucher value of 10 gives 5.0 off.
                totalVoucherDiscount = storeModel.getCart().getSubtotalOrZero() * storeModel.getCart().getVoucher().getValue() / 100.0;
            } else if (storeModel.getCart().getVoucher().isFixedValue()) {
                totalVoucherDiscount = storeModel.getCart().getVoucher().getValue();
            }
        }

        totalCost = storeModel.getCart().getSubtotalOrZero() - totalVoucherDiscount;
        totals.put("voucher_discount", totalVoucherDiscount);

        double loyaltyDiscount = 0;

        if (storeModel.getCart().getLoyalty() != null && storeModel.getCart().getLoyalty().isEnabled()) {
            UserLoyaltyModel userLoyaltyModel = storeModel.getCart().getLoyalty();

            try {
                if (userLoyaltyModel.getDiscountType().equals("fixed_value")) {
                    loyaltyDiscount = Double.parseDouble(userLoyaltyModel.getDiscountValue());
                } else if (userLoyaltyModel.getDiscountType().equals("percentage")) {
                    double cartTotalCost = storeModel.getCart().getSubtotalOrZero();
                    // The loyalty percentage also applies to the raw subtotal, not to the amount
                    // left after the voucher: 50.0 at 10% gives 5.0 even when a voucher already
                    // took 5.0.
                    loyaltyDiscount = cartTotalCost * Double.parseDouble(userLoyaltyModel.getDiscountValue()) / 100;
                }
            } catch(NumberFormatException e) {
            }
        }

        totalCost = totalCost - loyaltyDiscount;
        totals.put("loyalty_discount", loyaltyDiscount);

        // The clamp comes before the delivery fee, so the fee is always charged in full. Example:
        // subtotal 50, voucher 5, loyalty 3 gives 42, and a fee of 6 makes 48. The stored discount
        // values themselves are not clamped.
        if (totalCost < 0) {
            totalCost = 0;
        }

        totalCost = selectedAddress.isTakeout() == true ? totalCost : totalCost + selectedAddress.getDeliveryFee();
        totals.put("total", totalCost);

        return totals;
    }
}
