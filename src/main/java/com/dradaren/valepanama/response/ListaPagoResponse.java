/*
 * Holds the reply of postListadopagos: Gson reads the JSON "data" key into a DataListaPago beside
 * the BaseResponseDradaren fields, leaving data null if the key is missing.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataListaPago;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class ListaPagoResponse extends BaseResponseDradaren {

    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataListaPago data;

    /**
     * Metodo get del obejto data
     */
    public DataListaPago getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataListaPago data) {
        this.data = data;
    }
}
