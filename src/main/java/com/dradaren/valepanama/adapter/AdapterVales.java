/*
 * Shows TicketValePanama items as rows with id, value, a status text and a status logo. The
 * numeric status code picks the label, its colour and the logo: 0 is the only green state, while 1
 * to 4 and any other number show red text with the error_vale logo. The list is kept by reference,
 * and a null list counts as empty.
 */
package com.dradaren.valepanama.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.modelos.TicketValePanama;

import java.util.List;

public class AdapterVales extends RecyclerView.Adapter<AdapterVales.RecursoViewHolder> {
    private List<TicketValePanama> items;
    /**
     * An Activity, used for strings, colours and resources while binding.
     */
    private Activity context;

    /**
     * Removes index 0 once per item, then sends one notifyItemRangeRemoved(0, size); an empty list
     * sends nothing.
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
     * Holder for fila_vale views, resolved once per inflated row.
     */
    public static class RecursoViewHolder extends RecyclerView.ViewHolder {
        public TextView codigo;
        public TextView monto;
        public TextView status;
        public ImageView logo;


        public RecursoViewHolder(View v) {
            super(v);

            codigo=(TextView)v.findViewById(R.id.codigo);
            monto=(TextView)v.findViewById(R.id.monto);
            status=(TextView)v.findViewById(R.id.status);
            logo=(ImageView) v.findViewById(R.id.logo);

        }
    }

    /**
     * Keeps the caller's list without copying, so changes to it need a notify call before they
     * show.
     */
    public AdapterVales(List<TicketValePanama> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as 0 items.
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
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fila_vale, viewGroup, false);
        return new RecursoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecursoViewHolder holder, int position) {
        final TicketValePanama vale = items.get(position);


        // vale is used before the null check below, so a null item throws here.
        if(vale.getId()!=null){
            holder.codigo.setText("Id: "+vale.getId());
        }
        // Fields are written only when non-null, so a reused row may keep an earlier item's id or
        // amount.
        if(vale.getValue()!=null){
            holder.monto.setText(context.getString(R.string.monto)+vale.getValue());
        }

        // Empty or null status clears the row's status and logo; a non-numeric status throws
        // NumberFormatException out of the bind.
        if(vale!=null && vale.getStatus()!=null && !vale.getStatus().equalsIgnoreCase("")) {
            // A status string such as "2" is parsed to 2 and shows R.string.invalido_redimido with
            // the error_vale logo in red; each case sets text, colour and logo, so nothing carries
            // over from a reused row.
            switch (Integer.parseInt(vale.getStatus())) {
                // Status 0 alone gets green text and the capa logo.
                case 0:
                    holder.status.setText(context.getString(R.string.validado_vigente));
                    holder.status.setTextColor(context.getResources().getColor(R.color.verde));
                    holder.logo.setBackgroundResource(R.mipmap.capa);
                    break;
                case 1:
                    holder.status.setText(context.getString(R.string.invalido_expirado));
                    holder.logo.setBackgroundResource(R.mipmap.error_vale);
                    holder.status.setTextColor(context.getResources().getColor(R.color.rojo));
                    break;
                case 2:
                    holder.status.setText(context.getString(R.string.invalido_redimido));
                    holder.logo.setBackgroundResource(R.mipmap.error_vale);
                    holder.status.setTextColor(context.getResources().getColor(R.color.rojo));
                    break;
                case 3:
                    holder.status.setText(context.getString(R.string.invalido_anulado));
                    holder.logo.setBackgroundResource(R.mipmap.error_vale);
                    holder.status.setTextColor(context.getResources().getColor(R.color.rojo));
                    break;
                case 4:
                    holder.status.setText(context.getString(R.string.invalido_no_existente));
                    holder.logo.setBackgroundResource(R.mipmap.error_vale);
                    holder.status.setTextColor(context.getResources().getColor(R.color.rojo));
                    break;

                // Numbers outside 0 to 4, including negatives, end up here with the
                // sin_estado_conocido label in red.
                default:
                    holder.status.setText(context.getString(R.string.sin_estado_conocido));
                    holder.logo.setBackgroundResource(R.mipmap.error_vale);
                    holder.status.setTextColor(context.getResources().getColor(R.color.rojo));
                    break;
            }
        } else {
            holder.status.setText("");
            holder.logo.setBackgroundResource(0);
        }
    }
}
