/*
 * Shows the screen reached after a successful coupon post and offers two exits. pulsar_escanear
 * finishes with no result, while pulsar_siguiente returns RESULT_OK, which DetallePromoDosXUno
 * then passes up before closing itself.
 */
package com.dradaren.valepanama.activity.promos;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;

public class PromoEnviada extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_enviada);
        // Attaches the two click handlers and must follow setContentView so the views exist.
        ButterKnife.inject(this);
    }
    /******************************************************************************************************************/
    /*****                                       BOTONES                                                          */
    /******************************************************************************************************************/

    public void pulsar_escanear() {
        finish();
    }

    public void pulsar_siguiente() {
        setResult(RESULT_OK, new Intent());
        finish();
    }
}
