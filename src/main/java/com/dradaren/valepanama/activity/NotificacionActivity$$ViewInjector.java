/*
 * Binds NotificacionActivity after its layout is set. It finds R.id.lista and casts it into the
 * lista field, and it wires debounced clicks on R.id.relative to pulsar_relative. findRequiredView
 * fails if either id is missing from the layout, and reset clears only lista.
 */
package com.dradaren.valepanama.activity;

import android.view.View;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dradaren.valepanama.R;

public class NotificacionActivity$$ViewInjector<T extends NotificacionActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lista, "field 'lista'");
    target.lista = finder.castView(view, R.id.lista, "field 'lista'");
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_relative();
        }
      });
  }

  @Override public void reset(T target) {
    target.lista = null;
  }
}
