/*
 * Binds the discount promo detail screen's views to DetallePromoDescuento's fields and routes four
 * taps to its handler methods. inject runs once the layout is set, and reset later clears the
 * field references.
 */
package com.dradaren.valepanama.activity.promos;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

/** Injector for com.dradaren.valepanama.activity.promos.DetallePromoDescuento */
public class DetallePromoDescuento$$ViewInjector<T extends com.dradaren.valepanama.activity.promos.DetallePromoDescuento> implements ButterKnife.Injector<T> {

  /**
   * Each required lookup throws when the id is missing from the inflated layout, and the
   * description string names the failing field or method in that error. castView then converts the
   * view to the declared field type. All five fields are bound before any listener is attached.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nombre_promo, "field 'nombre_promo'");
    target.nombre_promo = finder.castView(view, R.id.nombre_promo, "field 'nombre_promo'");
    view = finder.findRequiredView(source, R.id.fecha_inicio, "field 'fecha_inicio'");
    target.fecha_inicio = finder.castView(view, R.id.fecha_inicio, "field 'fecha_inicio'");
    view = finder.findRequiredView(source, R.id.fecha_fin, "field 'fecha_fin'");
    target.fecha_fin = finder.castView(view, R.id.fecha_fin, "field 'fecha_fin'");
    view = finder.findRequiredView(source, R.id.unidades_totales, "field 'unidades_totales'");
    target.unidades_totales = finder.castView(view, R.id.unidades_totales, "field 'unidades_totales'");
    view = finder.findRequiredView(source, R.id.slideure, "field 'slideure'");
    target.slideure = finder.castView(view, R.id.slideure, "field 'slideure'");
    view = finder.findRequiredView(source, R.id.relative_inicio, "method 'pulsar_inicio'");
    // DebouncingOnClickListener ignores taps that arrive before the main thread re-enables it
    // after a handled tap, so a rapid double tap fires the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.pulsar_inicio();
        }
      });
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_escanear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.pulsar_escanear();
        }
      });
    view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.pulsar_siguiente();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_fin, "method 'pulsar_fin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.pulsar_fin();
        }
      });
  }

  /**
   * Only the five field references are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.nombre_promo = null;
    target.fecha_inicio = null;
    target.fecha_fin = null;
    target.unidades_totales = null;
    target.slideure = null;
  }
}
