/*
 * Wraps a JSON object whose "records" array Gson reads into the pago list of ListaPago; pago stays
 * null if that key is absent.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataDataListaPagos {

    @Expose
    @SerializedName("records")
    private ArrayList<ListaPago> pago;

    public ArrayList<ListaPago> getPago() {
        return pago;
    }

    public void setPago(ArrayList<ListaPago> pago) {
        this.pago = pago;
    }
}
