/*
 * Shows a two-column grid of one category's products, loaded page by page as the user scrolls. A
 * tap either opens the product for editing or toggles it in a shared cart, depending on the
 * catalog mode. Once the view exists, declararVariables, setupPagination and escuchadores run in
 * that order: the pagination setup needs the handler, and the tap listener needs the adapter. As
 * the end of the grid nears, the Paginate library calls onLoadMore, which schedules
 * cargarSiguientePagina. That calls getProductos, whose callback appends the results through
 * crearProductos, with loading, fin and pagina shared across these steps.
 */
package com.dradaren.valepanama.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.paginate.Paginate;
import com.paginate.recycler.LoadingListItemCreator;
import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.catalogo.CatalogoActivity;
import com.dradaren.valepanama.activity.catalogo.EditarProducto;
import com.dradaren.valepanama.adapter.AdapterProductoCatalogo;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.Carro;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.RecyclerListener;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Categoria;
import com.dradaren.valepanama.modelos.Producto;
import com.dradaren.valepanama.response.ProductoResponse;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductosCatalogo extends Fragment implements Paginate.Callbacks  {
    @InjectView(R.id.lista_productos)
    RecyclerView lista_productos;

    private Categoria dataCategoria;
    private View mView;

    CPreferencias cp;
    int valorStock;
    /**
     * True while a page request is scheduled or pending; Paginate reads it through isLoading so
     * that it does not request another page.
     */
    boolean loading = false;
    /**
     * Set once a page comes back empty or a request fails; it stops later page loads until page 1
     * is requested again.
     */
    boolean fin = false;
    /**
     * Page number sent to the API, starting at 1; cargarSiguientePagina increments it before each
     * later request.
     */
    int pagina = 1;
    private Handler handler;
    /**
     * Milliseconds that onLoadMore waits before it runs cargarSiguientePagina.
     */
    protected long networkDelay = 1000;
    protected boolean addLoadingRow = true;
    protected boolean customLoadingListItem = false;
    /**
     * Products requested per page, sent to the API as the string "50".
     */
    int nRegistro = 50;
    String tipo_catalogo = "";
    private Carro carro;
    private Paginate paginate;

    public ArrayList<Producto> productosDescargados;
    public AdapterProductoCatalogo adapterProducto;

    /**
     * Builds a new fragment and stores the category, cart and mode under the keys that onCreate
     * reads back.
     */
    public ProductosCatalogo newInstance(Categoria d, Carro c, String tipo_catalogo) {

        ProductosCatalogo myFragment = new ProductosCatalogo();

        Bundle b = myFragment.getArguments();

        if(b==null){
            b = new Bundle();
        }

        b.putSerializable("dataCategoria",d );
        b.putString("tipo_catalogo",tipo_catalogo );
        b.putSerializable("carro",c );
        myFragment.setArguments(b);

        // If this fragment already has its view, reload its own list
        if(mView != null){
            declararVariables();
            setupPagination();
            escuchadores();
            if(Utils.comprobarConexion(getContext()))
                getProductos();
            else{
                paginate.setHasMoreDataToLoad(false);
                loading = false;
            }
        }

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // A missing "tipo_catalogo" key leaves tipo_catalogo null, because Bundle.getString
        // returns null when a key is absent.
        dataCategoria = (Categoria) b.getSerializable("dataCategoria");
        tipo_catalogo = b.getString("tipo_catalogo");
        carro = (Carro) b.getSerializable("carro");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView =  inflater.inflate(R.layout.fragment_productos, container, false);
        ButterKnife.inject(this,mView);

        dataCategoria = (Categoria) getArguments().getSerializable("dataCategoria");

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // No list is built without a category, because every request sends its category id.
        if(dataCategoria!=null){
            declararVariables();
            setupPagination();
            escuchadores();
            if(Utils.comprobarConexion(getContext()))
                getProductos();
            else{
                paginate.setHasMoreDataToLoad(false);
                loading = false;
            }
        }
    }

    private void escuchadores(){
        // An exception while attaching the listener, such as an adapter that is still null, is
        // printed, and the grid then has no tap handling.
        try{
            adapterProducto.SetOnItemClickListener(new RecyclerListener.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    if (productosDescargados != null && productosDescargados.size() > 0) {
                        // In edit mode the tapped product is passed to EditarProducto, and the
                        // result returns under REQUEST_EDITAR_PRODUCTO.
                        if(tipo_catalogo.equalsIgnoreCase(Enumerados.TIPO_CATALOGO_EDITAR)){
                            Intent i = new Intent(getActivity(),EditarProducto.class);
                            i.putExtra("producto",productosDescargados.get(position));
                            startActivityForResult(i, Enumerados.REQUEST_EDITAR_PRODUCTO);
                        }

                        if(tipo_catalogo.equalsIgnoreCase(Enumerados.TIPO_CATALOGO_CREAR_PROMO)){
                            // Cart membership is checked by product id: a product already in the
                            // cart is unflagged and removed, and any other product is added.
                            if(!carro.estaProductoCarro(productosDescargados.get(position).getProduct_id())){
                                anadirProducto(productosDescargados.get(position));
                            }else{
                                productosDescargados.get(position).setAnadido(false);
                                carro.eliminarProducto(productosDescargados.get(position).getProduct_id());
                                if(adapterProducto!=null)
                                    adapterProducto.notifyDataSetChanged();

                            }
                            // Runs after either branch, so the activity's cart view is refreshed
                            // after each toggle.
                            CatalogoActivity.actualizarCarro();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void anadirProducto(Producto producto){
        // The flag is set before notifying the adapter, so the redraw reflects the new state; the
        // product then goes into the cart.
        producto.setAnadido(true);
        if(adapterProducto!=null)
            adapterProducto.notifyDataSetChanged();

        carro.anadirProducto(producto);

    }

    private void declararVariables(){
        // Preferences supply the token sent with each request. The handler is created only once
        // and kept across reloads, so callbacks it scheduled earlier can still be removed.
        cp = new CPreferencias(getActivity(), MisPreferencias.NOMBREPREFERENCIAS);
        if(handler == null) handler = new Handler();
    }

    protected void setupPagination() {
        // Cancels a next-page load scheduled for the previous list so it does not fire against the
        // new one.
        handler.removeCallbacks(cargarSiguientePagina);

        Activity activity = (Activity) getContext();

        // A fresh list, shared by reference with the adapter; crearProductos appends to it and
        // notifies the adapter.
        productosDescargados = new ArrayList<>();

        lista_productos.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(activity.getApplicationContext(), 2);
        lista_productos.setLayoutManager(layoutManager);

        adapterProducto = new AdapterProductoCatalogo(activity, productosDescargados,tipo_catalogo,carro );

        lista_productos.setAdapter(adapterProducto);

        loading = false;
        // Resetting to page 1 makes the next getProductos call take its first-page path.
        pagina = 1;
        lista_productos.setHasFixedSize(true);

        lista_productos.setAdapter(adapterProducto);

        // The previous Paginate instance is unbound before a new one is bound to the same
        // RecyclerView.
        if (paginate != null) {
            paginate.unbind();
        }

        // Loading is triggered when the user scrolls within 4 items of the end; a custom row
        // creator is passed only when customLoadingListItem is true, otherwise null.
        paginate = Paginate.with(lista_productos, this)
                .setLoadingTriggerThreshold(4)
                .addLoadingListItem(addLoadingRow)
                .setLoadingListItemCreator(customLoadingListItem ? new CustomLoadingListItemCreator() : null)
                .build();
    }

    /**
     * Advances pagina and requests that page while the list has not ended and the activity is
     * still alive. For example, after page 2 has loaded it asks for page 3. If the list has ended
     * or the activity is gone, it switches pagination off and marks the list as ended.
     */
    private Runnable cargarSiguientePagina = new Runnable() {
        @Override
        public void run() {
            pagina = pagina +1;
            if (!fin && getActivity()!=null && !getActivity().isFinishing()){
                if(Utils.comprobarConexion(getActivity()))
                    getProductos();
            } else {
                paginate.setHasMoreDataToLoad(false);
                loading = false;
                fin = true;

            }
        }
    };

    private void getProductos(){

        // Page 1 means a fresh list: reset the end flag, cancel pending scheduled loads and stay
        // loading until page 1 is in, so Paginate asks for no later page before it.
        if(pagina == 1){
            loading = true;
            fin = false;
            handler.removeCallbacks(cargarSiguientePagina);
        }

        // Sends the stored token, the category id, the page size and the page number as strings;
        // Retrofit delivers the result to the callback later, so loading stays set until it
        // arrives.
        RestClientDradaren.createService(DradarenApiService.class,"https://api.example")
                .getProductos(cp.getString(MisPreferencias.TOKEN),
                        dataCategoria.getCategory_id(),
                        String.valueOf(nRegistro),
                        String.valueOf(pagina),
                        new Callback<ProductoResponse>() {
                            @Override
                            public void success(ProductoResponse productoResponse, Response response) {
                                loading = false;

                                // A null response body only clears loading; the list and the end
                                // flag stay unchanged.
                                if (productoResponse != null) {
                                    crearProductos(productoResponse);
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                final Activity activity = (Activity) getContext();
                                // Messages appear only for page 1 and only while the activity is
                                // alive: a NETWORK-kind error shows the connection message, and
                                // any other error shows its own message.
                                if (pagina == 1 && activity!=null && !activity.isFinishing()) {
                                    try{
                                        if(error!=null && error.getKind()!=null && error.getKind().name()!=null && error.getKind().name().equalsIgnoreCase("NETWORK"))
                                            Utils.mostrarMensaje(activity,getString(R.string.comprobar_conexion));
                                        else
                                            Utils.crearAlertaError(activity, error.getMessage());
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                // A failure on any page ends pagination for this list.
                                loading = false;
                                fin = true;
                                paginate.setHasMoreDataToLoad(false);
                            }
                        });

    }

    private void crearProductos(ProductoResponse p_productoResponse) {
        // The status is compared as the text "true". A non-empty page is appended and redrawn,
        // while a missing or empty page marks the end of the list.
        if (p_productoResponse.isStatus().equalsIgnoreCase("true")) {
            if (p_productoResponse.getDataProducto()!=null && p_productoResponse.getDataProducto().getProductos() != null && p_productoResponse.getDataProducto().getProductos().size() > 0) {
                for (Producto p : p_productoResponse.getDataProducto().getProductos()){
                    productosDescargados.add(p);
                }
                adapterProducto.notifyDataSetChanged();
                loading = false;
            }else{
                paginate.setHasMoreDataToLoad(false);
                fin = true;
                loading = false;
            }
        } else {
            // A rejected response on page 1 sends the user to the main screen when the code is the
            // token error, and otherwise shows the server's message; on later pages nothing is
            // shown.
            if (pagina == 1){
                if(p_productoResponse.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN)){
                    Utils.irPrincipal(getActivity());
                }

                if(!p_productoResponse.getCode().equalsIgnoreCase(Enumerados.ERROR_TOKEN))
                    Utils.crearAlertaError(getActivity(), p_productoResponse.getMessage());
            }
        }
    }

    @Override
    public synchronized void onLoadMore() {
        Log.d("Paginate", "onLoadMore");
        loading = true;
        handler.postDelayed(cargarSiguientePagina, networkDelay);
    }

    @Override
    public synchronized boolean isLoading() {
        // Indicate whether new page loading is in progress or not
        return loading;
    }

    /**
     * Only redraws the current items; the list is neither cleared nor fetched again.
     */
    public void reiniciarLista(){
        if(adapterProducto!=null)
            adapterProducto.notifyDataSetChanged();

    }

    @Override
    public boolean hasLoadedAllItems() {
        // Indicate whether all data (pages) are loaded or not
        return false;
    }

    /**
     * Builds the row shown at the bottom of the grid while a page loads; its text reports
     * adapterProducto's current item count.
     */
    private class CustomLoadingListItemCreator implements LoadingListItemCreator {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.custom_loading_list_item, parent, false);

            return new VH(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VH vh = (VH) holder;
            vh.tvLoading.setText(
                    String.format("Total beneficios cargados %d.\nCargando más...",
                            adapterProducto.getItemCount()));

            // This is how you can make full span if you are using StaggeredGridLayoutManager

                if (lista_productos.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams =
                            (StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }

        }
    }

    /**
     * Holds the loading row's text view, looked up once when the row is created.
     */
    static class VH extends RecyclerView.ViewHolder {

        TextView tvLoading;

        public VH(View itemView) {
            super(itemView);
            tvLoading = (TextView) itemView.findViewById(R.id.tv_loading_text);
        }
    }
}
