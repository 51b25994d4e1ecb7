package com.ellenia.direto.model.wrapper;

import android.support.v4.util.ObjectsCompat;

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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoyaltyResponse)) {
            return false;
        }
        LoyaltyResponse that = (LoyaltyResponse) o;
        return ObjectsCompat.equals(getStatus(), that.getStatus())
                && ObjectsCompat.equals(getMessage(), that.getMessage())
                && ObjectsCompat.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(getStatus(), getMessage(), data);
    }

    public static class Data {
        private List<LoyaltyProgram> programs;

        public List<LoyaltyProgram> getPrograms() {
            return programs;
        }

        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof Data && ObjectsCompat.equals(programs, ((Data) o).programs));
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hashCode(programs);
        }
    }
}
