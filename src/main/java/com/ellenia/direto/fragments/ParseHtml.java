/*
 * Wraps one HTML string as an RxJava function, so a stream can turn any emission into that
 * string's styled Spanned text. create is the only way to build one.
 */
package com.ellenia.direto.fragments;

import android.text.Html;

import rx.functions.Func1;

/**
 * Ignores its input and returns Html.fromHtml of the captured string on every call.
 */
public final class ParseHtml implements Func1 {
    private final String html;
    
    private ParseHtml(final String html) {
        this.html = html;
    }
    
    @Override
    public Object call(final Object o) {
        return Html.fromHtml(this.html);
    }
    
    public static Func1 create(final String html) {
        return new ParseHtml(html);
    }
}
