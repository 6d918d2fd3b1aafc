/*
 * Wires a PerfilActivity to its layout through ButterKnife's Finder. Four EditText fields are
 * looked up by id and cast, and two views get click listeners that call the activity's
 * pulsar_relative and pulsar_siguiente. findRequiredView fails when an id is missing from the
 * inflated layout, so inject has to run after setContentView.
 */
package com.dradaren.valepanama.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class PerfilActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.PerfilActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'email'");
    target.email = finder.castView(view, R.id.email, "field 'email'");
    view = finder.findRequiredView(source, R.id.cedula, "field 'cedula'");
    target.cedula = finder.castView(view, R.id.cedula, "field 'cedula'");
    view = finder.findRequiredView(source, R.id.telefono, "field 'telefono'");
    target.telefono = finder.castView(view, R.id.telefono, "field 'telefono'");
    view = finder.findRequiredView(source, R.id.nombre, "field 'nombre'");
    target.nombre = finder.castView(view, R.id.nombre, "field 'nombre'");
    // The relative view is held only by its listener and not by a field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_relative();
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

  /**
   * Only the four field references are nulled; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.email = null;
    target.cedula = null;
    target.telefono = null;
    target.nombre = null;
  }
}
