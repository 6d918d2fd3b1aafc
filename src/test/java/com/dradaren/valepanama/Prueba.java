package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.login.LoginActivity;
import com.dradaren.valepanama.activity.scanvalepanama.EscanearValePanamaActivity;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dmax.dialog.SpotsDialog;
import servidor.ServidorSimulado;

/**
 * Base of the job tests: the backend stand-in from stubs/ started once on a free port, the app
 * pointed at it through valepanama.endpoint, and waits that let Retrofit's answers reach the
 * main looper. What the stand-in prints (temporary passwords, coupon QR texts) is kept in consola.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Prueba {
    static ServidorSimulado servidor;
    static final ByteArrayOutputStream consola = new ByteArrayOutputStream();
    static int usuarios;

    @Before
    public void apuntarAlServidor() throws Exception {
        // The server and the stdout capture are static and set up once for all test classes in the
        // JVM.
        if (servidor == null) {
            final PrintStream salida = System.out;
            // Lines go to the real stdout and to consola only once complete, so deConsola never
            // matches half a line.
            System.setOut(new PrintStream(new OutputStream() {
                final ByteArrayOutputStream linea = new ByteArrayOutputStream();

                @Override
                public synchronized void write(int b) {
                    linea.write(b);
                    if (b == '\n') {
                        salida.print(linea.toString(StandardCharsets.UTF_8));
                        // Server threads print while the test thread reads consola in deConsola,
                        // so both lock it.
                        synchronized (consola) {
                            consola.writeBytes(linea.toByteArray());
                        }
                        linea.reset();
                    }
                }
            }, true, "UTF-8"));
            // Port 0 lets the server take a free port, read back with getPuerto.
            servidor = new ServidorSimulado(0);
            servidor.iniciar();
        }
        // Set before every test, since the app reads the endpoint from this property.
        System.setProperty("valepanama.endpoint", "http://127.0.0.1:" + servidor.getPuerto());
    }

    /**
     * Lets the test's snackbars time out. Robolectric drops the main looper's queue between tests
     * but not Material's shared SnackbarManager: a snackbar left current would queue the next
     * test's first one, held only weakly, so that a garbage collection could lose it.
     */
    @After
    public void cerrarSnackbars() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Runs the main looper until the condition holds, while the app's calls reach the stand-in. */
    static void esperar(BooleanSupplier condicion) {
        // A 20 s limit. Retrofit answers come on other threads, so each round idles the looper,
        // checks, then sleeps 20 ms.
        long fin = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > fin) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The last line the stand-in printed that matches the pattern: its first group. */
    static String deConsola(String patron) {
        Matcher m;
        synchronized (consola) {
            m = Pattern.compile(patron).matcher(consola.toString());
        }
        String ultimo = null;
        // Walks all matches and keeps the last, since consola holds every test's output.
        while (m.find()) {
            ultimo = m.group(1);
        }
        return ultimo;
    }

    /** Form POST straight to the stand-in (for a user made outside the screen under test). */
    static String post(String ruta, String... campos) throws Exception {
        StringBuilder cuerpo = new StringBuilder();
        for (int i = 0; i < campos.length; i += 2) {
            cuerpo.append(i == 0 ? "" : "&").append(campos[i]).append('=')
                    .append(URLEncoder.encode(campos[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.getPuerto() + ruta).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** GET straight to the stand-in; returns the body. */
    static String get(String ruta) throws Exception {
        return new String(new URL("http://127.0.0.1:" + servidor.getPuerto() + ruta).openStream().readAllBytes(),
                StandardCharsets.UTF_8);
    }

    /** A 40x30 red PNG in the app's cache, as the gallery would hand it back. */
    static Uri foto() throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "galeria.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** A new user at the stand-in, with its own merchant; returns its e-mail (password "clave1234"). */
    static String nuevoUsuario() throws Exception {
        // The counter plus nanoTime keeps e-mails distinct across tests and across runs against
        // the one shared server.
        String email = "usuario" + (++usuarios) + "_" + System.nanoTime() + "@correo.example";
        post("/valepanama/signupV2", "merchantID", "COM" + System.nanoTime() + "-01", "userToken", "tk",
                "email", email, "password", "clave1234", "userName", "Ana Pérez", "legalID", "8-123-456",
                "phone", "+507 61234567");
        return email;
    }

    static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** The activity that desde started, checked to be of that class and opened. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> pantalla) {
        // getNextStartedActivity consumes the intent. If nothing was started it is null and the
        // next line throws.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(pantalla.getName(), intent.getComponent().getClassName());
        return abrir(pantalla, intent);
    }

    /** Waits for desde to start an activity of that class and opens it. */
    static <T extends Activity> T esperarPantalla(Activity desde, Class<T> pantalla) {
        final Intent[] intent = new Intent[1];
        // The one-element array carries the intent out of the lambda.
        esperar(() -> (intent[0] = shadowOf(desde).getNextStartedActivity()) != null);
        assertEquals(pantalla.getName(), intent[0].getComponent().getClassName());
        return abrir(pantalla, intent[0]);
    }

    /** Logs a new user in through LoginActivity and returns the InicioActivity it reaches. */
    static InicioActivity entrar() throws Exception {
        LoginActivity login = abrir(LoginActivity.class, new Intent());
        escribir(login, R.id.email, nuevoUsuario());
        escribir(login, R.id.contrasenia, "clave1234");
        pulsar(login, R.id.login);
        return esperarPantalla(login, InicioActivity.class);
    }

    static void escribir(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    static void pulsar(Activity a, int id) {
        pulsar(a.findViewById(id));
    }

    /** A click, then the looper runs so ButterKnife's debounce lets the next click through. */
    static void pulsar(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A string resource of the app. */
    static String texto(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** What the TextView with that id shows. */
    static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hands the scanner's own callback what the camera would read (the camera is a device). */
    static void escanear(EscanearValePanamaActivity escaner, String texto, BarcodeFormat formato) throws Exception {
        // The scanner's private callback field is set by reflection. Renaming it breaks every scan
        // test.
        Field callback = EscanearValePanamaActivity.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(escaner)).barcodeResult(new BarcodeResult(new Result(texto, null, null, formato), null));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CPreferencias preferencias() {
        return new CPreferencias(RuntimeEnvironment.getApplication(), MisPreferencias.NOMBREPREFERENCIAS);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest alert shown that is not a loading spinner, or null. */
    static AlertDialog alerta() {
        List<Dialog> dialogos = ShadowDialog.getShownDialogs();
        for (int i = dialogos.size() - 1; i >= 0; i--) {
            // Loading spinners are AlertDialogs too and are skipped. The list is walked from the
            // newest.
            if (dialogos.get(i) instanceof AlertDialog && !(dialogos.get(i) instanceof SpotsDialog)) {
                return (AlertDialog) dialogos.get(i);
            }
        }
        return null;
    }

    /** Waits for an alert that shows; returns its message. */
    static String esperarAlerta() {
        esperar(() -> alerta() != null && alerta().isShowing());
        return shadowOf(alerta()).getMessage().toString();
    }
}
