/*
 * Binds the scan results list screen for ButterKnife: inject stores the required RecyclerView
 * lista and TextView titulo on the target activity and sends a debounced click on the relative
 * view to pulsar_relative, while reset releases both view fields.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ResultadosScanActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.scanvalepanama.ResultadosScanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.lista = finder.<RecyclerView>castView(finder.findRequiredView(source, R.id.lista, "field 'lista'"), R.id.lista, "field 'lista'");
    target.titulo = finder.<TextView>castView(finder.findRequiredView(source, R.id.titulo, "field 'titulo'"), R.id.titulo, "field 'titulo'");
    ((View) finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_relative();
        }
      });
  }

  /**
   * Only the two view fields are cleared; the click listener stays on the relative view.
   */
  @Override public void reset(T target) {
    target.lista = null;
    target.titulo = null;
  }
}
