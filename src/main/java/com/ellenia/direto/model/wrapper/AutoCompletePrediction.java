/*
 * One suggestion as Gson reads it. It is not a GenericResponse; it is an element of
 * AutoCompleteResponse's list.
 */
package com.ellenia.direto.model.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * One address suggestion, in the shape of Google's Places Autocomplete.
 */
public class AutoCompletePrediction {

    @SerializedName("place_id")
    private String placeId;
    private String description;
    @SerializedName("structured_formatting")
    private StructuredFormatting structuredFormatting;

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The main part of the suggestion (street and number), or the whole description.
     */
    public String getTitle() {
        // Example: with structured_formatting.main_text present, the title is that text. If either
        // the object or main_text is missing, description is returned, and description may itself
        // be null.
        return structuredFormatting != null && structuredFormatting.mainText != null
                ? structuredFormatting.mainText : description;
    }

    private static class StructuredFormatting {
        @SerializedName("main_text")
        private String mainText;
    }
}
