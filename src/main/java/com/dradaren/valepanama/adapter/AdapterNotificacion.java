/*
 * Feeds a RecyclerView one fila_notificacion row per Notificacion. onCreateViewHolder inflates the
 * row and the holder caches its views, onBindViewHolder copies the description and date into them,
 * and clearData empties the list in place and reports the removed range. The adapter keeps the
 * caller's list object, so clearData empties it for the caller as well.
 */
package com.dradaren.valepanama.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.modelos.Notificacion;

import java.util.List;

public class AdapterNotificacion extends RecyclerView.Adapter<AdapterNotificacion.RecursoViewHolder> {

    private List<Notificacion> items;
    private Activity context;

    public static class RecursoViewHolder extends RecyclerView.ViewHolder {

        public ImageButton avatar;
        public TextView descripcion;
        public TextView fecha;

        public RecursoViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageButton) itemView.findViewById(R.id.avatar);
            descripcion = (TextView) itemView.findViewById(R.id.descripcion);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
        }
    }

    /**
     * Removes index 0 size times, then one range notification covers all removed rows, e.g. size 3
     * reports positions 0 to 2; a null list throws on size() here even though getItemCount accepts
     * null.
     */
    public void clearData() {
        int size = this.items.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                items.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    public AdapterNotificacion(List<Notificacion> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public RecursoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fila_notificacion, viewGroup, false);
        return new RecursoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecursoViewHolder recursoViewHolder, int position) {

        final Notificacion item = items.get(position);

        // Null fields are skipped, so a recycled row keeps the text of the item it showed before;
        // the avatar is never set here.
        if (item.getDescripcion() != null) {
            recursoViewHolder.descripcion.setText(item.getDescripcion());
        }

        if (item.getFecha() != null) {
            recursoViewHolder.fecha.setText(item.getFecha());
        }

    }

}
