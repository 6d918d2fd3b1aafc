/*
 * Gson model of a catalog product. Its id, price, category and tax id are all kept as strings, and
 * multimedia lists its media. It is Serializable, so it can be put into Intent extras or stored
 * through ObjectSerializer.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Producto del catalogo; anadido marca en la app si esta elegido y no viaja en el JSON.
 */
public class Producto implements Serializable {
    @Expose
    @SerializedName("product_id")
    private String product_id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Kept as text, so it must be parsed before any arithmetic.
     */
    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("category_id")
    private String category_id;

    @Expose
    @SerializedName("impuestos_id")
    private String impuestos_id;

    /**
     * Null when the JSON has no multimedia. DatosPromo passes it unchanged to
     * ProductoCupon.setImagenes.
     */
    @Expose
    @SerializedName("multimedia")
    private ArrayList<Multimedia> multimedia;

    /**
     * False for every new product. It is not transient, so Java serialization keeps it when a
     * product travels in a Serializable extra.
     */
    private boolean anadido;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getImpuestos_id() {
        return impuestos_id;
    }

    public void setImpuestos_id(String impuestos_id) {
        this.impuestos_id = impuestos_id;
    }

    public ArrayList<Multimedia> getMultimedia() {
        return multimedia;
    }

    public void setMultimedia(ArrayList<Multimedia> multimedia) {
        this.multimedia = multimedia;
    }

    public boolean isAnadido() {
        return anadido;
    }

    public void setAnadido(boolean anadido) {
        this.anadido = anadido;
    }
}
