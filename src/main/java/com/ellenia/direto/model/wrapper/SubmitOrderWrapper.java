/*
 * Not a GenericResponse: it carries only the order, with no status or message.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Order;

/**
 * The data of a SubmitOrderResponse: the order as the server stored it.
 */
public class SubmitOrderWrapper {

    private Order order;

    public Order getOrder() {
        return order;
    }
}
