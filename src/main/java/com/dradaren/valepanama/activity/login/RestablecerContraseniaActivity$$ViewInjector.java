/*
 * Binds the password-change screen's views to its activity: inject looks up three text fields and
 * two click targets in the given source, storing the fields and wiring the clicks, and reset
 * clears the stored fields. Taps on siguiente call pulsar_siguiente and taps on relative call
 * pulsar_atras on the target.
 */
package com.dradaren.valepanama.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class RestablecerContraseniaActivity$$ViewInjector<T extends RestablecerContraseniaActivity>
        implements ButterKnife.Injector<T> {
    /**
     * findRequiredView throws when the id is absent, using the description string in its message,
     * so each id must exist in the layout inflated before ButterKnife.inject runs.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.contrasenia_antigua, "field 'contrasenia_antigua'");
        target.contrasenia_antigua = finder.castView(view, R.id.contrasenia_antigua, "field 'contrasenia_antigua'");
        view = finder.findRequiredView(source, R.id.contrasenia_nueva, "field 'contrasenia_nueva'");
        target.contrasenia_nueva = finder.castView(view, R.id.contrasenia_nueva, "field 'contrasenia_nueva'");
        view = finder.findRequiredView(source, R.id.repita_contrasenia_nueva, "field 'repita_contrasenia_nueva'");
        target.repita_contrasenia_nueva = finder.castView(view, R.id.repita_contrasenia_nueva, "field 'repita_contrasenia_nueva'");
        view = finder.findRequiredView(source, R.id.siguiente, "method 'pulsar_siguiente'");
        // The debouncing listener ignores a second tap in quick succession, so a quick double tap
        // sends one password request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pulsar_siguiente();
            }
        });
        view = finder.findRequiredView(source, R.id.relative, "method 'pulsar_atras'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.pulsar_atras();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay set on the views.
     */
    @Override public void reset(T target) {
        target.contrasenia_antigua = null;
        target.contrasenia_nueva = null;
        target.repita_contrasenia_nueva = null;
    }
}
