/*
 * Checks where MainActivity sends the user at start-up, with a fresh activity each time. With no
 * saved session it starts LoginActivity. With the login flag, email and password stored in
 * preferences it signs in by itself, reaches InicioActivity and stores an access token.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.MainActivity;
import com.dradaren.valepanama.activity.login.LoginActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;

import org.junit.Test;

public class ArranqueTest extends Prueba {

    @Test
    public void sinSesionAbreLogin() {
        MainActivity main = abrir(MainActivity.class, new Intent());
        // Only the class name of the next started intent is compared. getNextStartedActivity
        // returns null if MainActivity started nothing, and this line would then throw.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conSesionGuardadaEntraDeNuevo() throws Exception {
        CPreferencias cp = preferencias();
        cp.setBoolean(MisPreferencias.LOGIN, true);
        cp.setString(MisPreferencias.EMAIL, nuevoUsuario());
        cp.setString(MisPreferencias.CONTRASENIA, "clave1234");
        MainActivity main = abrir(MainActivity.class, new Intent());
        esperarPantalla(main, InicioActivity.class);
        assertNotNull(cp.getString(MisPreferencias.ACCESS_TOKEN));
    }
}
