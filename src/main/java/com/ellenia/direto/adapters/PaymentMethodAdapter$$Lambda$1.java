package com.ellenia.direto.adapters;

import com.ellenia.direto.model.PaymentMethod;

import rx.functions.Func1;

/**
 * Turns a payment method from the server into its row. One shared instance is used.
 */
public final class PaymentMethodAdapter$$Lambda$1 implements Func1<PaymentMethod, PaymentMethodAdapter.PaymentItem> {
    private static final PaymentMethodAdapter$$Lambda$1 instance = new PaymentMethodAdapter$$Lambda$1();

    public static Func1<PaymentMethod, PaymentMethodAdapter.PaymentItem> a() {
        return instance;
    }

    @Override
    public PaymentMethodAdapter.PaymentItem call(PaymentMethod method) {
        return new PaymentMethodAdapter.PaymentItem(method.getId(), method.getName(), method.getSlug(),
                method.acceptsChange(), method.selected);
    }
}
