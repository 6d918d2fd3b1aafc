/*
 * Base class of the backend responses. Gson fills status, code and message from JSON keys of the
 * same names, and subclasses add their own "data" field.
 */
package com.dradaren.valepanama.response.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Campos comunes de toda respuesta del backend; status llega como texto "true"/"false".
 */
public class BaseResponseDradaren {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Returns the raw status text, which may be null, not a boolean. MainActivity compares it with
     * "true", ignoring case.
     */
    public String isStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
