package com.dradaren.valepanama.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.modelos.Cupon;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;

import java.util.ArrayList;

/**
 * Respuesta de datosCupon; "data" llega como arreglo de arreglos, por eso la lista es anidada y
 * puede estar vacia o null.
 */
public class CuponResponse extends BaseResponseDradaren {

    /**
     *  Arreglo de cupones
     */
    @Expose
    @SerializedName("data")
    private ArrayList<ArrayList<Cupon>> cupones;

    /**
     * Metodo de acceso al parametro datos
     *
     * @return Arreglo de cupones
     */
    public ArrayList<ArrayList<Cupon>> getCupones() {
        return cupones;
    }

    /**
     * Metodo de acceso al parametro datos
     *
     * @param cupones Arreglo de cupones
     */
    public void setCupones(ArrayList<ArrayList<Cupon>> cupones) {
        this.cupones = cupones;
    }

}
