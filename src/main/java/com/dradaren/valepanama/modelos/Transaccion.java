/*
 * Maps one JSON object with id, date, cardNo, amount and oper into String fields through Gson. A
 * missing key leaves its field null, and no value is parsed or checked. It does not implement
 * Serializable, unlike Promo.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaccion {

    @Expose
    @SerializedName("id")
    private String  id;

    @Expose
    @SerializedName("date")
    private String  date;

    /**
     * Held exactly as received; the class applies no masking or formatting, so getCardNo returns
     * whatever the JSON carried.
     */
    @Expose
    @SerializedName("cardNo")
    private String  cardNo;

    @Expose
    @SerializedName("amount")
    private String  amount;

    @Expose
    @SerializedName("oper")
    private String  oper;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getOper() {
        return oper;
    }
}
