/*
 * Binds CambiarPwdActivity's views: inject looks up the two password fields and the back and next
 * views by id in the given source, stores the fields on the activity and attaches click listeners
 * that call pulsar_relative and pulsar_siguiente. reset clears only the two field references; the
 * listeners stay attached.
 */
package com.dradaren.valepanama.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;

public class CambiarPwdActivity$$ViewInjector<T extends CambiarPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument names the field or method in the error raised when the id is not found in
    // the source.
    view = finder.findRequiredView(source, R.id.contrasenia_nueva, "field 'contrasenia_nueva'");
    target.contrasenia_nueva = finder.castView(view, R.id.contrasenia_nueva, "field 'contrasenia_nueva'");
    view = finder.findRequiredView(source, R.id.repita_contrasenia_nueva, "field 'repita_contrasenia_nueva'");
    target.repita_contrasenia_nueva = finder.castView(view, R.id.repita_contrasenia_nueva, "field 'repita_contrasenia_nueva'");
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    // The debouncing listener drops further taps until the current one has been handled, so a
    // quick double tap calls the method once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_relative();
        }
      });
    view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_siguiente();
        }
      });
  }

  @Override public void reset(T target) {
    target.contrasenia_nueva = null;
    target.repita_contrasenia_nueva = null;
  }
}
