/*
 * Holds the reply of postListSesiones2: Gson reads the JSON "data" key into one DataListSesion2
 * next to the fields BaseResponseDradaren maps; data stays null when the key is absent.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataListSesion2;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class ListSesionesResponse2 extends BaseResponseDradaren {
    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataListSesion2 data;

    /**
     * Metodo get del obejto data
     */
    public DataListSesion2 getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataListSesion2 data) {
        this.data = data;
    }
}
