/*
 * Shows a confirmation screen whose text puts the email from the launching intent's "correo" extra
 * in bold after the te_hemos string. Both of its buttons just close the screen.
 */
package com.dradaren.valepanama.activity.login;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dradaren.valepanama.R;

public class ConfirmarCorreoActivity extends AppCompatActivity {
    TextView url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmar_correo);
        ButterKnife.inject(this);

        // The message is built only when the extra is present; otherwise url keeps whatever text
        // it already had.
        if(getIntent().getExtras().getString("correo") != null) {
            String correo = getIntent().getExtras().getString("correo");
            url.setText(Html.fromHtml(getString(R.string.te_hemos) + " <b>"+ correo + "</b>."));

        }
    }

    public void pulsar_escanear() {
        finish();
    }
    public void pulsar_siguiente() {
        finish();
    }
}
