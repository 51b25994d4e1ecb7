/*
 * One address part as Gson reads it. A component can carry several types, so callers test for
 * membership in types rather than reading a single value.
 */
package com.ellenia.direto.model.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a place's address (route, locality, postal_code ...), as Google sends it.
 */
public class GeocodingAddressComponent {

    @SerializedName("long_name")
    private String longName;
    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }
}
