/*
 * Shows Transaccion records as rows with date, id, amount, card number and a credit or debit
 * label. Each text is written only when its value is non-null, so a reused row keeps the earlier
 * item's text for missing fields.
 */
package com.dradaren.valepanama.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.modelos.Transaccion;

import java.util.List;

public class AdapterTransaccion extends RecyclerView.Adapter<AdapterTransaccion.RecursoViewHolder> {
    private List<Transaccion> items;
    private Activity context;

    /**
     * Removes index 0 once per item, then sends one notifyItemRangeRemoved(0, size); nothing
     * happens for an empty list.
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
     * Holder for fila_transaccion views, looked up once per inflated row.
     */
    public static class RecursoViewHolder extends RecyclerView.ViewHolder {
        public TextView fecha;
        public TextView monto;
        public TextView tipo;
        public TextView id;
        public TextView cardNo;


        public RecursoViewHolder(View v) {
            super(v);
            fecha=(TextView)v.findViewById(R.id.fecha);
            monto=(TextView)v.findViewById(R.id.monto);
            fecha=(TextView)v.findViewById(R.id.fecha);
            tipo=(TextView)v.findViewById(R.id.tipo);
            id=(TextView)v.findViewById(R.id.id);
            cardNo=(TextView)v.findViewById(R.id.cardNo);
        }
    }

    /**
     * Keeps the list reference, so callers must notify the adapter after changing it.
     */
    public AdapterTransaccion(List<Transaccion> items, Activity context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items.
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
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fila_transaccion, viewGroup, false);
        return new RecursoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecursoViewHolder holder, int position) {
        final Transaccion transaccion = items.get(position);
        if(transaccion.getDate()!=null){
            holder.fecha.setText(context.getString(R.string.fecha)+" "+transaccion.getDate());
        }

        if(transaccion.getId()!=null){
            holder.id.setText("Id: "+transaccion.getId());
        }

        if(transaccion.getAmount()!=null){
            // The amount is appended straight after the monto string with no space added, unlike
            // the date label.
            holder.monto.setText(context.getString(R.string.monto)+transaccion.getAmount());
        }

        if(transaccion.getCardNo()!=null){
            holder.cardNo.setText("CardNo: "+transaccion.getCardNo());
        }

        // An oper of "C" in any case gives the credit label; every other non-null value, such as
        // "D" or "x", gives debit, and null leaves the previous text.
        if(transaccion.getOper()!=null){
            if(transaccion.getOper().equalsIgnoreCase("C")){
                holder.tipo.setText(context.getString(R.string.credito));
            }else{
                holder.tipo.setText(context.getString(R.string.debito));
            }
        }
    }
}
