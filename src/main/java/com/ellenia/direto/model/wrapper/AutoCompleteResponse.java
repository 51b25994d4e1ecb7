/*
 * The list of suggestions; null rather than empty when the answer has no predictions key.
 */
package com.ellenia.direto.model.wrapper;

import java.util.List;

/**
 * Address suggestions in the shape of Google's Places Autocomplete; status is "OK" or
 * "ZERO_RESULTS".
 */
public class AutoCompleteResponse extends GenericResponse {

    private List<AutoCompletePrediction> predictions;

    public List<AutoCompletePrediction> getPredictions() {
        return predictions;
    }
}
