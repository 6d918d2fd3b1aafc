/*
 * Drives the promotion screens end to end under Robolectric against the backend server Prueba
 * starts, then checks what that server stored and how the scanner screen treats the resulting
 * coupon codes. crearPromo walks from login through TipoPromocion, DatosPromo, the catalogue and a
 * detail screen, reads the new coupon's QR text from the captured console and returns it, so tests
 * can query the server with it or scan it. The fields opciones, tipo and datos are set by
 * hastaDatosPromo and read afterwards, so it must run first in each flow. Private fields of the
 * scanner and calendar are reached by reflection.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.activity.DatosCuponActivity;
import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.catalogo.CatalogoActivity;
import com.dradaren.valepanama.activity.catalogo.OpcionesCatalogoActivity;
import com.dradaren.valepanama.activity.promos.DatosPromo;
import com.dradaren.valepanama.activity.promos.DetallePromoDescuento;
import com.dradaren.valepanama.activity.promos.DetallePromoDosXUno;
import com.dradaren.valepanama.activity.promos.PromoEnviada;
import com.dradaren.valepanama.activity.promos.TipoPromocion;
import com.dradaren.valepanama.activity.scanvalepanama.EscanearValePanamaActivity;
import com.dradaren.valepanama.herramientas.ImagenGrande;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Slidr;
import com.google.zxing.BarcodeFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Promotions made through the app's screens, and coupons read with the scanner. */
public class PromocionesTest extends Prueba {
    /**
     * The group takes exactly 18 word characters after "QR: "; deConsola keeps the last match, so
     * each newly printed coupon supersedes earlier ones.
     */
    static final String QR = "QR: (\\w{18})";
    /**
     * Screens reached by hastaDatosPromo, kept so crearPromo can later hand each one its child's
     * result through devolver.
     */
    OpcionesCatalogoActivity opciones;
    TipoPromocion tipo;
    DatosPromo datos;

    @Test
    public void promocionDosPorUno() throws Exception {
        // A 2x1 promotion from today to today plus 30 with 3 units; the server's JSON is then
        // checked with regexes rather than parsed.
        String cupon = cuponEnServidor(crearPromo(true, 0, 0, 30, "3"));
        // The 2x1 type is stored with "4" here, while the percent promotion below stores "1".
        assertEquals("4", grupo(cupon, "\"reduction_exclude_special\":\"([^\"]*)\""));
        // The [^]]* part cannot cross a closing bracket, so the name matched lies inside the
        // pro_restringidos array.
        assertEquals("Refresco de cola", grupo(cupon, "\"pro_restringidos\":\\[\\{[^]]*\"nombre\":\"([^\"]*)\""));
        // The picture chosen in crearPromo must come back as an http URL; the whole JSON is the
        // failure message so a mismatch shows what was stored.
        assertTrue(cupon, grupo(cupon, "\"fotopromo\":\"([^\"]*)\"").startsWith("http"));
    }

    @Test
    public void promocionDescuento() throws Exception {
        // Only this non-2x1 path sets the Slidr, and 25 must reach the server unchanged as
        // reduction_percent.
        String qr = crearPromo(false, 25, 0, 30, "5");
        String cupon = cuponEnServidor(qr);
        assertEquals("25", grupo(cupon, "\"reduction_percent\":\"([^\"]*)\""));
        assertEquals("1", grupo(cupon, "\"reduction_exclude_special\":\"([^\"]*)\""));
    }

    @Test
    public void leerCupon() throws Exception {
        // A single unit, so the second scan below finds the coupon spent.
        String qr = crearPromo(true, 0, 0, 30, "1");
        ActivityController<EscanearValePanamaActivity> escaner = escaner();
        escanear(escaner.get(), qr, BarcodeFormat.QR_CODE);
        DatosCuponActivity cupon = esperarPantalla(escaner.get(), DatosCuponActivity.class);
        assertEquals("Promoci\u00f3n 2x1", texto(cupon, R.id.tipo_descuento));
        assertEquals("Nombre: Verano", texto(cupon, R.id.nombre));
        assertEquals("Detalles de la promoci\u00f3n: Lleve dos refrescos", texto(cupon, R.id.descripcion));
        assertEquals("Fecha de inicio: " + dia(0), texto(cupon, R.id.fecha_inicio));
        assertEquals("Fecha de fin: " + dia(30), texto(cupon, R.id.fecha_fin));
        RecyclerView productos = cupon.findViewById(R.id.lista_productos);
        // The product list fills after a server answer, so the test waits for its single row
        // instead of reading it at once.
        esperar(() -> productos.getChildCount() == 1);
        assertEquals("Refresco de cola", ((TextView) productos.getChildAt(0).findViewById(R.id.titulo)).getText().toString());
        // the picture, full screen
        pulsar(cupon, R.id.imagen);
        ImagenGrande grande = siguiente(cupon, ImagenGrande.class);
        ImageView foto = grande.findViewById(R.id.imagen);
        // 40 is the width of the bitmap foto() writes, so this confirms the full-screen view shows
        // the picked picture.
        esperar(() -> foto.getDrawable() != null && foto.getDrawable().getIntrinsicWidth() == 40);
        pulsar(grande, R.id.salir);
        assertTrue(grande.isFinishing());
        assertNull(alerta()); // the first read was counted without a refusal
        // back in the scanner, the same coupon again: its only use is spent
        pulsar(cupon, R.id.relative);
        // The scanner is paused and resumed as if the user came back to it before the second read.
        escaner.pause().resume();
        escanear(escaner.get(), qr, BarcodeFormat.QR_CODE);
        esperarPantalla(escaner.get(), DatosCuponActivity.class);
        assertEquals("El cup\u00f3n ya se us\u00f3 las 1 veces permitidas", esperarAlerta());
        // started without a coupon: nothing to read or enlarge
        DatosCuponActivity vacio = abrir(DatosCuponActivity.class, new Intent());
        pulsar(vacio, R.id.imagen);
        assertNull(shadowOf(vacio).getNextStartedActivity());
    }

    @Test
    public void formularioRechazaLoQueFalta() throws Exception {
        hastaDatosPromo(true);
        // With every field empty the next step is refused with a toast and no screen starts.
        pulsar(datos, R.id.siguiente);
        esperar(() -> "Debe rellenar todos los campos".equals(toast()));
        assertNull(shadowOf(datos).getNextStartedActivity());
        // a product chosen and chosen again is dropped, and the next button hides again
        pulsar(datos, R.id.productos);
        CatalogoActivity catalogo = siguiente(datos, CatalogoActivity.class);
        // esperarLista waits for a real product row, since the grid first shows a loading row.
        RecyclerView lista = esperarLista(catalogo);
        pulsar(lista.getChildAt(0));
        assertEquals(View.VISIBLE, catalogo.findViewById(R.id.siguiente).getVisibility());
        pulsar(lista.getChildAt(0));
        assertEquals(View.GONE, catalogo.findViewById(R.id.siguiente).getVisibility());
        pulsar(catalogo, R.id.relative);
        escribir(datos, R.id.nombre, "Verano");
        // Only the name is filled at this point, yet the form moves on to the 2x1 detail screen.
        pulsar(datos, R.id.siguiente);
        DetallePromoDosXUno detalle = siguiente(datos, DetallePromoDosXUno.class);
        pulsar(detalle, R.id.siguiente);
        esperar(() -> "Debe indicar la fecha de inicio".equals(toast()));
        pulsar(detalle, R.id.relative_inicio);
        // Day offsets count from today: the start is today plus 10, so an end of today plus 5
        // comes before it.
        elegirDia(10);
        pulsar(detalle, R.id.siguiente);
        esperar(() -> "Debe indicar la fecha de fin".equals(toast()));
        // an end before the start is refused and the sheet stays open for another day
        pulsar(detalle, R.id.relative_fin);
        Dialog hoja = elegirDia(5);
        esperar(() -> "La fecha de fin no puede ser anterior a la de inicio".equals(toast()));
        assertTrue(hoja.isShowing());
        assertEquals("", texto(detalle, R.id.fecha_fin));
        // Today plus 12 is after the start, so it is accepted and shown in the yyyy-MM-dd form dia
        // produces.
        elegirDia(12);
        assertEquals(dia(12), texto(detalle, R.id.fecha_fin));
        // and a start after the end
        pulsar(detalle, R.id.relative_inicio);
        // 13 falls after the chosen end of 12, so the start keeps today plus 10.
        elegirDia(13);
        esperar(() -> "La fecha de inicio no puede ser posterior a la de fin".equals(toast()));
        assertEquals(dia(10), texto(detalle, R.id.fecha_inicio));
        pulsar(detalle, R.id.siguiente);
        // Missing units are flagged as the field's error rather than as a toast.
        assertEquals("Debe indicar las unidades totales", ((EditText) detalle.findViewById(R.id.unidades_totales)).getError().toString());
        assertNull(shadowOf(detalle).getNextStartedActivity());
    }

    @Test
    public void escanerRechazaCodigosYFechas() throws Exception {
        // entrar logs in a fresh user, whose tokens the direct POST below reads from preferences.
        entrar();
        // a percent coupon for all products that starts tomorrow, made at the stand-in
        post("/cupon/newcupon", "tokencrm", preferencias().getString(MisPreferencias.TOKEN),
                "accessToken", preferencias().getString(MisPreferencias.ACCESS_TOKEN), "nombre", "Oto\u00f1o",
                "descripcion", "Todo", "date_from", dia(1), "date_to", dia(9), "quantity", "5",
                "quantity_per_user", "0", "reduction_percent", "15", "productosjson", "[]", "tipo", "1");
        // The QR text of the coupon just created, taken from the server's printed output.
        String qr = deConsola(QR);
        ActivityController<EscanearValePanamaActivity> escaner = escaner();
        EscanearValePanamaActivity a = escaner.get();
        // Dropping the first character leaves 17 characters, which the scanner rejects as an
        // invalid QR.
        escanear(a, qr.substring(1), BarcodeFormat.QR_CODE);
        Dialog aviso = ShadowDialog.getLatestDialog();
        // the same code still in front of the camera opens no second dialog
        escanear(a, qr.substring(1), BarcodeFormat.QR_CODE);
        // The same dialog object means the repeated read was ignored while the first dialog was
        // open.
        assertSame(aviso, ShadowDialog.getLatestDialog());
        assertEquals("C\u00f3digo QR no v\u00e1lido", aceptarDialogo());
        // The first 13 characters keep the prefix and the store part while ZZZZZ replaces the
        // coupon id, so the store is named in the message but the coupon is not found.
        escanear(a, qr.substring(0, 13) + "ZZZZZ", BarcodeFormat.QR_CODE);
        esperar(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textView2) != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("El cup\u00f3n ZZZZZ no existe en la tienda " + qr.substring(9, 13), aceptarDialogo());
        escanear(a, qr, BarcodeFormat.QR_CODE);
        DatosCuponActivity cupon = esperarPantalla(a, DatosCuponActivity.class);
        assertEquals("15% de descuento", texto(cupon, R.id.tipo_descuento));
        // An empty productosjson gives a coupon for all products, shown by texto_todos.
        assertEquals(View.VISIBLE, cupon.findViewById(R.id.texto_todos).getVisibility());
        // The coupon starts at today plus 1, so reading it today reports when it becomes valid.
        assertEquals("El cup\u00f3n es v\u00e1lido a partir del " + dia(1), esperarAlerta());
        // a voucher waits to be sent: a QR is left aside
        pulsar(cupon, R.id.relative);
        escaner.pause().resume();
        escanear(a, "4000123", BarcodeFormat.CODE_128);
        // The clock is advanced two seconds so any delayed handling of the ticket read has run
        // before the QR is offered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        escanear(a, qr, BarcodeFormat.QR_CODE);
        assertTrue(conTexto(a.getWindow().getDecorView(), "C\u00f3digo QR omitido: env\u00ede primero los tickets escaneados"));
        // No coupon screen opens while the scanned ticket is pending.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Runs a promotion through the app's screens from InicioActivity; returns the QR the stand-in printed. */
    String crearPromo(boolean dosXUno, int porcentaje, int desde, int hasta, String unidades) throws Exception {
        hastaDatosPromo(dosXUno);
        escribir(datos, R.id.nombre, "Verano");
        escribir(datos, R.id.descripcion, "Lleve dos refrescos");
        pulsar(datos, R.id.relative_avatar);
        // The avatar tap opens a chooser dialog whose gallery button starts an ACTION_GET_CONTENT
        // intent, answered below with the file from foto().
        pulsar(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        Intent galeria = shadowOf(datos).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        shadowOf(datos).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(foto()));
        pulsar(datos, R.id.productos);
        CatalogoActivity catalogo = siguiente(datos, CatalogoActivity.class);
        View siguiente = catalogo.findViewById(R.id.siguiente);
        // The catalogue's next button stays hidden until a product is selected.
        assertEquals(View.GONE, siguiente.getVisibility());
        pulsar(esperarLista(catalogo).getChildAt(0));
        assertEquals(View.VISIBLE, siguiente.getVisibility());
        pulsar(siguiente);
        // The catalogue finished itself; devolver passes its result so DatosPromo counts the one
        // chosen product.
        devolver(catalogo, datos);
        assertEquals("1", texto(datos, R.id.cantidad_productos));
        pulsar(datos, R.id.siguiente);
        Class<? extends Activity> clase = dosXUno ? DetallePromoDosXUno.class : DetallePromoDescuento.class;
        Activity detalle = siguiente(datos, clase);
        assertEquals("Verano", texto(detalle, R.id.nombre_promo));
        pulsar(detalle, R.id.relative_inicio);
        elegirDia(desde);
        pulsar(detalle, R.id.relative_fin);
        elegirDia(hasta);
        escribir(detalle, R.id.unidades_totales, unidades);
        if (!dosXUno) {
            ((Slidr) detalle.findViewById(R.id.slideure)).setProgress(porcentaje);
        }
        // Comparing the last QR printed before sending with the one after proves a new coupon was
        // printed rather than an older one reused.
        String antes = deConsola(QR);
        pulsar(detalle, R.id.siguiente);
        // Sending goes through the server, so the confirmation screen is awaited rather than read
        // at once.
        PromoEnviada enviada = esperarPantalla(detalle, PromoEnviada.class);
        String qr = deConsola(QR);
        assertNotEquals(antes, qr);
        // its next button closes the chain back to OpcionesCatalogoActivity
        pulsar(enviada, R.id.siguiente);
        // Results go back child first, each parent finishing in turn, until
        // OpcionesCatalogoActivity; each devolver asserts the child is finishing.
        devolver(enviada, detalle);
        devolver(detalle, datos);
        devolver(datos, tipo);
        devolver(tipo, opciones);
        return qr;
    }

    void hastaDatosPromo(boolean dosXUno) throws Exception {
        InicioActivity inicio = entrar();
        // nuevoProducto must come after login because it reads the token the login saved in
        // preferences.
        nuevoProducto("Refresco de cola");
        pulsar(inicio, R.id.promo);
        opciones = siguiente(inicio, OpcionesCatalogoActivity.class);
        // InicioActivity and OpcionesCatalogoActivity both use an id named promo.
        pulsar(opciones, R.id.promo);
        tipo = siguiente(opciones, TipoPromocion.class);
        pulsar(tipo, dosXUno ? R.id.dos_x_uno : R.id.descuentos);
        datos = siguiente(tipo, DatosPromo.class);
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void devolver(Activity hija, Activity madre) {
        assertTrue(hija.isFinishing());
        // Activities built separately by Robolectric are not linked, so the child's code and data
        // are delivered by hand, with the child's own intent as the request.
        shadowOf(madre).receiveResult(hija.getIntent(), shadowOf(hija).getResultCode(), shadowOf(hija).getResultIntent());
        // Idling runs the parent's reaction to the result before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The catalogue's product grid once its first product row (not the loading row) is shown. */
    static RecyclerView esperarLista(CatalogoActivity catalogo) {
        // A one-element array lets the lambda store the view it finds, as a lambda can only
        // capture effectively final locals.
        final RecyclerView[] lista = new RecyclerView[1];
        // The first child must contain a cardview, which tells a product row apart from the
        // loading row.
        esperar(() -> (lista[0] = buscar(catalogo.getWindow().getDecorView(), RecyclerView.class)) != null
                && lista[0].getChildCount() > 0 && lista[0].getChildAt(0).findViewById(R.id.cardview) != null);
        return lista[0];
    }

    /**
     * Depth-first search that returns the first view of the class, v itself included, or null if
     * there is none.
     */
    static <T> T buscar(View v, Class<T> clase) {
        if (clase.isInstance(v)) {
            return clase.cast(v);
        }
        // The ViewGroup check in the condition ends the loop at once for leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = buscar(((ViewGroup) v).getChildAt(i), clase);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * True if v or any descendant is a TextView showing exactly texto.
     */
    static boolean conTexto(View v, String texto) {
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (conTexto(((ViewGroup) v).getChildAt(i), texto)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Picks today plus dias on the calendar sheet showing now. The platform month view takes only
     * touches, so the pick goes to the listener the sheet's calendar registered on it.
     */
    static Dialog elegirDia(int dias) throws Exception {
        Dialog hoja = ShadowDialog.getLatestDialog();
        // The search starts at the calendar_view container, as the CalendarView may be that view
        // or inside it.
        CalendarView cv = buscar(hoja.findViewById(R.id.calendar_view), CalendarView.class);
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_MONTH, dias);
        // The private mDelegate field is read reflectively, so this depends on the platform's
        // field names.
        Object delegado = campo(cv, CalendarView.class, "mDelegate");
        ((CalendarView.OnDateChangeListener) campo(delegado, delegado.getClass(), "mOnDateChangeListener"))
                .onSelectedDayChange(cv, dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
        // Idling lets the sheet's reaction, such as a toast or closing, happen before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return hoja;
    }

    /**
     * getDeclaredField looks only at c itself, not its superclasses, so c must be the class that
     * declares the field.
     */
    static Object campo(Object o, Class<?> c, String nombre) throws Exception {
        Field f = c.getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(o);
    }

    static ActivityController<EscanearValePanamaActivity> escaner() {
        // The camera permission is granted before setup so the scanner starts with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EscanearValePanamaActivity.class).putExtra("tipo", 0);
        // setup takes the activity through create, start and resume; the controller is returned so
        // tests can pause and resume it later.
        return Robolectric.buildActivity(EscanearValePanamaActivity.class, i).setup();
    }

    /** What the camera would decode, handed to the scanner's own callback. */
    /** The scanner's message dialog: its text, then its button. */
    static String aceptarDialogo() {
        // The newest dialog must be showing; its text is read before the tap on aceptar.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String texto = ((TextView) d.findViewById(R.id.textView2)).getText().toString();
        pulsar(d.findViewById(R.id.aceptar));
        return texto;
    }

    /**
     * Today plus dias in yyyy-MM-dd; Calendar.add carries over month and year ends, so dia(30) may
     * fall in the next month.
     */
    static String dia(int dias) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dias);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A small picture in a file, as the gallery hands it. */
    /** A category, a tax and a product of the logged-in merchant, made straight at the stand-in. */
    static void nuevoProducto(String titulo) throws Exception {
        // The token saved by the login, so entrar must have run first.
        String tk = preferencias().getString(MisPreferencias.TOKEN);
        post("/valepanama/crearNuevaCategoria", "tokencrm", tk, "categoria_nombre", "Bebidas");
        // The tax is created and its id is taken from the reply for the product below.
        String impuesto = grupo(post("/valepanama/crearNuevoImpuesto", "tokencrm", tk, "impuesto_nombre", "ITBMS",
                "impuesto_porcentaje", "7"), "\"impuesto_id\":\"(\\d+)\"");
        // The first category_id listed is used; for the fresh user made by entrar this is the
        // category just created.
        String categoria = grupo(get("/producto/listCategoria?token=" + tk), "\"category_id\":\"(\\d+)\"");
        post("/valepanama/newproducto", "tokencrm", tk, "category_id", categoria, "price", "1.50", "title", titulo,
                "impuestos_id", impuesto);
    }

    /** The coupon as the stand-in keeps it. */
    static String cuponEnServidor(String qr) throws Exception {
        // Characters 9 to 12 of the QR are sent as the store id and everything from 13 on as the
        // coupon id.
        return get("/cupon/datosCupon?tiendaid=" + qr.substring(9, 13) + "&id=" + qr.substring(13));
    }

    /**
     * Returns group 1 of the first match; no match fails the test with the whole text as the
     * message.
     */
    static String grupo(String texto, String patron) {
        Matcher m = Pattern.compile(patron).matcher(texto);
        assertTrue(texto, m.find());
        return m.group(1);
    }
}
