/*
 * Carries a single posSessionID string read from or written to JSON under the same key; it stays
 * null until it is set or read.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataPotSession {


    @Expose
    @SerializedName("posSessionID")
    private String posSessionID;

    public String getPosSessionID() {
        return posSessionID;
    }

    public void setPosSessionID(String posSessionID) {
        this.posSessionID = posSessionID;
    }
}
