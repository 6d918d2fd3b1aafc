/*
 * Binds OpcionesCatalogoActivity's five buttons (promo, back area, create category, create product
 * and edit product) to debounced click listeners that call the matching public method on the
 * target. No fields are assigned, which is why reset has nothing to clear. Every id is looked up
 * with findRequiredView, so each must be in the layout or injection fails.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class OpcionesCatalogoActivity$$ViewInjector<T extends OpcionesCatalogoActivity> implements ButterKnife.Injector<T> {
    /**
     * The view variable is reused for each lookup. target is final so the anonymous listeners can
     * capture it.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The string only labels this binding in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.promo, "method 'pulsar_promo'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                            ) {
                        target.pulsar_promo();
                    }
                });
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                            ) {
                        target.pulsar_relative();
                    }
                });
        view = finder.findRequiredView(source, R.id.crear_categoria, "method 'crear_categoria'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                            ) {
                        target.crear_categoria();
                    }
                });
        view = finder.findRequiredView(source, R.id.crear_producto, "method 'crear_producto'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                            ) {
                        target.crear_producto();
                    }
                });
        view = finder.findRequiredView(source, R.id.editar_producto, "method 'editar_producto'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                            ) {
                        target.editar_producto();
                    }
                });
    }

    /**
     * Empty because inject stores no references in the target. The listeners remain on their
     * views.
     */
    @Override public void reset(T target) {
    }
}
