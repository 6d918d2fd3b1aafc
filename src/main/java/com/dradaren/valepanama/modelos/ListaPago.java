/*
 * Holds one payment entry read by Gson from JSON: an order number, a date, volume, commission, tax
 * and payment totals, Fpaid, a reference, a memo and a status. Each value is kept as the text Gson
 * gives it, so amounts must be parsed before any arithmetic, and the class adds no logic beyond
 * getters and setters. It is Serializable, so a whole entry can be written with Java
 * serialization.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListaPago implements Serializable {

    @Expose
    @SerializedName("pmOrderNo")
    private String pmOrderNo;
    @Expose
    @SerializedName("date")
    private String date;

    /**
     * The totals are strings: a JSON number such as 12.5 is read into them as "12.5", and a
     * missing key leaves null.
     */
    @Expose
    @SerializedName("totalVolume")
    private String totalVolume;

    @Expose
    @SerializedName("totalComm")
    private String totalComm;

    @Expose
    @SerializedName("totalTax")
    private String totalTax;

    @Expose
    @SerializedName("totalTax_ret")
    private String totalTax_ret;

    @Expose
    @SerializedName("totalPayment")
    private String totalPayment;

    @Expose
    @SerializedName("Fpaid")
    private String Fpaid;

    @Expose
    @SerializedName("reference")
    private String reference;

    @Expose
    @SerializedName("memo")
    private String memo;

    @Expose
    @SerializedName("status")
    private String status;

    public String getPmOrderNo() {
        return pmOrderNo;
    }

    public void setPmOrderNo(String pmOrderNo) {
        this.pmOrderNo = pmOrderNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getTotalComm() {
        return totalComm;
    }

    public void setTotalComm(String totalComm) {
        this.totalComm = totalComm;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getTotalTax_ret() {
        return totalTax_ret;
    }

    public void setTotalTax_ret(String totalTax_ret) {
        this.totalTax_ret = totalTax_ret;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getFpaid() {
        return Fpaid;
    }

    /**
     * The parameter fpaid differs from the field Fpaid only in case, so the plain assignment
     * reaches the field without this; renaming the parameter to Fpaid would make it assign to
     * itself.
     */
    public void setFpaid(String fpaid) {
        Fpaid = fpaid;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
