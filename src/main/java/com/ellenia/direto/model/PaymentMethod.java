/*
 * Read from JSON with no setters except the public selected flag, which callers change to mark the
 * chosen method.
 */
package com.ellenia.direto.model;

import com.google.gson.annotations.SerializedName;

/**
 * A way to pay on delivery. id is numeric text; slug names the icon (see PaymentMethodUtil).
 */
public class PaymentMethod {

    private String id;
    private String name;
    private String slug;
    @SerializedName("accepts_change")
    private boolean acceptsChange;
    public boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public boolean acceptsChange() {
        return acceptsChange;
    }
}
