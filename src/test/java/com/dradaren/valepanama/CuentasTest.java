/*
 * Drives the account screens through Robolectric as a user would: each test opens an activity,
 * types with escribir, taps with pulsar, then waits for the next screen, alert or toast and checks
 * what the app saved in the preferences. The static helpers return or act on the activity they
 * drove, so a test can keep chaining from it, and OrdenPagoTest-style tests can reuse them.
 * Validation tests break one field at a time, so the order in which each screen checks its fields
 * is part of what they pin down. Tests that need a session start from nuevoUsuario or entrar,
 * whose account the asserts expect to have the password clave1234.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dradaren.valepanama.activity.CambiarPwdActivity;
import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.MainActivity;
import com.dradaren.valepanama.activity.PerfilActivity;
import com.dradaren.valepanama.activity.login.ConfirmarCorreoActivity;
import com.dradaren.valepanama.activity.login.LoginActivity;
import com.dradaren.valepanama.activity.login.RecuperarContraseniaActivity;
import com.dradaren.valepanama.activity.login.RegistrarActivity;
import com.dradaren.valepanama.activity.login.RestablecerContraseniaActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: log in, register, recover and change the password, profile, log out. */
public class CuentasTest extends Prueba {

    /** The error the field shows, or null. */
    static String error(Activity a, int id) {
        // getError is null while the field shows no error; the check maps that to null instead of
        // calling toString on it.
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static String campo(Activity a, int id) {
        // Works for labels and input fields alike, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the side menu of InicioActivity and picks the item. */
    static void menu(InicioActivity inicio, int item) {
        pulsar(inicio, R.id.menu_izq);
        // ShadowPopupMenu only knows the latest popup shown, so the tap on menu_izq must come
        // first.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Runs the item as a tap would, with no flags, so the activity's own menu handler starts
        // the next screen or dialog.
        popup.getMenu().performIdentifierAction(item, 0);
        // The condition is already true, so esperar acts here only as a settle step before the
        // caller looks for the started activity or dialog.
        esperar(() -> true);
    }

    /** Accepts the alert that shows. */
    static void aceptar() {
        // alerta() returns null when no dialog shows, so calling aceptar without an alert fails
        // with a NullPointerException rather than passing silently.
        alerta().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> true);
    }

    static LoginActivity login(String email, String clave) {
        // A fresh LoginActivity each time; the method returns without waiting, so callers either
        // read field errors at once or wait with esperarPantalla or esperarAlerta.
        LoginActivity login = abrir(LoginActivity.class, new Intent());
        escribir(login, R.id.email, email);
        escribir(login, R.id.contrasenia, clave);
        pulsar(login, R.id.login);
        return login;
    }

    @Test
    public void entrarGuardaLaSesionYAbreInicio() throws Exception {
        String email = nuevoUsuario();
        // The account from nuevoUsuario carries the profile asserted below: Ana Pérez, 8-123-456,
        // password clave1234.
        esperarPantalla(login(email, "clave1234"), InicioActivity.class);
        CPreferencias cp = preferencias();
        assertTrue(cp.getBoolean(MisPreferencias.LOGIN));
        assertEquals(email, cp.getString(MisPreferencias.EMAIL));
        assertEquals("clave1234", cp.getString(MisPreferencias.CONTRASENIA));
        assertEquals("Ana Pérez", cp.getString(MisPreferencias.NOMBRE));
        assertEquals("8-123-456", cp.getString(MisPreferencias.CEDULA));
        // Only the COM prefix is fixed by the test; the rest of the merchant id is not checked.
        assertTrue(cp.getString(MisPreferencias.MERCHANT_ID).startsWith("COM"));
        // Both tokens only have to be present; their values are not compared.
        assertTrue(cp.getString(MisPreferencias.ACCESS_TOKEN) != null && cp.getString(MisPreferencias.TOKEN) != null);
    }

    @Test
    public void entrarRechazaCamposVaciosYClaveErronea() throws Exception {
        String email = nuevoUsuario();
        // With the password filled and the email empty, only the email error is expected, so the
        // email is checked first.
        LoginActivity login = login("", "clave1234");
        assertEquals(texto(R.string.debe_mail), error(login, R.id.email));
        escribir(login, R.id.email, email);
        escribir(login, R.id.contrasenia, "");
        pulsar(login, R.id.login);
        assertEquals(texto(R.string.debe_contrasenia), error(login, R.id.contrasenia));
        // Neither empty-field case raises an alert; only the wrong password below does.
        assertNull(alerta());
        escribir(login, R.id.contrasenia, "mala12345");
        pulsar(login, R.id.login);
        // A well-formed but wrong password gets past the field checks and is refused with this
        // alert text.
        assertEquals("Correo o contraseña incorrectos", esperarAlerta());
        // A failed login starts no activity and leaves the LOGIN flag false.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(preferencias().getBoolean(MisPreferencias.LOGIN));
    }

    static void rellenarRegistro(RegistrarActivity r, String email) {
        // nanoTime keeps the affiliate code different from codes registered by earlier tests or
        // runs.
        escribir(r, R.id.codigo_afiliado, "COM" + System.nanoTime() + "-01");
        escribir(r, R.id.email, email);
        escribir(r, R.id.contrasenia, "clave5678");
        // Both password fields match, so a test that wants the mismatch error must change one of
        // them.
        escribir(r, R.id.contrasenia_nueva, "clave5678");
        escribir(r, R.id.nombre, "Luis Gómez");
        escribir(r, R.id.user_token, "tk");
        escribir(r, R.id.cedula, "4-567-890");
        // Typed with a dash; the asserts below expect it stored as +507 61234567, dash removed and
        // country code added.
        escribir(r, R.id.telefono, "6123-4567");
    }

    @Test
    public void registrarseEntraConLaCuentaNueva() {
        LoginActivity login = abrir(LoginActivity.class, new Intent());
        pulsar(login, R.id.registrar);
        RegistrarActivity registrar = siguiente(login, RegistrarActivity.class);
        // A unique email, so the duplicate-email refusal of the next test cannot show here.
        String email = "nuevo" + System.nanoTime() + "@correo.example";
        rellenarRegistro(registrar, email);
        pulsar(registrar, R.id.registrar);
        assertEquals(texto(R.string.usuario_registrado), esperarAlerta());
        aceptar();
        // RegistrarActivity finishes only after the success alert is accepted.
        esperar(registrar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registrar).getResultCode());
        // Robolectric does not deliver a finished activity's result by itself, so the test hands
        // RegistrarActivity's result to LoginActivity, which then logs in with the new account and
        // opens InicioActivity.
        shadowOf(login).receiveResult(registrar.getIntent(), shadowOf(registrar).getResultCode(),
                shadowOf(registrar).getResultIntent());
        esperarPantalla(login, InicioActivity.class);
        assertEquals(email, preferencias().getString(MisPreferencias.EMAIL));
        assertEquals("Luis Gómez", preferencias().getString(MisPreferencias.NOMBRE));
        // The profile comes from the registration data, with the phone normalized as typed in
        // rellenarRegistro.
        assertEquals("+507 61234567", preferencias().getString(MisPreferencias.TELEFONO));
    }

    @Test
    public void registrarCompruebaLosCamposEnOrdenYElCorreoRepetido() throws Exception {
        RegistrarActivity r = abrir(RegistrarActivity.class, new Intent());
        pulsar(r, R.id.registrar);
        // With every field empty the first error lands on the affiliate code, plus a toast asking
        // to review the fields.
        assertEquals(texto(R.string.codigo_identificador), error(r, R.id.codigo_afiliado));
        assertEquals(texto(R.string.revise_campos), toast());
        // Everything valid but the email, so the email is the next check to fail.
        rellenarRegistro(r, "");
        pulsar(r, R.id.registrar);
        assertEquals(texto(R.string.email_vacio), error(r, R.id.email));
        // A missing @ gives the format error rather than the empty one.
        escribir(r, R.id.email, "sin-arroba.example");
        pulsar(r, R.id.registrar);
        assertEquals(texto(R.string.formato_email), error(r, R.id.email));
        escribir(r, R.id.email, "otro" + System.nanoTime() + "@correo.example");
        // Five characters are refused as too short while clave5678, with nine, passes.
        escribir(r, R.id.contrasenia, "corta");
        escribir(r, R.id.contrasenia_nueva, "corta");
        pulsar(r, R.id.registrar);
        assertEquals(texto(R.string.minimo_password), error(r, R.id.contrasenia));
        escribir(r, R.id.contrasenia, "clave5678");
        escribir(r, R.id.contrasenia_nueva, "clave5678");
        // A four-digit phone is refused with a toast, not a field error; showedToast is used
        // because earlier toasts have shown too.
        escribir(r, R.id.telefono, "1234");
        pulsar(r, R.id.registrar);
        assertTrue(ShadowToast.showedToast(texto(R.string.numero_invalido)));
        escribir(r, R.id.telefono, "61234567");
        // The mismatch check comes after the phone check and reports on the repeat field.
        escribir(r, R.id.contrasenia_nueva, "clave9999");
        pulsar(r, R.id.registrar);
        assertEquals(texto(R.string.contrasenias_iguales_registro), error(r, R.id.contrasenia_nueva));
        // None of the field checks above raised an alert.
        assertNull(alerta());
        escribir(r, R.id.contrasenia_nueva, "clave5678");
        // An email that already has an account passes every field check and is refused by the
        // registration reply; the activity keeps RESULT_CANCELED and stays open.
        String repetido = nuevoUsuario();
        escribir(r, R.id.email, repetido);
        pulsar(r, R.id.registrar);
        assertEquals("Ya existe un usuario registrado con el correo " + repetido, esperarAlerta());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
        assertFalse(r.isFinishing());
    }

    @Test
    public void recuperarLaClaveObligaACambiarlaYLaNuevaEntra() throws Exception {
        String email = nuevoUsuario();
        LoginActivity login = abrir(LoginActivity.class, new Intent());
        pulsar(login, R.id.olvidar);
        RecuperarContraseniaActivity recuperar = siguiente(login, RecuperarContraseniaActivity.class);
        escribir(recuperar, R.id.email, email);
        pulsar(recuperar, R.id.siguiente);
        // Accepting this alert finishes RecuperarContraseniaActivity.
        assertEquals(texto(R.string.enviado_campos), esperarAlerta());
        aceptar();
        assertTrue(recuperar.isFinishing());
        // The temporary password is read from console output; \Q and \E quote the email so its
        // dots match literally, and (\S+) captures the password up to the next whitespace.
        String temporal = deConsola("Clave temporal para " + "\\Q" + email + "\\E" + ": (\\S+)");

        // Logging in with the temporary password opens RestablecerContraseniaActivity with tipo 1
        // instead of InicioActivity, so the user must change it first.
        RestablecerContraseniaActivity restablecer = esperarPantalla(login(email, temporal), RestablecerContraseniaActivity.class);
        assertEquals(1, restablecer.getIntent().getIntExtra("tipo", 0));
        // The temporary password serves as the old one.
        escribir(restablecer, R.id.contrasenia_antigua, temporal);
        escribir(restablecer, R.id.contrasenia_nueva, "propia1234");
        escribir(restablecer, R.id.repita_contrasenia_nueva, "propia1234");
        pulsar(restablecer, R.id.siguiente);
        assertEquals(texto(R.string.contrasenia_cambiada_ok), esperarAlerta());
        aceptar();
        // After a tipo 1 change the flow returns through MainActivity, which opens LoginActivity,
        // where the new password is then used.
        MainActivity main = siguiente(restablecer, MainActivity.class);
        siguiente(main, LoginActivity.class);

        esperarPantalla(login(email, "propia1234"), InicioActivity.class);
        // The saved password is the new one, not the temporary one.
        assertEquals("propia1234", preferencias().getString(MisPreferencias.CONTRASENIA));
    }

    @Test
    public void recuperarRechazaCorreoVacioYDesconocido() {
        RecuperarContraseniaActivity r = abrir(RecuperarContraseniaActivity.class, new Intent());
        pulsar(r, R.id.siguiente);
        // The empty email is caught on the field, with no alert.
        assertEquals(texto(R.string.email_vacio), error(r, R.id.email));
        assertNull(alerta());
        escribir(r, R.id.email, "nadie@correo.example");
        pulsar(r, R.id.siguiente);
        // An unknown address is refused in an alert; accepting it leaves the screen open so the
        // user can retry.
        assertEquals("No existe ningún usuario con el correo nadie@correo.example", esperarAlerta());
        aceptar();
        assertFalse(r.isFinishing());
    }

    @Test
    public void cambiarLaClaveDesdeElMenuYDesdeCambiarPwd() throws Exception {
        InicioActivity inicio = entrar();
        menu(inicio, R.id.menu_cambiar_contrasenia);
        RestablecerContraseniaActivity restablecer = siguiente(inicio, RestablecerContraseniaActivity.class);
        // From the menu the screen opens with tipo 2, which, unlike tipo 1, finishes without
        // starting another activity.
        assertEquals(2, restablecer.getIntent().getIntExtra("tipo", 0));
        escribir(restablecer, R.id.contrasenia_antigua, "clave1234");
        escribir(restablecer, R.id.contrasenia_nueva, "segunda123");
        escribir(restablecer, R.id.repita_contrasenia_nueva, "segunda123");
        pulsar(restablecer, R.id.siguiente);
        assertEquals(texto(R.string.contrasenia_cambiada_ok), esperarAlerta());
        aceptar();
        assertTrue(restablecer.isFinishing());
        assertNull(shadowOf(restablecer).getNextStartedActivity());
        assertEquals("segunda123", preferencias().getString(MisPreferencias.CONTRASENIA));

        // CambiarPwdActivity asks only for the new password twice, with no old password field.
        CambiarPwdActivity cambiar = abrir(CambiarPwdActivity.class, new Intent());
        escribir(cambiar, R.id.contrasenia_nueva, "tercera123");
        escribir(cambiar, R.id.repita_contrasenia_nueva, "tercera123");
        pulsar(cambiar, R.id.siguiente);
        assertEquals(texto(R.string.contrasenia_cambiada_ok), esperarAlerta());
        aceptar();
        assertTrue(cambiar.isFinishing());
        assertEquals("tercera123", preferencias().getString(MisPreferencias.CONTRASENIA));
        // The launcher logs in again with the saved password: the stand-in holds the same one.
        esperarPantalla(abrir(MainActivity.class, new Intent()), InicioActivity.class);
    }

    @Test
    public void cambiarLaClaveRechazaCamposYClaveAntiguaErronea() throws Exception {
        entrar();
        // Opened directly with tipo 2, as the menu does.
        RestablecerContraseniaActivity r = abrir(RestablecerContraseniaActivity.class, new Intent().putExtra("tipo", 2));
        pulsar(r, R.id.siguiente);
        // With every field empty the old password is the first one checked.
        assertEquals(texto(R.string.contrasenia_antigua_obli), error(r, R.id.contrasenia_antigua));
        escribir(r, R.id.contrasenia_antigua, "otra12345");
        escribir(r, R.id.contrasenia_nueva, "nueva1234");
        // A five-character repeat fails the length check on the repeat field before any mismatch
        // check.
        escribir(r, R.id.repita_contrasenia_nueva, "nueva");
        pulsar(r, R.id.siguiente);
        assertEquals(texto(R.string.minimo_password), error(r, R.id.repita_contrasenia_nueva));
        escribir(r, R.id.repita_contrasenia_nueva, "nueva9999");
        pulsar(r, R.id.siguiente);
        // The mismatch toast may come after the tap has been handled, so the test waits for it.
        esperar(() -> texto(R.string.contrasenias_iguales).equals(toast()));
        assertNull(alerta());
        // Clearing the shadow's toasts makes toast() below show only what the next tap raises.
        ShadowToast.reset();
        // The comparison is case-sensitive: NUEVA1234 and nueva1234 count as different.
        escribir(r, R.id.repita_contrasenia_nueva, "NUEVA1234");
        pulsar(r, R.id.siguiente);
        assertEquals(texto(R.string.contrasenias_iguales), toast());
        assertNull(alerta());
        escribir(r, R.id.repita_contrasenia_nueva, "nueva1234");
        pulsar(r, R.id.siguiente);
        // Only now does a request go out; the wrong old password otra12345 is refused there and
        // the stored password stays clave1234.
        assertEquals("La contraseña actual no es correcta", esperarAlerta());
        assertEquals("clave1234", preferencias().getString(MisPreferencias.CONTRASENIA));

        CambiarPwdActivity c = abrir(CambiarPwdActivity.class, new Intent());
        escribir(c, R.id.contrasenia_nueva, "nueva1234");
        // Seven characters are refused as too short, the same rule as on the other screen.
        escribir(c, R.id.repita_contrasenia_nueva, "nueva12");
        pulsar(c, R.id.siguiente);
        assertEquals(texto(R.string.minimo_password), error(c, R.id.repita_contrasenia_nueva));
        escribir(c, R.id.repita_contrasenia_nueva, "nueva5678");
        pulsar(c, R.id.siguiente);
        esperar(() -> texto(R.string.contrasenias_iguales).equals(toast()));
        // A mismatch keeps CambiarPwdActivity open and leaves the saved password alone.
        assertFalse(c.isFinishing());
        assertEquals("clave1234", preferencias().getString(MisPreferencias.CONTRASENIA));
    }

    @Test
    public void editarElPerfilGuardaLosDatosNuevos() throws Exception {
        InicioActivity inicio = entrar();
        menu(inicio, R.id.menu_perfil_usuario);
        PerfilActivity perfil = siguiente(inicio, PerfilActivity.class);
        // The profile screen opens filled from the saved profile.
        assertEquals("Ana Pérez", campo(perfil, R.id.nombre));
        assertEquals("+507 61234567", campo(perfil, R.id.telefono));
        assertEquals("8-123-456", campo(perfil, R.id.cedula));
        escribir(perfil, R.id.nombre, "Beatriz");
        escribir(perfil, R.id.telefono, "+507 66554433");
        escribir(perfil, R.id.cedula, "9-876-543");
        // The email is changed too, but afterwards only name, phone and cédula are checked.
        escribir(perfil, R.id.email, "otro@correo.example");
        pulsar(perfil, R.id.siguiente);
        assertEquals(texto(R.string.perfil_ok), esperarAlerta());
        aceptar();
        assertTrue(perfil.isFinishing());
        CPreferencias cp = preferencias();
        assertEquals("Beatriz", cp.getString(MisPreferencias.NOMBRE));
        assertEquals("+507 66554433", cp.getString(MisPreferencias.TELEFONO));
        assertEquals("9-876-543", cp.getString(MisPreferencias.CEDULA));
        // A new login brings the stored profile back from the stand-in.
        cp.setString(MisPreferencias.NOMBRE, null);
        // MainActivity logs in again with the saved credentials; since NOMBRE was just cleared,
        // the name asserted next has to come back from that login.
        esperarPantalla(abrir(MainActivity.class, new Intent()), InicioActivity.class);
        assertEquals("Beatriz", cp.getString(MisPreferencias.NOMBRE));
    }

    @Test
    public void perfilRechazaNombreTelefonoOCedulaVacios() throws Exception {
        entrar();
        PerfilActivity p = abrir(PerfilActivity.class, new Intent());
        // Each pair holds a field id and the string resource of the error it must show when empty.
        int[][] casos = {{R.id.nombre, R.string.nombre_obligatorio}, {R.id.telefono, R.string.telefono_obligatorio},
                {R.id.cedula, R.string.cedula_obligatorio}};
        for (int[] caso : casos) {
            // The old value is put back after each case, so every round leaves exactly one field
            // empty.
            String antes = campo(p, caso[0]);
            escribir(p, caso[0], "");
            pulsar(p, R.id.siguiente);
            assertEquals(texto(caso[1]), error(p, caso[0]));
            assertNull(alerta());
            escribir(p, caso[0], antes);
        }
        // No refused attempt changed the saved name.
        assertEquals("Ana Pérez", preferencias().getString(MisPreferencias.NOMBRE));
    }

    @Test
    public void cerrarSesionBorraLasPreferenciasYVuelveAlLogin() throws Exception {
        InicioActivity inicio = entrar();
        // Kept before logout, since logging out clears it from the preferences.
        String token = preferencias().getString(MisPreferencias.ACCESS_TOKEN);
        menu(inicio, R.id.menu_cerrar_sesion);
        assertEquals(texto(R.string.desea_cerrar_sesion), esperarAlerta());
        aceptar();
        // Logout opens MainActivity and finishes InicioActivity.
        MainActivity main = esperarPantalla(inicio, MainActivity.class);
        assertTrue(inicio.isFinishing());
        assertFalse(preferencias().getBoolean(MisPreferencias.LOGIN));
        assertNull(preferencias().getString(MisPreferencias.ACCESS_TOKEN));
        // With no session MainActivity goes on to LoginActivity.
        siguiente(main, LoginActivity.class);
        // The token saved before logout is posted straight to logoutV2, and the code in the raw
        // JSON reply is checked as text.
        assertTrue(post("/valepanama/logoutV2", "accessToken", token).contains("\"code\":\"7\""));
    }

    @Test
    public void confirmarCorreoMuestraLaDireccion() {
        ConfirmarCorreoActivity c = abrir(ConfirmarCorreoActivity.class, new Intent().putExtra("correo", "ana@correo.example"));
        // The label is the te_hemos string, a space, the address from the correo extra and a final
        // period.
        assertEquals(texto(R.string.te_hemos) + " ana@correo.example.", campo(c, R.id.url));
        pulsar(c, R.id.siguiente);
        assertTrue(c.isFinishing());
    }
}
