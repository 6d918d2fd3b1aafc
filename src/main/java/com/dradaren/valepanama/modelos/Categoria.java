/*
 * Gson model of one category with category_id, title and activa, all kept as text. It is
 * Serializable, so it can be put into Intent extras or stored through ObjectSerializer.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class Categoria implements Serializable {
    @Expose
    @SerializedName("category_id")
    private String category_id;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Kept as the text the server sends, not converted to a boolean.
     */
    @Expose
    @SerializedName("activa")
    private String activa;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActiva() {
        return activa;
    }

    public void setActiva(String activa) {
        this.activa = activa;
    }
}
