/*
 * Binds the DatosPromo form after setContentView. Four fields (nombre, descripcion, avatar,
 * cantidad_productos) are found by id and cast to their declared types. Four views get debounced
 * click listeners that call pulsar_relative, pulsar_avatar, pulsar_productos and pulsar_siguiente.
 * findRequiredView fails when an id is absent from the layout, and the single local view is reused
 * for every lookup. reset clears only the four field references, so the click listeners stay on
 * their views.
 */
package com.dradaren.valepanama.activity.promos;

import android.view.View;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.dradaren.valepanama.R;

public class DatosPromo$$ViewInjector<T extends DatosPromo> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nombre, "field 'nombre'");
    target.nombre = finder.castView(view, R.id.nombre, "field 'nombre'");
    view = finder.findRequiredView(source, R.id.descripcion, "field 'descripcion'");
    target.descripcion = finder.castView(view, R.id.descripcion, "field 'descripcion'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.cantidad_productos, "field 'cantidad_productos'");
    target.cantidad_productos = finder.castView(view, R.id.cantidad_productos, "field 'cantidad_productos'");
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_relative();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_avatar, "method 'pulsar_avatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_avatar();
        }
      });
    view = finder.findRequiredView(source, R.id.productos, "method 'pulsar_productos'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.pulsar_productos();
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
    target.nombre = null;
    target.descripcion = null;
    target.avatar = null;
    target.cantidad_productos = null;
  }
}
