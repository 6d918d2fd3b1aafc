/*
 * Response to the category list. The common status, code and message come from
 * BaseResponseDradaren, and "data" becomes a list of Categoria. getCategorias returns null when
 * "data" is absent.
 */
package com.dradaren.valepanama.response;

import com.dradaren.valepanama.modelos.Categoria;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Respuesta de listCategoria; "data" es la lista de categorias del comercio.
 */
public class CategoriaResponse extends BaseResponseDradaren {
    @Expose
    @SerializedName("data")
    private ArrayList<Categoria> categorias;

    public ArrayList<Categoria> getCategorias() {
        return categorias;
    }

    public void setCategorias(ArrayList<Categoria> categorias) {
        this.categorias = categorias;
    }
}
