/*
 * Holds the logged-in user as fixed values: one constructor sets all eight fields and only getters
 * follow, so a changed token or profile needs a new object.
 */
package com.talvidor.beans;

/**
 * The logged-in user, as read from T_USERS.
 */
public class User {

    private String loginUser;
    /**
     * The authentication token is held in memory as an ordinary String for as long as this object
     * lives.
     */
    private String authToken;
    private String nomUser;
    private String prenomUser;
    /**
     * Kept as a string to match the VARCHAR(36) stock keys such as T_STOCKS.ID_STOCK.
     */
    private String idStock;
    private int id;
    private int idProfil;
    /**
     * Read from a BIT column, so 1 marks a subcontractor and 0 otherwise.
     */
    private int flSubcontractor;

    /**
     * Arguments in the column order of LOGIN_USER, AUTH_TOKEN, NOM_USER, PRENOM_USER, ID_STOCK,
     * ID_USER, ID_PROFIL, FL_SUBCONTRACTOR.
     */
    public User(String loginUser, String authToken, String nomUser, String prenomUser, String idStock,
            int id, int idProfil, int flSubcontractor) {
        this.loginUser = loginUser;
        this.authToken = authToken;
        this.nomUser = nomUser;
        this.prenomUser = prenomUser;
        this.idStock = idStock;
        this.id = id;
        this.idProfil = idProfil;
        this.flSubcontractor = flSubcontractor;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getNomUser() {
        return nomUser;
    }

    public String getPrenomUser() {
        return prenomUser;
    }

    public String getIdStock() {
        return idStock;
    }

    /**
     * @return ID_USER
     */
    public int getId() {
        return id;
    }

    public int getIdProfil() {
        return idProfil;
    }

    public int getFlSubcontractor() {
        return flSubcontractor;
    }
}
