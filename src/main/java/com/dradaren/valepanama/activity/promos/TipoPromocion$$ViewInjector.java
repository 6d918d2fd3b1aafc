/*
 * Binds the three required views relative, dos_x_uno and descuentos to pulsar_escanear,
 * pulsar_dos_x_uno and pulsar_descuentos of TipoPromocion. It uses debounced click listeners that
 * ignore clicks arriving before they re-enable themselves on the main thread, so a burst of taps
 * starts DatosPromo only once. No fields are injected, so reset is empty.
 */
package com.dradaren.valepanama.activity.promos;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class TipoPromocion$$ViewInjector<T extends TipoPromocion> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView makes injection fail when an id is absent from the layout.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_escanear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_escanear();
        }
      });
    view = finder.findRequiredView(source, R.id.dos_x_uno, "method 'pulsar_dos_x_uno'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_dos_x_uno();
        }
      });
    view = finder.findRequiredView(source, R.id.descuentos, "method 'pulsar_descuentos'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_descuentos();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
