package com.dradaren.valepanama.response.base;

import android.app.Activity;
import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Crea servicios Retrofit con tiempos de espera de dos minutos y agrega a cada peticion las
 * cabeceras Authorization e idioma.
 */
public class RestClientDradaren {

    /**
     * Credenciales de la cabecera Basic; son publicas y mutables, y cualquier cambio solo afecta a
     * los servicios creados despues.
     */
    public static String USER_AUTH = "YOUR_AUTH_USER";
    public static String PASSWORD_AUTH = "YOUR_AUTH_PASSWORD";

    /**
     * Cliente HTTP y constructor del adaptador usados por createService
     */
    private static OkHttpClient okHttpClient;
    private static RestAdapter.Builder restAdapterBuilder;

    /**
     * Idioma enviado en la cabecera de cada peticion
     */
    static String idioma;

    static {
        idioma = "es";
    }

    /**
     * Crea una instancia del tipo de servicio especificado en apiService
     * @param apiService Tipo de servicio a generar
     * @param endpoint URL del endpoint donde se apuntará
     * @return Instancia del servicio
     */
    public static <S> S createService(Class<S> apiService, String endpoint) {
        return createService(apiService, endpoint, null);
    }

    /**
     * Crea una instancia del tipo de servicio especificado en apiService
     * @param apiService Tipo de servicio a generar
     * @param endpoint URL del endpoint donde se apuntará
     * @param context Contexto
     * @return Instancia del servicio
     */
    public static synchronized <S> S createService(final Class<S> apiService, String endpoint, final Activity context) {
        // Se crean un cliente y un adaptador nuevos en cada llamada, asi que los servicios ya
        // creados conservan su propia configuracion.
        okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(2, TimeUnit.MINUTES);
        okHttpClient.setReadTimeout(2, TimeUnit.MINUTES);
        okHttpClient.setWriteTimeout(2, TimeUnit.MINUTES);

        // La propiedad valepanama.endpoint (p. ej. http://127.0.0.1:8080), si esta puesta,
        // sustituye el endpoint de cada pantalla.
        endpoint = System.getProperty("valepanama.endpoint", endpoint);
        restAdapterBuilder = new RestAdapter.Builder()
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(endpoint);

        // La cabecera se calcula una sola vez por servicio; NO_WRAP impide el salto de linea final
        // que invalidaria la cabecera.
        final String basic = "Basic " + Base64.encodeToString((USER_AUTH + ":" + PASSWORD_AUTH).getBytes(), Base64.NO_WRAP);
        restAdapterBuilder.setRequestInterceptor(new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("Authorization", basic);
                // idioma se lee en cada peticion, asi que un cambio afecta tambien a los servicios
                // ya creados.
                request.addHeader("idioma", idioma);
            }
        });
        RestAdapter restAdapter = restAdapterBuilder.build();
        return restAdapter.create(apiService);
    }
}
