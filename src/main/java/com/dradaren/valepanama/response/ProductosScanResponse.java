/*
 * Holds the reply of getProductosScan: Gson reads the JSON "data" key into a DataProductoScan
 * beside the BaseResponseDradaren fields, and data stays null when the key is absent.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataProductoScan;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class ProductosScanResponse extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataProductoScan data;

    /**
     * Metodo get del obejto data
     */
    public DataProductoScan getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataProductoScan data) {
        this.data = data;
    }
}
