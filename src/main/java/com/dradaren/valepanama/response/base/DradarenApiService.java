/*
 * Declares the Retrofit 1 calls of the back end; RestClientDradaren.createService builds a client
 * from this interface for one endpoint and adds Basic Authorization and idioma headers to every
 * request. Each method is void and asynchronous: Retrofit encodes the arguments, sends the request
 * and passes the Gson-parsed response, or the error, to the final Callback. Almost every argument
 * is a String, so swapped positional arguments still compile, and argument order differs between
 * similar calls.
 */
package com.dradaren.valepanama.response.base;

import com.dradaren.valepanama.response.AbrirCajaResponseDradaren;
import com.dradaren.valepanama.response.CategoriaResponse;
import com.dradaren.valepanama.response.CerrarrCajaResponseDradaren;
import com.dradaren.valepanama.response.CrearCategoriaResponse;
import com.dradaren.valepanama.response.CrearImpuestoResponse;
import com.dradaren.valepanama.response.CuponResponse;
import com.dradaren.valepanama.response.ImpuestoResponse;
import com.dradaren.valepanama.response.ListSesionesResponse2;
import com.dradaren.valepanama.response.ListaPagoResponse;
import com.dradaren.valepanama.response.LoginResponse;
import com.dradaren.valepanama.response.ProductoEditarResponse;
import com.dradaren.valepanama.response.ProductoResponse;
import com.dradaren.valepanama.response.ProductosScanResponse;
import com.dradaren.valepanama.response.PromoResponse;
import com.dradaren.valepanama.response.TicketValePanamaResponse;
import com.dradaren.valepanama.response.TotalCajaResponseDradaren;
import com.dradaren.valepanama.response.TransaccionesResponse;
import com.dradaren.valepanama.response.ValesLeidosResponse;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Every path starts with a slash and is appended to the endpoint set on the RestAdapter, so the
 * /valepanama, /producto and /cupon calls share one host.
 */
public interface DradarenApiService {
    /**
     * Has no trailing slash, so joining it with a path such as /valepanama/loginV2 gives a single
     * slash; createService lets the valepanama.endpoint system property replace whatever endpoint
     * it receives.
     */
    String BASE_URL ="https://api.vales.example";


    /**
     * Sends email and password together with the tpterminal, produccion, gcmcode, udid and
     * device_token fields; the reply's data is read as a DataUser.
     */
    @FormUrlEncoded
    @POST("/valepanama/loginV2")
    void postLogin(@Field("email") String email,
                   @Field("password") String password,
                   @Field("tpterminal") String tpterminal,
                   @Field("produccion") String produccion,
                   @Field("gcmcode") String gcmcode,
                   @Field("udid") String udid,
                   @Field("device_token") String device_token,
                   Callback<LoginResponse> callback);

    /**
     * Registro en formulario; la respuesta solo se mapea a BaseResponseDradaren, sin objeto "data"
     * tipado.
     */
    @FormUrlEncoded
    @POST("/valepanama/registrosmallshi")
    void postRegistroSmallshi(@Field("patrocinador_id") String patrocinador_id,
                              @Field("tipo") String tipo,
                              @Field("email") String email,
                              @Field("password") String password,
                              @Field("userName") String userName,
                              @Field("legalID") String legalID,
                              @Field("phone") String phone,
                              Callback<BaseResponseDradaren> callback);

    /**
     * Needs only the email; no data object is mapped, so the result is read from
     * BaseResponseDradaren's fields.
     */
    @FormUrlEncoded
    @POST("/valepanama/passwordrecoveryV2")
    void postPasswordRecovery(@Field("email") String email,
                              Callback<BaseResponseDradaren> callback);

    /**
     * Sends only the accessToken; like the other account calls, it returns no typed data.
     */
    @FormUrlEncoded
    @POST("/valepanama/logoutV2")
    void postLogOut(@Field("accessToken") String accessToken,
                    Callback<BaseResponseDradaren> callback);

    /**
     * oldpassword comes before the new password; both are Strings, so swapping them compiles and
     * sends the values reversed.
     */
    @FormUrlEncoded
    @POST("/valepanama/changepasswordV2")
    void postChangePassword(@Field("oldpassword") String oldpassword,
                            @Field("password") String password,
                            @Field("accessToken") String accessToken,
                            Callback<BaseResponseDradaren> callback);

    @FormUrlEncoded
    @POST("/valepanama/changeinfoV2")
    void postChangeInfo(@Field("firstName") String firstName,
                        @Field("accessToken") String accessToken,
                        @Field("phone") String phone,
                        @Field("legalID") String legalID,
                        @Field("mails") String mails,
                        Callback<BaseResponseDradaren> callback);

    /**
     * Alta de usuario asociada a un comercio mediante merchantID y userToken; tambien responde
     * solo con BaseResponseDradaren.
     */
    @FormUrlEncoded
    @POST("/valepanama/signupV2")
    void postRegistro(@Field("merchantID") String merchantID,
                      @Field("userToken") String userToken,
                      @Field("email") String email,
                      @Field("password") String password,
                      @Field("userName") String userName,
                      @Field("legalID") String legalID,
                      @Field("phone") String phone,
                      Callback<BaseResponseDradaren> callback);

    /**
     * Filters sessions by status, terminalID, posSessionID and pmOrderNo for one merchantID; the
     * whole result is one DataListSesion2 under data.
     */
    @FormUrlEncoded
    @POST("/valepanama/listsessionesV2")
    void postListSesiones2(@Field("status") String status,
                          @Field("terminalID") String terminalID,
                          @Field("accessToken") String accessToken,
                          @Field("merchantID") String merchantID,
                          @Field("posSessionID") String posSessionID,
                          @Field("pmOrderNo") String pmOrderNo,
                          Callback<ListSesionesResponse2> callback);

    /**
     * Uses the transactionsV2 path but maps data to DataValesLeidos; the argument order is
     * posSessionID, accessToken, merchantID, terminalID.
     */
    @FormUrlEncoded
    @POST("/valepanama/transactionsV2")
    void postValesLeidos(@Field("posSessionID") String posSessionID,
                         @Field("accessToken") String accessToken,
                         @Field("merchantID") String merchantID,
                         @Field("terminalID") String terminalID,
                         Callback<ValesLeidosResponse> callback);

    /**
     * Here merchantID comes before accessToken, unlike postValesLeidos and postTotalCaja; tickets
     * and tipo are single Strings whose contents the caller builds.
     */
    @FormUrlEncoded
    @POST("/valepanama/payticketV2")
    void postPayTicket(@Field("posSessionID") String posSessionID,
                       @Field("merchantID") String merchantID,
                       @Field("accessToken") String accessToken,
                       @Field("terminalID") String terminalID,
                       @Field("tickets") String tickets,
                       @Field("tipo") String tipo,
                       Callback<TicketValePanamaResponse> callback);

    /**
     * Takes the same first three arguments, in the same order, as postValesLeidos, but no
     * terminalID; data maps to DataTotalCaja.
     */
    @FormUrlEncoded
    @POST("/valepanama/totalcajaV2")
    void postTotalCaja(@Field("posSessionID") String posSessionID,
                       @Field("accessToken") String accessToken,
                       @Field("merchantID") String merchantID,
                       Callback<TotalCajaResponseDradaren> callback);

    /**
     * Takes the same four arguments in the same order as postValesLeidos; data maps to CerrarCaja.
     */
    @FormUrlEncoded
    @POST("/valepanama/cerrarcajaV2")
    void postCerrarCaja(@Field("posSessionID") String posSessionID,
                        @Field("accessToken") String accessToken,
                        @Field("merchantID") String merchantID,
                        @Field("terminalID") String terminalID,
                        Callback<CerrarrCajaResponseDradaren> callback);

    /**
     * The only caja call without posSessionID: it is keyed by merchantID, terminalID and
     * accessToken, and data maps to AbrirCaja.
     */
    @FormUrlEncoded
    @POST("/valepanama/abrircajaV2")
    void postAbrirCaja(@Field("merchantID") String merchantID,
                       @Field("terminalID") String terminalID,
                       @Field("accessToken") String accessToken,
                       Callback<AbrirCajaResponseDradaren> callback);

    /**
     * Sends each value as a multipart part and the image as a TypedFile; price and impuestos_id
     * are Strings formatted by the caller.
     */
    @Multipart
    @POST("/valepanama/newproducto")
    void postNuevoProducto(@Part("tokencrm") String tokencrm,
                           @Part("category_id") String category_id,
                           @Part("price") String price,
                           @Part("title") String title,
                           @Part("impuestos_id") String impuestos_id,
                           @Part("image") TypedFile image,
                           Callback<BaseResponseDradaren> callback);

    /**
     * Matches postNuevoProducto except for two things: product_id comes after tokencrm, which
     * shifts every later argument by one, and the reply is a ProductoEditarResponse.
     */
    @Multipart
    @POST("/valepanama/modproducto")
    void postModificarProducto(@Part("tokencrm") String tokencrm,
                               @Part("product_id") String product_id,
                               @Part("category_id") String category_id,
                               @Part("price") String price,
                               @Part("title") String title,
                               @Part("impuestos_id") String impuestos_id,
                               @Part("image") TypedFile image,
                               Callback<ProductoEditarResponse> callback);

    /**
     * Pages by nregistro and pagina, which are sent as query strings; for example, nregistro=20
     * and pagina=2 become nregistro=20&pagina=2 in the URL. This call's credential parameter is
     * token, not tokencrm.
     */
    @GET("/producto/listByCategoriawebpos")
    void getProductos(@Query("token") String token,
                      @Query("categoria_id") String categoria_id,
                      @Query("nregistro") String nregistro,
                      @Query("pagina") String pagina,
                      Callback<ProductoResponse> callback);

    @GET("/producto/listCategoria")
    void getCategorias(@Query("token") String token,
                       Callback<CategoriaResponse> callback);

    @GET("/valepanama/listImpuestos")
    void getImpuestos(@Query("tokencrm") String tokencrm,
                      Callback<ImpuestoResponse> callback);

    /**
     * impuesto_porcentaje is a String, so the caller picks its format; for example, "7.5" is
     * form-encoded as 7.5 without change.
     */
    @FormUrlEncoded
    @POST("/valepanama/crearNuevoImpuesto")
    void postCrearImpuesto(@Field("impuesto_nombre") String impuesto_nombre,
                      @Field("impuesto_porcentaje") String impuesto_porcentaje,
                           @Field("tokencrm") String tokencrm,
                      Callback<CrearImpuestoResponse> callback);

    /**
     * Sends only pagina; with no token parameter, the request carries nothing else besides the
     * interceptor's headers.
     */
    @GET("/valepanama/transacciones")
    void getTransacciones(@Query("pagina") String pagina,
                          Callback<TransaccionesResponse> callback);

    @FormUrlEncoded
    @POST("/valepanama/crearNuevaCategoria")
    void postNuevaCategoria(@Field("categoria_nombre") String categoria_nombre,
                           @Field("tokencrm") String tokencrm,
                           Callback<CrearCategoriaResponse> callback);


    /**
     * Sends a cupon as multipart parts, with accessToken after the image; productosjson and the
     * dates go as the Strings passed in, and data is parsed as a list of lists of Promo.
     */
    @Multipart
    @POST("/cupon/newcupon")
    void postNewCupon(@Part("tokencrm") String tokencrm,
                     @Part("nombre") String nombre,
                     @Part("descripcion") String descripcion,
                     @Part("date_from") String date_from,
                     @Part("date_to") String date_to,
                     @Part("quantity") String quantity,
                     @Part("quantity_per_user") String quantity_per_user,
                     @Part("reduction_percent") String reduction_percent,
                     @Part("productosjson") String productosjson,
                      @Part("tipo") String tipo,
                     @Part("image") TypedFile image,
                     @Part("accessToken") String accessToken,
                    Callback<PromoResponse> callback);

    /**
     * Gson expects data to be an array of arrays of Cupon; a single object there fails parsing and
     * reaches the Callback as a failure.
     */
    @GET("/cupon/datosCupon")
    void getDatosCupon(@Query("tiendaid") String tiendaid,
                       @Query("id") String id,
                       Callback<CuponResponse> callback);


    /**
     * Sends only the accessToken query; data maps to DataProductoScan, not the DataProducto used
     * by getProductos.
     */
    @GET("/valepanama/listproductos")
    void getProductosScan(@Query("accessToken") String accessToken,
                          Callback<ProductosScanResponse> callback);

    /**
     * Marca el cupon como leido por su code; la respuesta solo trae los campos de
     * BaseResponseDradaren.
     */
    @GET("/cupon/leidoCupon")
    void getLeidoCupon(@Query("tiendaid") String tiendaid,
                          @Query("code") String code,
                          Callback<BaseResponseDradaren> callback);

    /**
     * dateFrom and dateTo are sent exactly as passed, so the caller sets their format; data maps
     * to DataListaPago.
     */
    @FormUrlEncoded
    @POST("/valepanama/listapagosV2")
    void postListadopagos(@Field("accessToken") String accessToken,
                          @Field("dateFrom") String dateFrom,
                          @Field("dateTo") String dateTo,
                          @Field("merchantID") String merchantID,
                          Callback<ListaPagoResponse> callback);


}
