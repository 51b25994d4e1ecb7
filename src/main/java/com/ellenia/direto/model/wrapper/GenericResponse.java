package com.ellenia.direto.model.wrapper;

/**
 * The status ("success", "fail" or "error") and message that every server answer carries.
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
}
