/*
 * Holds the reply of postPayTicket: Gson reads the JSON "data" key into a DataTicketValePanama
 * beside the BaseResponseDradaren fields; when the key is absent, getData returns null.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataTicketValePanama;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class TicketValePanamaResponse extends BaseResponseDradaren {

    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataTicketValePanama data;

    /**
     * Metodo get del obejto data
     */
    public DataTicketValePanama getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataTicketValePanama data) {
        this.data = data;
    }

}
