/*
 * Answer whose data wraps the order list; the list keeps the order in which it was read, and no
 * sorting happens here.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Order;

import java.util.List;

/**
 * The orders the logged-in user placed at a store, newest first.
 */
public class UserOrdersResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Order> orders;

        public List<Order> getOrders() {
            return orders;
        }
    }
}
