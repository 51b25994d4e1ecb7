/*
 * Holds the outer status and error, then data with user, token and auth. Data.status is a separate
 * field from the inherited status, so the two are read and checked independently.
 */
package com.ellenia.direto.model.wrapper;

import com.ellenia.direto.model.Token;
import com.ellenia.direto.model.User;

/**
 * The answer to every login call. status "fail" with an error code (see SignUpResponse) or a
 * message is a refused login. For a Facebook login, data.status "fail" means the account is not
 * complete yet and data.user holds what is known for the second step.
 */
public class LoginResponse extends GenericResponse {

    private String error;
    private Data data;

    public String getError() {
        return error;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;
        private User user;
        private Token token;
        /**
         * The token can arrive twice: as a Token object in token and as a plain string in
         * auth.token.
         */
        private Auth auth;

        public String getStatus() {
            return status;
        }

        public User getUser() {
            return user;
        }

        public Token getToken() {
            return token;
        }

        public Auth getAuth() {
            return auth;
        }
    }

    /**
     * The session token again, as retrieveUser reads it.
     */
    public static class Auth {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
