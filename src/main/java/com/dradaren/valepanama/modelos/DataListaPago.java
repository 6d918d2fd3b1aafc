/*
 * Gson wrapper that maps a response's "data" object to DataDataListaPagos, exposed through
 * getDataData.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataListaPago {
    @Expose
    @SerializedName("data")
    private DataDataListaPagos dataData;

    public DataDataListaPagos getDataData() {
        return dataData;
    }

    public void setDataData(DataDataListaPagos dataData) {
        this.dataData = dataData;
    }
}
