/*
 * Binds DatosCuponActivity's views: inject looks up each view by id in the source and stores it in
 * the matching activity field, and sets click listeners so the image calls pulsar_imagen and the
 * back view calls pulsar_relative. Every lookup is required, so the layout must contain all eleven
 * ids. reset nulls the ten field references and leaves the listeners in place.
 */
package com.dradaren.valepanama.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;

public class DatosCuponActivity$$ViewInjector<T extends DatosCuponActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tipo_descuento, "field 'tipo_descuento'");
    // castView converts the found view to the field's declared type, failing with the field name
    // in the message if the view is of another type.
    target.tipo_descuento = finder.castView(view, R.id.tipo_descuento, "field 'tipo_descuento'");
    view = finder.findRequiredView(source, R.id.texto_todos, "field 'texto_todos'");
    target.texto_todos = finder.castView(view, R.id.texto_todos, "field 'texto_todos'");
    view = finder.findRequiredView(source, R.id.nombre, "field 'nombre'");
    target.nombre = finder.castView(view, R.id.nombre, "field 'nombre'");
    view = finder.findRequiredView(source, R.id.descripcion, "field 'descripcion'");
    target.descripcion = finder.castView(view, R.id.descripcion, "field 'descripcion'");
    view = finder.findRequiredView(source, R.id.fecha_inicio, "field 'fecha_inicio'");
    target.fecha_inicio = finder.castView(view, R.id.fecha_inicio, "field 'fecha_inicio'");
    view = finder.findRequiredView(source, R.id.fecha_fin, "field 'fecha_fin'");
    target.fecha_fin = finder.castView(view, R.id.fecha_fin, "field 'fecha_fin'");
    view = finder.findRequiredView(source, R.id.lista_productos, "field 'lista_productos'");
    target.lista_productos = finder.castView(view, R.id.lista_productos, "field 'lista_productos'");
    view = finder.findRequiredView(source, R.id.linear_productos, "field 'linear_productos'");
    target.linear_productos = finder.castView(view, R.id.linear_productos, "field 'linear_productos'");
    // The image view is both stored and made clickable, so one lookup serves the field and the
    // click handler.
    view = finder.findRequiredView(source, R.id.imagen, "field 'imagen' and method 'pulsar_imagen'");
    target.imagen = finder.castView(view, R.id.imagen, "field 'imagen'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_imagen();
        }
      });
    // The layout id scrollView is bound to the field scrollview; only the id has to match the
    // layout.
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollview'");
    target.scrollview = finder.castView(view, R.id.scrollView, "field 'scrollview'");
    // This view only gets a click listener, so it has no field and nothing to clear in reset.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_relative();
        }
      });
  }

  @Override public void reset(T target) {
    target.tipo_descuento = null;
    target.texto_todos = null;
    target.nombre = null;
    target.descripcion = null;
    target.fecha_inicio = null;
    target.fecha_fin = null;
    target.lista_productos = null;
    target.linear_productos = null;
    target.imagen = null;
    target.scrollview = null;
  }
}
