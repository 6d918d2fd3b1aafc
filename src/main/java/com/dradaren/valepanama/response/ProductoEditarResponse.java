/*
 * Adds a single Producto under "data" to the common fields, read through getProducto after the
 * status text is checked.
 */
package com.dradaren.valepanama.response;

import com.dradaren.valepanama.modelos.Producto;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Respuesta de modproducto; "data" es el producto tal como quedo guardado.
 */
public class ProductoEditarResponse extends BaseResponseDradaren {
    @Expose
    @SerializedName("data")
    private Producto producto;

    public Producto getProducto() {
        return producto;
    }

    public void setProducto(Producto producto) {
        this.producto = producto;
    }
}
