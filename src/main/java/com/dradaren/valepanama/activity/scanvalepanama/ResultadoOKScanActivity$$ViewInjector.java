/*
 * Binds the views of the successful-scan screen. inject finds each required view by id in the
 * source, casts it to the field's widget type and stores it on the target activity, then wires a
 * debounced click on siguiente to pulsar_siguiente. reset nulls every field inject set, so the
 * field names here and in the activity must stay in step.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ResultadoOKScanActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.scanvalepanama.ResultadoOKScanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent from the inflated layout, and castView fails
    // when the view is not the declared widget type, so removing or retyping any of these ids in
    // the layout breaks injection here.
    target.texto_validar = finder.<TextView>castView(finder.findRequiredView(source, R.id.texto_validar, "field 'texto_validar'"), R.id.texto_validar, "field 'texto_validar'");
    target.logo = finder.<ImageView>castView(finder.findRequiredView(source, R.id.logo, "field 'logo'"), R.id.logo, "field 'logo'");
    target.avatar = finder.<ImageButton>castView(finder.findRequiredView(source, R.id.avatar, "field 'avatar'"), R.id.avatar, "field 'avatar'");
    target.codigo = finder.<TextView>castView(finder.findRequiredView(source, R.id.codigo, "field 'codigo'"), R.id.codigo, "field 'codigo'");
    target.fecha = finder.<TextView>castView(finder.findRequiredView(source, R.id.fecha, "field 'fecha'"), R.id.fecha, "field 'fecha'");
    target.monto = finder.<TextView>castView(finder.findRequiredView(source, R.id.monto, "field 'monto'"), R.id.monto, "field 'monto'");
    target.hora = finder.<TextView>castView(finder.findRequiredView(source, R.id.hora, "field 'hora'"), R.id.hora, "field 'hora'");
    target.lote = finder.<TextView>castView(finder.findRequiredView(source, R.id.lote, "field 'lote'"), R.id.lote, "field 'lote'");
    target.scrollView = finder.<ScrollView>castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    ((View) finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'")).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pulsar_siguiente();
        }
      });
  }

  /**
   * Only the view fields are released; the click listener stays on the siguiente view.
   */
  @Override public void reset(T target) {
    target.texto_validar = null;
    target.logo = null;
    target.avatar = null;
    target.codigo = null;
    target.fecha = null;
    target.monto = null;
    target.hora = null;
    target.lote = null;
    target.scrollView = null;
  }
}
