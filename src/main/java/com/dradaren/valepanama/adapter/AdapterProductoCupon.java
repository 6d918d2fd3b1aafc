/*
 * Binds ProductoCupon items to coupon rows showing each name and first image, always with the
 * marker image hidden and the unpressed background. The list passed to the constructor is kept by
 * reference and mutated in place by setDataProductos and clearData, which then notify the
 * RecyclerView.
 */
package com.dradaren.valepanama.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.RecyclerListener;
import com.dradaren.valepanama.modelos.ProductoCupon;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterProductoCupon extends RecyclerView.Adapter<AdapterProductoCupon.ProductoViewHolder>{
    private Runnable runable;
    private Handler handler;
    private Context context;
    /**
     * This is the caller's list object, so edits by either side are shared.
     */
    private List<ProductoCupon> dataProducto;

    int i = 0;
    CPreferencias cp;
    public RecyclerListener.OnItemClickListener mItemClickListener;

    public AdapterProductoCupon(Context context, ArrayList<ProductoCupon> dataProducto) {
        this.dataProducto =dataProducto;
        this. context = context;
        cp = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);

    }

    /**
     * Empties and refills the existing list, then asks for a full rebind, so the caller's original
     * list ends up holding the new items.
     */
    public void setDataProductos(List<ProductoCupon> dataProducto) {
        this.dataProducto.clear();
        this.dataProducto.addAll(dataProducto);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fila_producto_cupon, parent, false);
        return new ProductoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductoViewHolder holder, int position) {
        // Exceptions during binding are printed and swallowed, so a bad item leaves its row partly
        // bound.
        try {
            final ProductoCupon producto = dataProducto.get(position);

            if (producto != null && producto.getNombre() != null) {
                holder.titulo.setText(producto.getNombre());
            }

            // Uses only the first image; a failed load falls back to R.mipmap.foto, and with no
            // image the placeholder is loaded directly so a reused row drops its old picture.
            if(producto.getImagenes()!=null && producto.getImagenes().size()>0 && producto.getImagenes().get(0).getImagen()!=null){
                String url = producto.getImagenes().get(0).getImagen();
                Picasso.with(context).
                        load(url).
                        error(R.mipmap.foto).
                        into(holder.image);
            }
            else{
                Picasso.with(context).load(R.mipmap.foto).into(holder.image);
            }

            // Set on every bind so each row gets the same unselected look, whatever the layout
            // defaults or earlier binds left.
            holder.image_dos.setVisibility(View.GONE);
            holder.cardview.setBackgroundResource(R.drawable.cuadro_boton_no_pulsado);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataProducto.size();
    }

    /**
     * Holds the views of fila_producto_cupon, looked up once when the row is inflated.
     */
    public class ProductoViewHolder extends RecyclerView.ViewHolder {

        TextView titulo, precio;
        ImageView image_dos;
        RelativeLayout cardview;
        ImageView image;

        ProductoViewHolder(View itemView) {
            super(itemView);
            titulo = (TextView) itemView.findViewById(R.id.titulo);
            precio = (TextView) itemView.findViewById(R.id.precio);
            image_dos=(ImageView) itemView.findViewById(R.id.image_dos);
            cardview=(RelativeLayout) itemView.findViewById(R.id.cardview);
            image=(ImageView) itemView.findViewById(R.id.image);

        }
    }

    /**
     * Removes index 0 once per item and then sends a single notifyItemRangeRemoved(0, size); an
     * empty list produces no notification.
     */
    public void clearData() {
        int size = this.dataProducto.size();

        if(size > 0) {
            for(int i = 0; i < size; ++i) {
                this.dataProducto.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public void SetOnItemClickListener(RecyclerListener.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
