/*
 * Wraps one Sesion that Gson reads from the "data" key of a JSON object; data is null when that
 * key is missing.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataListSesion2 {
    @Expose
    @SerializedName("data")
    private Sesion data;

    public Sesion getData() {
        return data;
    }

    public void setData(Sesion data) {
        this.data = data;
    }
}
