/*
 * Maps the "records" array of a JSON object to a list of Transaccion, the same shape as
 * DataDataValesLeidos; records is null when that key is missing.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataTransaccion {
    @Expose
    @SerializedName("records")
    private ArrayList<Transaccion> records;

    public ArrayList<Transaccion> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Transaccion> records) {
        this.records = records;
    }
}
