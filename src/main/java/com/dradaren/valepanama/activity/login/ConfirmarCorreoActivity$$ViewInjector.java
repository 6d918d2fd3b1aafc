/*
 * Binds ConfirmarCorreoActivity's views from its layout. The url TextView is looked up and cast
 * into the field. The relative and siguiente views get debounced click listeners that call
 * pulsar_escanear and pulsar_siguiente. inject must run after the content view is set, because
 * each lookup requires the view to exist; reset clears only the url field.
 */
package com.dradaren.valepanama.activity.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class ConfirmarCorreoActivity$$ViewInjector<T extends ConfirmarCorreoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent, the lookup fails with the quoted description, so a layout without
        // url stops injection at this point.
        view = finder.findRequiredView(source, R.id.url, "field 'url'");
        target.url = finder.castView(view, R.id.url, "field 'url'");
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_escanear'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pulsar_escanear();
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
        target.url = null;
    }
}
