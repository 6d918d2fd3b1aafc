/*
 * Holds a user as Gson reads it from JSON: tokens, ids, name, contact data and a nested Rol, plus
 * one static helper that copies that user into stored preferences. guardarPreferencias always
 * writes the login flag and the password and email it is given, then writes each user field only
 * when it is non-null, so a key missing from the JSON causes no write for that preference. Every
 * value other than the role, including ttl, date and isPasswordExpired, is kept as a string.
 */
package com.dradaren.valepanama.modelos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;

public class DataUser {

    @Expose
    @SerializedName("accessToken")
    private String accessToken;

    @Expose
    @SerializedName("userID")
    private String userID;

    @Expose
    @SerializedName("ttl")
    private String ttl;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("userName")
    private String userName;

    @Expose
    @SerializedName("userType")
    private String userType;

    @Expose
    @SerializedName("merchantID")
    private String merchantID;

    @Expose
    @SerializedName("tokencrm")
    private String tokencrm;

    @Expose
    @SerializedName("legalID")
    private String legalId;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * isPasswordExpired is text, not a boolean, so a caller must compare its string value; null
     * means the key was absent.
     */
    @Expose
    @SerializedName("isPasswordExpired")
    private String isPasswordExpired;

    @Expose
    @SerializedName("role")
    private Rol role;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTtl() {
        return ttl;
    }

    public void setTtl(String ttl) {
        this.ttl = ttl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public String getTokencrm() {
        return tokencrm;
    }

    public void setTokencrm(String tokencrm) {
        this.tokencrm = tokencrm;
    }

    public String getLegalId() {
        return legalId;
    }

    public void setLegalId(String legalId) {
        this.legalId = legalId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsPasswordExpired() {
        return isPasswordExpired;
    }

    public void setIsPasswordExpired(String isPasswordExpired) {
        this.isPasswordExpired = isPasswordExpired;
    }

    public Rol getRole() {
        return role;
    }

    public void setRole(Rol role) {
        this.role = role;
    }

    /**
     * Throws NullPointerException if misPreferencias is null, and also if user is null, though
     * then only after the first three writes have been made. The email parameter is written first
     * and is replaced at the end by user.getEmail() whenever that is non-null, so the value from
     * the user object wins over the one passed in.
     */
    public static void guardarPreferencias(CPreferencias misPreferencias, String email, String password, DataUser user) {
        misPreferencias.setBoolean(MisPreferencias.LOGIN, true);
        misPreferencias.setString(MisPreferencias.CONTRASENIA, password);
        misPreferencias.setString(MisPreferencias.EMAIL, email);


        if (user.getAccessToken() != null) {
            misPreferencias.setString(MisPreferencias.ACCESS_TOKEN, user.getAccessToken());
        }
        if (user.getUserID() != null) {
            misPreferencias.setString(MisPreferencias.USER_ID, user.getUserID());
        }

        if (user.getPhone() != null)
            misPreferencias.setString(MisPreferencias.TELEFONO, user.getPhone());

        // A merchant ID of exactly three dash-separated parts is cut to its first two: "AB-12-7"
        // splits into [AB, 12, 7] and is stored as "AB-12"; any other count, such as "AB-12" or
        // "AB-12-7-9", is stored unchanged. String.split drops trailing empty parts, so "AB-12-"
        // gives two parts and is stored whole.
        if (user.getMerchantID() != null) {
            String spl[] = user.getMerchantID().split("-");
            if (spl.length == 3) {
                misPreferencias.setString(MisPreferencias.MERCHANT_ID, spl[0] + "-" + spl[1]);
            } else {
                misPreferencias.setString(MisPreferencias.MERCHANT_ID, user.getMerchantID());
            }
        }

        if (user.getUserName() != null)
            misPreferencias.setString(MisPreferencias.NOMBRE, user.getUserName());

        // The role is stored by its id only, and only when both the Rol object and its id are
        // present.
        if (user.getRole() != null && user.getRole().getId() != null)
            misPreferencias.setString(MisPreferencias.ROL, user.getRole().getId());

        if (user.getLegalId() != null)
            misPreferencias.setString(MisPreferencias.CEDULA, user.getLegalId());

        if (user.getTokencrm() != null)
            misPreferencias.setString(MisPreferencias.TOKEN, user.getTokencrm());

        if (user.getEmail() != null)
            misPreferencias.setString(MisPreferencias.EMAIL, user.getEmail());
    }
}
