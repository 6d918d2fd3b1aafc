/*
 * Shared constants: string codes compared against or passed elsewhere, and grouped integer codes.
 * Values within each integer group are distinct; for example, the REQUEST_ codes run from 0 to 5
 * and the ABRIR_ modes from 0 to 4.
 */
package com.dradaren.valepanama.herramientas;

public class Enumerados {

    /**
     * These String fields are static but not final, so code can reassign them at runtime, unlike
     * the final constants further down.
     */
    public static String ITEM_ID = "VALE";  // VALE
    public static String BOOK_ID = "1";
    public static String SERIE_INVALIDA = "5301";  //Error
    public static String SERIE_PAGADA = "5302";  //Error
    public static String ERROR_TOKEN = "7";  //Error

    public static String TIPO_CATALOGO_EDITAR = "1";
    public static String TIPO_CATALOGO_CREAR_PROMO = "2";




    public static String TIPO_PROMO_DOS_X_UNO = "1";
    public static String TIPO_PROMO_DESCUENTOS = "2";


    /**
     * Mode values for opening the cash box; NO_ABRIR (4) opens it and no screen after it.
     */
    public static final int ABRIR_CAJA_ESCANEAR_TEST = 0;
    public static final int ABRIR_CAJA_ESCANEAR_PAGAR = 1;
    public static final int ABRIR_CAJA_RESUMEN = 2;
    public static final int ABRIR_LISTAR_TRANSACCIONES = 3;
    public static final int NO_ABRIR = 4;

    public static final String PRODUCCION = "1";  //TEST=0 PRODUCCION=1
    public static final int REQUEST_REGISTRAR = 0;
    public static final int REQUEST_PERFIL= 1;
    public static final int REQUEST_EDITAR_PRODUCTO= 2;
    public static final int REQUEST_SELECCIONAR_PRODUCTO= 3;
    public static final int REQUEST_PROMO= 4;
    public static final int REQUEST_VALES_ESCANEADOS= 5;

    /**
     * These two ints are also non-final, unlike the int codes around them.
     */
    public static int TIPO_CHANGE_PASSWORD_LOGIN=1;
    public static int TIPO_CHANGE_PASSWORD_INICIO=2;
    public static final String TIPO_REGISTRO="1";
    public static final String PATROCINADOR_ID="3";

    public static final int NOTIFICACION_PROMO = 3;

    /**
     * 13 and 14 lie outside the 0 to 5 range of the REQUEST_ codes, so the two sets never collide.
     */
    public static  final int CAMERA = 13;
    public final static int GALLERY = 14;
}
