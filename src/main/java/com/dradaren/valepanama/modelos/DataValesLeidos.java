/*
 * Gson wrapper that maps a response's "data" object to a DataDataValesLeidos, read through
 * getDataDataValesLeidos.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataValesLeidos {
    @Expose
    @SerializedName("data")
    private DataDataValesLeidos dataDataValesLeidos;

    public DataDataValesLeidos getDataDataValesLeidos() {
        return dataDataValesLeidos;
    }

    public void setDataDataValesLeidos(DataDataValesLeidos dataDataValesLeidos) {
        this.dataDataValesLeidos = dataDataValesLeidos;
    }
}
