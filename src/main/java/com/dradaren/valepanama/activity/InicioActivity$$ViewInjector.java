/*
 * Connects an InicioActivity to its inflated layout. inject looks up each required view by id from
 * the given source and stores two of them in the activity's fields. It then attaches
 * DebouncingOnClickListener instances that forward taps to the activity's pulsar_ handler methods,
 * ignoring a click that arrives before the previous one has been handled. reset clears only the
 * two stored fields.
 */
package com.dradaren.valepanama.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class InicioActivity$$ViewInjector<T extends InicioActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only feeds the error that findRequiredView raises when the id is
    // absent, so a missing view fails during inject rather than later as a null.
    view = finder.findRequiredView(source, R.id.menu_izq, "field 'menu_izq' and method 'pulsar_menu_izq'");
    target.menu_izq = finder.castView(view, R.id.menu_izq, "field 'menu_izq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_menu_izq();
        }
      });
    target.todo = finder.castView(finder.findRequiredView(source, R.id.todo, "field 'todo'"), R.id.todo, "field 'todo'");
    view = finder.findRequiredView(source, R.id.orden_pago, "method 'pulsar_orden_pago'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_orden_pago();
        }
      });
    view = finder.findRequiredView(source, R.id.caja, "method 'pulsar_caja'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_caja();
        }
      });
    view = finder.findRequiredView(source, R.id.promo, "method 'pulsar_promo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_promo();
        }
      });
    view = finder.findRequiredView(source, R.id.escenar_vale, "method 'pulsar_escanear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_escanear();
        }
      });
    view = finder.findRequiredView(source, R.id.resumen, "method 'pulsar_resumen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_resumen();
        }
      });
    // The notifications handler is bound to the view whose id is superior.
    view = finder.findRequiredView(source, R.id.superior, "method 'pulsar_notificaciones'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.pulsar_notificaciones();
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay attached to their views.
   */
  @Override public void reset(T target) {
    target.menu_izq = null;
    target.todo = null;
  }
}
