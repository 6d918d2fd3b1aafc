/*
 * Checks payment orders end to end: each test logs in, runs tills through InicioActivity and
 * EscanearValePanamaActivity with hacerCaja, then searches orders by date range in
 * OrdenPagoActivity and reads the RecyclerView rows as lists of visible texts. Dates are picked on
 * the calendar dialog as a user would, counting months from HOY, so HOY anchors both the dialog's
 * starting month and the expected dates. From an order row the tests go down to SesionCajaActivity
 * and then ResumenValeActivity, carrying the order number and session id to check each screen
 * names the row it came from.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.orden_pago.OrdenPagoActivity;
import com.dradaren.valepanama.activity.orden_pago.ResumenValeActivity;
import com.dradaren.valepanama.activity.orden_pago.SesionCajaActivity;
import com.dradaren.valepanama.activity.scanvalepanama.EscanearValePanamaActivity;
import com.dradaren.valepanama.adapter.AdapterSesion;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.modelos.ListSesion;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Payment orders between two dates, the tills closed onto an order, and a till's vouchers. */
public class OrdenPagoTest extends Prueba {
    /**
     * Read once when the class loads; elegir counts month taps from it, so it relies on the
     * calendar opening on HOY's month.
     */
    static final LocalDate HOY = LocalDate.now();

    @Test
    public void ordenesEntreDosFechasConSusTotales() throws Exception {
        InicioActivity inicio = entrar();
        hacerCaja(inicio, "caja uno", true, "100000000093");
        OrdenPagoActivity orden = buscarOrdenes(inicio, HOY.withDayOfMonth(1), HOY);
        // The date fields show ISO dates, the same text as LocalDate.toString.
        assertEquals(HOY.withDayOfMonth(1).toString(), texto(orden, R.id.fecha_inicio));
        assertEquals(HOY.toString(), texto(orden, R.id.fecha_fin));
        List<String> fila = filas(orden.findViewById(R.id.lista)).get(0);
        assertTrue(fila.get(0), fila.get(0).matches("Nº orden de pago:\\d+"));
        // The eight texts after the number: date, four totals, state and closed tills; the figures
        // fit 7.25 − 0.22 − 0.02 − 0.07 = 6.94.
        assertEquals(Arrays.asList(HOY.toString(), "Volumen total: 7.25", "Comisión total: 0.22",
                "Impuesto total: 0.02", "Impuesto retenido: 0.07", "Total pago: 6.94", "Abierta",
                "1 caja(s) cerrada(s)"), fila.subList(1, 9));
    }

    @Test
    public void sesionesDeCajaDeUnaOrden() throws Exception {
        InicioActivity inicio = entrar();
        hacerCaja(inicio, "caja norte", true, "100000000109");
        hacerCaja(inicio, "caja sur", true);
        // Left open, so the order below counts only the two closed tills.
        hacerCaja(inicio, "caja abierta", false);
        OrdenPagoActivity orden = buscarOrdenes(inicio, HOY, HOY);
        List<String> fila = filas(orden.findViewById(R.id.lista)).get(0);
        assertEquals("Volumen total: 50.00", fila.get(2));
        // The order number is the text after the colon of the first label.
        String numero = fila.get(0).substring(fila.get(0).indexOf(':') + 1);
        pulsarEnFila(orden, 0, R.id.sesiones_caja);
        SesionCajaActivity sesiones = siguiente(orden, SesionCajaActivity.class);
        assertEquals("Sesiones de caja de la orden de pago " + numero, texto(sesiones, R.id.pago_caja));
        // The sessions load after the screen opens, so the test waits for both rows.
        esperar(() -> ((RecyclerView) sesiones.findViewById(R.id.lista)).getAdapter().getItemCount() == 2);
        List<List<String>> cajas = filas(sesiones.findViewById(R.id.lista));
        for (int i = 0; i < 2; i++) {
            assertEquals("Nº orden de pago:" + numero, cajas.get(i).get(1));
            assertEquals("Cerrada", cajas.get(i).get(6));
        }
        // The first till read one voucher worth 50.00; the second read none.
        assertEquals(Arrays.asList("Volumen total: 50.00", "Transacciones: 1"), Arrays.asList(cajas.get(0).get(2), cajas.get(0).get(5)));
        assertEquals(Arrays.asList("Volumen total: 0.00", "Transacciones: 0"), Arrays.asList(cajas.get(1).get(2), cajas.get(1).get(5)));

        // an open till, bound into the row that showed a closed one, shows no close date
        ListSesion cerrada = new ListSesion();
        cerrada.setDateClosed("2026-01-01 10:00:00");
        // The adapter is built directly so the test can pick the rows it binds.
        AdapterSesion adapter = new AdapterSesion(Arrays.asList(cerrada, new ListSesion()), sesiones);
        AdapterSesion.RecursoViewHolder h = adapter.onCreateViewHolder(sesiones.findViewById(R.id.lista), 0);
        // Binding position 0 and then 1 into one holder mimics recycling: the second bind must
        // clear the close date set by the first.
        adapter.onBindViewHolder(h, 0);
        adapter.onBindViewHolder(h, 1);
        assertEquals("", h.fecha_cierre.getText().toString());
    }

    @Test
    public void valesLeidosDeUnaCaja() throws Exception {
        InicioActivity inicio = entrar();
        // 100000000079 is expired: refused, so it is not one of the till's vouchers.
        hacerCaja(inicio, "caja vales", true, "100000000116", "100000000079");
        OrdenPagoActivity orden = buscarOrdenes(inicio, HOY, HOY);
        pulsarEnFila(orden, 0, R.id.sesiones_caja);
        SesionCajaActivity sesiones = siguiente(orden, SesionCajaActivity.class);
        esperar(() -> ((RecyclerView) sesiones.findViewById(R.id.lista)).getAdapter().getItemCount() == 1);
        // The first text of the row is the session label, "ID: " followed by the session id.
        String id = filas(sesiones.findViewById(R.id.lista)).get(0).get(0);
        pulsarEnFila(sesiones, 0, R.id.vales_leidos);
        // peek leaves the intent queued, so siguiente can still take it on the next line.
        Intent intent = shadowOf(sesiones).peekNextStartedActivity();
        assertEquals("ID: " + intent.getStringExtra("posSessionID"), id);
        ResumenValeActivity resumen = siguiente(sesiones, ResumenValeActivity.class);
        // The total is filled when the vouchers have loaded.
        esperar(() -> texto(resumen, R.id.total).length() > 0);
        assertEquals("B./3.75", texto(resumen, R.id.total));
        List<List<String>> vales = filas(resumen.findViewById(R.id.lista));
        // The first row is a header; only one voucher row follows, the refused one being left out.
        assertEquals(Arrays.asList("Vales leídos", "#1"), vales.get(0));
        assertEquals(2, vales.size());
        assertEquals("Ticket: 100000000116", vales.get(1).get(0));
        assertEquals("B./3.75", vales.get(1).get(1));
        // Opened from the sessions list the summary hides cerrar_caja.
        assertEquals(View.GONE, resumen.findViewById(R.id.cerrar_caja).getVisibility());
    }

    /** Empty fields, refused picks (start after end, end before start), and a refused pick is not kept. */
    @Test
    public void fechasVaciasORechazadas() {
        // The date checks happen on the screen itself, so no login is needed.
        OrdenPagoActivity orden = abrir(OrdenPagoActivity.class, new Intent());
        pulsar(orden, R.id.buscar);
        assertEquals("Debe indicar la fecha de inicio", toast());
        // Every day used stays at or below 28, so withDayOfMonth is valid in any month.
        elegir(orden, R.id.relative_inicio, HOY.withDayOfMonth(20));
        pulsar(orden, R.id.buscar);
        assertEquals("Debe indicar la fecha de fin", toast());

        elegir(orden, R.id.relative_fin, HOY.withDayOfMonth(15));
        // An end before the start is refused with a toast; the field stays empty and the calendar
        // stays open.
        assertEquals("La fecha de fin no puede ser anterior a la de inicio", toast());
        assertEquals("", texto(orden, R.id.fecha_fin));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        // The refused end (the 15th) is not kept: a start on the 17th is accepted.
        elegir(orden, R.id.relative_inicio, HOY.withDayOfMonth(17));
        assertEquals(HOY.withDayOfMonth(17).toString(), texto(orden, R.id.fecha_inicio));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        elegir(orden, R.id.relative_fin, HOY.withDayOfMonth(19));
        elegir(orden, R.id.relative_inicio, HOY.withDayOfMonth(25));
        // A start after the end (19th) is refused the same way and the 17th stays.
        assertEquals("La fecha de inicio no puede ser posterior a la de fin", toast());
        assertEquals(HOY.withDayOfMonth(17).toString(), texto(orden, R.id.fecha_inicio));
        ShadowDialog.getLatestDialog().cancel();
        // The refused start (the 25th) is not kept: an end on the 21st is accepted.
        elegir(orden, R.id.relative_fin, HOY.withDayOfMonth(21));
        assertEquals(HOY.withDayOfMonth(21).toString(), texto(orden, R.id.fecha_fin));
    }

    /** A range without the order's day lists nothing in place of the rows before; a search on an ended session shows the stand-in's message. */
    @Test
    public void otroRangoReemplazaLaListaYSesionTerminadaSeAvisa() throws Exception {
        InicioActivity inicio = entrar();
        hacerCaja(inicio, "caja rango", true);
        OrdenPagoActivity orden = buscarOrdenes(inicio, HOY, HOY);
        RecyclerView lista = orden.findViewById(R.id.lista);
        assertEquals(1, lista.getAdapter().getItemCount());
        LocalDate mesSiguiente = HOY.plusMonths(1);
        // The end is moved first: a start next month picked against the current end of HOY would
        // be refused as after the end.
        elegir(orden, R.id.relative_fin, mesSiguiente.withDayOfMonth(28));
        elegir(orden, R.id.relative_inicio, mesSiguiente.withDayOfMonth(1));
        pulsar(orden, R.id.buscar);
        // The search shows a dialog while it runs; once it closes the list has been replaced.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, lista.getAdapter().getItemCount());

        // Ends the session on the server side only, so the app still sends the old token with the
        // next search.
        post("/valepanama/logoutV2", "accessToken", preferencias().getString(MisPreferencias.ACCESS_TOKEN));
        pulsar(orden, R.id.buscar);
        assertEquals("Su sesión ha caducado, inicie sesión de nuevo", esperarAlerta());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Opens a till from InicioActivity (caja, dialog_caja), charges the vouchers in
     * EscanearValePanamaActivity tipo 1 (escenar_vale, "Cobrar tickets") and closes the till there.
     */
    static void hacerCaja(InicioActivity inicio, String nombre, boolean cerrar, String... vales) throws Exception {
        // The scanner activity needs the camera permission to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pulsar(inicio, R.id.caja);
        ((EditText) alerta().findViewById(R.id.edit1)).setText(nombre);
        // Confirming the name opens the till; the session id saved in the preferences shows it is
        // ready.
        alerta().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> preferencias().getString(MisPreferencias.POST_SESSION_ID) != null);
        // An open till is left as it is, with no vouchers and no close.
        if (!cerrar) {
            return;
        }
        pulsar(inicio, R.id.escenar_vale);
        RadioGroup opciones = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // Child 1 of the radio group is the "Cobrar tickets" choice, which opens the scanner with
        // tipo 1.
        pulsar(opciones.getChildAt(1));
        EscanearValePanamaActivity escaner = esperarPantalla(inicio, EscanearValePanamaActivity.class);
        assertEquals("tipo 1", 1, escaner.getIntent().getIntExtra("tipo", -1));
        if (vales.length > 0) {
            for (String vale : vales) {
                escanear(escaner, vale, BarcodeFormat.CODE_128);
                // Advances the main looper clock by two seconds after each scan so work the scan
                // delays runs before the next one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            }
            // Validates the scanned vouchers and confirms, then waits for the dialog to close.
            pulsar(escaner, R.id.validar_ticket);
            alerta().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        pulsar(escaner, R.id.cerrar_caja);
        alerta().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the alert whose message starts with "Caja cerrada", since the confirmation
        // alert shows before it.
        esperar(() -> alerta() != null && alerta().isShowing()
                && shadowOf(alerta()).getMessage().toString().startsWith("Caja cerrada"));
        alerta().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From InicioActivity: orden_pago, both dates picked on the calendar, buscar, the list filled. */
    static OrdenPagoActivity buscarOrdenes(InicioActivity inicio, LocalDate desde, LocalDate hasta) {
        pulsar(inicio, R.id.orden_pago);
        OrdenPagoActivity orden = siguiente(inicio, OrdenPagoActivity.class);
        elegir(orden, R.id.relative_inicio, desde);
        elegir(orden, R.id.relative_fin, hasta);
        pulsar(orden, R.id.buscar);
        // Waits for at least one row, so it suits only ranges that hold an order; later searches
        // on the same activity tap buscar directly.
        esperar(() -> ((RecyclerView) orden.findViewById(R.id.lista)).getAdapter().getItemCount() > 0);
        return orden;
    }

    /**
     * Opens the calendar sheet with the field's row and picks the day, as a user of the platform
     * calendar would (through its accessibility click on the day), after moving to its month.
     */
    static void elegir(Activity a, int fila, LocalDate dia) {
        pulsar(a, fila);
        ViewGroup calendario = ShadowDialog.getLatestDialog().findViewById(R.id.calendar_view);
        // Inside the calendar's first child sits the platform month selector: child 0 is the page
        // view, children 1 and 2 the previous and next buttons.
        ViewGroup selector = (ViewGroup) ((ViewGroup) calendario.getChildAt(0)).getChildAt(0);
        // Month difference from HOY; for example HOY in November and a day next January give 1·12
        // + 1 − 11 = 2 taps on next.
        int meses = (dia.getYear() - HOY.getYear()) * 12 + dia.getMonthValue() - HOY.getMonthValue();
        for (int i = 0; i < Math.abs(meses); i++) {
            pulsar(selector.getChildAt(meses > 0 ? 2 : 1));
        }
        // The day's accessibility description in the form "dd MMMM yyyy" in the default locale,
        // matched against each day node.
        CharSequence descripcion = DateFormat.format("dd MMMM yyyy",
                Date.from(dia.atStartOfDay(ZoneId.systemDefault()).toInstant()));
        ViewGroup paginas = (ViewGroup) selector.getChildAt(0);
        // The page view may hold pages of neighbouring months; only the page whose node for that
        // day carries the full description is the target.
        for (int i = 0; i < paginas.getChildCount(); i++) {
            AccessibilityNodeProvider mes = paginas.getChildAt(i).getAccessibilityNodeProvider();
            // The virtual view id of a day node is its day of the month.
            AccessibilityNodeInfo nodo = mes.createAccessibilityNodeInfo(dia.getDayOfMonth());
            if (nodo != null && descripcion.toString().contentEquals(nodo.getContentDescription())) {
                mes.performAction(dia.getDayOfMonth(), AccessibilityNodeInfo.ACTION_CLICK, null);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when no page holds the day, for example if the month taps did not land on its
        // month.
        throw new AssertionError("no month page shows " + descripcion);
    }

    /** The visible texts of each row of the list, in order. */
    static List<List<String>> filas(RecyclerView lista) {
        List<List<String>> filas = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getItemCount(); i++) {
            List<String> textos = new ArrayList<>();
            textos(fila(lista, i), textos);
            filas.add(textos);
        }
        return filas;
    }

    static View fila(RecyclerView lista, int posicion) {
        // Scrolling and idling lays the row out; without it findViewHolderForAdapterPosition
        // returns null for rows off screen.
        lista.scrollToPosition(posicion);
        shadowOf(Looper.getMainLooper()).idle();
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    static void textos(View v, List<String> textos) {
        // Depth-first over visible views only, so the texts come in layout order and hidden views
        // are skipped.
        if (v instanceof TextView t && v.getVisibility() == View.VISIBLE) {
            textos.add(t.getText().toString());
        } else if (v instanceof ViewGroup g && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < g.getChildCount(); i++) {
                textos(g.getChildAt(i), textos);
            }
        }
    }

    static void pulsarEnFila(Activity a, int posicion, int id) {
        // Each list screen uses the id lista, so one helper serves orders and sessions.
        pulsar(fila(a.findViewById(R.id.lista), posicion).findViewById(id));
    }
}
