/*
 * Binds a date-range search screen's two date fields and its results list to the activity and
 * wires four click targets: relative to pulsar_relative, buscar to pulsar_buscar, relative_inicio
 * to pulsar_inicio and relative_fin to pulsar_fin. Each lookup carries a description that appears
 * in the error thrown when the id is absent or the view has the wrong type. reset clears the three
 * stored views.
 */
package com.dradaren.valepanama.activity.orden_pago;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class OrdenPagoActivity$$ViewInjector<T extends OrdenPagoActivity>
        implements ButterKnife.Injector<T> {
    /**
     * castView takes its type from the field assigned, so a layout view of another type fails
     * here, as the screen opens, rather than on first use.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fecha_inicio, "field 'fecha_inicio'");
        target.fecha_inicio = finder.castView(view, R.id.fecha_inicio, "field 'fecha_inicio'");
        view = finder.findRequiredView(source, R.id.fecha_fin, "field 'fecha_fin'");
        target.fecha_fin = finder.castView(view, R.id.fecha_fin, "field 'fecha_fin'");
        view = finder.findRequiredView(source, R.id.lista, "field 'lista'");
        target.lista = finder.castView(view, R.id.lista, "field 'lista'");
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
        // Each target gets its own debouncing listener, so a quick second tap is ignored and one
        // double tap on buscar starts one search.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pulsar_relative();
            }
        });
        view = finder.findRequiredView(source, R.id.buscar, "method 'pulsar_buscar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pulsar_buscar();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_inicio, "method 'pulsar_inicio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pulsar_inicio();
            }
        });
        view = finder.findRequiredView(source, R.id.relative_fin, "method 'pulsar_fin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pulsar_fin();
            }
        });
    }

    /**
     * The listeners set in inject remain on the views.
     */
    @Override public void reset(T target) {
        target.fecha_inicio = null;
        target.fecha_fin = null;
        target.lista = null;
    }
}
