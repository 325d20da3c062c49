/*
 * First question screen of the flow: it receives the User built by PantallaInicio under the "key"
 * extra and lets the player pick one of five options. It starts the score string with that
 * option's value, then passes the User on to CalidadSueno. The Next button checks that some option
 * is checked and otherwise shows the selecciona toast; Back returns to PantallaInicio.
 */
package com.seltaria.bienestar;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PantallaFatiga extends AppCompatActivity {

    User user;
    RadioButton opcion1;
    RadioButton opcion2;
    RadioButton opcion3;
    RadioButton opcion4;
    RadioButton opcion5;
    FloatingActionButton next;
    Typeface robotoRegular;
    Typeface robotoMedium;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_fatiga);
        publicidad();
        iniciarUser();
        iniciarComponentes();
    }

    public void iniciarUser(){
        user= new User();
        user = (User) getIntent().getSerializableExtra("key");
    }

    public void iniciarComponentes(){

        robotoRegular = Typeface.createFromAsset(getApplication().getAssets(),"robotoregular.ttf");
        robotoMedium = Typeface.createFromAsset(getApplication().getAssets(),"robotomedium.ttf");

        opcion1 = findViewById(R.id.a);
        opcion2 = findViewById(R.id.b);
        opcion3 = findViewById(R.id.c);
        opcion4 = findViewById(R.id.d);
        opcion5 = findViewById(R.id.e);

        opcion1.setTypeface(robotoRegular);
        opcion2.setTypeface(robotoRegular);
        opcion3.setTypeface(robotoRegular);
        opcion4.setTypeface(robotoRegular);
        opcion5.setTypeface(robotoRegular);

        next = findViewById(R.id.btnNext);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards sendMessage so it never runs with no option checked.
                if (opcion1.isChecked() || opcion2.isChecked() || opcion3.isChecked() || opcion4.isChecked() || opcion5.isChecked()){
                    sendMessage();
                }else{
                    Toast.makeText(PantallaFatiga.this, getString(R.string.selecciona), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    public void sendMessage(){

        String valor = onRadioButtonClicked();

        // Unlike Humor, this passes only this screen's piece to setPuntuacion, without the
        // previous score, so option 2 gives "4#" as the start of the string.
        user.setPuntuacion(valor);
        System.out.println("***** FATIGA: "+user.toString());
        Intent intent = new Intent(this, CalidadSueno.class);
        intent.putExtra("key", user);
        startActivity(intent);
    }


    /**
     * Option 1 yields "5#" and option 5 yields "1#". With several checked, the last in order wins,
     * and "0#" only arises with none checked, which the Next listener rules out.
     */
    public String onRadioButtonClicked() {

        String text = opcion1.isChecked() ? "5" : "0";
        text = opcion2.isChecked() ? "4" : text;
        text = opcion3.isChecked() ? "3" : text;
        text = opcion4.isChecked() ? "2" : text;
        text = opcion5.isChecked() ? "1" : text;
        text = text+"#";
        return text;
    }

    /**
     * Looks up the adView id, whereas Humor's layout uses adView5.
     */
    public void publicidad(){
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        // CLEAR_TOP drops any screens above an existing PantallaInicio in the task, and finish
        // also closes this screen.
        Intent intent = new Intent(getApplicationContext(), PantallaInicio.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

}
