/*
 * Shows the store catalogue as one tab per category, each tab a ProductosCatalogo page, with a
 * cart held in a static field. onCreate binds the views and reads the catalogue mode and an
 * optional cart from the Intent. If a connection is available, it then fetches the categories with
 * the saved token, and crearCategorias fills the pager from the reply. Each page is handed carro,
 * and the static actualizarCarro shows the next button only while that cart holds items. A
 * returned result carrying cambios restarts the screen in edit mode.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.fragment.ProductosCatalogo;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Carro;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Categoria;
import com.dradaren.valepanama.modelos.Multimedia;
import com.dradaren.valepanama.modelos.Producto;
import com.dradaren.valepanama.response.CategoriaResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import dmax.dialog.SpotsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CatalogoActivity extends AppCompatActivity {

    /**
     * Spinner dialog shown while the categories load. It is created in declararVariables.
     */
    AlertDialog dialog;
    /**
     * Static so the static actualizarCarro can toggle it. It is reassigned on every onCreate, so
     * it always points at the newest instance's button, and let go in that instance's onDestroy.
     */
    static Button siguiente;

    TabLayout tabs;
    /**
     * Preferences store that holds the API token read for each request.
     */
    CPreferencias cp;
    /**
     * Every category in the reply is appended here, including inactive or untitled ones.
     */
    ArrayList<Categoria> categoriaDescargadas;

    /**
     * Assigned only when the Intent carries extras. Otherwise it keeps its previous value, which
     * may be null.
     */
    public static Carro carro;

    /**
     * Catalogue mode from the Intent. It stays empty when the extra is absent and is passed
     * unchanged to every page.
     */
    String tipo_catalogo = "";
    ViewPager viewpager;
    ViewPagerAdapter adapter;

    TextView titulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalogo);

        // Must follow setContentView so the bound views exist. declararVariables also looks up
        // siguiente in the layout, so it must come after as well.
        ButterKnife.inject(this);
        declararVariables();

        if(getIntent().getExtras()!=null){
            Bundle extra = getIntent().getExtras();

            if(extra.getString("tipo_catalogo")!=null){
                tipo_catalogo = extra.getString("tipo_catalogo");

                // Only the create-promo mode changes the heading. Other modes keep the layout's
                // text.
                if(tipo_catalogo!=null&&tipo_catalogo.equalsIgnoreCase(Enumerados.TIPO_CATALOGO_CREAR_PROMO)){
                  titulo.setText(getString(R.string.catalogo_productos));
                }
            }

            // A passed cart is reused and siguiente is refreshed from it. Without one, a new cart
            // is built and actualizarCarro is not called, so the button keeps its layout
            // visibility.
            if(extra.getSerializable("carro")!=null){
                carro = (Carro) extra.getSerializable("carro");
                if(carro!=null)actualizarCarro();
                else{
                    carro = new Carro();
                    carro.crearCarro();
                }
            }else{
                carro = new Carro();
                carro.crearCarro();
            }
        }

        // With no connection the request is skipped and the pager stays empty.
        if (Utils.comprobarConexion(CatalogoActivity.this)) getCategoriasCatalogo();
    }

    private void declararVariables(){
        dialog = new SpotsDialog(CatalogoActivity.this);
        siguiente = (Button) findViewById(R.id.siguiente);

        cp = new CPreferencias(CatalogoActivity.this, MisPreferencias.NOMBREPREFERENCIAS);
        categoriaDescargadas = new ArrayList<>();
    }

    public void pulsar_relative() {
        finish();
    }

    /**
     * Returns result code 1 with an empty Intent, which is not RESULT_OK (-1).
     */
    public void pulsar_siguiente() {
        Intent i = new Intent();
        setResult(1,i);
        finish();
    }

    private void getCategoriasCatalogo(){
        // The dialog is shown only while the activity is alive, because showing a window for a
        // finishing activity can fail.
        if(!isFinishing()){
            dialog.show();
            dialog.setMessage(getString(R.string.cargando));
        }

        DradarenApiService apiService = RestClientDradaren.createService(DradarenApiService.class, "https://api.tienda.example");
        // Retrofit runs the request off the main thread and calls success or failure back on it.
        apiService.getCategorias(cp.getString(MisPreferencias.TOKEN), new Callback<CategoriaResponse>() {
            @Override
            public void success(CategoriaResponse categorias, Response response) {
                // The dialog is dismissed before the reply is checked, so it also closes when the
                // body is null.
                if(!isFinishing()) { if(dialog!=null)dialog.dismiss();}

                if(categorias!=null) crearCategorias(categorias);
            }

            @Override
            public void failure(RetrofitError error) {
                if(!isFinishing()){
                    if(dialog!=null) dialog.dismiss();

                    // A server error body is handled first. Failing that, a NETWORK kind shows the
                    // connection message, and any other kind shows the raw error message.
                    if(error.getResponse()!=null && error.getResponse().getBody()!=null)Utils.crearMensajeErrorApi(CatalogoActivity.this, error.getResponse().getBody());
                    else{
                        if(error!=null && error.getKind()!=null && error.getKind().name()!=null){
                            if(error.getKind().name().equalsIgnoreCase("NETWORK"))Utils.mostrarMensaje(CatalogoActivity.this, getString(R.string.comprobar_conexion));
                            else Utils.crearAlertaError(CatalogoActivity.this, error.getMessage());
                        }
                    }
                }
            }
        });
    }

    private void crearCategorias(CategoriaResponse categorias){
        // status is a string, and only "true" in any letter case builds tabs. A false status with
        // the token-error code sends the user to the main screen; otherwise its message is shown.
        if(categorias.isStatus().equalsIgnoreCase("true")){
            // A null or empty list leaves the pager without an adapter.
            if(categorias.getCategorias()!=null&&categorias.getCategorias().size()>0){
                adapter = new ViewPagerAdapter(getSupportFragmentManager());

                for(Categoria categoria : categorias.getCategorias()){
                    categoriaDescargadas.add(categoria);
                    ProductosCatalogo productosFragment = new ProductosCatalogo();
                    String titulo="";
                    // Null, untitled or inactive categories still get a page, but with an empty
                    // tab title. Only categories whose getActiva equals "1" and that have a title
                    // show their name.
                    if(categoria!=null&&categoria.getTitle()!=null&&categoria.getTitle().length()>0&&categoria.getActiva().equalsIgnoreCase("1")){
                        String cadena = categoria.getTitle();
                        titulo = cadena.substring(0, 1) + cadena.substring(1);
                    }
                    adapter.addFragment(productosFragment.newInstance(categoria, carro, tipo_catalogo), titulo);
                }

                // setupWithViewPager must follow setAdapter so the tabs take their labels from
                // getPageTitle.
                viewpager.setAdapter(adapter);
                tabs.setupWithViewPager(viewpager);
            }
        }else{
            if(categorias.getCode()!=null&&categorias.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)) Utils.irPrincipal(CatalogoActivity.this);
            else Utils.crearAlertaError(CatalogoActivity.this, categorias.getMessage());
        }
    }

    /**
     * Keeps pages and titles in two parallel lists. addFragment stores both at the same index,
     * which getItem and getPageTitle rely on.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter implements Serializable {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);

        }

        @Override
        public Fragment getItem(int position) {
            // position must be from 0 to getCount()-1, or get throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        // Tag under which FragmentPagerAdapter registers each page fragment
        private String getFragmentTag(int viewPagerId, int fragmentPosition)
        {
            // For a pager with id 42, page 3 gives "android:switcher:42:3".
            return "android:switcher:" + viewPagerId + ":" + fragmentPosition;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Needs siguiente set, which means a CatalogoActivity created and not yet destroyed. A cart
     * with 2 items makes the button visible, and a null cart or one with 0 items hides it.
     */
    public static void actualizarCarro(){
        if(carro!=null&&carro.numeroElementosCarro()>0) siguiente.setVisibility(View.VISIBLE);
        else siguiente.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent with a cambios string, whatever its request or result code, starts a
        // new catalogue in edit mode before this one finishes. That new catalogue has no carro
        // extra, so it builds a new cart.
        if(data!=null&&data.getExtras()!=null&&data.getExtras().getString("cambios")!=null){
            Intent i = new Intent(CatalogoActivity.this, CatalogoActivity.class);
            i.putExtra("tipo_catalogo", Enumerados.TIPO_CATALOGO_EDITAR);
            startActivity(i);
            finish();
        }
    }

    /**
     * A screen started before this one is destroyed (the restart above) has already put its own
     * button in siguiente, so only this screen's button is let go.
     */
    @Override
    protected void onDestroy() {
        if (siguiente == findViewById(R.id.siguiente)) siguiente = null;
        super.onDestroy();
    }

    /**
     * Searches each page fragment the fragment manager currently holds, found by the adapter's
     * tag. In that page's downloaded list it finds the first product whose id matches, ignoring
     * case, and copies the new data into it. Any exception is printed and ends the search.
     */
    private void repintarProductos(Producto producto){
        try{
            for (int i = 0; i<adapter.getCount(); i++){
                ProductosCatalogo productos = (ProductosCatalogo) getSupportFragmentManager().findFragmentByTag(adapter.getFragmentTag(viewpager.getId(), i));
                if(productos!=null&&productos.productosDescargados!=null){
                    for(int x=0; x<productos.productosDescargados.size(); x++){
                        Producto p = productos.productosDescargados.get(x);
                        if(p.getProduct_id().equalsIgnoreCase(producto.getProduct_id())){
                            reemplazarProducto(p, producto, productos);
                            // break stops at the first match within one page, but the remaining
                            // pages are still searched, so a product listed in several categories
                            // is updated in each.
                            break;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Updates the existing object in place, so the page's list keeps the same reference. The page
     * is then redrawn through reiniciarLista.
     */
    private void reemplazarProducto(Producto productoExistente, Producto productoNuevo, ProductosCatalogo productosRepintar){
        productoExistente.setTitle(productoNuevo.getTitle());
        productoExistente.setImpuestos_id(productoNuevo.getImpuestos_id());
        productoExistente.setCategory_id(productoNuevo.getCategory_id());
        productoExistente.setPrice(productoNuevo.getPrice());

        ArrayList<Multimedia> list = new ArrayList<>();

        for(Multimedia mul : productoNuevo.getMultimedia()){
            list.add(mul);
        }

        productoExistente.setMultimedia(list);
        productoExistente.setMultimedia(productoNuevo.getMultimedia());

        productosRepintar.reiniciarLista();
    }


}
