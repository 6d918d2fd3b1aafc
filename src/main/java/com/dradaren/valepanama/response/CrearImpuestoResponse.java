/*
 * Adds one Impuesto under "data" to the common status, code and message. Callers check the status
 * text before reading getImpuesto.
 */
package com.dradaren.valepanama.response;

import com.dradaren.valepanama.modelos.Impuesto;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de crearNuevoImpuesto; "data" trae el impuesto_id creado.
 */
public class CrearImpuestoResponse extends BaseResponseDradaren {
    @Expose
    @SerializedName("data")
    private Impuesto impuesto;

    public Impuesto getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(Impuesto impuesto) {
        this.impuesto = impuesto;
    }
}
