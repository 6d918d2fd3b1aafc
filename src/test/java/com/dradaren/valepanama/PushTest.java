/*
 * Tests push handling: a new token is stored in preferences and sent as gcmcode at login, data
 * messages become notifications whose tap opens InicioActivity or LoginActivity, and received
 * messages appear in the notification list. recibir feeds a key/value data message to the app's
 * FirebaseMessagingService and drains the main looper. notificaciones and ultima read what the
 * shadow NotificationManager holds, and toque recovers the intent behind a tap. relevo records
 * each form body the app sends while forwarding it to servidor's port.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.NotificacionActivity;
import com.dradaren.valepanama.activity.login.LoginActivity;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.NotificationHelper;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Push jobs: the token, a message posted as a notification, its tap, and the notification list. */
public class PushTest extends Prueba {

    /**
     * Minute precision, so the list test formats the time before and after receiving and accepts
     * either, in case the minute rolls over in between.
     */
    static final SimpleDateFormat FECHA = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    /** The app's messaging service handed a data message with the given key/value pairs. */
    static void recibir(String... datos) {
        Bundle bundle = new Bundle();
        // Arguments are read as key, value pairs, e.g. ("tipo","3","vardos","7") gives tipo=3 and
        // vardos=7; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < datos.length; i += 2) {
            bundle.putString(datos[i], datos[i + 1]);
        }
        Robolectric.setupService(FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        // Runs work the service posted to the main thread, so notifications and preferences are in
        // place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<Notification> notificaciones() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /** The notification posted last (the one with the highest time). */
    static Notification ultima() {
        Notification n = null;
        for (Notification x : notificaciones()) {
            // With >=, a later notification in the list wins a tie on when; with no notifications
            // the loop never runs and null is returned.
            if (n == null || x.when >= n.when) {
                n = x;
            }
        }
        return n;
    }

    /** The intent a tap on the notification starts. */
    static Intent toque(Notification n) {
        // contentIntent is a PendingIntent; its shadow keeps the Intent it was built from, so the
        // target activity and extras can be checked without starting anything.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Helper: a relay in front of the stand-in that keeps the form bodies the app sends (path, then
     * the decoded fields); the app is pointed at it until stopped.
     */
    static HttpServer relevo(List<String> peticiones) throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress().
        HttpServer relevo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relevo.createContext("/", ex -> {
            byte[] cuerpo = ex.getRequestBody().readAllBytes();
            // Records path plus decoded body, e.g. "/valepanama/loginV2
            // user=a&gcmcode=token-fcm-123"; tests split on the first space and then on "&".
            peticiones.add(ex.getRequestURI().getPath() + " " + URLDecoder.decode(new String(cuerpo, StandardCharsets.UTF_8), "UTF-8"));
            // Forwards to servidor with the same path and query, so the app still gets real
            // responses.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.getPuerto() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            if (cuerpo.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(cuerpo);
            }
            byte[] respuesta = c.getInputStream().readAllBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(c.getResponseCode(), respuesta.length);
            ex.getResponseBody().write(respuesta);
            ex.close();
        });
        relevo.start();
        // The app reads its base URL from this property, so every request after this goes through
        // the relay.
        System.setProperty("valepanama.endpoint", "http://127.0.0.1:" + relevo.getAddress().getPort());
        return relevo;
    }

    @Test
    public void tokenNuevoSeGuardaYViajaEnElLogin() throws Exception {
        Robolectric.setupService(FirebaseMessagingService.class).onNewToken("token-fcm-123");
        assertEquals("token-fcm-123", preferencias().getString(MisPreferencias.ID_GOOGLE));

        // Synchronized because the relay's handler adds to it on the HttpServer's thread while the
        // test reads it.
        List<String> peticiones = Collections.synchronizedList(new ArrayList<>());
        HttpServer relevo = relevo(peticiones);
        try {
            entrar();
        } finally {
            // Stopped in finally so the port is released even when entrar() fails.
            relevo.stop(0);
        }
        String login = peticiones.stream().filter(p -> p.startsWith("/valepanama/loginV2 ")).findFirst().get();
        assertTrue(login, Arrays.asList(login.substring(login.indexOf(' ') + 1).split("&")).contains("gcmcode=token-fcm-123"));
    }

    @Test
    public void mensajeCompletoSeNotificaYSuToqueAbreInicioConElAviso() {
        // With LOGIN set the tap targets InicioActivity with the message extras; without it, see
        // the last test, it targets LoginActivity.
        preferencias().setBoolean(MisPreferencias.LOGIN, true);
        recibir("tipo", "3", "message", "Su cupón vence hoy", "nombreautor", "Tienda Sol", "vardos", "7");

        Notification n = ultima();
        // The title comes from the notificacion_mayus string resource, not from the message; the
        // text is the message field.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notificacion_mayus), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Su cupón vence hoy", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationHelper.CHANNEL_ONE_ID, n.getChannelId());

        Intent intent = toque(n);
        assertEquals(InicioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tienda Sol", intent.getStringExtra("nombreautor"));
        assertEquals("7", intent.getStringExtra("vardos"));
        abrir(InicioActivity.class, intent);
        assertEquals("Su cupón vence hoy", esperarAlerta());
    }

    @Test
    public void listaDeNotificacionesLaMasNuevaPrimeroConSuFecha() throws Exception {
        InicioActivity inicio = entrar();
        // antes and despues bracket both receipts, so each row's date must equal one of them.
        String antes = FECHA.format(new Date());
        recibir("tipo", "1", "message", "Primer aviso", "nombreautor", "Tienda Sol", "vardos", "1");
        recibir("tipo", "2", "message", "Segundo aviso", "nombreautor", "Tienda Luna", "vardos", "2");
        String despues = FECHA.format(new Date());

        pulsar(inicio, R.id.superior);
        NotificacionActivity lista = siguiente(inicio, NotificacionActivity.class);
        RecyclerView rv = lista.findViewById(R.id.lista);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows are expected newest first: the second message received is shown at index 0.
        String[] esperadas = {"Segundo aviso", "Primer aviso"};
        for (int i = 0; i < 2; i++) {
            TextView descripcion = rv.getChildAt(i).findViewById(R.id.descripcion);
            TextView fecha = rv.getChildAt(i).findViewById(R.id.fecha);
            assertEquals(esperadas[i], descripcion.getText().toString());
            assertTrue(fecha.getText().toString(), Arrays.asList(antes, despues).contains(fecha.getText().toString()));
        }
    }

    @Test
    public void mensajeIncompletoNoSeNotificaYSinSesionElToqueAbreLogin() {
        // The first lacks vardos and the second lacks tipo; neither may post a notification or be
        // stored in NOTIFICACIONES.
        recibir("tipo", "3", "message", "Sin vardos", "nombreautor", "Tienda Sol");
        recibir("message", "Sin tipo", "nombreautor", "Tienda Sol", "vardos", "1");
        assertEquals(0, notificaciones().size());
        assertEquals(0, preferencias().getArrayListString(MisPreferencias.NOTIFICACIONES).size());

        recibir("tipo", "3", "message", "Entre para verlo", "nombreautor", "Tienda Sol", "vardos", "1");
        assertEquals(1, notificaciones().size());
        Intent intent = toque(ultima());
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Without a session the login intent carries no extras at all.
        assertNull(intent.getExtras());
    }

    @Test
    public void avisoSoloParaElTipoTres() {
        preferencias().setBoolean(MisPreferencias.LOGIN, true);
        // tipo 1 still opens InicioActivity on tap, but only tipo 3 raises the alert; the extra
        // idle lets any pending alert appear before asserting none.
        recibir("tipo", "1", "message", "Nueva promoción", "nombreautor", "Tienda Sol", "vardos", "1");
        abrir(InicioActivity.class, toque(ultima()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alerta());
    }
}
