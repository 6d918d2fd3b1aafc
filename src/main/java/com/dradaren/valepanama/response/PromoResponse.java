package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.Promo;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

import java.util.ArrayList;

/**
 * Respuesta de newcupon; "data" llega como arreglo de arreglos de Promo, por eso la lista es
 * anidada y puede estar vacia.
 */
public class PromoResponse extends BaseResponseDradaren {

    /**
     * Arreglo de promociones
     */
    @Expose
    @SerializedName("data")
    private ArrayList<ArrayList<Promo>> promos;

    /**
     * Metodo de acceso al parametro datos
     *
     * @return Arreglo de promociones
     */
    public ArrayList<ArrayList<Promo>> getPromos() {
        return promos;
    }

    /**
     * Metodo de acceso al parametro datos
     *
     * @param promos Objecto de promociones
     */
    public void setPromos(ArrayList<ArrayList<Promo>> promos) {
        this.promos = promos;
    }

}
