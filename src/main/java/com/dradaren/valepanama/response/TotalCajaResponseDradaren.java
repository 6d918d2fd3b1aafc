/*
 * Holds the reply of postTotalCaja; @SerializedName binds the dataTotalCaja field to the JSON
 * "data" key, and the field stays null when that key is absent.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataTotalCaja;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class TotalCajaResponseDradaren extends BaseResponseDradaren {

    @Expose
    @SerializedName("data")
    private DataTotalCaja dataTotalCaja;

    public DataTotalCaja getDataTotalCaja() {
        return dataTotalCaja;
    }

    public void setDataTotalCaja(DataTotalCaja dataTotalCaja) {
        this.dataTotalCaja = dataTotalCaja;
    }
}
