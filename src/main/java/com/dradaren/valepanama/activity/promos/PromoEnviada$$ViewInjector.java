/*
 * Wires clicks on the relative and siguiente views to pulsar_escanear and pulsar_siguiente of
 * PromoEnviada through debounced listeners. No fields are bound, so reset has nothing to clear.
 */
package com.dradaren.valepanama.activity.promos;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class PromoEnviada$$ViewInjector<T extends PromoEnviada> implements ButterKnife.Injector<T> {
  /**
   * Both views are required; a layout missing either id makes injection fail.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
  }

  @Override public void reset(T target) {
  }
}
