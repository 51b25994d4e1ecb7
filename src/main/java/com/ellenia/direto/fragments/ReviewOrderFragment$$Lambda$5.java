package com.ellenia.direto.fragments;

import android.text.Html;

import rx.functions.Func1;

/**
 * Ignores its input and returns Html.fromHtml of the captured string on every call.
 */
public final class ReviewOrderFragment$$Lambda$5 implements Func1 {
    private final String html;
    
    private ReviewOrderFragment$$Lambda$5(final String html) {
        this.html = html;
    }
    
    @Override
    public Object call(final Object o) {
        return Html.fromHtml(this.html);
    }
    
    public static Func1 lambdaFactory$(final String s) {
        return new ReviewOrderFragment$$Lambda$5(s);
    }
}
