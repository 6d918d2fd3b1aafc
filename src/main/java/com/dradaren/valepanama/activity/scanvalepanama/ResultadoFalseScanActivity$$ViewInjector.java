/*
 * Binds the views of the scan-failure screen for ButterKnife: inject finds the required
 * texto_validar text view and the siguiente button in the source, stores the text view on the
 * target activity and sends a debounced click to its pulsar_siguiente, while reset releases the
 * stored view.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ResultadoFalseScanActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.scanvalepanama.ResultadoFalseScanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.texto_validar = finder.<TextView>castView(finder.findRequiredView(source, R.id.texto_validar, "field 'texto_validar'"), R.id.texto_validar, "field 'texto_validar'");
    ((View) finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_siguiente();
        }
      });
  }

  @Override public void reset(T target) {
    target.texto_validar = null;
  }
}
