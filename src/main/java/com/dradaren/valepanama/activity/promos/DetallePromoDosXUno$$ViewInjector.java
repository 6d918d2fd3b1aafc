/*
 * Binds the four input widgets of DetallePromoDosXUno to its fields and routes clicks on four
 * views to its pulsar_ methods, while reset clears only the field references. inject needs the
 * layout to be set first, because every lookup requires the view to already exist.
 */
package com.dradaren.valepanama.activity.promos;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class DetallePromoDosXUno$$ViewInjector<T extends DetallePromoDosXUno> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView fails when the id is absent from source, so the
   * layout and these ids must stay in sync. castView then casts each view to the declared type of
   * its field, TextView for the name and EditText for the other three.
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
    // Click bindings use DebouncingOnClickListener, which ignores further clicks until it
    // re-enables itself on the main thread, so a burst of taps reaches the activity method only
    // once.
    view = finder.findRequiredView(source, R.id.relative_inicio, "method 'pulsar_inicio'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_inicio();
        }
      });
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_escanear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_escanear();
        }
      });
    view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_siguiente();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_fin, "method 'pulsar_fin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_fin();
        }
      });
  }

  /**
   * Only the four widget fields are nulled; the click listeners set in inject stay attached to
   * their views.
   */
  @Override public void reset(T target) {
    target.nombre_promo = null;
    target.fecha_inicio = null;
    target.fecha_fin = null;
    target.unidades_totales = null;
  }
}
