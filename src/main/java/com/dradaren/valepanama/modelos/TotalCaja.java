/*
 * Maps one JSON object through Gson, using the keys in each @SerializedName, into String fields:
 * merchant, terminal and session IDs, start and close dates, a status and totals. Nothing is
 * converted or validated, so totalAmount and totalCount arrive as text that the caller must parse,
 * and any missing key leaves its field null. Unlike Promo it does not implement Serializable, so
 * Java serialization of it throws NotSerializableException.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalCaja {

    @Expose
    @SerializedName("posMerchantID")
    private String  posMerchantID;

    @Expose
    @SerializedName("posTerminalID")
    private String  posTerminalID;

    @Expose
    @SerializedName("posSessionID")
    private String  posSessionID;

    @Expose
    @SerializedName("dateStart")
    private String  dateStart;

    /**
     * Null when the JSON has no dateClosed key or holds a JSON null; the class does not derive it
     * from status.
     */
    @Expose
    @SerializedName("dateClosed")
    private String  dateClosed;

    @Expose
    @SerializedName("status")
    private String  status;

    /**
     * Keeps the exact text the JSON sent; check for null before parsing, since a parse of null
     * throws.
     */
    @Expose
    @SerializedName("totalAmount")
    private String  totalAmount;

    /**
     * A count stored as text; Integer.parseInt on null or an empty string throws
     * NumberFormatException.
     */
    @Expose
    @SerializedName("totalCount")
    private String  totalCount;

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

    public String getPosSessionID() {
        return posSessionID;
    }

    public void setPosSessionID(String posSessionID) {
        this.posSessionID = posSessionID;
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

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
