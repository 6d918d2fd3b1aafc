/*
 * Activity that shows an image in a zoomable view and closes when the salir button is tapped. The
 * image location comes as a string in the "imagen" extra, and the app logo is shown if loading
 * fails. ButterKnife binds mImage and the click handler from the imagen_grande layout.
 */
package com.dradaren.valepanama.herramientas;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradaren.valepanama.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import it.sephiroth.android.library.picasso.Picasso;

public class ImagenGrande extends Activity {



    @InjectView(R.id.imagen)
    ImageViewTouch mImage;



    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagen_grande);
        // Must come after setContentView, since the binder looks up R.id.imagen and R.id.salir in
        // the inflated layout.
        ButterKnife.inject(this);
        Bundle bundle = this.getIntent().getExtras();
        // With no "imagen" string, the view stays empty but the activity still opens.
        if(bundle.getString("imagen") != null){
            Picasso
                    .with(this)
                    .load(bundle.getString("imagen"))
                    .error(R.mipmap.logo_vale)
                    .into(mImage);
            // Picasso loads asynchronously, so this runs before the image actually arrives in the
            // view.
            mImage.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        }
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.negro));
        }

    }


    @OnClick(R.id.salir)
    public void pulsar_salir(){

        this.finish();

    }


}
