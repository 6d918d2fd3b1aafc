package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.AbrirCaja;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

/**
 * Respuesta del servicio abrircajaV2; Gson carga el objeto "data" en AbrirCaja y deja null si el
 * JSON no trae esa clave.
 */
public class AbrirCajaResponseDradaren extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private AbrirCaja data;

    /**
     * Metodo get del obejto data
     */
    public AbrirCaja getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(AbrirCaja data) {
        this.data = data;
    }
}
