/*
 * Outer wrapper for a JSON object whose "data" object holds the tickets array, so the list is
 * reached as getData().getTickets(), with a null check at each step.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataTicketValePanama {

    @Expose
    @SerializedName("data")
    private DataObjectValePanama data;

    public DataObjectValePanama getData() {
        return data;
    }

    public void setData(DataObjectValePanama data) {
        this.data = data;
    }
}
