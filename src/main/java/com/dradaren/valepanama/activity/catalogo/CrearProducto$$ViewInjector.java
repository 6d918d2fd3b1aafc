/*
 * Binds the views of a CrearProducto screen to its fields and wires its listeners, for use through
 * ButterKnife.inject. inject looks up each view by resource id, casts it to the field's type, and
 * attaches item-selected or click listeners that call back into the activity; reset clears the
 * fields again. Each lookup uses findRequiredView, so a layout without one of these ids fails at
 * inject time, and the quoted description names the field or method in that error.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;

public class CrearProducto$$ViewInjector<T extends com.dradaren.valepanama.activity.catalogo.CrearProducto> implements ButterKnife.Injector<T> {
  /**
   * Views are looked up in the order the fields are declared, and the shared view variable is
   * reused for each one. The final T target is what the anonymous listeners below capture.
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
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        // The adapter parent is cast back to Spinner for the first parameter, and only the
        // position is passed on; itemView and id are dropped.
        target.escuchador_impuesto(finder.<Spinner>castParam(parent, "onItemSelected", 0, "escuchador_impuesto", 0), position);
      }

      // A cleared selection is ignored, so the activity keeps whatever impuesto_id it last stored.
      @Override public void onNothingSelected(
        AdapterView<?> parent
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.categoria, "field 'categoria' and method 'escuchador_categoria'");
    target.categoria = finder.castView(view, R.id.categoria, "field 'categoria'");
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override public void onItemSelected(
        AdapterView<?> parent,
        View itemView,
        int position,
        long id
      ) {
        target.escuchador_categoria(finder.<Spinner>castParam(parent, "onItemSelected", 0, "escuchador_categoria", 0), position);
      }

      @Override public void onNothingSelected(
        AdapterView<?> parent
      ) {
      }
    });
    view = finder.findRequiredView(source, R.id.todo, "field 'todo'");
    target.todo = finder.castView(view, R.id.todo, "field 'todo'");
    // This view is not stored in any field; it only receives the click handler.
    view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a quick double tap runs pulsar_relative once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.pulsar_relative();
        }
      });
    // Debounced in the same way, so a double tap on this button starts a single submission check.
    view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.pulsar_siguiente();
        }
      });
    view = finder.findRequiredView(source, R.id.crear_impuesto, "method 'pulsar_crear_impuesto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.pulsar_crear_impuesto();
        }
      });
    view = finder.findRequiredView(source, R.id.relative_avatar, "method 'pulsar_avatar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.pulsar_avatar();
        }
      });
  }

  /**
   * Only the fields are set back to null; the listeners stay attached to the views.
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
