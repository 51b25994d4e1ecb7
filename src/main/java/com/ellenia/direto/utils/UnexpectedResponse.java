package com.ellenia.direto.utils;

/**
 * A server answer that arrived but can't be used.
 */
public class UnexpectedResponse extends Exception {
}
