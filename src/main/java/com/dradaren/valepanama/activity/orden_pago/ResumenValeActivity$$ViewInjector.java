/*
 * Binds ResumenValeActivity's views and click handlers from its inflated layout. inject looks up
 * the list, total text and close-register view by id, stores them in the activity's fields, and
 * wires debounced taps on two views to cerrar_caja and pulsar_relative. reset clears the three
 * stored fields.
 */
package com.dradaren.valepanama.activity.orden_pago;

import android.view.View;


import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ResumenValeActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.orden_pago.ResumenValeActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws with the quoted description when the id is absent from the layout,
    // and castView converts the view to the field's declared type.
    target.lista = finder.castView(finder.findRequiredView(source, R.id.lista, "field 'lista'"), R.id.lista, "field 'lista'");
    target.total = finder.castView(finder.findRequiredView(source, R.id.total, "field 'total'"), R.id.total, "field 'total'");
    View view;
    // One lookup serves both the field and the click listener, so the view is kept in a local and
    // reused.
    view = finder.findRequiredView(source, R.id.cerrar_caja, "field 'cerrar_caja' and method 'cerrar_caja'");
    target.cerrar_caja = finder.castView(view, R.id.cerrar_caja, "field 'cerrar_caja'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cerrar_caja();
      }
    });
    // This view is only a click target and is never stored, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pulsar_relative();
      }
    });
  }

  @Override public void reset(T target) {
    target.lista = null;
    target.total = null;
    target.cerrar_caja = null;
  }
}
