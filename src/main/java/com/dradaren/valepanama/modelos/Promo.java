/*
 * Holds one record that Gson maps from the JSON keys named in each @SerializedName. Every mapped
 * value, including amounts, percentages, counts, flags and dates, is kept as a String, so callers
 * parse them and must handle null when a key is absent. Nested pro_restringidos entries become
 * ProductoCupon objects. The class implements Serializable, and since ProductoCupon does too, a
 * Promo with its product list can go through Java serialization as long as each product's
 * Multimedia list can.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Promo implements Serializable{

    String tipo;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("id_customer")
    private String id_customer;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * Stored as text like every count here; Integer.parseInt on a null or empty value throws
     * NumberFormatException, so check before parsing.
     */
    @Expose
    @SerializedName("quantity")
    private String quantity;

    @Expose
    @SerializedName("quantity_per_user")
    private String quantity_per_user;

    @Expose
    @SerializedName("code")
    private String code;

    /**
     * The three minimum_amount fields are separate keys, each parsed on its own; nothing in this
     * class relates them or checks that they agree.
     */
    @Expose
    @SerializedName("minimum_amount")
    private String minimum_amount;

    @Expose
    @SerializedName("minimum_amount_tax")
    private String minimum_amount_tax;

    @Expose
    @SerializedName("minimum_amount_shipping")
    private String minimum_amount_shipping;

    /**
     * reduction_percent and reduction_amount are independent strings; the class does not enforce
     * that only one is set, so code reading them decides which applies.
     */
    @Expose
    @SerializedName("reduction_percent")
    private String reduction_percent;

    @Expose
    @SerializedName("reduction_amount")
    private String reduction_amount;

    @Expose
    @SerializedName("reduction_tax")
    private String reduction_tax;

    /**
     * Stored as given; no currency lookup or conversion happens here.
     */
    @Expose
    @SerializedName("reduction_currency")
    private String reduction_currency;

    @Expose
    @SerializedName("reduction_product")
    private String reduction_product;

    @Expose
    @SerializedName("reduction_exclude_special")
    private String reduction_exclude_special;

    @Expose
    @SerializedName("tipoapli")
    private String tipoapli;

    /**
     * Kept as the raw JSON string, so comparisons must match its exact text rather than test a
     * boolean.
     */
    @Expose
    @SerializedName("active")
    private String active;

    /**
     * Dates stay unparsed strings; any format conversion happens outside this class.
     */
    @Expose
    @SerializedName("date_add")
    private String date_add;

    @Expose
    @SerializedName("date_upd")
    private String date_upd;

    /**
     * Null when the key is missing and empty when the JSON array is empty, so check both before
     * iterating.
     */
    @Expose
    @SerializedName("pro_restringidos")
    private ArrayList<ProductoCupon> pro_restringidos;

    /**
     * Raw text with no check on which values are accepted.
     */
    @Expose
    @SerializedName("uso_parcial")
    private String uso_parcial;

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_customer() {
        return id_customer;
    }

    public void setId_customer(String id_customer) {
        this.id_customer = id_customer;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity_per_user() {
        return quantity_per_user;
    }

    public void setQuantity_per_user(String quantity_per_user) {
        this.quantity_per_user = quantity_per_user;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(String minimum_amount) {
        this.minimum_amount = minimum_amount;
    }

    public String getMinimum_amount_tax() {
        return minimum_amount_tax;
    }

    public void setMinimum_amount_tax(String minimum_amount_tax) {
        this.minimum_amount_tax = minimum_amount_tax;
    }

    public String getMinimum_amount_shipping() {
        return minimum_amount_shipping;
    }

    public void setMinimum_amount_shipping(String minimum_amount_shipping) {
        this.minimum_amount_shipping = minimum_amount_shipping;
    }

    public String getReduction_percent() {
        return reduction_percent;
    }

    public void setReduction_percent(String reduction_percent) {
        this.reduction_percent = reduction_percent;
    }

    public String getReduction_amount() {
        return reduction_amount;
    }

    public void setReduction_amount(String reduction_amount) {
        this.reduction_amount = reduction_amount;
    }

    public String getReduction_tax() {
        return reduction_tax;
    }

    public void setReduction_tax(String reduction_tax) {
        this.reduction_tax = reduction_tax;
    }

    public String getReduction_currency() {
        return reduction_currency;
    }

    public void setReduction_currency(String reduction_currency) {
        this.reduction_currency = reduction_currency;
    }

    public String getReduction_product() {
        return reduction_product;
    }

    public void setReduction_product(String reduction_product) {
        this.reduction_product = reduction_product;
    }

    public String getReduction_exclude_special() {
        return reduction_exclude_special;
    }

    public void setReduction_exclude_special(String reduction_exclude_special) {
        this.reduction_exclude_special = reduction_exclude_special;
    }

    public String getTipoapli() {
        return tipoapli;
    }

    public void setTipoapli(String tipoapli) {
        this.tipoapli = tipoapli;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getDate_add() {
        return date_add;
    }

    public void setDate_add(String date_add) {
        this.date_add = date_add;
    }

    public String getDate_upd() {
        return date_upd;
    }

    public void setDate_upd(String date_upd) {
        this.date_upd = date_upd;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this Promo.
     */
    public ArrayList<ProductoCupon> getPro_restringidos() {
        return pro_restringidos;
    }

    public void setPro_restringidos(ArrayList<ProductoCupon> pro_restringidos) {
        this.pro_restringidos = pro_restringidos;
    }

    public String getUso_parcial() {
        return uso_parcial;
    }

    public void setUso_parcial(String uso_parcial) {
        this.uso_parcial = uso_parcial;
    }
}
