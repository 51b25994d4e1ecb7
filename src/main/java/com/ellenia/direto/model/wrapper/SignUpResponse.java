/*
 * Adds only the two error codes to LoginResponse; they are matched against the inherited error
 * field.
 */
package com.ellenia.direto.model.wrapper;

/**
 * The answer to a sign-up, shaped like a login. A refused sign-up has status "fail" and, when the
 * e-mail or CPF already has an account, one of the error codes below.
 */
public class SignUpResponse extends LoginResponse {

    public static final String CPF_ERROR = "document_already_registered";
    public static final String EMAIL_ERROR = "email_already_registered";
}
