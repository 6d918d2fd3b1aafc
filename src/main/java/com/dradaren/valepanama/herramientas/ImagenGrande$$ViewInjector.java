/*
 * Binds ImagenGrande's views. findRequiredView throws if R.id.imagen or R.id.salir is missing,
 * mImage receives the cast image view, and taps on salir call pulsar_salir.
 */
package com.dradaren.valepanama.herramientas;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ImagenGrande$$ViewInjector<T extends ImagenGrande> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imagen, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.imagen, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.salir, "method 'pulsar_salir'");
    // The debouncing listener ignores taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.pulsar_salir();
      }
    });
  }

  @Override public void reset(T target) {
    // Only mImage is cleared; the click listener stays on the view.
    target.mImage = null;
  }
}
