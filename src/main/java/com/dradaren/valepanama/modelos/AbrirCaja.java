/*
 * Gson wrapper that maps a response's "data" object to a DataPotSession, read through
 * getDataPotSession.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AbrirCaja {
    @Expose
    @SerializedName("data")
    private DataPotSession dataPotSession;

    public DataPotSession getDataPotSession() {
        return dataPotSession;
    }

    public void setDataPotSession(DataPotSession dataPotSession) {
        this.dataPotSession = dataPotSession;
    }
}
