/*
 * Mutable holder of one connection row, created empty and filled through setters; the auth and
 * settings JSON are kept as raw strings and never parsed here, so callers parse and check them.
 */
package com.talvidor.beans;

/**
 * A row of C_CONNECTIONS: the connection id, its auth and settings JSON and its active flag.
 */
public class CConectionsBeans {

    private int idConnection;
    private String jsonAuth;
    private String jsonSettings;
    /**
     * False until setFl_active is called, so a bean left unset reads as inactive.
     */
    private boolean fl_active;

    public CConectionsBeans() {
    }

    public int getIdConnection() {
        return idConnection;
    }

    public void setIdConnection(int idConnection) {
        this.idConnection = idConnection;
    }

    public String getJsonAuth() {
        return jsonAuth;
    }

    public void setJsonAuth(String jsonAuth) {
        this.jsonAuth = jsonAuth;
    }

    public String getJsonSettings() {
        return jsonSettings;
    }

    public void setJsonSettings(String jsonSettings) {
        this.jsonSettings = jsonSettings;
    }

    public boolean isFl_active() {
        return fl_active;
    }

    public void setFl_active(boolean fl_active) {
        this.fl_active = fl_active;
    }
}
