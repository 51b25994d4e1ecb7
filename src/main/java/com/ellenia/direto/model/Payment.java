package com.ellenia.direto.model;

/**
 * How an order was paid ("payment" of an Order); the app reads none of its fields.
 */
public class Payment {
}
