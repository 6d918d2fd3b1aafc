package com.dradaren.valepanama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradaren.valepanama.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn test -Dtest=Arrancar): the backend stand-in on 127.0.0.1 (port
 * from -Dpuerto, 8080 by default), then MainActivity under Robolectric, following each screen it
 * opens, printing the screen reached and its visible texts. Not a test: surefire's default names
 * leave it out of mvn test.
 */
public class Arrancar extends Prueba {

    @Test
    public void arrancar() throws Exception {
        // Stops the server the base class started, so the new one can take the chosen port.
        servidor.parar();
        servidor = new servidor.ServidorSimulado(Integer.getInteger("puerto", 8080));
        servidor.iniciar();
        apuntarAlServidor();
        Activity pantalla = abrir(MainActivity.class, new Intent());
        Intent siguiente;
        // Follows screen after screen until one starts nothing else. A chain of screens that keep
        // starting each other never ends.
        while (true) {
            final Activity actual = pantalla;
            // Waits until the screen has finished, started another, or is on display.
            // MainActivity's login answers asynchronously, so this wait is needed.
            esperar(() -> actual.isFinishing() || shadowOf(actual).peekNextStartedActivity() != null
                    || actual.getWindow().getDecorView().isShown());
            // getNextStartedActivity consumes the intent; null means this is the last screen.
            if ((siguiente = shadowOf(actual).getNextStartedActivity()) == null) {
                break;
            }
            // Builds the next screen from the intent's class name and passes the intent itself, so
            // its extras arrive. setup runs it through create, start and resume.
            pantalla = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
        }
        System.out.println("Pantalla: " + pantalla.getClass().getSimpleName());
        imprimir(pantalla.getWindow().getDecorView());
        // Stopped so the port is free afterwards.
        servidor.parar();
    }

    private static void imprimir(View v) {
        // A hidden view's children are skipped as well.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint instead, so empty inputs still show what they ask
            // for.
            CharSequence texto = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (texto != null && texto.length() > 0) {
                System.out.println("  " + texto);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                imprimir(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
