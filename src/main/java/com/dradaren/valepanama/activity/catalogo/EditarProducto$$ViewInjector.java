/*
 * Binds the views of the product editing screen to the fields of an EditarProducto and connects
 * their events to its methods. inject finds each view by id in the source and stores the spinners,
 * inputs, image, progress bars and root layout in the target. It forwards spinner selections, with
 * their position, to escuchador_impuesto and escuchador_categoria, and sends clicks on four views
 * to the pulsar_ methods. reset clears the stored view fields again.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class EditarProducto$$ViewInjector<T extends com.dradaren.valepanama.activity.catalogo.EditarProducto> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks one of these ids fails here
   * with the quoted description instead of leaving a null field behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_impuesto, "field 'progress_impuesto'");
    target.progress_impuesto = finder.castView(view, R.id.progress_impuesto, "field 'progress_impuesto'");
    view = finder.findRequiredView(source, R.id.progress_categoria, "field 'progress_categoria'");
    target.progress_categoria = finder.castView(view, R.id.progress_categoria, "field 'progress_categoria'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.precio, "field 'precio'");
    target.precio = finder.castView(view, R.id.precio, "field 'precio'");
    view = finder.findRequiredView(source, R.id.nombre, "field 'nombre'");
    target.nombre = finder.castView(view, R.id.nombre, "field 'nombre'");
    view = finder.findRequiredView(source, R.id.impuesto, "field 'impuesto' and method 'escuchador_impuesto'");
    target.impuesto = finder.castView(view, R.id.impuesto, "field 'impuesto'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the spinner and the selected position are forwarded; the row view and item id are
          // dropped because the target picks its entry from a list by position.
          target.escuchador_impuesto(
            finder.<Spinner>castParam(p0, "onItemSelected", 0, "escuchador_impuesto", 0),
            p2
          );
        }
        // Left empty, so the target keeps whatever id the last selection gave it.
        @Override public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.categoria, "field 'categoria' and method 'escuchador_categoria'");
    target.categoria = finder.castView(view, R.id.categoria, "field 'categoria'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.escuchador_categoria(
            finder.<Spinner>castParam(p0, "onItemSelected", 0, "escuchador_categoria", 0),
            p2
          );
        }
        @Override public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.todo, "field 'todo'");
    target.todo = finder.castView(view, R.id.todo, "field 'todo'");
    // This view is only listened to and never stored, so its description names the method alone.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so
        // a fast double tap reaches pulsar_relative once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_relative();
        }
      });
    view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_siguiente();
        }
      });
    view = finder.findRequiredView(source, R.id.crear_impuesto, "method 'pulsar_crear_impuesto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_crear_impuesto();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_avatar, "method 'pulsar_avatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_avatar();
        }
      });
  }

  /**
   * Only the stored fields are nulled; the listeners attached in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.progress_impuesto = null;
    target.progress_categoria = null;
    target.avatar = null;
    target.precio = null;
    target.nombre = null;
    target.impuesto = null;
    target.categoria = null;
    target.todo = null;
  }
}
