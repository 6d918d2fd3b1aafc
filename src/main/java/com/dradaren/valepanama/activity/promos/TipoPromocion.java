/*
 * Lets the user choose a promotion type and starts DatosPromo for a result, passing
 * Enumerados.TIPO_PROMO_DOS_X_UNO or TIPO_PROMO_DESCUENTOS in the "tipo_promo" extra. Both choices
 * use the same request code REQUEST_PROMO, so onActivityResult handles them alike. When RESULT_OK
 * comes back, it is returned to this activity's caller and the screen finishes.
 */
package com.dradaren.valepanama.activity.promos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.Enumerados;

public class TipoPromocion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipo_promocion);
        ButterKnife.inject(this);
    }

    /************************************************************************************************************************/
    /***                                          BOTONES                                                                  **/
    /************************************************************************************************************************/

    public void pulsar_escanear() {
        // Leaves without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    public void pulsar_dos_x_uno() {
        Intent intent = new Intent(this, DatosPromo.class);
        intent.putExtra("tipo_promo", Enumerados.TIPO_PROMO_DOS_X_UNO);
        startActivityForResult(intent, Enumerados.REQUEST_PROMO);
    }

    public void pulsar_descuentos() {
        Intent intent = new Intent(this, DatosPromo.class);
        intent.putExtra("tipo_promo", Enumerados.TIPO_PROMO_DESCUENTOS);
        startActivityForResult(intent, Enumerados.REQUEST_PROMO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as DatosPromo closing without RESULT_OK, keeps this screen open
        // so another type can be chosen.
        if (resultCode == Activity.RESULT_OK && requestCode == Enumerados.REQUEST_PROMO) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }
}
