/*
 * Shows one coupon's details, passed in the launching intent as a Serializable under "cupon".
 * rellenarCupon fills the discount label, name, description, start and end dates, promo image and,
 * when the coupon lists restricted products, a two-column product grid. When online, getLeidoCupon
 * then sends the coupon's store id and code to the API and shows the server message only if the
 * reply is not a success. Tapping the image opens it full size in ImagenGrande, and the back view
 * closes the screen.
 */
package com.dradaren.valepanama.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.adapter.AdapterProductoCupon;
import com.dradaren.valepanama.herramientas.ImagenGrande;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Cupon;
import com.dradaren.valepanama.modelos.ProductoCupon;
import com.dradaren.valepanama.response.base.BaseResponseDradaren;
import com.dradaren.valepanama.response.base.RestClientDradaren;
import com.dradaren.valepanama.response.base.DradarenApiService;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatosCuponActivity extends AppCompatActivity {

    @InjectView(R.id.tipo_descuento)
    TextView tipo_descuento;

    @InjectView(R.id.texto_todos)
    TextView texto_todos;

    @InjectView(R.id.nombre)
    TextView nombre;

    @InjectView(R.id.descripcion)
    TextView descripcion;

    @InjectView(R.id.fecha_inicio)
    TextView fecha_inicio;

    @InjectView(R.id.fecha_fin)
    TextView fecha_fin;

    @InjectView(R.id.lista_productos)
    RecyclerView lista_productos;

    @InjectView(R.id.linear_productos)
    LinearLayout linear_productos;

    @InjectView(R.id.imagen)
    ImageView imagen;

    @InjectView(R.id.scrollView)
    NestedScrollView scrollview;


    /**
     * Set only from the intent extras in onCreate; it stays null when none was passed, and the
     * screen then keeps the layout's defaults.
     */
    Cupon cupon;
    AdapterProductoCupon adapterProducto;
    /**
     * Copy of the coupon's restricted products, displayed by the adapter.
     */
    ArrayList<ProductoCupon> productosDescargados;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_cupon);
        // Views are bound before rellenarCupon runs, since it writes into them.
        ButterKnife.inject(this);
        if(getIntent().getExtras()!=null) {
            Bundle extras = getIntent().getExtras();
            if(extras.getSerializable("cupon")!=null) {
                cupon = (Cupon) extras.getSerializable("cupon");
                if (cupon != null) {
                    rellenarCupon();
                }
            }
        }
        // getLeidoCupon reads cupon, so it is only called when the "cupon" extra was given.
        if(cupon != null && Utils.comprobarConexion(this)){
            getLeidoCupon();
        }
    }

    @OnClick(R.id.relative)
    public void pulsar_relative() {
        finish();
    }

    @OnClick(R.id.imagen)
    public void pulsar_imagen() {
        // cupon comes only from the launching intent; without it there is no image to enlarge.
        if (cupon != null) {
            Intent intent = new Intent(this, ImagenGrande.class);
            intent.putExtra("imagen",cupon.getFotopromo());
            startActivity(intent);
        }
    }


    /**
     * Requires cupon to be non-null. Each value is applied only when present, so missing values
     * leave the layout's defaults.
     */
    private void rellenarCupon(){

       // Discount type "4" shows the two-for-one label and "1" shows the percentage; for example,
       // percent "15" gives "15% " followed by the de_descuento text. Both cases hide texto_todos,
       // and any other value leaves the label unchanged.
       if(cupon.getReduction_exclude_special()!=null){
           if(cupon.getReduction_exclude_special().equalsIgnoreCase("4")){
               tipo_descuento.setText(getString(R.string.promocion_dos_x_uno));
               texto_todos.setVisibility(View.GONE);
           } else   if(cupon.getReduction_exclude_special().equalsIgnoreCase("1")){
               if(cupon.getReduction_percent()!=null) {
                   tipo_descuento.setText(cupon.getReduction_percent()+"% " + getString(R.string.de_descuento));
               }
               texto_todos.setVisibility(View.GONE);
           }
       }

       // This runs after the discount branch, so with tipoapli "1" texto_todos ends up visible and
       // the product section hidden, even when the discount branch had hidden texto_todos.
       if(cupon.getTipoapli()!=null){
           if(cupon.getTipoapli().equalsIgnoreCase("1")){
               linear_productos.setVisibility(View.GONE);
               texto_todos.setVisibility(View.VISIBLE);
           }
       }



        // A null or empty photo hides the image; otherwise Picasso loads it asynchronously and
        // shows the logo_vale resource if loading fails.
        if(cupon.getFotopromo()!=null && !cupon.getFotopromo().equalsIgnoreCase("")){
            imagen.setVisibility(View.VISIBLE);
            Picasso.with(this).load(cupon.getFotopromo()).error(R.mipmap.logo_vale).into(imagen);
        }else{
            imagen.setVisibility(View.GONE);
        }

       if(cupon.getName()!=null){
           nombre.setText(getString(R.string.nombre) +": "+cupon.getName());

       }

       if(cupon.getDescription()!=null){
           descripcion.setText(getString(R.string.detalles_promocion) +": "+cupon.getDescription());

       }
        if(cupon.getDate_from()!=null){
            // The value is split on spaces and used only when there are exactly two parts, such as
            // a date followed by a time, and then only the first part is shown; a value with no
            // space or with more than one space is not shown.
            String [] partes = cupon.getDate_from().split(" ");
            if(partes.length==2) {
                fecha_inicio.setText(getString(R.string.fecha_inicio) + ": " + partes[0]);
            }

        }
        if(cupon.getDate_to()!=null){
            String [] partes = cupon.getDate_to().split(" ");
            if(partes.length==2) {
                fecha_fin.setText(getString(R.string.fecha_fin) + ": " + partes[0]);
            }

        }

       // The product section is built only when the list has at least one item.
       if(cupon.getPro_restringidos()!=null && cupon.getPro_restringidos().size()>0){
           productosDescargados = new ArrayList<>();
            for(ProductoCupon producto : cupon.getPro_restringidos()){
               productosDescargados.add(producto);
            }
           // With nested scrolling off, the grid does not scroll on its own and the surrounding
           // NestedScrollView scrolls the whole page.
           lista_productos.setNestedScrollingEnabled(false);
           lista_productos.setHasFixedSize(true);
           GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2);
           lista_productos.setLayoutManager(glm);
           adapterProducto = new AdapterProductoCupon(this,productosDescargados);
           lista_productos.setAdapter(adapterProducto);
           lista_productos.setHasFixedSize(true);
           lista_productos.setAdapter(adapterProducto);

           if (lista_productos != null) {
               // Posting the scroll, even with no delay, runs it after onCreate returns, so it
               // acts on the newly set content and leaves the page at its top.
               Handler handler = new Handler();
               handler.postDelayed(new Runnable() {
                   public void run() {
                       lista_productos.scrollBy(0, 0);
                       scrollview.scrollTo(0, 0);
                       scrollview.arrowScroll(View.FOCUS_UP);
                   }
               }, 0);
           }
       }

    }

    /**
     * Requires cupon to be non-null. Only a non-success reply is shown to the user; a status of
     * "true" has no visible effect.
     */
    private void getLeidoCupon(){
        DradarenApiService methodService = RestClientDradaren.createService(DradarenApiService.class, "https://api.app.example");
        methodService.getLeidoCupon(cupon.getIdTienda(),cupon.getCode(), new Callback<BaseResponseDradaren>() {
            @Override
            public void success(BaseResponseDradaren respuesta, Response response) {
                try {

                    // The status is compared as text, so any value other than "true", in any case,
                    // shows the server's message in a dialog unless the activity is finishing.
                    if (!respuesta.isStatus().equalsIgnoreCase("true")&& !isFinishing()){
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DatosCuponActivity.this);
                        alertDialog.setTitle(getString(R.string.aviso));
                        alertDialog.setMessage(respuesta.getMessage());
                        alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        alertDialog.show();
                    }


                } catch (Exception e) {
                    // Exceptions while handling the reply, such as a null response or status, are
                    // printed and ignored.
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError e) {
                // Nothing is shown once the activity is finishing; otherwise an HTTP error body
                // goes to crearMensajeErrorApi, a network error shows the connection message, and
                // any other kind shows an alert with the exception message.
                if(!isFinishing()) {

                    if (e.getResponse() != null && e.getResponse().getBody() != null) {
                        Utils.crearMensajeErrorApi(DatosCuponActivity.this, e.getResponse().getBody());
                    } else {
                        if (e != null) {
                            if (e.getKind() != null && e.getKind().name() != null) {
                                if (e.getKind().name().equalsIgnoreCase("NETWORK")) {
                                    Utils.mostrarMensaje(DatosCuponActivity.this, getString(R.string.comprobar_conexion));
                                } else {
                                    Utils.crearAlertaError(DatosCuponActivity.this, e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
