/*
 * Shows a five-option question, turns the checked option into a score piece, and appends it to the
 * score string of the User received under the "key" extra. It then forwards that User to
 * Resultado. onCreate loads the banner ad, then the User, then wires the views. The Next button
 * only moves on when some option is checked, and Back skips the rest of the flow to return to
 * PantallaInicio.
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

public class Humor extends AppCompatActivity {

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
        setContentView(R.layout.activity_humor);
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
                // The button turns cyan on every press, even when no option is checked and the
                // toast is shown instead.
                next.setBackgroundColor(Color.CYAN);
                if (opcion1.isChecked() || opcion2.isChecked() || opcion3.isChecked() || opcion4.isChecked() || opcion5.isChecked()){
                    sendMessage();
                }else{
                    Toast.makeText(Humor.this, getString(R.string.selecciona), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    public void sendMessage(){

        String valor = onRadioButtonClicked();

        // Appends rather than replaces: an incoming score of "4#3#" with option 1 checked becomes
        // "4#3#5#".
        user.setPuntuacion(user.getPuntuacion()+valor);
        System.out.println("***** DAÑOMUSCULAR: "+user.toString());
        Intent intent = new Intent(this, Resultado.class);
        intent.putExtra("key", user);
        startActivity(intent);
    }


    /**
     * Maps options 1 to 5 onto the values 5 down to 1, each followed by "#". Later checks override
     * earlier ones, so option 5 wins if several are checked. "0#" comes back only when none is
     * checked, a case the Next listener keeps from reaching here.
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

    public void publicidad(){
        AdView mAdView = findViewById(R.id.adView5);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP closes the screens stacked above an existing PantallaInicio in
        // the task, and finish removes this one as well.
        Intent intent = new Intent(getApplicationContext(), PantallaInicio.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

}
