package com.talvidor.retrofit.models.mobileAuth;

/**
 * Auth token of the signed-in user and its expiry date-time ("yyyy-MM-dd HH:mm:ss"), as the API
 * gives them and as T_USERS stores them (AUTH_TOKEN, AUTH_EXPIRY).
 */
public class AuthData {

    private String auth;
    private String expiry;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
