/*
 * Holds the reply of postCerrarCaja: Gson reads the JSON "data" key into a CerrarCaja next to the
 * fields BaseResponseDradaren maps, and leaves data null when that key is absent.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.CerrarCaja;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class CerrarrCajaResponseDradaren extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private CerrarCaja data;

    /**
     * Metodo get del obejto data
     */
    public CerrarCaja getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(CerrarCaja data) {
        this.data = data;
    }
}
