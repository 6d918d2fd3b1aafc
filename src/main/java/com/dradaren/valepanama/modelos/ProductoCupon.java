/*
 * Holds one product entry that Gson maps from the keys shop_products_product_id, nombre and
 * imagenes, the last becoming a list of Multimedia; a missing key leaves its field null.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductoCupon implements Serializable{

    @Expose
    @SerializedName("shop_products_product_id")
    private String shop_products_product_id;

    @Expose
    @SerializedName("nombre")
    private String nombre;

    /**
     * Java serialization of a ProductoCupon, or of a Promo that holds it, succeeds only if every
     * Multimedia in this list is Serializable.
     */
    @Expose
    @SerializedName("imagenes")
    private ArrayList<Multimedia> imagenes;

    public String getShop_products_product_id() {
        return shop_products_product_id;
    }

    public void setShop_products_product_id(String shop_products_product_id) {
        this.shop_products_product_id = shop_products_product_id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public ArrayList<Multimedia> getImagenes() {
        return imagenes;
    }

    public void setImagenes(ArrayList<Multimedia> imagenes) {
        this.imagenes = imagenes;
    }
}
