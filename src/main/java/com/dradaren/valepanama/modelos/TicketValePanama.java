/*
 * Gson model of one voucher: id, value, status, emission date and description, all as strings from
 * the JSON. GrupoTicket lists these as the children of its row. It is Serializable, so it can be
 * put into Intent extras.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Vale leido; nombre solo lo pone la app para mostrarlo en la lista.
 */
public class TicketValePanama implements Serializable {
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("value")
    private String value;

    /**
     * Plain text; no set of allowed values is enforced here.
     */
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Left in whatever text format the JSON carries; nothing here parses it.
     */
    @Expose
    @SerializedName("dateEmitted")
    private String dateEmitted;

    @Expose
    @SerializedName("description")
    private String description;

    private String nombre;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateEmitted() {
        return dateEmitted;
    }

    public void setDateEmitted(String dateEmitted) {
        this.dateEmitted = dateEmitted;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
