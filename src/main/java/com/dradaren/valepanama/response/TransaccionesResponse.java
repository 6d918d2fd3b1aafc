/*
 * Holds the reply of getTransacciones; @SerializedName binds the field transaccion to the JSON
 * "data" key, so Gson reads one DataTransaccion object there, not a list.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataTransaccion;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class TransaccionesResponse extends BaseResponseDradaren {

    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataTransaccion transaccion;

    /**
     * Metodo get del obejto data
     */
    public DataTransaccion getTransaccion() {
        return transaccion;
    }

    /**
     * Metodo set del obejto data
     */
    public void setTransaccion(DataTransaccion transaccion) {
        this.transaccion = transaccion;
    }

}
