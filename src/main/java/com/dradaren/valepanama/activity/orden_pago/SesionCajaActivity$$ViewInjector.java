/*
 * Binds SesionCajaActivity's views from its layout. inject assigns the list and payment-label
 * views to the activity's fields and wires a debounced tap on the relative view to
 * pulsar_relative. reset clears both fields. findRequiredView throws when an id is absent, so the
 * layout must contain all three ids.
 */
package com.dradaren.valepanama.activity.orden_pago;

import android.view.View;


import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class SesionCajaActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.orden_pago.SesionCajaActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.lista = finder.castView(finder.findRequiredView(source, R.id.lista, "field 'lista'"), R.id.lista, "field 'lista'");
    target.pago_caja = finder.castView(finder.findRequiredView(source, R.id.pago_caja, "field 'pago_caja'"), R.id.pago_caja, "field 'pago_caja'");
    View view;
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pulsar_relative();
      }
    });
  }

  @Override public void reset(T target) {
    target.lista = null;
    target.pago_caja = null;
  }
}
