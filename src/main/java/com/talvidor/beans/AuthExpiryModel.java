package com.talvidor.beans;

/**
 * An authentication value and its expiry, filled by setters.
 */
public class AuthExpiryModel {

    private String auth;
    private String expiry;

    public AuthExpiryModel() {
    }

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
