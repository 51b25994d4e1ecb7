/*
 * Takes every sign-up form field, both password entries, and whether the terms were accepted.
 */
package com.ellenia.direto.interfaces.presenters;

import java.util.Date;

public interface SignUpPresenterInterface {
    void signUp(String name, String document, String email, String phone, Date birthday,
                String password, String repeatPassword, boolean termsAccepted);
}
