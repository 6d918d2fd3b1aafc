/*
 * Shows why a scanned ticket was rejected. onCreate inflates the layout, has ButterKnife bind
 * texto_validar and the siguiente click, then reads the tipoError extra and picks one of two
 * messages. Pressing siguiente only closes the screen.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.Enumerados;

public class ResultadoFalseScanActivity extends AppCompatActivity {
    @InjectView(R.id.texto_validar)
    TextView texto_validar;


    public ResultadoFalseScanActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_false_scan);
        // Must run after setContentView so the layout's views exist; until it runs texto_validar
        // is null.
        ButterKnife.inject(this);

        Bundle bundle = this.getIntent().getExtras();
        if ( bundle != null ) {
            // A missing tipoError, or one matching neither Enumerados constant, leaves the text as
            // inflated; the match ignores case.
            if ( bundle.getString("tipoError") != null ) {
                if ( bundle.getString("tipoError").equalsIgnoreCase(Enumerados.SERIE_INVALIDA) ) {
                    texto_validar.setText(getString(R.string.ticket_competencia));
                }else if ( bundle.getString("tipoError").equalsIgnoreCase(Enumerados.SERIE_PAGADA) ) {
                    texto_validar.setText(getString(R.string.ticket_usado));
                }
            }
        }
    }

    @OnClick(R.id.siguiente)
    public void pulsar_siguiente(){
        finish();
    }

}
