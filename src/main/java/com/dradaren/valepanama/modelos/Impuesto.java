/*
 * Holds one tax entry as Gson maps it from JSON, each field under a key spelled exactly like the
 * field name. Every value is a string, so numeric ones need parsing before use, and a key missing
 * from the JSON leaves its field null. The class has no logic beyond getters and setters.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Impuesto {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("nombre")
    private String nombre;
    @Expose
    @SerializedName("porcetanje")
    private String porcetanje;
    @Expose
    @SerializedName("estado")
    private String estado;
    @Expose
    @SerializedName("updated")
    private String updated;
    /**
     * shop_tiendas_id, id_en_tpv and impuesto_id are three separate identifiers kept as text;
     * nothing in this class links them to other objects.
     */
    @Expose
    @SerializedName("shop_tiendas_id")
    private String shop_tiendas_id;
    @Expose
    @SerializedName("id_en_tpv")
    private String id_en_tpv;
    @Expose
    @SerializedName("impuesto_id")
    private String impuesto_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPorcetanje() {
        return porcetanje;
    }

    public void setPorcetanje(String porcetanje) {
        this.porcetanje = porcetanje;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getShop_tiendas_id() {
        return shop_tiendas_id;
    }

    public void setShop_tiendas_id(String shop_tiendas_id) {
        this.shop_tiendas_id = shop_tiendas_id;
    }

    public String getId_en_tpv() {
        return id_en_tpv;
    }

    public void setId_en_tpv(String id_en_tpv) {
        this.id_en_tpv = id_en_tpv;
    }

    public String getImpuesto_id() {
        return impuesto_id;
    }

    public void setImpuesto_id(String impuesto_id) {
        this.impuesto_id = impuesto_id;
    }
}
