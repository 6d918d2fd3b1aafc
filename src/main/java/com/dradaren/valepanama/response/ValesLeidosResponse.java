/*
 * Holds the reply of postValesLeidos: Gson reads the JSON "data" key into a DataValesLeidos beside
 * the BaseResponseDradaren fields, and data stays null when the key is absent.
 */
package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.DataValesLeidos;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

public class ValesLeidosResponse extends BaseResponseDradaren {

    /**
     * Objeto data
     */
    @Expose
    @SerializedName("data")
    private DataValesLeidos data;

    /**
     * Metodo get del obejto data
     */
    public DataValesLeidos getData() {
        return data;
    }

    /**
     * Metodo set del obejto data
     */
    public void setData(DataValesLeidos data) {
        this.data = data;
    }

}
