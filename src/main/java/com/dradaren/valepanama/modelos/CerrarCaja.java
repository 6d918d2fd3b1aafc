/*
 * Gson wrapper that maps a response's "data" object to a TotalCaja, the same type DataTotalCaja
 * reads under the same key.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CerrarCaja {
    @Expose
    @SerializedName("data")
    private TotalCaja dataCerrarCaja;

    public TotalCaja getDataCerrarCaja() {
        return dataCerrarCaja;
    }

    public void setDataCerrarCaja(TotalCaja dataCerrarCaja) {
        this.dataCerrarCaja = dataCerrarCaja;
    }
}
