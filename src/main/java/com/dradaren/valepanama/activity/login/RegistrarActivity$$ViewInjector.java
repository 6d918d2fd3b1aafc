/*
 * Binds the registration screen's views to the activity's fields by resource id, and sends taps on
 * the register button to pulsar_siguiente through a debouncing click listener. inject must run
 * after the activity's layout is set, because it looks each view up in that layout. reset clears
 * the bound fields. The button's listener is left in place.
 */
package com.dradaren.valepanama.activity.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradaren.valepanama.R;

public class RegistrarActivity$$ViewInjector<T extends RegistrarActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error that includes the quoted description when the id is
        // missing from the layout. castView then casts the found view to the field's declared
        // type.
        target.email = finder.castView(finder.findRequiredView(source, R.id.email, "field 'email'"), R.id.email, "field 'email'");
        target.codigo_afiliado = finder.castView(finder.findRequiredView(source, R.id.codigo_afiliado, "field 'codigo_afiliado'"), R.id.codigo_afiliado, "field 'codigo_afiliado'");
        target.contrasenia = finder.castView(finder.findRequiredView(source, R.id.contrasenia, "field 'contrasenia'"), R.id.contrasenia, "field 'contrasenia'");
        target.contrasenia_nueva = finder.castView(finder.findRequiredView(source, R.id.contrasenia_nueva, "field 'contrasenia_nueva'"), R.id.contrasenia_nueva, "field 'contrasenia_nueva'");
        target.prefijo = finder.castView(finder.findRequiredView(source, R.id.prefijo, "field 'prefijo'"), R.id.prefijo, "field 'prefijo'");
        target.telefono = finder.castView(finder.findRequiredView(source, R.id.telefono, "field 'telefono'"), R.id.telefono, "field 'telefono'");
        target.cedula = finder.castView(finder.findRequiredView(source, R.id.cedula, "field 'cedula'"), R.id.cedula, "field 'cedula'");
        target.nombre = finder.castView(finder.findRequiredView(source, R.id.nombre, "field 'nombre'"), R.id.nombre, "field 'nombre'");
        target.user_token = finder.castView(finder.findRequiredView(source, R.id.user_token, "field 'user_token'"), R.id.user_token, "field 'user_token'");
        View view;
        view = finder.findRequiredView(source, R.id.registrar, "method 'pulsar_siguiente'");
        // The debouncing listener drops taps that come in right after one it has just handled. A
        // double tap therefore does not run validation or send the request twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.pulsar_siguiente();
                    }

                });
    }

    @Override
    public void reset(T target) {
        // Only the nine view fields are nulled here. No other state of the target is touched.
        target.email = null;
        target.codigo_afiliado = null;
        target.contrasenia = null;
        target.contrasenia_nueva = null;
        target.prefijo = null;
        target.telefono = null;
        target.cedula = null;
        target.nombre = null;
        target.user_token = null;
    }
}
