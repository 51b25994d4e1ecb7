package com.ellenia.direto.model;

/**
 * Who placed an order ("contact" of an Order); the app reads none of its fields.
 */
public class Contact {
}
