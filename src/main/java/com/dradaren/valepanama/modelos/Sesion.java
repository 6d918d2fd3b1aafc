/*
 * Wraps a JSON object whose "records" array Gson turns into a list of ListSesion; the list is null
 * when the key is missing.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sesion {

    @Expose
    @SerializedName("records")
    private ArrayList<ListSesion> records;

    public ArrayList<ListSesion> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ListSesion> records) {
        this.records = records;
    }
}
