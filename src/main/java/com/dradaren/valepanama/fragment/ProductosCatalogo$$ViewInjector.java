/*
 * Links the fragment's RecyclerView field to the lista_productos view, which ButterKnife's finder
 * locates and casts from the inflated source. reset clears that field so the fragment no longer
 * holds the view.
 */
package com.dradaren.valepanama.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;

public class ProductosCatalogo$$ViewInjector<T extends ProductosCatalogo> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lista_productos, "field 'lista_productos'");
    target.lista_productos = finder.castView(view, R.id.lista_productos, "field 'lista_productos'");
  }

  @Override public void reset(T target) {
    target.lista_productos = null;
  }
}
