package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.RegistroUser;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

/**
 * Respuesta con "data" mapeado a RegistroUser; las llamadas de registro de DradarenApiService usan
 * BaseResponseDradaren en lugar de esta clase.
 */
public class RegistroResponse extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private RegistroUser data;

    /**
     * Metodo get del obejto data
     */
    public RegistroUser getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(RegistroUser data) {
        this.data = data;
    }
}
