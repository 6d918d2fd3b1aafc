package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataUser;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

/**
 * Respuesta de loginV2; el objeto "data" se mapea a DataUser y queda null si el login no lo
 * devuelve.
 */
public class LoginResponse extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataUser data;

    /**
     * Metodo get del obejto data
     */
    public DataUser getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataUser data) {
        this.data = data;
    }
}
