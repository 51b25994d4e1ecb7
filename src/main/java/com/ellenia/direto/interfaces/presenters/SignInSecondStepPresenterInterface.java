/*
 * Takes the four missing sign-up fields as the user typed them.
 */
package com.ellenia.direto.interfaces.presenters;

public interface SignInSecondStepPresenterInterface {
    void signIn(String email, String phone, String cpf, String birthday);
}
