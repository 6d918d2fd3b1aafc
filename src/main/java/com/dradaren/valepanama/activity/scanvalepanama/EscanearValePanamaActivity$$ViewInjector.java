package com.dradaren.valepanama.activity.scanvalepanama;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class EscanearValePanamaActivity$$ViewInjector<T extends com.dradaren.valepanama.activity.scanvalepanama.EscanearValePanamaActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent, so the layout
        // must contain every id bound here.
        view = finder.findRequiredView(source, R.id.todo, "field 'todo'");
        target.todo = finder.castView(view, R.id.todo, "field 'todo'");
        view = finder.findRequiredView(source, R.id.titulo, "field 'titulo'");
        target.titulo = finder.castView(view, R.id.titulo, "field 'titulo'");
        // Two handler methods are bound to this one id, so a single listener calls both,
        // pulsar_relative first and then pulsar_escanear.
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative' and method 'pulsar_escanear'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.pulsar_relative();
                        target.pulsar_escanear();
                    }
                });
        view = finder.findRequiredView(source, R.id.validar_ticket, "method 'pulsar_validez'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.pulsar_validez();
                    }
                });
        view = finder.findRequiredView(source, R.id.cerrar_caja, "method 'cerrar_caja'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.cerrar_caja();
                    }
                });
    }

    /**
     * Only the view fields are released; the click listeners set in inject stay on their views.
     */
    @Override public void reset(T target) {
        target.todo = null;
        target.titulo = null;
    }
}
