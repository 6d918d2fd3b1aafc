/*
 * Collects the shared data of a new promotion before its type-specific screen. pulsar_productos
 * opens CatalogoActivity with a new Carro, and onActivityResult turns the chosen products into
 * ProductoCupon entries. pulsar_avatar offers the gallery or the camera, and onActivityResult
 * saves the chosen picture as a private JPEG. pulsar_siguiente builds the Promo and opens the next
 * screen for a result. When that screen returns RESULT_OK, this one returns RESULT_OK to its own
 * caller and finishes.
 */
package com.dradaren.valepanama.activity.promos;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.catalogo.CatalogoActivity;
import com.dradaren.valepanama.herramientas.Carro;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.TraerFoto;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Producto;
import com.dradaren.valepanama.modelos.ProductoCupon;
import com.dradaren.valepanama.modelos.Promo;

import java.io.FileOutputStream;
import java.util.ArrayList;

import butterknife.ButterKnife;

/**
 * Paso intermedio de una promocion: nombre, descripcion, foto y productos elegidos en el
 * catalogo. Pasa la Promo en el extra "promo" y el nombre del fichero privado de la foto en
 * "image" a DetallePromoDosXUno (tipo "1") o DetallePromoDescuento (tipo "2").
 */
public class DatosPromo extends AppCompatActivity {
    EditText nombre;
    EditText descripcion;
    ImageView avatar;
    TextView cantidad_productos;

    /**
     * Empty by default, so a missing extra selects DetallePromoDescuento in pulsar_siguiente.
     */
    String tipo_promo = "";
    /**
     * Stays null until a photo is saved. While it is null, the "image" extra is left out.
     */
    String imagen;
    /**
     * Set in pulsar_productos and read back when the catalog returns, so the catalog must have
     * been opened from this instance.
     */
    Carro carro;
    /**
     * Starts empty, so a promo can be built with no restricted products. Each catalog return
     * replaces the whole list instead of adding to it.
     */
    ArrayList<ProductoCupon> productos = new ArrayList<>();
    TraerFoto traerFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_promo);
        ButterKnife.inject(this);
        traerFoto = new TraerFoto(this);
        if (getIntent().getStringExtra("tipo_promo") != null) {
            tipo_promo = getIntent().getStringExtra("tipo_promo");
        }
    }

    public void pulsar_relative() {
        finish();
    }

    public void pulsar_productos() {
        carro = new Carro();
        carro.crearCarro();
        Intent intent = new Intent(this, CatalogoActivity.class);
        intent.putExtra("tipo_catalogo", Enumerados.TIPO_CATALOGO_CREAR_PROMO);
        intent.putExtra("carro", carro);
        // The selection result is recognised by result code 1, not RESULT_OK; onActivityResult
        // checks for that value.
        startActivityForResult(intent, Enumerados.REQUEST_SELECCIONAR_PRODUCTO);
    }

    public void pulsar_avatar() {
        View view = getLayoutInflater().inflate(R.layout.botton_sheet, null);
        final Dialog mBottomSheetDialog = new Dialog(this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // Full width and content height, anchored to the bottom so the dialog sits like a sheet.
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        view.findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                traerFoto.lanzarGaleria();
            }
        });
        view.findViewById(R.id.camara).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
                String[] permisos = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // Both permissions are needed. If either is missing, both are requested and the
                // camera starts from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(DatosPromo.this, permisos[0]) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DatosPromo.this, permisos[1]) == PackageManager.PERMISSION_GRANTED) {
                    traerFoto.lanzarCamara();
                } else {
                    ActivityCompat.requestPermissions(DatosPromo.this, permisos, Enumerados.CAMERA);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera starts only when the request code matches and both results are granted. A
        // denial, or an empty result array from a cancelled request, does nothing.
        if (requestCode == Enumerados.CAMERA && grantResults.length == 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            traerFoto.lanzarCamara();
        }
    }

    public void pulsar_siguiente() {
        // Only the name is required; an empty description is accepted. A name made only of spaces
        // passes this check.
        if (nombre.getText().toString().equalsIgnoreCase("")) {
            Utils.mostrarMensaje(this, getString(R.string.campos_vacios));
            return;
        }
        Promo promo = new Promo();
        promo.setName(nombre.getText().toString());
        promo.setDescription(descripcion.getText().toString());
        promo.setPro_restringidos(productos);

        // Only TIPO_PROMO_DOS_X_UNO, ignoring case, selects DetallePromoDosXUno. Any other value,
        // including the empty default, selects DetallePromoDescuento.
        Intent intent = new Intent(this, tipo_promo.equalsIgnoreCase(Enumerados.TIPO_PROMO_DOS_X_UNO)
                ? DetallePromoDosXUno.class : DetallePromoDescuento.class);
        intent.putExtra("promo", promo);
        // The photo is passed as the name of a file in app storage, not as image data inside the
        // Intent.
        if (imagen != null) {
            intent.putExtra("image", imagen);
        }
        startActivityForResult(intent, Enumerados.REQUEST_PROMO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The promo screen reported success, so this step closes too and reports success upward.
        if (requestCode == Enumerados.REQUEST_PROMO && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (requestCode == Enumerados.REQUEST_SELECCIONAR_PRODUCTO && resultCode == 1) {
            // Rebuilt from the cart, so the label shows the size of the new list; for example,
            // three chosen products show 3.
            productos = new ArrayList<>();
            for (Producto producto : carro.getProductos()) {
                ProductoCupon productoCupon = new ProductoCupon();
                productoCupon.setShop_products_product_id(producto.getProduct_id());
                productoCupon.setNombre(producto.getTitle());
                productoCupon.setImagenes(producto.getMultimedia());
                productos.add(productoCupon);
            }
            cantidad_productos.setText(String.valueOf(productos.size()));
        } else if (resultCode == Activity.RESULT_OK && (requestCode == Enumerados.GALLERY || requestCode == Enumerados.CAMERA)) {
            // A gallery result needs the returned Intent. A camera result is read by TraerFoto
            // without it.
            Bitmap bt = requestCode == Enumerados.GALLERY ? traerFoto.foto_galeria(this, data) : traerFoto.foto_camara();
            if (bt != null) {
                try {
                    // The same file name every time, so a new photo overwrites the previous one.
                    // JPEG quality 100 is the highest setting.
                    FileOutputStream out = openFileOutput("promo.jpg", MODE_PRIVATE);
                    bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // Reached only after the write and close succeed. On an exception, imagen and
                    // the preview keep their earlier values.
                    imagen = "promo.jpg";
                    avatar.setImageBitmap(bt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
