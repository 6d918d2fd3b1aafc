/*
 * Supplies rows for a list of Pais entries through BaseAdapter. getView inflates fila_pais, fills
 * the name and dial code when present and sets the image background from the item's resource id.
 * Both branches inflate a new row, so the convertView passed in does not change the result. The
 * three view fields are shared by all calls and hold only the views of the most recently built
 * row.
 */
package com.dradaren.valepanama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.modelos.Pais;

import java.util.ArrayList;

public class AdapterPais extends BaseAdapter {

    private ArrayList<Pais> listaRecursos;
    private Context context;
    TextView country_name;
    TextView country_code;
    ImageView image;

    public AdapterPais(ArrayList<Pais> listaRecursos, Context context) {
        this.listaRecursos = listaRecursos;
        this.context = context;
    }

    public ArrayList<Pais> getListaSitios() {
        return listaRecursos;
    }

    /**
     * Replacing the list does not notify the adapter; the view refreshes only after
     * notifyDataSetChanged.
     */
    public void setListaSitios(ArrayList<Pais> listaRecursos) {
        this.listaRecursos = listaRecursos;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * A null list throws here, unlike the null check in the RecyclerView adapters.
     */
    @Override
    public int getCount() {
        return listaRecursos.size();
    }

    @Override
    public Object getItem(int position) {
        return listaRecursos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change when entries move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.fila_pais, parent, false);
            country_name = (TextView) rowView.findViewById(R.id.country_name);
            country_code = (TextView) rowView.findViewById(R.id.country_code);
            image = (ImageView) rowView.findViewById(R.id.image);
        } else {
            rowView = LayoutInflater.from(context).inflate(R.layout.fila_pais, parent, false);
            country_name = (TextView) rowView.findViewById(R.id.country_name);
            country_code = (TextView) rowView.findViewById(R.id.country_code);
            image = (ImageView) rowView.findViewById(R.id.image);
        }


        // A null name or dial code leaves that view with the layout's inflated text.
        if (listaRecursos.get(position).getName() != null) {
            country_name.setText(listaRecursos.get(position).getName());
        }

        if (listaRecursos.get(position).getDial_code() != null) {
            country_code.setText(listaRecursos.get(position).getDial_code());
        }

        // getmResId must be a drawable resource id; 0 removes the background, per
        // setBackgroundResource.
        image.setBackgroundResource(listaRecursos.get(position).getmResId());

        return rowView;
    }

}
