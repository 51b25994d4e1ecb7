// Stand-in for FirebaseInstanceId: the token is system property stubs.firebase.token, else null.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    public static final String TOKEN_PROPERTY = "stubs.firebase.token";

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return System.getProperty(TOKEN_PROPERTY);
    }
}
