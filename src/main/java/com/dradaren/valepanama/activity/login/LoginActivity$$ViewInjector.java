/*
 * Binds LoginActivity's email and contrasenia fields from the layout and wires three debounced
 * buttons (login, olvidar and registrar) to pulsar_login, pulsar_olvidar and pulsar_registrar.
 * Every lookup is required, so a missing id stops inject with its quoted description. reset nulls
 * the two fields but leaves the listeners attached to the views.
 */
package com.dradaren.valepanama.activity.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted descriptions only name the target in the error raised when the view is
        // missing.
        view = finder.findRequiredView(source, R.id.email, "field 'email'");
        target.email = finder.castView(view, R.id.email, "field 'email'");
        view = finder.findRequiredView(source, R.id.contrasenia, "field 'contrasenia'");
        target.contrasenia = finder.castView(view, R.id.contrasenia, "field 'contrasenia'");
        view = finder.findRequiredView(source, R.id.login, "method 'pulsar_login'");
        // DebouncingOnClickListener ignores further taps until the pending click has been handled,
        // so a quick double tap cannot send pulsar_login twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pulsar_login();
                    }
                });
        view = finder.findRequiredView(source, R.id.olvidar, "method 'pulsar_olvidar'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pulsar_olvidar();
                    }
                });
        view = finder.findRequiredView(source, R.id.registrar, "method 'pulsar_registrar'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.pulsar_registrar();
                    }
                });
    }

    @Override public void reset(T target) {
        target.email = null;
        target.contrasenia = null;
    }
}
