/*
 * Holds one entry of a session list as Gson maps it from JSON: ids for the session, merchant and
 * terminal, start and close times, a status, a transaction count, a total volume and a payment
 * number. All nine fields are strings with plain getters and setters, so counts and totals are
 * neither summed nor checked here.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListSesion {

    @Expose
    @SerializedName("posSessionID")
    private String posSessionID;

    @Expose
    @SerializedName("posMerchantID")
    private String posMerchantID;

    @Expose
    @SerializedName("posTerminalID")
    private String posTerminalID;

    @Expose
    @SerializedName("dateStart")
    private String dateStart;

    /**
     * dateClosed is null when the JSON lacks that key, which callers must allow for before
     * formatting or comparing it.
     */
    @Expose
    @SerializedName("dateClosed")
    private String dateClosed;

    @Expose
    @SerializedName("status")
    private String status;

    /**
     * transCount and totalVolume are text, such as "12" and "350.00"; adding totals across
     * sessions needs an explicit parse, and a null or non-numeric value makes that parse fail.
     */
    @Expose
    @SerializedName("transCount")
    private String transCount;

    @Expose
    @SerializedName("totalVolume")
    private String totalVolume;

    @Expose
    @SerializedName("paymentNo")
    private String paymentNo;

    public String getPosSessionID() {
        return posSessionID;
    }

    public void setPosSessionID(String posSessionID) {
        this.posSessionID = posSessionID;
    }

    public String getPosMerchantID() {
        return posMerchantID;
    }

    public void setPosMerchantID(String posMerchantID) {
        this.posMerchantID = posMerchantID;
    }

    public String getPosTerminalID() {
        return posTerminalID;
    }

    public void setPosTerminalID(String posTerminalID) {
        this.posTerminalID = posTerminalID;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateClosed() {
        return dateClosed;
    }

    public void setDateClosed(String dateClosed) {
        this.dateClosed = dateClosed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTransCount() {
        return transCount;
    }

    public void setTransCount(String transCount) {
        this.transCount = transCount;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }
}
