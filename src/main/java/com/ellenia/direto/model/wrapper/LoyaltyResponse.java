/*
 * Answer whose data wraps the programme list, read as getData().getPrograms(); either step can be
 * null.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.LoyaltyProgram;

import java.util.List;

/**
 * A store's loyalty programmes.
 */
public class LoyaltyResponse extends GenericResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<LoyaltyProgram> programs;

        public List<LoyaltyProgram> getPrograms() {
            return programs;
        }
    }
}
