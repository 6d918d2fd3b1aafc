/*
 * Binds CatalogoActivity's views once its layout is set. inject looks up the title text, tab strip
 * and pager by id and stores them in the target's fields, then attaches debounced click listeners
 * that call pulsar_relative and pulsar_siguiente. findRequiredView fails when an id is absent, so
 * the layout must contain all five views.
 */
package com.dradaren.valepanama.activity.catalogo;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.tabs.TabLayout;
import com.dradaren.valepanama.R;

public class CatalogoActivity$$ViewInjector<T extends CatalogoActivity> implements ButterKnife.Injector<T> {
    /**
     * The last string argument of each lookup only names the binding in the error raised when that
     * view is missing.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titulo, "field 'titulo'");
        target.titulo = finder.castView(view, R.id.titulo, "field 'titulo'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_relative'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap runs pulsar_relative once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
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
    }

    /**
     * Only the three view fields are nulled. The click listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.titulo = null;
        target.tabs = null;
        target.viewpager = null;
    }
}
