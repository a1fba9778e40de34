package com.talvidor.beans;

/**
 * A driving (travel) activity: a T_CONGE entry id and its TREF_TYPE_CONGE type id and name.
 */
public class TravelActivity {

    private String idTravel;
    private int idType;
    private String travelName;

    public TravelActivity() {
    }

    /**
     * @return ID_REMOTE of the T_CONGE entry
     */
    public String getIdTravel() {
        return idTravel;
    }

    public void setIdTravel(String idTravel) {
        this.idTravel = idTravel;
    }

    /**
     * @return ID_TYPE_CONGE
     */
    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    /**
     * @return NOM_TYPE_CONGE
     */
    public String getTravelName() {
        return travelName;
    }

    public void setTravelName(String travelName) {
        this.travelName = travelName;
    }
}
