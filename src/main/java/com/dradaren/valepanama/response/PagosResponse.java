package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataPago;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

/**
 * Respuesta con objeto "data" mapeado a DataPago; no la usa ninguna llamada de DradarenApiService y
 * "data" puede quedar null.
 */
public class PagosResponse extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataPago data;

    /**
     * Metodo get del obejto data
     */
    public DataPago getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataPago data) {
        this.data = data;
    }
}
