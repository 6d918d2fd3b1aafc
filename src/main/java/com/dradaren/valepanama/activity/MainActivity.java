/*
 * Decides where the app goes at launch. If preferences record a session and
 * Utils.comprobarConexion passes, it logs in again in the background with the stored email and
 * password. Otherwise it goes straight to LoginActivity. The Retrofit callback sends a true status
 * with data to InicioActivity, after refreshing the stored user, and sends everything else,
 * including a network failure, to LoginActivity. Each branch ends in lanzar.
 */
package com.dradaren.valepanama.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaren.valepanama.activity.login.LoginActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.DataUser;
import com.dradaren.valepanama.response.LoginResponse;
import com.dradaren.valepanama.response.base.DradarenApiService;
import com.dradaren.valepanama.response.base.RestClientDradaren;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Pantalla de arranque: con una sesion guardada vuelve a iniciarla con el correo y la contrasenia
 * guardados y abre InicioActivity; sin ella, o si el login se rechaza, abre LoginActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate before postLogin runs. postLogin reads the Google ID from it, and the
     * callback writes the refreshed user back into it.
     */
    CPreferencias cp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cp = new CPreferencias(this, MisPreferencias.NOMBREPREFERENCIAS);

        // A stored session with no connection also goes to LoginActivity instead of waiting for
        // the network.
        if (cp.getBoolean(MisPreferencias.LOGIN) && Utils.comprobarConexion(this)) {
            postLogin(cp.getString(MisPreferencias.EMAIL), cp.getString(MisPreferencias.CONTRASENIA));
        } else {
            lanzar(LoginActivity.class);
        }
    }

    private void postLogin(final String emailString, final String pwd) {
        DradarenApiService api = RestClientDradaren.createService(DradarenApiService.class, "https://api.backend.example");
        api.postLogin(emailString, pwd, "2", Enumerados.PRODUCCION, cp.getString(MisPreferencias.ID_GOOGLE), "0", "0", new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse response, Response response2) {
                // Status arrives as text, so it is compared with "true". A true status with null
                // data still counts as a rejected login.
                if (response.isStatus().equalsIgnoreCase("true") && response.getData() != null) {
                    DataUser.guardarPreferencias(cp, emailString, pwd, response.getData());
                    lanzar(InicioActivity.class);
                } else {
                    lanzar(LoginActivity.class);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                lanzar(LoginActivity.class);
            }
        });
    }

    /**
     * Finishes this screen after starting the next one, so going back from that screen does not
     * return here.
     */
    private void lanzar(Class<?> pantalla) {
        startActivity(new Intent(MainActivity.this, pantalla));
        finish();
    }
}
