/*
 * Feeds a RecyclerView one fila_orden_pago row per ListaPago payment order. onBindViewHolder
 * writes each total as a localized label plus value, maps the status code to open or closed text,
 * shows the memo only when it is non-empty, and sets a click on sesiones_caja that opens
 * SesionCajaActivity with the order as the ordenPago extra. clearData empties the held list in
 * place and reports the removed range. The constructor keeps the caller's list and the Activity
 * that supplies strings and starts the next screen.
 */
package com.dradaren.valepanama.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.activity.orden_pago.SesionCajaActivity;
import com.dradaren.valepanama.modelos.ListaPago;

import java.util.List;

public class AdapterOrdenPago extends RecyclerView.Adapter<AdapterOrdenPago.RecursoViewHolder> {

    private List<ListaPago> items;
    private Activity context;

    public static class RecursoViewHolder extends RecyclerView.ViewHolder {

        public TextView volumen_total;
        public TextView numero_orden_pago;
        public TextView fecha;
        public TextView comision_total;
        public TextView impuesto_total;
        public TextView impuesto_retenido;
        public TextView total_pago;
        public TextView status;
        public TextView comentarios;
        public TextView sesiones_caja;

        public RecursoViewHolder(View itemView) {
            super(itemView);
            volumen_total = (TextView) itemView.findViewById(R.id.volumen_total);
            numero_orden_pago = (TextView) itemView.findViewById(R.id.numero_orden_pago);
            fecha = (TextView) itemView.findViewById(R.id.fecha);
            comision_total = (TextView) itemView.findViewById(R.id.comision_total);
            impuesto_total = (TextView) itemView.findViewById(R.id.impuesto_total);
            impuesto_retenido = (TextView) itemView.findViewById(R.id.impuesto_retenido);
            total_pago = (TextView) itemView.findViewById(R.id.total_pago);
            status = (TextView) itemView.findViewById(R.id.status);
            comentarios = (TextView) itemView.findViewById(R.id.comentarios);
            sesiones_caja = (TextView) itemView.findViewById(R.id.sesiones_caja);
        }
    }

    /**
     * Removes index 0 size times, then reports the whole range at once, e.g. four orders notify
     * positions 0 to 3; the shared list is emptied for the caller too, and a null list throws
     * here.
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

    public AdapterOrdenPago(List<ListaPago> items, Activity context) {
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
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fila_orden_pago, viewGroup, false);
        return new RecursoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecursoViewHolder recursoViewHolder, int position) {

        final ListaPago item = items.get(position);

        // A new listener is set on every bind and replaces the one left by the row's previous
        // item, so a tap always opens the order currently shown; item is final so the listener can
        // capture it.
        recursoViewHolder.sesiones_caja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SesionCajaActivity.class);
                // The order travels whole as an extra, so ListaPago has to be Serializable or
                // Parcelable for this call to compile; SesionCajaActivity reads it under the key
                // ordenPago.
                intent.putExtra("ordenPago", item);
                context.startActivity(intent);
            }
        });

        // Null fields are skipped, so a recycled row keeps the previous order's text for that
        // field.
        if (item.getPmOrderNo() != null) {
            // Only a colon follows this label while the other totals use a colon and a space, so
            // label L and number 12 show "L:12" but total 12 shows "L: 12".
            recursoViewHolder.numero_orden_pago.setText(context.getString(R.string.numero_orden_pago)+":"+item.getPmOrderNo());
        }

        if (item.getTotalVolume() != null) {
            recursoViewHolder.volumen_total.setText(context.getString(R.string.volumen_total)+": "+item.getTotalVolume());
        }

        if (item.getTotalComm() != null) {
            recursoViewHolder.comision_total.setText(context.getString(R.string.comision_total)+": "+item.getTotalComm());
        }

        if (item.getTotalTax() != null) {
            recursoViewHolder.impuesto_total.setText(context.getString(R.string.impuesto_total)+": "+item.getTotalTax());
        }

        if (item.getTotalTax_ret() != null) {
            recursoViewHolder.impuesto_retenido.setText(context.getString(R.string.impuesto_retenido)+": "+item.getTotalTax_ret());
        }

        if (item.getTotalPayment() != null) {
            recursoViewHolder.total_pago.setText(context.getString(R.string.total_pago)+": "+item.getTotalPayment());
        }

        // "A" maps to the open text and "C" to the closed text in either case; a null status also
        // shows open, and any other code leaves whatever text the recycled row held.
        if (item.getStatus() != null) {

            if ( item.getStatus().equalsIgnoreCase("A") ) {
                recursoViewHolder.status.setText(context.getString(R.string.abierta));
            }

            if ( item.getStatus().equalsIgnoreCase("C") ) {
                recursoViewHolder.status.setText(context.getString(R.string.cerrada));
            }

        } else {
            recursoViewHolder.status.setText(context.getString(R.string.abierta));
        }

        // A null or empty memo hides the comments with GONE so the row takes no space for them,
        // and a non-empty memo makes them visible again, which matters because rows are recycled.
        if (item.getMemo() != null) {
            if ( !item.getMemo().equalsIgnoreCase("") ) {
                recursoViewHolder.comentarios.setVisibility(View.VISIBLE);
                recursoViewHolder.comentarios.setText(item.getMemo());
            } else {
                recursoViewHolder.comentarios.setVisibility(View.GONE);
            }
        } else {
            recursoViewHolder.comentarios.setVisibility(View.GONE);
        }


        if (item.getDate() != null) {
            recursoViewHolder.fecha.setText(item.getDate());
        }

    }

}
