/*
 * Keeps a store's shopping cart in Realm: its items, a running subtotal, notes, an optional
 * scheduled time, voucher and loyalty link. addItem, removeItem, applyLoyalty and
 * updateScheduledTime each wrap their change in a write transaction of their own. clear2 does not,
 * so the caller must already hold one when the cart is managed. buildOrderRequest reads the cart
 * together with an address, user and payment choice and returns the nested map for an order
 * request, adding a scheduling block only when a time is set.
 */
package com.ellenia.direto.model.io;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.ellenia.direto.model.PaymentOrder;
import com.ellenia.direto.utils.DateHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class CartModel extends RealmObject {
    @PrimaryKey
    private Long id;
    /**
     * Running total of price × quantity over items; it is kept by addItem and removeItem, not
     * recomputed from the list.
     */
    private Double subtotal;
    private RealmList<CartItemModel> items;
    private String notes;
    /**
     * Milliseconds since the epoch; 0 or null means no scheduled time.
     */
    private Long scheduledTime;
    private VoucherModel voucher;
    private UserLoyaltyModel loyalty;

    /**
     * Starts empty with subtotal 0.0 and empty notes, so the getters are not null on a new
     * unmanaged cart.
     */
    public CartModel () {
        this.setSubtotal(0.0);
        this.setItems(new RealmList<>());
        this.setNotes("");
    }

    public static CartModel findById(Realm realm, Long id) {
        // Despite its name, this creates a new managed cart with the given key instead of looking
        // one up. It must run inside a write transaction.
        return realm.createObject(CartModel.class, id);
    }


    public static CartModel queryById(Realm realm, Long id) {
        // Returns null when no cart has that id.
        return realm.where(CartModel.class).equalTo("id", id).findFirst();
    }

    public final CartModel addItem(Realm realm, CartItemModel item) {
        realm.beginTransaction();

        // Nulls are replaced before use, so adding to a cart whose list or subtotal was never set
        // still works.
        if (this.getItems() == null) {
            this.setItems(new RealmList<>());
        }

        if (this.getSubtotal() == null) {
            this.setSubtotal(0.0);
        }

        // Adds the line total, e.g. price 12.5 with quantity 2 adds 25.0.
        this.setSubtotal(this.getSubtotal() + (item.getPrice() * item.getQuantity()));
        this.getItems().add(item);

        realm.commitTransaction();

        return this;
    }

    /**
     * The iterator must come from getItems(), so that removing through it removes the item from
     * this cart. The subtotal must not be null here.
     */
    public final void removeItem(Realm realm, Iterator<CartItemModel> iterator, CartItemModel item) {
        realm.beginTransaction();

        iterator.remove();
        this.setSubtotal(this.getSubtotal() - (item.getPrice() * item.getQuantity()));
        // Clamped so floating-point drift or a mismatched item never leaves a negative subtotal.
        if (this.getSubtotal() < 0.00) {
            this.setSubtotal(0.0);
        }

        realm.commitTransaction();
    }

    /**
     * Resets every cart field to the empty state without opening a transaction; removeById calls
     * it inside one.
     */
    public final void clear2() {
        this.getItems().clear();
        this.setSubtotal(0.0);
        this.setVoucher(null);
        this.setLoyalty(null);
        this.setNotes("");
        this.setScheduledTime(0L);
    }

    /**
     * Map keys are the names the order request uses; values come from the cart, the address, the
     * user and paymentOrder. total falls back to 0.0 when null, while discounts is passed through
     * unchanged.
     */
    public final Object buildOrderRequest(Context context, AddressModel address, UserModel user,
                                          PaymentOrder paymentOrder, int scheduledOrdersMinTime,
                                          Double total, Double discounts) {
        ArrayMap<Object, Object> args = new ArrayMap<>();
        ArrayMap<String, Object> voucher = new ArrayMap<>();
        List<Object> items = new ArrayList<>();

        for (CartItemModel item : this.getItems()) {
            items.add(item.toOrderItem());
        }

        // 0 stands for no voucher, used both when none is linked and when the linked object is no
        // longer valid, such as after applyLoyalty deleted it.
        voucher.put("code", this.getVoucher() == null || !this.getVoucher().isValid() ? 0 : this.getVoucher().getCode());

        ArrayMap<String, Object> addressI = new ArrayMap<>();

        // Takeout orders send blank address fields, a fixed street text and is_takeout 1, so
        // stored delivery fields are ignored.
        if (address.isTakeout()) {
            addressI.put("city", "");
            addressI.put("complement", "");
            addressI.put("delivery_fee", "");
            addressI.put("price", "");
            addressI.put("lat", "");
            addressI.put("lng", "");
            addressI.put("neighborhood", "");
            addressI.put("number", "");
            addressI.put("state", "");
            addressI.put("street", "Retirar no local");
            addressI.put("zipcode", "");
            addressI.put("is_takeout", 1);
        } else {
            addressI.put("city", address.getCity());
            addressI.put("complement", address.getComplement());
            addressI.put("delivery_fee", address.getDeliveryFeeOrZero());
            addressI.put("price", address.getPrice());
            addressI.put("lat", address.getLatitude());
            addressI.put("lng", address.getLongitude());
            addressI.put("neighborhood", address.getNeighborhood());
            addressI.put("number", address.getNumber());
            addressI.put("state", address.getState());
            addressI.put("street", address.getStreet());
            addressI.put("zipcode", address.getZipcode());
            addressI.put("is_takeout", 0);
        }

        args.put("address", addressI);

        ArrayMap<String, Object> contact = new ArrayMap<>();
        contact.put("name", user.getName());

        args.put("contact", contact);
        // 0 when no usable loyalty is linked; otherwise the value of hasReward.
        args.put("has_reward", this.getLoyalty() == null || !this.getLoyalty().isValid() ? 0 : this.getLoyalty().hasReward());
        args.put("items", items);
        args.put("notes", this.getNotes());

        ArrayMap<Object, Object> payment = new ArrayMap<>();
        payment.put("id", paymentOrder.paymentMethodId);
        payment.put("name", paymentOrder.paymentMethodName);
        payment.put("required_change", paymentOrder.getRequiredChange());

        // The key is present only when no change is needed; otherwise it is left out.
        if (paymentOrder.isNoNeedChange()) {
            payment.put("no_need_change", paymentOrder.isNoNeedChange());
        }

        payment.put("type", paymentOrder.type);

        // Card fields are sent only when a card was chosen. A card without an id counts as new:
        // new_card is 1, cards_id is empty and the card details go in a nested map.
        if (paymentOrder.card != null) {
            payment.put("save_card", paymentOrder.saveCard);
            payment.put("holder_name", paymentOrder.card.getCardHolderName());
            payment.put("new_card", paymentOrder.card.getId() == null ? 1 : 0);
            payment.put("cards_id", paymentOrder.card.getId() == null ? "" : paymentOrder.card.getId());

            if (paymentOrder.card.getId() == null) {
                ArrayMap<Object, Object> card = new ArrayMap<>();
                card.put("cvc", paymentOrder.card.getCardLastFour());
                card.put("exp_month", paymentOrder.card.getCardExpiryMonth());
                card.put("exp_year", paymentOrder.card.getCardExpiryYear());
                // Spaces are stripped from this value before it is sent.
                card.put("number", paymentOrder.card.getCardNickname().replaceAll(" ", ""));
                payment.put("card", card);
            }
        }

        args.put("payment", payment);
        args.put("voucher", voucher);

        ArrayMap<Object, Object> order_values = new ArrayMap<>();
        order_values.put("total", total != null ? total : 0.0);
        order_values.put("subtotal", this.getSubtotalOrZero());
        order_values.put("delivery_fee", address.getDeliveryFeeOrZero());
        order_values.put("discount", discounts);
        args.put("order_values", order_values);

        // The scheduling block is added only when a time is set, so an unscheduled order has no
        // scheduling_order key.
        if (this.getScheduledTimeOrZero() > 0) {
            // aqui hace todo el calculo de la hora seleccionada

            Calendar today = Calendar.getInstance();
            // The earliest allowed time is now plus the minimum lead in minutes.
            today.add(Calendar.MINUTE, scheduledOrdersMinTime);

            ArrayMap<String, Object> scheduling_order = new ArrayMap<>();
            scheduling_order.put("parsed_date", DateHelper.getParsedDate(this.getScheduledTime()));
            scheduling_order.put("parsed_hour", DateHelper.getParsedHour(this.getScheduledTime()));
            scheduling_order.put("date", DateHelper.getDate(this.getScheduledTime()));
            scheduling_order.put("hour", DateHelper.getParsedHour(this.getScheduledTime()));
            // True when the chosen time lies after now plus the minimum lead, e.g. with a
            // 30-minute minimum at 12:00 a time of 12:45 passes and 12:20 fails. This needs
            // scheduledTime in milliseconds.
            scheduling_order.put("is_avalible_scheduling", today.getTimeInMillis() < this.getScheduledTime());
            scheduling_order.put("toString", DateHelper.getDisplayText(context, this.getScheduledTime()));
            args.put("scheduling_order", scheduling_order);
        }

        return args;
    }

    public final Double getSubtotalOrZero() {
        return this.getSubtotal() != null ? this.getSubtotal() : 0.0;
    }

    /**
     * A loyalty reward and a voucher are not kept together: when the loyalty has a reward, the
     * linked voucher row is deleted from Realm, in the same transaction that links the loyalty.
     */
    public final void applyLoyalty(Realm realm, UserLoyaltyModel userLoyalty){
        realm.beginTransaction();
        this.setLoyalty(userLoyalty);
        if(userLoyalty.hasReward() && this.getVoucher() != null) {
            this.getVoucher().deleteFromRealm();
        }
        realm.commitTransaction();
    }

    public final Long getScheduledTimeOrZero() {
        return this.getScheduledTime() != null ? this.getScheduledTime() : 0L;
    }

    public final void updateScheduledTime(Realm realm, Long scheduledTime) {
        realm.beginTransaction();
        this.setScheduledTime(scheduledTime);
        realm.commitTransaction();
    }

    public void setLoyalty(UserLoyaltyModel loyalty) {
        this.loyalty = loyalty;
    }

    public void setVoucher(VoucherModel voucher) {
        this.voucher = voucher;
    }

    public void setItems(RealmList<CartItemModel> items) {
        this.items = items;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public void setScheduledTime(Long scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Long getCartId() {
        return id;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public RealmList<CartItemModel> getItems() {
        return items;
    }

    public String getNotes() {
        return notes;
    }

    public Long getScheduledTime() {
        return scheduledTime;
    }

    public VoucherModel getVoucher() {
        return voucher;
    }

    public UserLoyaltyModel getLoyalty() {
        return loyalty;
    }

}
