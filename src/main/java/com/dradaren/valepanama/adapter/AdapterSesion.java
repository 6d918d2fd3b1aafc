/*
 * Shows ListSesion records as rows with volume, id, payment order number, open and close dates,
 * transaction count and an open or closed status. Tapping a row's vales_leidos view starts
 * ResumenValeActivity with that record's id under the "posSessionID" extra. The list is held by
 * reference, and a null list counts as empty.
 */
package com.dradaren.valepanama.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.orden_pago.ResumenValeActivity;
import com.dradaren.valepanama.modelos.ListSesion;

import java.util.List;

public class AdapterSesion extends RecyclerView.Adapter<AdapterSesion.RecursoViewHolder> {
    private List<ListSesion> items;
    /**
     * An Activity, used both for string resources and for starting ResumenValeActivity from a row.
     */
    private Activity context;

    /**
     * Removes index 0 once per item and then reports the whole range; with 4 items it calls
     * remove(0) four times and then notifyItemRangeRemoved(0, 4).
     */
    public void clearData() {
        int size = this.items.size();

        if(size > 0) {
            for(int i = 0; i < size; ++i) {
                this.items.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }

    /**
     * Static holder for fila_sesion_caja views, resolved once per inflated row.
     */
    public static class RecursoViewHolder extends RecyclerView.ViewHolder {
        public TextView volumen_total;
        public TextView id;
        public TextView vales_leidos;
        public TextView numero_orden_pago;
        public TextView fecha_apertura;
        public TextView fecha_cierre;
        public TextView transacciones;
        public TextView status;


        public RecursoViewHolder(View v) {
            super(v);
            volumen_total=(TextView)v.findViewById(R.id.volumen_total);
            id=(TextView)v.findViewById(R.id.id);
            vales_leidos=(TextView)v.findViewById(R.id.vales_leidos);
            numero_orden_pago=(TextView)v.findViewById(R.id.numero_orden_pago);
            fecha_apertura=(TextView)v.findViewById(R.id.fecha_apertura);
            fecha_cierre=(TextView)v.findViewById(R.id.fecha_cierre);
            transacciones=(TextView)v.findViewById(R.id.transacciones);
            status=(TextView)v.findViewById(R.id.status);
        }
    }

    /**
     * Stores the list reference without copying, so later changes to it need a notify call on the
     * adapter to reach the screen.
     */
    public AdapterSesion(List<ListSesion> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so the RecyclerView draws nothing instead of failing.
        if(items!=null) {
            return items.size();
        }
        else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecursoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fila_sesion_caja, viewGroup, false);
        return new RecursoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecursoViewHolder holder, int position) {
        final ListSesion ls = items.get(position);

        // The item is captured at bind time and the listener is replaced on each bind; with a null
        // session id a tap does nothing.
        holder.vales_leidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ls.getPosSessionID()!=null){
                    Intent intent = new Intent(context, ResumenValeActivity.class);
                    intent.putExtra("posSessionID", ls.getPosSessionID());
                    context.startActivity(intent);
                }
            }
        });

        // Shown only when the payment number is non-null and not empty, as the label, a colon and
        // the number; otherwise it is hidden, which also resets reused rows.
        if(ls.getPaymentNo()!=null){
            if(!ls.getPaymentNo().equalsIgnoreCase("")) {
                holder.numero_orden_pago.setVisibility(View.VISIBLE);
                holder.numero_orden_pago.setText(context.getString(R.string.numero_orden_pago) + ":" +ls.getPaymentNo());
            }
            else {
                holder.numero_orden_pago.setVisibility(View.GONE);
            }
        }
        else {
            holder.numero_orden_pago.setVisibility(View.GONE);
        }

        // These fields are set only when non-null, so a recycled row can keep an earlier session's
        // values; only the close date is cleared, for an open session.
        if(ls.getTotalVolume()!=null){
            holder.volumen_total.setText(context.getString(R.string.volumen_total)+ ": " +ls.getTotalVolume());
        }

        if(ls.getPosSessionID()!=null){
            holder.id.setText("ID: " +ls.getPosSessionID());
        }

        if(ls.getDateStart()!=null){
            holder.fecha_apertura.setText(context.getString(R.string.fecha_apertura)+ ": " +ls.getDateStart());
        }

        if(ls.getDateClosed()!=null){
            holder.fecha_cierre.setText(context.getString(R.string.fecha_cierre)+ ": " +ls.getDateClosed());
        } else {
            holder.fecha_cierre.setText("");
        }

        if(ls.getTransCount()!=null){
            holder.transacciones.setText(context.getString(R.string.transacciones)+ ": " +ls.getTransCount());
        }

        // "A" and "C" are matched ignoring case to the open and closed labels; any other non-null
        // status leaves the text a previous bind set, while a null status reads as open.
        if(ls.getStatus()!=null){
            if(ls.getStatus().equalsIgnoreCase("A")) {
                holder.status.setText(context.getString(R.string.abierta));
            }
            if(ls.getStatus().equalsIgnoreCase("C")) {
                holder.status.setText(context.getString(R.string.cerrada));
            }
        }
        else{
            holder.status.setText(context.getString(R.string.abierta));
        }
    }
}
