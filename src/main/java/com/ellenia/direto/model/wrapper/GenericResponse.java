/*
 * Base for server answers: it holds status and message, and subclasses add their own data fields.
 */
package com.ellenia.direto.model.wrapper;

import com.google.gson.Gson;

/**
 * The status ("success", "fail" or "error") and message that every server answer carries.
 * Answers are equal when they say the same, field for field, so a caller can tell a repeated
 * answer from a changed one.
 */
public class GenericResponse {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public boolean equals(Object o) {
        // Gson serialises the runtime class, so subclass fields take part in the comparison. The
        // exact class match keeps a SignUpResponse from equalling a LoginResponse with the same
        // fields.
        return o != null && o.getClass() == getClass() && toJson().equals(((GenericResponse) o).toJson());
    }

    @Override
    public int hashCode() {
        // Built from the same JSON as equals, so equal answers share a hash.
        return toJson().hashCode();
    }

    private String toJson() {
        return new Gson().toJson(this);
    }
}
