/*
 * Holds the reply of getProductos; the field is named dataProducto, but @SerializedName binds it
 * to the JSON "data" key, so renaming the field in Java does not change what Gson reads.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataProducto;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class ProductoResponse extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataProducto dataProducto;

    /**
     * Metodo get del obejto data
     */
    public DataProducto getDataProducto() {
        return dataProducto;
    }

    /**
     * Metodo set del obejto data
     */
    public void setDataProducto(DataProducto dataProducto) {
        this.dataProducto = dataProducto;
    }
}
