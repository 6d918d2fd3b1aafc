/*
 * Adds "data" as a list of Impuesto to the common fields. A response without data leaves
 * getImpuesto null, not an empty list.
 */
package com.dradaren.valepanama.response;

import com.dradaren.valepanama.modelos.Impuesto;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Respuesta de listImpuestos; "data" es la lista de impuestos del comercio.
 */
public class ImpuestoResponse extends BaseResponseDradaren {
    @Expose
    @SerializedName("data")
    private ArrayList<Impuesto> impuesto;

    public ArrayList<Impuesto> getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(ArrayList<Impuesto> impuesto) {
        this.impuesto = impuesto;
    }
}
