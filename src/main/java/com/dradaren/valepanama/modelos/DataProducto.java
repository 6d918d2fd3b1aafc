/*
 * Holds a list of Producto together with three values, pagina, nregistro and nproductos_total,
 * each mapped by Gson from a key of the same name. Those three are strings, so a caller must parse
 * them before doing arithmetic, and productos is null rather than empty when its key is missing.
 * The class is Serializable, so a whole instance can be written with Java serialization provided
 * Producto is serializable too.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataProducto implements Serializable {

    @Expose
    @SerializedName("pagina")
    private String pagina;
    @Expose
    @SerializedName("nregistro")
    private String nregistro;
    @Expose
    @SerializedName("nproductos_total")
    private String nproductos_total;
    @Expose
    @SerializedName("productos")
    private ArrayList<Producto> productos;

    public ArrayList<Producto> getProductos() {
        return productos;
    }

    public void setProductos(ArrayList<Producto> productos) {
        this.productos = productos;
    }

    public String getNproductos_total() {
        return nproductos_total;
    }

    public void setNproductos_total(String nproductos_total) {
        this.nproductos_total = nproductos_total;
    }

    public String getPagina() {
        return pagina;
    }

    public void setPagina(String pagina) {
        this.pagina = pagina;
    }

    public String getNregistro() {
        return nregistro;
    }

    public void setNregistro(String nregistro) {
        this.nregistro = nregistro;
    }
}
