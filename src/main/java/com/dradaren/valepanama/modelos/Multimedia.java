/*
 * Holds one media item as Gson maps it from JSON: the imagen and mini strings and a filename, all
 * kept as text with getters and setters. It is Serializable, so it can be written with Java
 * serialization, and each field is null when its key is absent.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Multimedia implements Serializable {

    @Expose
    @SerializedName("imagen")
    private String imagen;

    @Expose
    @SerializedName("mini")
    private String mini;

    @Expose
    @SerializedName("filename")
    private String filename;

    public String getMini() {
        return mini;
    }

    public void setMini(String mini) {
        this.mini = mini;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
