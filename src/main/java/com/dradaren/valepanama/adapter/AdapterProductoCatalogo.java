/*
 * Binds Producto items to catalog rows showing title, rounded price and first image, and in
 * promo-creation mode marks products already held in the given Carro. The list passed to the
 * constructor is kept by reference and changed in place by setDataProductos and clearData, which
 * notify the RecyclerView afterwards. Row clicks go to an optional listener set through
 * SetOnItemClickListener, which is read at click time.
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
import com.dradaren.valepanama.herramientas.Carro;
import com.dradaren.valepanama.herramientas.Enumerados;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.herramientas.RecyclerListener;
import com.dradaren.valepanama.herramientas.Utils;
import com.dradaren.valepanama.modelos.Producto;

import it.sephiroth.android.library.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AdapterProductoCatalogo extends RecyclerView.Adapter<AdapterProductoCatalogo.ProductoViewHolder>{
    private Runnable runable;
    private Handler handler;
    private Context context;
    /**
     * This is the same object the caller passed in, so changes made here or by the caller show in
     * both places.
     */
    private List<Producto> dataProducto;

    int i = 0;
    CPreferencias cp;
    public RecyclerListener.OnItemClickListener mItemClickListener;
    /**
     * Matched case-insensitively against Enumerados.TIPO_CATALOGO_CREAR_PROMO during binding; any
     * other value, or a null carro, turns off the selected look.
     */
    String tipo_catalogo ="";
    Carro carro;


    public AdapterProductoCatalogo(Context context, ArrayList<Producto> dataProducto, String tipo_catalogo, Carro carro) {
        this.dataProducto =dataProducto;
        this. context = context;
        this. tipo_catalogo = tipo_catalogo;
        this. carro = carro;
        cp = new CPreferencias(context, MisPreferencias.NOMBREPREFERENCIAS);

    }

    /**
     * Clears and refills the existing list rather than replacing the reference, then requests a
     * full rebind.
     */
    public void setDataProductos(List<Producto> dataProducto) {
        this.dataProducto.clear();
        this.dataProducto.addAll(dataProducto);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fila_producto_catalogo, parent, false);
        return new ProductoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductoViewHolder holder, int position) {
        // Any exception while binding is caught and printed, leaving the row with what earlier
        // steps or a previous bind put there.
        try {
            final Producto producto = dataProducto.get(position);

            if (producto != null && producto.getTitle() != null) {
                holder.titulo.setText(producto.getTitle());
            }

            if (producto.getPrice() != null) {
                // Double.parseDouble throws NumberFormatException for a non-numeric price, which
                // ends the bind in the catch; otherwise the value goes to Utils.round with 2
                // places and BigDecimal.ROUND_HALF_UP before formatting.
                double monto = Utils.round(Double.parseDouble(producto.getPrice()), 2, BigDecimal.ROUND_HALF_UP);
                holder.precio.setText(Utils.poner_total_abajo_cero_String(context, monto, true));
            }

            // Only the first multimedia entry is used; a failed URL load shows R.mipmap.foto via
            // error(), and the else branch loads that placeholder so a reused row never keeps
            // another product's picture.
            if(producto.getMultimedia()!=null && producto.getMultimedia().size()>0 && producto.getMultimedia().get(0).getImagen()!=null){
                String url = producto.getMultimedia().get(0).getImagen();
                Picasso.with(context).
                        load(url).
                        error(R.mipmap.foto).
                        into(holder.image);
            }
            else{
                Picasso.with(context).load(R.mipmap.foto).into(holder.image);
            }

            // Every branch sets both visibility and background, since holders are reused and a row
            // selected earlier would otherwise stay highlighted.
            if(tipo_catalogo.equalsIgnoreCase(Enumerados.TIPO_CATALOGO_CREAR_PROMO) && carro!=null) {
                if(carro.estaProductoCarro(producto.getProduct_id())){
                    holder.image_dos.setVisibility(View.VISIBLE);
                    holder.cardview.setBackgroundResource(R.drawable.cuadro_pulsado_producto);
                }
                else{
                    holder.image_dos.setVisibility(View.GONE);
                    holder.cardview.setBackgroundResource(R.drawable.cuadro_boton_no_pulsado);
                }
            }
            else{
                holder.image_dos.setVisibility(View.GONE);
                holder.cardview.setBackgroundResource(R.drawable.cuadro_boton_no_pulsado);

            }

            // A new listener is attached on each bind and reports this bind's position; nothing
            // happens while no listener is registered.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataProducto.size();
    }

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
     * Removes from index 0 once per item, then sends one range notice: with 3 items, that is three
     * remove(0) calls and notifyItemRangeRemoved(0, 3). An empty list sends nothing.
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
