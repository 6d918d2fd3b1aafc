package com.dradaren.valepanama.herramientas;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Barra que el usuario arrastra para elegir el porcentaje de descuento; avisa al Listener de cada
 * cambio de valor. Hecha sobre la SeekBar de la plataforma (setMax es el suyo).
 */
public class Slidr extends SeekBar {

    public interface Listener {
        void valueChanged(Slidr slidr, float val);
    }

    public Slidr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentValue(float value) {
        // The cast drops the fraction: 12.7 sets progress 12.
        setProgress((int) value);
    }

    /**
     * Replaces any earlier listener, since SeekBar holds only one.
     */
    public void setListener(final Listener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so setCurrentValue also notifies. The value is always a
                // whole number.
                listener.valueChanged(Slidr.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
