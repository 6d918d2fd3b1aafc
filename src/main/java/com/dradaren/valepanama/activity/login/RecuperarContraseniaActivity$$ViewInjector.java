/*
 * Binds RecuperarContraseniaActivity's email field and wires the debounced siguiente and relative
 * views to pulsar_siguiente and pulsar_atras. Lookups are required, so inject must run once the
 * layout is set, and it stops with the quoted description if an id is missing. reset clears only
 * email.
 */
package com.dradaren.valepanama.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class RecuperarContraseniaActivity$$ViewInjector<T extends RecuperarContraseniaActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.email, "field 'email'");
        target.email = finder.castView(view, R.id.email, "field 'email'");
        // Each listener captures target, so clicks always go to the activity passed to this inject
        // call.
        view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pulsar_siguiente();
                    }
                });
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_atras'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pulsar_atras();
                    }
                });
    }

    @Override public void reset(T target) {
        target.email = null;
    }
}
