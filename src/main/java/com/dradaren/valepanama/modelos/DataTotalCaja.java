/*
 * Gson wrapper that maps a response's "data" object to a TotalCaja; CerrarCaja has the same shape.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataTotalCaja {
    @Expose
    @SerializedName("data")
    private TotalCaja totalCaja;

    public TotalCaja getTotalCaja() {
        return totalCaja;
    }

    public void setTotalCaja(TotalCaja totalCaja) {
        this.totalCaja = totalCaja;
    }
}
