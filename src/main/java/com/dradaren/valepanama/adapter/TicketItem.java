/*
 * Binds one ticket row of an expandable recycler list. The adapter library inflates fila_ticket,
 * and onBindViews looks up the four text views once. onUpdateViews then fills those views from a
 * TicketValePanama model each time the row is bound.
 */
package com.dradaren.valepanama.adapter;

import android.view.View;
import android.widget.TextView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.modelos.TicketValePanama;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;

public class TicketItem extends AbstractAdapterItem {
    private TextView nombre,descripcion, fecha, precio;

    @Override
    public int getLayoutResId() {
        return R.layout.fila_ticket;
    }

    @Override
    public void onBindViews(View root) {
        nombre   =  root.findViewById( R.id.nombre );
        descripcion =  root.findViewById( R.id.descripcion );
        fecha  =  root.findViewById( R.id.fecha );
        precio  =  root.findViewById( R.id.precio );
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onUpdateViews(Object model, int position) {
        if(model instanceof TicketValePanama){
            TicketValePanama item = (TicketValePanama)model;

            // A null field skips setText, so that view keeps whatever text it already holds.
            if(item.getNombre()!=null){
                nombre.setText(item.getNombre());
            }

            if(item.getDescription()!=null){
                descripcion.setText(item.getDescription());
            }

            // A missing or empty emission date hides the date view completely instead of showing a
            // blank line.
            if(item.getDateEmitted()!=null && !item.getDateEmitted().equalsIgnoreCase("")){
                fecha.setVisibility(View.VISIBLE);
                fecha.setText(item.getDateEmitted());
            }else{
                fecha.setVisibility(View.GONE);
            }

            if(item.getValue()!=null){
                precio.setText(item.getValue());
            }
        }
    }
}
