/*
 * Shows a splash screen with two labels in a bundled font, then after 2.1 seconds opens
 * PantallaInicio and closes itself.
 */
package com.seltaria.bienestar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Bienvenida extends AppCompatActivity {
    TextView nombre;
    Typeface robotoMedium;
    TextView anio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must come before the findViewById calls below, which look views up in this layout.
        setContentView(R.layout.activity_bienvenida);


        // FUENTES
        robotoMedium = Typeface.createFromAsset(getApplication().getAssets(), "robotomedium.ttf");

        // WIDGETS
        nombre = findViewById(R.id.nombre);
        anio = findViewById(R.id.labelanioBienvenida);

        // DATOS
        nombre.setTypeface(robotoMedium);
        anio.setTypeface(robotoMedium);

        /* Nuevo Handler para retrasar 2,1s el inicio del Intent que abre la siguiente Activity*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread after the 2100 ms delay set below.
                Intent intent = new Intent(Bienvenida.this, PantallaInicio.class);
                startActivity(intent);
                // finish() takes the splash off the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 2100);
    }
}
