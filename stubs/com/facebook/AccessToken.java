// Stand-in for Facebook's AccessToken: the token a login hands back.
package com.facebook;

public final class AccessToken {

    private final String token;

    public AccessToken(String accessToken) {
        this.token = accessToken;
    }

    public String getToken() {
        return token;
    }
}
