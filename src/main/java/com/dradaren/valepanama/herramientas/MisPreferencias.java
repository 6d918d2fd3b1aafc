package com.dradaren.valepanama.herramientas;

/**
 * Keys used with CPreferencias; renaming any of them loses the values already stored under the old
 * name.
 */
public class MisPreferencias {
    public static String NOMBREPREFERENCIAS = "PreferenciasValePanama";
    public static String LOGIN = "login";
    public static String EMAIL = "email";
    public static String CONTRASENIA = "contrasenia";
    public static String ID_GOOGLE = "id_google";
    /**
     * The stored key text is "acess_token" as written, and that is the string existing data is
     * saved under.
     */
    public static String ACCESS_TOKEN = "acess_token";
    public static String TOKEN = "token";
    public static String NOMBRE = "nombre";
    public static String TELEFONO = "telefono";
    public static String CEDULA = "cedula";
    public static String MERCHANT_ID="merchant_id";  //Id del comerciante
    public static String TERMINAL__ID="terminal_id";  //Id del POS
    public static String POST_SESSION_ID="post_session_id";  //Id de la sesión que realizaron la transaccion
    public static String ROL="rol";  //Rol
    /**
     * This holds the currency symbol itself, not a preference key.
     */
    public static String MONEDA="$";  //Moneda
    public static String USER_ID="user_id";  //Usuario que realizo la transaccion
    public static String CAJA_ABIERTA="caja_abierta";  //Caja abierta
    public static String NOTIFICACIONES="notificaciones";  //Mensajes push recibidos, el mas nuevo primero
}
