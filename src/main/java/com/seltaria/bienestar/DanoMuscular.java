/*
 * Second question screen in the chain, started by CalidadSueno. It reads the User from the "key"
 * extra and scores the chosen answer from 5 for a down to 1 for e. It appends that token to
 * puntuacion and forwards the user to Estres. The layout must be set before the ad and the widgets
 * are looked up. Back returns to PantallaInicio.
 */
package com.seltaria.bienestar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DanoMuscular extends AppCompatActivity {

    RadioButton a, b, c, d, e;
    FloatingActionButton next;
    Typeface robotoRegular;
    Typeface robotoMedium;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dano_muscular);
        publicidad();
        iniciarUser();
        iniciarComponentes();
    }

    /**
     * Depends on CalidadSueno having put the User under "key". A missing extra gives null, which
     * sendMessage would then dereference.
     */
    public void iniciarUser(){
        user = new User();
        user = (User) getIntent().getSerializableExtra("key");
    }

    public void iniciarComponentes(){
        // FUENTES
        robotoRegular = Typeface.createFromAsset(getApplication().getAssets(), "robotoregular.ttf");
        robotoMedium = Typeface.createFromAsset(getApplication().getAssets(), "robotomedium.ttf");


        // WIDGETS
        a = findViewById(R.id.a);
        b = findViewById(R.id.b);
        c = findViewById(R.id.c);
        d = findViewById(R.id.d);
        e = findViewById(R.id.e);

        a.setTypeface(robotoRegular);
        b.setTypeface(robotoRegular);
        c.setTypeface(robotoRegular);
        d.setTypeface(robotoRegular);
        e.setTypeface(robotoRegular);


        next = findViewById(R.id.btnNext);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next.setBackgroundColor(Color.CYAN);

                // Moving on is allowed only when an answer is checked, so the 0# fallback is never
                // appended through this path.
                if (a.isChecked() || b.isChecked() || c.isChecked() || e.isChecked() || d.isChecked()) {
                    sendMessage();
                } else {
                    Toast.makeText(DanoMuscular.this, getString(R.string.selecciona), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    public void sendMessage() {
        String numeroRespuesta = onRadioButtonClicked();

        // Concatenation adds this screen's token after those from earlier screens. For example, a
        // score that already holds 3# becomes 3#5# when a is picked here.
        user.setPuntuacion(user.getPuntuacion() + numeroRespuesta);
        System.out.println("***** DAÑOMUSCULAR: "+user.toString());

        Intent intent = new Intent(this, Estres.class);
        intent.putExtra("key", this.user);

        startActivity(intent);
    }

    /**
     * Later checks overwrite earlier ones, so e takes precedence if several buttons are checked.
     * The trailing # separates this answer from the next screen's answer.
     */
    public String onRadioButtonClicked() {
        String respuesta = "0";

        if (a.isChecked()) { respuesta = "5";  }
        if (b.isChecked()) { respuesta = "4";  }
        if (c.isChecked()) { respuesta = "3";  }
        if (d.isChecked()) { respuesta = "2";  }
        if (e.isChecked()) { respuesta = "1";  }

        respuesta = respuesta + "#";
        return respuesta;
    }

    public void publicidad() {
        AdView adView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), PantallaInicio.class);
        // With CLEAR_TOP, an existing PantallaInicio is brought forward and the activities above
        // it are cleared, so back exits the questionnaire.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
