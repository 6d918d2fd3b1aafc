/*
 * Drives the catalogue screens from InicioActivity's promo button. Categories, taxes and products
 * are created either through the app's dialogs and forms, or straight at the server with post, get
 * and a hand-built multipart request. The tests then read the server's lists or the catalogue's
 * tabs and rows. opciones fills the token field that categoria, impuesto and producto send, so it
 * runs first in every test. catalogo opens CatalogoActivity, pagina selects a tab and waits for
 * its rows, and editar taps the first row to open EditarProducto; pictures arrive as gallery or
 * camera results delivered with receiveResult.
 */
package com.dradaren.valepanama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.activity.InicioActivity;
import com.dradaren.valepanama.activity.MainActivity;
import com.dradaren.valepanama.activity.catalogo.CatalogoActivity;
import com.dradaren.valepanama.activity.catalogo.CrearProducto;
import com.dradaren.valepanama.activity.catalogo.EditarProducto;
import com.dradaren.valepanama.activity.catalogo.OpcionesCatalogoActivity;
import com.dradaren.valepanama.fragment.ProductosCatalogo;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dmax.dialog.SpotsDialog;

/** The catalogue jobs, from InicioActivity's promo button to the stand-in and back. */
public class CatalogoTest extends Prueba {
    /**
     * Token of the signed-in user, copied from preferences by opciones; it is null until then.
     */
    String token;

    /** One external storage folder for every test, as FileProvider keeps the first one it is given. */
    @Before
    public void unSoloAlmacenamientoExterno() throws Exception {
        // The folder is made under target on first use; createDirectories leaves an existing one
        // as it is.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get("target", "externo")).toAbsolutePath());
    }

    /** Logs a new user in and opens the catalogue options from InicioActivity's promo button. */
    OpcionesCatalogoActivity opciones() throws Exception {
        InicioActivity inicio = entrar();
        // Read right after entrar, so it belongs to the user just signed in;
        // unTokenCaducadoVuelveAEntrar compares the later token against it.
        token = preferencias().getString(MisPreferencias.TOKEN);
        pulsar(inicio, R.id.promo);
        return siguiente(inicio, OpcionesCatalogoActivity.class);
    }

    /** The id the stand-in gave to the category (title) or tax (nombre) of that name. */
    static String id(String json, String nombre) {
        // Matches a quoted number followed directly by a title or nombre key holding the name, so
        // the id must come just before that key in the JSON. For example,
        // "id":"7","title":"Bebidas" gives 7 for Bebidas.
        Matcher m = Pattern.compile("\"(\\d+)\",\"(?:title|nombre)\":\"" + nombre + "\"").matcher(json);
        assertTrue(nombre, m.find());
        return m.group(1);
    }

    String categoria(String nombre) throws Exception {
        // The reply is ignored. Looking the id up in the category list afterwards also proves the
        // category was stored.
        post("/valepanama/crearNuevaCategoria", "categoria_nombre", nombre, "tokencrm", token);
        return id(get("/producto/listCategoria?token=" + token), nombre);
    }

    String impuesto(String nombre, String porcentaje) throws Exception {
        // Same as categoria, for a tax with its percentage.
        post("/valepanama/crearNuevoImpuesto", "impuesto_nombre", nombre, "impuesto_porcentaje", porcentaje, "tokencrm", token);
        return id(get("/valepanama/listImpuestos?tokencrm=" + token), nombre);
    }

    /** A 40x30 PNG in the app's cache dir, as a gallery hands it back (the placeholder is 48x48). */
    /** A product made straight at the stand-in (multipart newproducto), with the test's PNG if foto. */
    void producto(String categoria, String impuesto, String titulo, String precio, boolean foto) throws Exception {
        // Builds a multipart/form-data body by hand with the boundary frontera. Each field is a
        // part made of a boundary line, a Content-Disposition header, a blank line and the value,
        // all joined with CRLF.
        String b = "frontera", cuerpo = "";
        String[] campos = {"tokencrm", token, "category_id", categoria, "impuestos_id", impuesto, "title", titulo, "price", precio};
        // campos holds name and value pairs, so i steps by two; for example, i = 2 writes the
        // category_id part with the category id.
        for (int i = 0; i < campos.length; i += 2) {
            cuerpo += "--" + b + "\r\nContent-Disposition: form-data; name=\"" + campos[i] + "\"\r\n\r\n" + campos[i + 1] + "\r\n";
        }
        ByteArrayOutputStream datos = new ByteArrayOutputStream();
        datos.write(cuerpo.getBytes(StandardCharsets.UTF_8));
        // The picture part carries a filename so the server takes it as a file; its bytes are the
        // test PNG read from disk.
        if (foto) {
            datos.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"f.png\"\r\n\r\n").getBytes());
            datos.write(Files.readAllBytes(new File(foto().getPath()).toPath()));
            datos.write("\r\n".getBytes());
        }
        // The closing boundary ends with two extra dashes, which mark the end of the body.
        datos.write(("--" + b + "--\r\n").getBytes());
        // Posts to the local server's port. The reply read below must report status true.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + servidor.getPuerto() + "/valepanama/newproducto").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
        c.getOutputStream().write(datos.toByteArray());
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":\"true\""));
    }

    /** The product list of the catalogue's page (tab) i. */
    static RecyclerView lista(CatalogoActivity catalogo, int i) {
        // Assumes that fragment index i matches tab i; getView is null if that page's fragment has
        // no view yet.
        return (RecyclerView) catalogo.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.lista_productos);
    }

    /** Title and price shown in row pos of the list, scrolled to it. */
    static String fila(RecyclerView lista, int pos) {
        // Scrolling and idling lay the row out first, since findViewHolderForAdapterPosition
        // returns null for rows not on screen. The result is title, space, price, for example
        // "Agua $1.50".
        lista.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        View v = lista.findViewHolderForAdapterPosition(pos).itemView;
        return ((TextView) v.findViewById(R.id.titulo)).getText() + " " + ((TextView) v.findViewById(R.id.precio)).getText();
    }

    static boolean esFoto(Drawable d) {
        // Only the test picture is 40 pixels wide, against the 48 of the placeholder, so width 40
        // means the chosen photo is shown.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
    }

    /** The view under raiz that shows that text (e.g. a Snackbar's action). */
    static View conTexto(View raiz, String texto) {
        // contentEquals compares the CharSequence as it is, so styled text matches too; the search
        // is depth-first and returns the first match, or null.
        if (raiz instanceof TextView && texto.contentEquals(((TextView) raiz).getText())) {
            return raiz;
        }
        for (int i = 0; raiz instanceof ViewGroup && i < ((ViewGroup) raiz).getChildCount(); i++) {
            View v = conTexto(((ViewGroup) raiz).getChildAt(i), texto);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    CatalogoActivity catalogo(OpcionesCatalogoActivity op) {
        // Opens the catalogue through the edit-product option.
        pulsar(op, R.id.editar_producto);
        return siguiente(op, CatalogoActivity.class);
    }

    /** Selects tab i once the catalogue has it and returns its product list once it shows rows. */
    static RecyclerView pagina(CatalogoActivity catalogo, int i) {
        TabLayout tabs = catalogo.findViewById(R.id.tabs);
        // Tabs appear only after the categories load, hence the wait before tab i is selected.
        esperar(() -> tabs.getTabCount() > i);
        tabs.getTabAt(i).select();
        // A page counts as loaded once its fragment exists and its first child has a cardview; a
        // bare list with no such row is not enough.
        esperar(() -> catalogo.getSupportFragmentManager().getFragments().size() > i && lista(catalogo, i).getChildCount() > 0
                && lista(catalogo, i).getChildAt(0).findViewById(R.id.cardview) != null);
        return lista(catalogo, i);
    }

    /** Taps the first product of tab i. */
    static EditarProducto editar(CatalogoActivity catalogo, int i) {
        // Row 0 holds the first product of that tab, for example Agua on Bebidas.
        pulsar(pagina(catalogo, i).findViewHolderForAdapterPosition(0).itemView);
        return siguiente(catalogo, EditarProducto.class);
    }

    /**
     * Runs the main looper one task at a time until the condition holds: idle() never ends while a
     * SpotsDialog that nobody dismisses keeps animating.
     */
    static void esperarPasoAPaso(BooleanSupplier condicion) throws InterruptedException {
        // Wall-clock limit of 20 s. While the looper is idle the thread sleeps 20 ms so background
        // replies can post; otherwise one queued task runs at a time.
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < fin);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    static SpotsDialog spots() {
        // Looks through every dialog shown so far and returns the first SpotsDialog still showing,
        // or null once the spinner is gone.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SpotsDialog && d.isShowing()) {
                return (SpotsDialog) d;
            }
        }
        return null;
    }

    @Test
    public void creaUnaCategoria() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        pulsar(op, R.id.crear_categoria);
        Dialog nombre = ShadowDialog.getLatestDialog();
        // An empty name is refused with a toast before anything is sent, and the dialog stays open
        // for typing.
        pulsar(nombre.findViewById(R.id.aceptar));
        assertEquals(texto(R.string.campos_vacios), toast());
        ((EditText) nombre.findViewById(R.id.nombre)).setText("Bebidas");
        pulsar(nombre.findViewById(R.id.aceptar));
        // Success closes the name dialog and shows a confirmation alert, which is dismissed before
        // the catalogue is opened.
        assertEquals(texto(R.string.categoria_ok), esperarAlerta());
        assertFalse(nombre.isShowing());
        pulsar(alerta().getButton(DialogInterface.BUTTON_POSITIVE));

        TabLayout tabs = catalogo(op).findViewById(R.id.tabs);
        // The new category becomes the only tab.
        esperar(() -> tabs.getTabCount() == 1);
        assertEquals("Bebidas", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void creaUnProductoConFoto() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        // A category and a tax made at the server fill the two spinners with one item each; the
        // tax shows as name and percentage, ITBMS 7%.
        String bebidas = categoria("Bebidas");
        impuesto("ITBMS", "7");
        pulsar(op, R.id.crear_producto);
        CrearProducto cp = siguiente(op, CrearProducto.class);
        Spinner categoria = cp.findViewById(R.id.categoria), impuesto = cp.findViewById(R.id.impuesto);
        esperar(() -> categoria.getCount() == 1 && impuesto.getCount() == 1);
        assertEquals("Bebidas", categoria.getSelectedItem());
        assertEquals("ITBMS 7%", impuesto.getSelectedItem());

        pulsar(cp, R.id.crear_impuesto);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.nombre)).setText("ISC");
        EditText porcentaje = d.findViewById(R.id.porcentaje);
        // Digits are read as hundredths: typing 1050 shows 10.50.
        porcentaje.setText("1050");
        assertEquals("10.50", porcentaje.getText().toString());
        pulsar(d.findViewById(R.id.aceptar));
        // A tax created from the form becomes the second spinner item, and its dialog closes.
        esperar(() -> impuesto.getCount() == 2);
        assertFalse(d.isShowing());
        assertEquals("ISC 10.50%", impuesto.getItemAtPosition(1));
        impuesto.setSelection(1);

        // Storage is granted first so the gallery choice launches the picker instead of asking for
        // permission.
        shadowOf(cp.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pulsar(cp, R.id.relative_avatar);
        pulsar(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        ShadowActivity.IntentForResult galeria = shadowOf(cp).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.intent.getAction());
        // The picker's reply, the URI of the test PNG, is delivered by hand and shown in the
        // avatar.
        shadowOf(cp).receiveResult(galeria.intent, Activity.RESULT_OK, new Intent().setData(foto()));
        assertTrue(esFoto(((ImageView) cp.findViewById(R.id.avatar)).getDrawable()));

        escribir(cp, R.id.nombre, "Agua");
        // The price is typed in hundredths too: 1250 shows 12.50.
        escribir(cp, R.id.precio, "1250");
        assertEquals("12.50", ((EditText) cp.findViewById(R.id.precio)).getText().toString());
        pulsar(cp, R.id.siguiente);
        assertEquals("Producto creado correctamente", esperarAlerta());
        pulsar(alerta().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(cp.isFinishing());
        // The saved product is checked at the server: title, price, category, the chosen ISC tax,
        // and an image URL under multimedia.
        String isc = id(get("/valepanama/listImpuestos?tokencrm=" + token), "ISC");
        String lista = get("/producto/listByCategoriawebpos?token=" + token + "&categoria_id=" + bebidas);
        assertTrue(lista, lista.contains("\"title\":\"Agua\",\"price\":\"12.50\",\"category_id\":\"" + bebidas
                + "\",\"impuestos_id\":\"" + isc + "\",\"multimedia\":[{\"imagen\":\"http"));
    }

    /** Opens CrearProducto with the picture permissions granted and taps the bottom sheet's choice. */
    CrearProducto elegirFoto(OpcionesCatalogoActivity op, int opcion) {
        pulsar(op, R.id.crear_producto);
        CrearProducto cp = siguiente(op, CrearProducto.class);
        // Both permissions are granted before the bottom sheet opens, so either choice goes
        // straight to its intent.
        shadowOf(cp.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pulsar(cp, R.id.relative_avatar);
        pulsar(ShadowDialog.getLatestDialog().findViewById(opcion));
        return cp;
    }

    /** A camera photo stored sideways with EXIF orientation 6 (a phone held upright) is shown upright. */
    @Test
    public void laFotoDeLaCamaraSeMuestraDerecha() throws Exception {
        CrearProducto cp = elegirFoto(opciones(), R.id.camara);
        Intent camara = shadowOf(cp).getNextStartedActivityForResult().intent;
        Uri salida = camara.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent names its output in EXTRA_OUTPUT. The photo is written to the file of
        // that name under ValePanama in external storage, where the app reads it back.
        File f = new File(Environment.getExternalStorageDirectory(), "ValePanama/" + salida.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(f)) {
            // A 40x30 JPEG marked with orientation 6 must be turned by 90 degrees, so the shown
            // bitmap is 30 pixels wide.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(f.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The camera result carries no data intent; the app uses the file it asked the camera to
        // fill.
        shadowOf(cp).receiveResult(camara, Activity.RESULT_OK, null);
        assertEquals(30, ((BitmapDrawable) ((ImageView) cp.findViewById(R.id.avatar)).getDrawable()).getBitmap().getWidth());
    }

    /** A picked file that no picture can be decoded from (real decoding) leaves the screen without a photo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unArchivoQueNoEsFotoNoSeToma() throws Exception {
        // NATIVE graphics mode makes bitmap decoding real, so the text file below fails to decode.
        CrearProducto cp = elegirFoto(opciones(), R.id.gallery);
        File f = new File(cp.getCacheDir(), "rota.jpg");
        Files.write(f.toPath(), "no es una imagen".getBytes());
        Intent galeria = shadowOf(cp).getNextStartedActivityForResult().intent;
        shadowOf(cp).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertFalse(esFoto(((ImageView) cp.findViewById(R.id.avatar)).getDrawable()));
    }

    @Test
    public void recorreElCatalogoPorCategoriasYPaginas() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        // Bebidas gets 52 products: Agua at 1.5 with a photo, then Jugo 2 to Jugo 52, each priced
        // at its number. Comidas gets only Arroz.
        String bebidas = categoria("Bebidas"), comidas = categoria("Comidas"), itbms = impuesto("ITBMS", "7");
        producto(bebidas, itbms, "Agua", "1.5", true);
        for (int i = 2; i <= 52; i++) {
            producto(bebidas, itbms, "Jugo " + i, String.valueOf(i), false);
        }
        producto(comidas, itbms, "Arroz", "3.25", false);

        CatalogoActivity catalogo = catalogo(op);
        RecyclerView primera = pagina(catalogo, 0);
        TabLayout tabs = catalogo.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Bebidas", tabs.getTabAt(0).getText().toString());
        assertEquals("Comidas", tabs.getTabAt(1).getText().toString());
        // Prices show two decimals, so 1.5 reads $1.50. The photo loads after the row, hence the
        // wait.
        assertEquals("Agua $1.50", fila(primera, 0));
        ImageView foto = primera.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        esperar(() -> esFoto(foto.getDrawable()));
        assertEquals("Arroz $3.25", fila(pagina(catalogo, 1), 0));

        // Back on the first tab. Row 49 is Jugo 50, since Agua sits at row 0 and row k holds Jugo
        // k+1.
        pagina(catalogo, 0);
        assertEquals("Jugo 50 $50.00", fila(primera, 49));
        // After one second of looper time, the test waits until the adapter holds all 52 products
        // before reading row 51, which is Jugo 52.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        esperar(() -> primera.getAdapter().getItemCount() >= 52);
        assertEquals("Jugo 52 $52.00", fila(primera, 51));
    }

    /** A page whose list is loaded again (its fragment's newInstance) still opens a tapped product. */
    @Test
    public void unaPaginaRecargadaSigueAbriendoProductos() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        producto(categoria("Bebidas"), impuesto("ITBMS", "7"), "Agua", "1", false);
        CatalogoActivity catalogo = catalogo(op);
        pagina(catalogo, 0);
        ((ProductosCatalogo) catalogo.getSupportFragmentManager().getFragments().get(0)).newInstance(null, null, null);
        assertEquals("Agua", texto(editar(catalogo, 0), R.id.nombre));
    }

    @Test
    public void editaUnProductoYElCatalogoLoMuestra() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        // With two categories and two taxes, the edit form's spinners must pick the product's own
        // values: Arroz is on Comidas, tab 1, with ISC.
        String bebidas = categoria("Bebidas"), comidas = categoria("Comidas");
        impuesto("ITBMS", "7");
        String isc = impuesto("ISC", "10");
        producto(bebidas, isc, "Leche", "1", false);
        producto(comidas, isc, "Arroz", "1.5", true);

        CatalogoActivity catalogo = catalogo(op);
        EditarProducto editar = editar(catalogo, 1);
        Spinner categoria = editar.findViewById(R.id.categoria), impuesto = editar.findViewById(R.id.impuesto);
        esperar(() -> categoria.getCount() == 2 && impuesto.getCount() == 2);
        assertEquals("Comidas", categoria.getSelectedItem());
        assertEquals("ISC 10%", impuesto.getSelectedItem());
        assertEquals("Arroz", ((EditText) editar.findViewById(R.id.nombre)).getText().toString());
        // The stored price 1.5 is shown with two decimals.
        assertEquals("1.50", ((EditText) editar.findViewById(R.id.precio)).getText().toString());

        escribir(editar, R.id.nombre, "Arroz integral");
        // 275 typed in hundredths becomes 2.75.
        escribir(editar, R.id.precio, "275");
        pulsar(editar, R.id.siguiente);
        assertEquals("Producto modificado correctamente", esperarAlerta());
        pulsar(alerta().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(editar.isFinishing());
        // The edit result is handed to the catalogue by hand. The catalogue then finishes and
        // opens a new CatalogoActivity, which shows the new name and price and still the photo.
        shadowOf(catalogo).receiveResult(editar.getIntent(), shadowOf(editar).getResultCode(), shadowOf(editar).getResultIntent());

        CatalogoActivity otra = siguiente(catalogo, CatalogoActivity.class);
        assertTrue(catalogo.isFinishing());
        assertEquals("Arroz integral $2.75", fila(pagina(otra, 1), 0));
        ImageView foto = lista(otra, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image);
        esperar(() -> esFoto(foto.getDrawable()));
    }

    @Test
    public void unTokenCaducadoVuelveAEntrar() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        // Logging out at the server with the stored access token makes the catalogue's next
        // request fail.
        post("/valepanama/logoutV2", "accessToken", preferencias().getString(MisPreferencias.ACCESS_TOKEN));
        CatalogoActivity catalogo = catalogo(op);
        // The catalogue finishes and returns to MainActivity, which signs in again with the stored
        // credentials and reaches InicioActivity with a new token.
        MainActivity main = esperarPantalla(catalogo, MainActivity.class);
        assertTrue(catalogo.isFinishing());
        esperarPantalla(main, InicioActivity.class);
        assertNotEquals(token, preferencias().getString(MisPreferencias.TOKEN));
    }

    @Test
    public void crearProductoPideCadaDatoAntesDeEnviar() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        // Three rounds, adding one prerequisite each time: no category, then a category but no
        // tax, then both but no photo. Each round's toast names the first item still missing.
        for (int paso = 0; paso < 3; paso++) {
            if (paso == 1) {
                categoria("Bebidas");
            } else if (paso == 2) {
                impuesto("ITBMS", "7");
            }
            pulsar(op, R.id.crear_producto);
            CrearProducto cp = siguiente(op, CrearProducto.class);
            esperar(() -> cp.findViewById(R.id.progress_categoria).getVisibility() == View.GONE
                    && cp.findViewById(R.id.progress_impuesto).getVisibility() == View.GONE);
            EditText nombre = cp.findViewById(R.id.nombre), precio = cp.findViewById(R.id.precio);
            // Only the first round checks the empty name and then the empty price, shown as errors
            // on their fields.
            if (paso == 0) {
                pulsar(cp, R.id.siguiente);
                assertEquals(texto(R.string.usuario_vacio), nombre.getError());
                nombre.setText("Agua");
                pulsar(cp, R.id.siguiente);
                assertEquals(texto(R.string.precio_vacio), precio.getError());
            }
            nombre.setText("Agua");
            precio.setText("100");
            pulsar(cp, R.id.siguiente);
            // The array is indexed by round: 0 is the category, 1 the tax, 2 the photo.
            assertEquals(texto(new int[]{R.string.categoria_vacio, R.string.impuesto_vacio, R.string.foto_vacio}[paso]), toast());
            // No alert and no spinner means nothing was sent.
            assertNull(alerta());
            assertNull(spots());
        }
    }

    /**
     * Where the device's locale writes a decimal comma, the price and percentage sent still use a
     * dot; clearing the percentage, then the price (once a percentage was typed), leaves 0.00.
     */
    @Test
    @Config(qualifiers = "es-rES")
    public void conComaLlevanPuntoYVaciarPorcentajeOPrecioDejaCero() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        producto(categoria("Bebidas"), impuesto("ITBMS", "7"), "Agua", "1", true);
        pulsar(op, R.id.crear_producto);
        // The pulsar before the loop starts CrearProducto, which siguiente picks up first when the
        // array is built; the EditarProducto entry is built after it.
        for (Activity a : new Activity[]{siguiente(op, CrearProducto.class), editar(catalogo(op), 0)}) {
            pulsar(a, R.id.crear_impuesto);
            EditText porcentaje = ShadowDialog.getLatestDialog().findViewById(R.id.porcentaje);
            porcentaje.setText("1050");
            assertEquals("10.50", porcentaje.getText().toString());
            // Clearing the field resets it to 0.00 instead of leaving it empty.
            porcentaje.setText("");
            assertEquals("0.00", porcentaje.getText().toString());
            escribir(a, R.id.precio, "275");
            assertEquals("2.75", texto(a, R.id.precio));
            escribir(a, R.id.precio, "");
            assertEquals("0.00", texto(a, R.id.precio));
        }
    }

    @Test
    public void dialogosDeCategoriaEImpuestoRechazan() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        // The category already exists, so the dialog's attempt is refused: the alert names it, the
        // dialog stays open and no spinner is left.
        categoria("Bebidas");
        pulsar(op, R.id.crear_categoria);
        Dialog nombre = ShadowDialog.getLatestDialog();
        ((EditText) nombre.findViewById(R.id.nombre)).setText("Bebidas");
        pulsar(nombre.findViewById(R.id.aceptar));
        assertEquals("Ya existe la categor\u00eda Bebidas", esperarAlerta());
        assertTrue(nombre.isShowing());
        assertNull(spots());

        pulsar(op, R.id.crear_producto);
        CrearProducto cp = siguiente(op, CrearProducto.class);
        pulsar(cp, R.id.crear_impuesto);
        Dialog d = ShadowDialog.getLatestDialog();
        pulsar(d.findViewById(R.id.aceptar));
        assertEquals(texto(R.string.campos_vacios), toast());
        EditText porcentaje = d.findViewById(R.id.porcentaje);
        // The percentage takes at most four digits: 9999 shows 99.99, and a further digit changes
        // nothing.
        porcentaje.setText("9999");
        porcentaje.append("9");
        assertEquals("99.99", porcentaje.getText().toString());
        ((EditText) d.findViewById(R.id.nombre)).setText("ISC");
        int cerrado;
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so the
        // app's request cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            cerrado = s.getLocalPort();
        }
        // The app's requests are pointed at that port through the system property.
        System.setProperty("valepanama.endpoint", "http://127.0.0.1:" + cerrado);
        // performClick leaves the queued work unrun; esperarPasoAPaso then runs it task by task,
        // since idle would not return while the spinner animates.
        d.findViewById(R.id.aceptar).performClick();
        esperarPasoAPaso(() -> texto(R.string.comprobar_conexion).equals(toast()));
        // After the failure the spinner is dismissed and the tax dialog stays open for a retry.
        assertNull(spots());
        assertTrue(d.isShowing());
    }

    @Test
    public void permisoConcedidoDesdeElAvisoAbreGaleriaOCamara() throws Exception {
        OpcionesCatalogoActivity op = opciones();
        String bebidas = categoria("Bebidas");
        producto(bebidas, impuesto("ITBMS", "7"), "Agua", "1", true);
        // With a rationale due, the gallery and camera choices show a Snackbar whose settings
        // action asks for the permission.
        shadowOf(op.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(op.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        pulsar(op, R.id.crear_producto);
        CrearProducto cp = siguiente(op, CrearProducto.class);
        pulsar(cp, R.id.relative_avatar);
        pulsar(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        pulsar(conTexto(cp.getWindow().getDecorView(), texto(R.string.settings)));
        ShadowActivity.PermissionsRequest pedido = shadowOf(cp).getLastRequestedPermission();
        // The gallery asks for storage with request code 2. Once granted, and with the result
        // passed in by hand, the picker opens; the grant result 0 is
        // PackageManager.PERMISSION_GRANTED.
        assertEquals(2, pedido.requestCode);
        shadowOf(cp.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cp.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{0});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(cp).getNextStartedActivityForResult().intent.getAction());

        EditarProducto editar = editar(catalogo(op), 0);
        pulsar(editar, R.id.relative_avatar);
        pulsar(ShadowDialog.getLatestDialog().findViewById(R.id.camara));
        pulsar(conTexto(editar.getWindow().getDecorView(), texto(R.string.settings)));
        pedido = shadowOf(editar).getLastRequestedPermission();
        // The camera asks with request code 1 and, once granted, starts the image capture intent.
        assertEquals(1, pedido.requestCode);
        shadowOf(editar.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editar.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(editar).getNextStartedActivityForResult().intent.getAction());
    }
}
