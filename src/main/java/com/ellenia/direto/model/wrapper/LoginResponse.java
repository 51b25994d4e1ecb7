package com.ellenia.direto.model.wrapper;

import android.support.v4.util.ObjectsCompat;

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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LoginResponse)) {
            return false;
        }
        LoginResponse that = (LoginResponse) o;
        return ObjectsCompat.equals(getStatus(), that.getStatus())
                && ObjectsCompat.equals(getMessage(), that.getMessage())
                && ObjectsCompat.equals(error, that.error)
                && ObjectsCompat.equals(data, that.data);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(getStatus(), getMessage(), error, data);
    }

    public static class Data {
        private String status;
        private User user;
        private Token token;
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

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Data)) {
                return false;
            }
            Data that = (Data) o;
            return ObjectsCompat.equals(status, that.status)
                    && ObjectsCompat.equals(user, that.user)
                    && ObjectsCompat.equals(token, that.token)
                    && ObjectsCompat.equals(auth, that.auth);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(status, user, token, auth);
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

        @Override
        public boolean equals(Object o) {
            return o == this || (o instanceof Auth && ObjectsCompat.equals(token, ((Auth) o).token));
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hashCode(token);
        }
    }
}
