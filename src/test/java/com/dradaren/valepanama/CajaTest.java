/*
 * Drives the till and voucher screens from start to finish: each test signs in through entrar,
 * opens or names a till, hands barcodes straight to the scanner's callback, and checks the rows,
 * totals, toasts and alerts the app shows. The helpers at the bottom chain in a fixed order.
 * escaner picks an option on InicioActivity and names a till when asked, leer feeds codes one per
 * read pause, enviar confirms the sending and returns the results screen, and volver passes that
 * screen's result back so the scanner can scan again. The open-till flag, session id and access
 * token live in the app's preferences, which the tests read after each step. The server keeps
 * voucher state between calls, so a voucher charged earlier reads as redeemed later.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.ResumenTotalCaja;
import com.dradaren.valepanama.activity.orden_pago.ResumenValeActivity;
import com.dradaren.valepanama.activity.scanvalepanama.EscanearValePanamaActivity;
import com.dradaren.valepanama.activity.scanvalepanama.ResultadoFalseScanActivity;
import com.dradaren.valepanama.activity.scanvalepanama.ResultadoOKScanActivity;
import com.dradaren.valepanama.activity.scanvalepanama.ResultadosScanActivity;
import com.dradaren.valepanama.adapter.AdapterVales;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.modelos.TicketValePanama;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Till and voucher jobs: open a till, scan, test and charge vouchers, close the till, summaries. A
 * tall screen, so that every row of a list is laid out.
 */
@Config(qualifiers = "h2000dp")
public class CajaTest extends Prueba {

    @Before
    public void camara() {
        // Every test starts with the camera granted so the scanner does not ask for it;
        // permisoPedidoDesdeElAvisoAbreElEscaner revokes it again for its own case.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void abrirCaja() throws Exception {
        InicioActivity inicio = entrar();
        pulsar(inicio, R.id.caja);
        // A two-letter name such as "ab" is refused with the three-character message, and the till
        // stays closed in preferences.
        nombrarCaja("ab");
        assertEquals(texto(R.string.debe_tres_caracteres), toast());
        assertFalse(preferencias().getBoolean(MisPreferencias.CAJA_ABIERTA));

        // A valid name opens the till: the flag and a session id are stored, and the terminal id
        // is kept as the name in lower case, so "Caja Uno" becomes "caja uno".
        pulsar(inicio, R.id.caja);
        nombrarCaja("Caja Uno");
        // The toast is awaited rather than read at once, because the till opens only after the
        // server replies.
        esperar(() -> texto(R.string.caja_abierta).equals(toast()));
        assertTrue(preferencias().getBoolean(MisPreferencias.CAJA_ABIERTA));
        assertNotNull(preferencias().getString(MisPreferencias.POST_SESSION_ID));
        assertEquals("caja uno", preferencias().getString(MisPreferencias.TERMINAL__ID));
    }

    @Test
    public void cobrarVales() throws Exception {
        // In charging mode the scanner shows the pay title, and each accepted read shows the
        // scanned-ticket notice.
        EscanearValePanamaActivity escaner = escaner(entrar(), R.string.cobrar_tickets, "Caja Cobro");
        assertEquals(texto(R.string.titulo_pagar), texto(escaner, R.id.titulo));
        leer(escaner, BarcodeFormat.CODE_128, "100000000017");
        assertTrue(seVe(escaner, texto(R.string.ticket_escaneado)));
        leer(escaner, BarcodeFormat.CODE_128, "100000000079");
        // The question counts the vouchers read, here " 2 " between the plural words; the spacing
        // is part of the expected text.
        ResultadosScanActivity resultados = enviar(escaner, texto(R.string.se_enviaran) + " 2 " + texto(R.string.vales));
        assertEquals(texto(R.string.titulo_pagar), texto(resultados, R.id.titulo));
        // Rows come in read order: 100000000017 is valid at 12.50 in green, and 100000000079 is
        // expired at 10.00 in red.
        fila(resultados, 0, "Id: 100000000017", texto(R.string.monto) + "12.50", R.string.validado_vigente, R.color.verde);
        fila(resultados, 1, "Id: 100000000079", texto(R.string.monto) + "10.00", R.string.invalido_expirado, R.color.rojo);

        // After coming back, the scanner's list is empty again, so validar_ticket only shows the
        // no-vouchers toast.
        volver(escaner, resultados);
        pulsar(escaner, R.id.validar_ticket);
        assertEquals(texto(R.string.no_vales), toast());
        // Charging redeems: the same voucher sent a second time comes back as already redeemed, in
        // red.
        leer(escaner, BarcodeFormat.CODE_128, "100000000017");
        resultados = enviar(escaner, texto(R.string.se_enviara) + " 1 " + texto(R.string.vale));
        fila(resultados, 0, "Id: 100000000017", texto(R.string.monto) + "12.50", R.string.invalido_redimido, R.color.rojo);
    }

    @Test
    public void cerrarCajaDesdeElEscaner() throws Exception {
        EscanearValePanamaActivity escaner = escaner(entrar(), R.string.cobrar_tickets, "Caja Cierre");
        // One voucher is charged first, so the closing total checked below has a known value of
        // 20.00.
        leer(escaner, BarcodeFormat.CODE_128, "100000000031");
        volver(escaner, enviar(escaner, texto(R.string.se_enviara) + " 1 " + texto(R.string.vale)));

        pulsar(escaner, R.id.cerrar_caja);
        // Closing asks for confirmation first. The first positive button closes the till at the
        // server, and the reply message ends with the till's total.
        assertEquals(texto(R.string.desea_cerrar_caja), esperarAlerta());
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> (texto(R.string.caja_cerrada) + "20.00").equals(mensaje()));
        // Closing clears the open flag and removes the session id from preferences.
        assertFalse(preferencias().getBoolean(MisPreferencias.CAJA_ABIERTA));
        assertNull(preferencias().getString(MisPreferencias.POST_SESSION_ID));
        // Accepting the closing message finishes the scanner.
        responder(DialogInterface.BUTTON_POSITIVE);
        assertTrue(escaner.isFinishing());
    }

    @Test
    public void resumenDeValesYCierre() throws Exception {
        InicioActivity inicio = entrar();
        EscanearValePanamaActivity escaner = escaner(inicio, R.string.cobrar_tickets, "Caja Resumen");
        // Both codes go through one call to leer, each after its own pause.
        leer(escaner, BarcodeFormat.CODE_128, "100000000048", "100000000055");
        volver(escaner, enviar(escaner, texto(R.string.se_enviaran) + " 2 " + texto(R.string.vales)));

        // The summary is opened from InicioActivity, which is still alive under the scanner.
        pulsar(inicio, R.id.resumen);
        ResumenValeActivity resumen = esperarPantalla(inicio, ResumenValeActivity.class);
        // The total is the sum of both charged vouchers. 100000000048 is worth 7.25, so
        // 100000000055 accounts for 50.00; the total is shown with the B./ prefix.
        esperar(() -> "B./57.25".equals(texto(resumen, R.id.total)));
        RecyclerView lista = resumen.findViewById(R.id.lista);
        // Three children: a header row with the count "#2", then one row per voucher.
        esperar(() -> lista.getChildCount() == 3);
        assertEquals(texto(R.string.vales_leidos), texto(lista.getChildAt(0), R.id.tv_name));
        assertEquals("#2", texto(lista.getChildAt(0), R.id.cantidad));
        assertEquals(texto(R.string.ticket) + ": 100000000048", texto(lista.getChildAt(1), R.id.nombre));
        assertEquals("B./7.25", texto(lista.getChildAt(1), R.id.precio));
        assertEquals(texto(R.string.ticket) + ": 100000000055", texto(lista.getChildAt(2), R.id.nombre));

        // While a till is open the summary offers its close button, and closing from here reports
        // the same 57.25 total.
        assertEquals(View.VISIBLE, resumen.findViewById(R.id.cerrar_caja).getVisibility());
        pulsar(resumen, R.id.cerrar_caja);
        esperar(() -> (texto(R.string.caja_cerrada) + "57.25").equals(mensaje()));
        assertFalse(preferencias().getBoolean(MisPreferencias.CAJA_ABIERTA));
    }

    @Test
    public void totalesYResultadoDeUnVale() throws Exception {
        EscanearValePanamaActivity escaner = escaner(entrar(), R.string.cobrar_tickets, "Caja Total");
        leer(escaner, BarcodeFormat.CODE_128, "100000000024");
        volver(escaner, enviar(escaner, texto(R.string.se_enviara) + " 1 " + texto(R.string.vale)));

        // ResumenTotalCaja is opened directly by intent; after the single 5.00 voucher it shows a
        // volume of 5.00 and one transaction.
        ResumenTotalCaja total = abrir(ResumenTotalCaja.class, new Intent(escaner, ResumenTotalCaja.class));
        esperar(() -> "5.00".equals(texto(total, R.id.totalVolume)));
        assertEquals("1", texto(total, R.id.transCount));

        TicketValePanama vale = new TicketValePanama();
        vale.setValue("5.00");
        // The result screen takes the barcode and a TicketValePanama from its extras and shows the
        // amount with a dollar sign.
        ResultadoOKScanActivity ok = abrir(ResultadoOKScanActivity.class, new Intent(escaner, ResultadoOKScanActivity.class)
                .putExtra("codigoBarras", "100000000024").putExtra("vale", vale));
        assertEquals("100000000024", texto(ok, R.id.codigo));
        assertEquals("$5.00", texto(ok, R.id.monto));

        // a voucher without a status, bound into the row that showed a valid one, shows no status
        ResultadosScanActivity resultados = abrir(ResultadosScanActivity.class, new Intent().putExtra("tickets",
                "[{\"id\":\"1\",\"value\":\"5.00\",\"status\":\"0\"},{\"id\":\"2\",\"value\":\"1.00\"}]"));
        // The adapter is driven by hand so one view holder can be bound twice: first to the
        // voucher with status "0", then to the one without a status.
        AdapterVales vales = (AdapterVales) ((RecyclerView) resultados.findViewById(R.id.lista)).getAdapter();
        AdapterVales.RecursoViewHolder fila = vales.onCreateViewHolder(resultados.findViewById(R.id.lista), 0);
        vales.onBindViewHolder(fila, 0);
        vales.onBindViewHolder(fila, 1);
        assertEquals("", fila.status.getText().toString());

        // The tipoError extra picks the message: SERIE_INVALIDA gives the competitor-ticket text
        // and SERIE_PAGADA gives the used-ticket text.
        assertEquals(texto(R.string.ticket_competencia), texto(abrir(ResultadoFalseScanActivity.class,
                new Intent().putExtra("tipoError", Enumerados.SERIE_INVALIDA)), R.id.texto_validar));
        assertEquals(texto(R.string.ticket_usado), texto(abrir(ResultadoFalseScanActivity.class,
                new Intent().putExtra("tipoError", Enumerados.SERIE_PAGADA)), R.id.texto_validar));
    }

    @Test
    public void probarValesConLaCajaYaAbierta() throws Exception {
        // The till is opened from the caja button before testing mode is chosen.
        InicioActivity inicio = entrar();
        pulsar(inicio, R.id.caja);
        nombrarCaja("Caja Prueba");
        esperar(() -> texto(R.string.caja_abierta).equals(toast()));
        // listsessionesV2 finds the till open: no name asked, straight to the scanner to test
        EscanearValePanamaActivity escaner = escaner(inicio, R.string.testear_tickets, null);
        // Test mode has its own title, which the results screen repeats.
        assertEquals(texto(R.string.titulo_test), texto(escaner, R.id.titulo));
        pulsar(escaner, R.id.validar_ticket);
        assertEquals(texto(R.string.no_vales), toast());
        // An EAN-13 code is not taken as a voucher; the app shows its wrong-code dialog instead of
        // adding it.
        leer(escaner, BarcodeFormat.EAN_13, "7501031311309");
        assertEquals(texto(R.string.codigo_erroneo), dialogo());

        // Five reads with 100000000062 twice: the duplicate is kept once, so four vouchers are
        // sent, and the unknown 999999999999 comes back at 0.00 as non-existent.
        leer(escaner, BarcodeFormat.CODE_128, "100000000062", "100000000062", "100000000079", "100000000086", "999999999999");
        ResultadosScanActivity resultados = enviar(escaner, texto(R.string.se_enviaran) + " 4 " + texto(R.string.vales));
        assertEquals(texto(R.string.titulo_test), texto(resultados, R.id.titulo));
        fila(resultados, 0, "Id: 100000000062", texto(R.string.monto) + "3.75", R.string.validado_vigente, R.color.verde);
        fila(resultados, 1, "Id: 100000000079", texto(R.string.monto) + "10.00", R.string.invalido_expirado, R.color.rojo);
        fila(resultados, 2, "Id: 100000000086", texto(R.string.monto) + "15.00", R.string.invalido_anulado, R.color.rojo);
        fila(resultados, 3, "Id: 999999999999", texto(R.string.monto) + "0.00", R.string.invalido_no_existente, R.color.rojo);

        // testing redeems nothing: the same voucher is still valid
        volver(escaner, resultados);
        // Sending the tested voucher again still reads as valid, because testing redeems nothing.
        leer(escaner, BarcodeFormat.CODE_128, "100000000062");
        resultados = enviar(escaner, texto(R.string.se_enviara) + " 1 " + texto(R.string.vale));
        fila(resultados, 0, "Id: 100000000062", texto(R.string.monto) + "3.75", R.string.validado_vigente, R.color.verde);
    }

    @Test
    public void sinCajaVigenteSePideOtra() throws Exception {
        InicioActivity inicio = entrar();
        // no till: the summary asks for one first, then opens empty
        pulsar(inicio, R.id.resumen);
        // The name asked for by the summary opens a till with no charged vouchers.
        nombrarCaja("Caja Vieja");
        ResumenValeActivity resumen = esperarPantalla(inicio, ResumenValeActivity.class);
        // The empty till's total reads B./0.0, with one decimal, unlike the totals of charged
        // tills.
        esperar(() -> "B./0.0".equals(texto(resumen, R.id.total)));

        // the stored till closed elsewhere: scanning asks for a new one
        String vieja = preferencias().getString(MisPreferencias.POST_SESSION_ID);
        cerrarFuera();
        EscanearValePanamaActivity escaner = escaner(inicio, R.string.cobrar_tickets, "Caja Nueva");
        // The scanner flow found the stored till closed, asked for a name and stored a new session
        // id.
        assertNotEquals(vieja, preferencias().getString(MisPreferencias.POST_SESSION_ID));

        // the till closed while scanning: the stand-in's refusal is shown, nothing opens
        cerrarFuera();
        // The till is closed behind the scanner's back before the code is sent.
        leer(escaner, BarcodeFormat.CODE_128, "999999999999");
        pulsar(escaner, R.id.validar_ticket);
        esperarAlerta();
        responder(DialogInterface.BUTTON_POSITIVE);
        esperar(() -> dialogo() != null);
        assertTrue(dialogo(), dialogo().contains("cerrada"));
        // The refusal appears in a dialog whose text mentions the closed till, and the results
        // screen is never started.
        assertNull(shadowOf(escaner).getNextStartedActivity());

        // closing it from the scanner is then refused too, with the stand-in's message
        pulsar(escaner, R.id.cerrar_caja);
        esperarAlerta();
        responder(DialogInterface.BUTTON_POSITIVE);
        // The close reply is shown in the alert and says the till was already closed.
        esperar(() -> mensaje() != null && mensaje().contains("ya estaba cerrada"));
    }

    @Test
    public void permisoPedidoDesdeElAvisoAbreElEscaner() throws Exception {
        // Camera denied with a rationale due: the scanner shows its default status and a Snackbar
        // asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        EscanearValePanamaActivity escaner = escaner(entrar(), R.string.testear_tickets, "Caja Permiso");
        TextView estado = ((DecoratedBarcodeView) escaner.findViewById(R.id.barcode_scanner)).getStatusView();
        assertEquals(texto(R.string.zxing_msg_default_status), estado.getText().toString());
        assertTrue(seVe(escaner, texto(R.string.permission_camera_storage)));

        // Tapping the Snackbar action requests the camera with request code 1.
        pulsar(escaner.findViewById(R.id.snackbar_action));
        ShadowActivity.PermissionsRequest pedido = shadowOf(escaner).getLastRequestedPermission();
        assertEquals(1, pedido.requestCode);
        // Robolectric does not deliver the permission result itself, so the grant is made and
        // onRequestPermissionsResult is called by hand; the status line is then cleared.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        escaner.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("", estado.getText().toString());
    }

    // ------------------------------------------------------------------ helpers

    /** Closes the stored till at the stand-in, as another device of the merchant would. */
    static void cerrarFuera() throws Exception {
        // The session id and access token come from preferences, so this closes exactly the till
        // the app believes is open; the reply must carry status true.
        assertTrue(post("/valepanama/cerrarcajaV2", "posSessionID", preferencias().getString(MisPreferencias.POST_SESSION_ID),
                "accessToken", preferencias().getString(MisPreferencias.ACCESS_TOKEN)).contains("\"status\":\"true\""));
    }

    /**
     * Reads a TextView's text by id under any view. It fails with a cast error if the id names
     * another kind of view, and with a null error if the id is absent.
     */
    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when there is no alert or it is hidden, so esperar conditions can poll it
     * before the alert appears.
     */
    static String mensaje() {
        return alerta() == null || !alerta().isShowing() ? null : shadowOf(alerta()).getMessage().toString();
    }

    static void responder(int boton) {
        // The button of the latest alert is clicked, then the main looper is idled so the work the
        // click posts runs before the next assertion.
        alerta().getButton(boton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the till name into the identCaja alert and accepts it. */
    static void nombrarCaja(String nombre) {
        // Waits for an alert that carries the edit1 field, not just any alert, since the name
        // prompt can follow other alerts.
        esperar(() -> alerta() != null && alerta().isShowing() && alerta().findViewById(R.id.edit1) != null);
        ((EditText) alerta().findViewById(R.id.edit1)).setText(nombre);
        responder(DialogInterface.BUTTON_POSITIVE);
    }

    /** escenar_vale, then the radio button with that label. */
    static void elegir(InicioActivity inicio, int opcion) {
        pulsar(inicio, R.id.escenar_vale);
        RadioGroup grupo = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // Radio buttons are matched on their shown label, which must equal the string exactly; if
        // none matches, the test fails.
        for (int i = 0; i < grupo.getChildCount(); i++) {
            RadioButton rb = (RadioButton) grupo.getChildAt(i);
            if (rb.getText().toString().equals(texto(opcion))) {
                pulsar(rb);
                return;
            }
        }
        throw new AssertionError("no radio button " + texto(opcion));
    }

    /** From InicioActivity to the scanner, naming a till when one is asked for. */
    static EscanearValePanamaActivity escaner(InicioActivity inicio, int opcion, String caja) {
        elegir(inicio, opcion);
        // A null caja means no name prompt is expected, as when a till is already open.
        if (caja != null) {
            nombrarCaja(caja);
        }
        return esperarPantalla(inicio, EscanearValePanamaActivity.class);
    }

    /** Hands the scanner's callback what the camera would read, each after the 2 s pause between reads. */
    static void leer(EscanearValePanamaActivity escaner, BarcodeFormat formato, String... codigos) throws Exception {
        for (String codigo : codigos) {
            // Each code waits 2100 ms of looper time first, just over the 2 s pause, so no read
            // arrives too early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            escanear(escaner, codigo, formato);
        }
    }

    /**
     * validar_ticket, checks the question, sends. A device lists the app's own task in front
     * (Robolectric lists none), which the scanner reads before it opens the results.
     */
    static ResultadosScanActivity enviar(EscanearValePanamaActivity escaner, String pregunta) {
        ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
        tarea.topActivity = escaner.getComponentName();
        List<ActivityManager.RunningTaskInfo> tareas = new ArrayList<>();
        tareas.add(tarea);
        // setTasks replaces the ActivityManager's list with this single entry naming the scanner
        // as topActivity.
        shadowOf((ActivityManager) escaner.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(tareas);
        pulsar(escaner, R.id.validar_ticket);
        // The question is compared in full, so callers pass the count with the singular or plural
        // words.
        assertEquals(pregunta, esperarAlerta());
        responder(DialogInterface.BUTTON_POSITIVE);
        return esperarPantalla(escaner, ResultadosScanActivity.class);
    }

    /** Back from the results, its result handed to the scanner. */
    static void volver(EscanearValePanamaActivity escaner, ResultadosScanActivity resultados) {
        // Back must finish the results screen. Its result code and intent are then delivered to
        // the scanner by hand, as Robolectric does not pass results between activities by itself.
        resultados.onBackPressed();
        assertTrue(resultados.isFinishing());
        shadowOf(escaner).receiveResult(resultados.getIntent(), shadowOf(resultados).getResultCode(),
                shadowOf(resultados).getResultIntent());
    }

    /**
     * Checks one results row: shown id, amount, status text, and the status colour resolved from
     * its colour resource.
     */
    static void fila(Activity resultados, int i, String id, String monto, int estado, int color) {
        RecyclerView lista = resultados.findViewById(R.id.lista);
        View fila = lista.getChildAt(i);
        assertEquals(id, texto(fila, R.id.codigo));
        assertEquals(monto, texto(fila, R.id.monto));
        assertEquals(texto(estado), texto(fila, R.id.status));
        assertEquals(ContextCompat.getColor(resultados, color), ((TextView) fila.findViewById(R.id.status)).getCurrentTextColor());
    }

    /** Whether a shown view of the activity (a Snackbar included) has that text. */
    static boolean seVe(Activity a, String t) {
        return seVe(a.getWindow().getDecorView(), t);
    }

    /**
     * Depth-first search: a TextView matches only if its text equals t exactly and isShown is
     * true, so it and all its parents must be visible.
     */
    static boolean seVe(View v, String t) {
        if (v instanceof TextView && t.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (seVe(((ViewGroup) v).getChildAt(i), t)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String dialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The wrong-code and refusal dialogs carry their text in textView2; any other latest
        // dialog, or one not showing, gives null.
        return d != null && d.isShowing() && d.findViewById(R.id.textView2) != null ? texto(d.getWindow().getDecorView(), R.id.textView2) : null;
    }
}
