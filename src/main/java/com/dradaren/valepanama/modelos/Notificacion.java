/*
 * Gson model of one saved push notification, with its description and date both as text.
 * NotificacionActivity rebuilds one from each JSON string kept in preferences.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Notificacion {
    @Expose
    @SerializedName("descripcion")
    private String descripcion;

    @Expose
    @SerializedName("fecha")
    private String fecha;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
