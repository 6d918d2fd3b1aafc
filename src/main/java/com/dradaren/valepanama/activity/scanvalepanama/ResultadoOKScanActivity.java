/*
 * Shows the details of a ticket that scanned as valid. onCreate binds the views, then copies the
 * codigoBarras and vale extras into the code and amount fields and stamps the current device date
 * and time. The date is assembled by hand as day, three-letter month and year, and the time as
 * 24-hour HH:mm:ss. The siguiente button only closes the screen.
 */
package com.dradaren.valepanama.activity.scanvalepanama;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradaren.valepanama.R;
import com.dradaren.valepanama.herramientas.CPreferencias;
import com.dradaren.valepanama.herramientas.MisPreferencias;
import com.dradaren.valepanama.modelos.TicketValePanama;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ResultadoOKScanActivity extends AppCompatActivity {
    @InjectView(R.id.texto_validar)
    TextView texto_validar;
    @InjectView(R.id.logo)
    ImageView logo;
    @InjectView(R.id.avatar)
    ImageButton avatar;
    @InjectView(R.id.codigo)
    TextView codigo;
    @InjectView(R.id.fecha)
    TextView fecha;
    @InjectView(R.id.monto)
    TextView monto;
    @InjectView(R.id.hora)
    TextView hora;
    @InjectView(R.id.lote)
    TextView lote;
    @InjectView(R.id.scrollView)
    ScrollView scrollView;

    String codigoBarras;
    TicketValePanama vale;
    CPreferencias cp;

    public ResultadoOKScanActivity(){}

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_ok_scan);
        ButterKnife.inject(this);

        cp = new CPreferencias(this,MisPreferencias.NOMBREPREFERENCIAS);

        Bundle bundle = this.getIntent().getExtras();
        if ( bundle != null ) {
            // A missing code leaves the codigo text as inflated.
            if ( bundle.getString("codigoBarras") != null ) {
                codigoBarras = bundle.getString("codigoBarras");
                if ( codigoBarras != null ) {
                    codigo.setText(codigoBarras);
                }
            }
            if ( bundle.getSerializable("vale") != null ) {
                // The cast assumes the extra was stored as a TicketValePanama; any other
                // Serializable under this key throws ClassCastException.
                vale = (TicketValePanama)bundle.getSerializable("vale");
                if ( vale != null ) {
                    if ( vale.getValue() != null ) {
                        // The currency symbol is prepended with no separator, for example "$" and
                        // "5.00" give "$5.00".
                        monto.setText(MisPreferencias.MONEDA+vale.getValue());
                    }
                }
            }


            // Date and time come from the device clock when the screen opens, not from the ticket;
            // any exception while formatting is printed and the two fields keep their inflated
            // text.
            try {

                Date date = Calendar.getInstance().getTime();
                // %tB gives the full month name in the default locale, for example "septiembre"
                // under Spanish or "September" under English.
                String monthName = String.format(Locale.getDefault(), "%tB", date);
                // Shorten the month name to three letters with a capital first letter
                if ( monthName.length() >= 4 ) {
                    String mes = monthName.substring(0,3);
                    // For example "septiembre" is cut to "sep" and then becomes "Sep"; a name of
                    // three letters or fewer, such as "May", skips this block and is kept whole.
                    monthName = mes.substring(0,1).toUpperCase() +
                            mes.substring(1);
                }

                // The pattern is read without an explicit locale, so the default locale applies;
                // dd is zero-padded, so the fifth day prints as "05" and the date reads "05 Sep"
                // followed by the four-digit year.
                SimpleDateFormat simpleDateFormat_dia = new SimpleDateFormat("dd");
                String dia = simpleDateFormat_dia.format(date);

                SimpleDateFormat simpleDateFormat_anio = new SimpleDateFormat("yyyy");
                String anio = simpleDateFormat_anio.format(date);

                String fecha =  dia + " "+monthName+" "+anio ;

                Calendar cal = Calendar.getInstance();
                // HH is the 24-hour clock, so half past two in the afternoon shows as 14:30:00.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String hora = sdf.format(cal.getTime());

                // The local strings fecha and hora shadow the TextView fields of the same names,
                // which is why the views are reached through this.
                if ( fecha != null ) {
                    this.fecha.setText(fecha);
                }

                if ( hora != null ) {
                    this.hora.setText(hora);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @OnClick(R.id.siguiente)
    public void pulsar_siguiente(){
        finish();
    }

}
