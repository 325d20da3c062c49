/*
 * Start screen that keeps one serialized file per player in the app's private files directory. The
 * user can either create a player by name or pick a saved one, and either way PantallaFatiga opens
 * with a User carrying that name. On each creation it first rewrites a sample ".obj" file and
 * reads it back for logging. It then lists the directory and adds a button for each file name
 * containing ".obj". Each player file holds a HashMap from the player's name to the User's score
 * list, written with ObjectOutputStream, and Back asks for confirmation before closing.
 */
package com.seltaria.bienestar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.gridlayout.widget.GridLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PantallaInicio extends AppCompatActivity {

    /**
     * Extra name under which the User travels; PantallaFatiga and Humor read the same "key"
     * string.
     */
    public static final String KEY = "key";
    /**
     * Container that leerJugadoresDelDirectorio fills, so it must be looked up before iniciarData
     * runs.
     */
    GridLayout gridJugadores;
    FloatingActionButton next;
    EditText nombre;
    Typeface robotoRegular;
    Typeface robotoMedium;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalla_inicio);
        // Order matters: iniciarComponentes assigns gridJugadores, which
        // leerJugadoresDelDirectorio adds to; swapped, addView would hit a null field.
        iniciarComponentes();
        iniciarData();
    }

    public void iniciarData(){

        // primerInicio runs before the listing, so the sample file already exists when the
        // directory is scanned.
        primerInicio();

        leerJugadoresDelDirectorio();

    }


    /**
     * Builds a vertical LinearLayout of buttons in memory and attaches it to gridJugadores only
     * after the loop. The return value counts every directory entry, matched or not, and
     * iniciarData ignores it.
     */
    public int leerJugadoresDelDirectorio(){

        LinearLayout llContainer = new LinearLayout(getApplicationContext());


        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        llContainer.setBackgroundColor(Color.TRANSPARENT);

        // Un boton por cada fichero de jugador guardado
        final File[] rutas = getFilesDir().listFiles();
        for (int i=0;i<rutas.length;i++){

            Log.e("PANTALLA INCICIO", "~~> Directorio -> "+rutas[i].getName());
            // The test is contains, not endsWith: a name such as "ana.obj.bak" also matches, and
            // the substring up to the first ".obj" gives "ana".
            if (rutas[i].getName().contains(".obj")){
                final String nombreJugador = rutas[i].getName().substring(0,rutas[i].getName().indexOf(".obj"));


                final Button btn = new Button(getApplicationContext());

                btn.setText(nombreJugador);

                // Reads the name back from the button text at click time and hands it to
                // sendMessageJugador; the file contents are not loaded here.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("PANTALLA INCICIO", "~~> Fichero leido -> "+btn.getText().toString());
                        sendMessageJugador(view, btn.getText().toString());
                    }
                });

                llContainer.addView(btn);
            }

        }

        gridJugadores.addView(llContainer);
        return rutas.length;

    }

    // Escribe datos de ejemplo en ".obj" y los vuelve a leer
    public void primerInicio(){

        // Sample player with 27 score entries, each holding five numbers and a date joined by "#".
        User user = new User();
        user.setNombre("NuevoNombreDElUserlist");
        user.addPuntuacionToListado("2#3#5#2#2#8/8/2018");
        user.addPuntuacionToListado("1#6#5#5#5#11/8/2018");
        user.addPuntuacionToListado("3#3#3#5#3#13/8/2018");
        user.addPuntuacionToListado("4#2#4#4#3#14/8/2018");
        user.addPuntuacionToListado("4#3#5#3#4#15/8/2018");
        user.addPuntuacionToListado("3#2#2#2#5#16/8/2018");
        user.addPuntuacionToListado("4#5#3#1#2#17/8/2018");
        user.addPuntuacionToListado("5#3#2#1#1#18/8/2018");
        user.addPuntuacionToListado("2#5#2#2#3#19/8/2018");
        user.addPuntuacionToListado("2#3#5#2#2#8/9/2018");
        user.addPuntuacionToListado("1#6#5#5#5#11/9/2018");
        user.addPuntuacionToListado("3#3#3#5#3#13/9/2018");
        user.addPuntuacionToListado("4#2#4#4#3#14/9/2018");
        user.addPuntuacionToListado("4#3#5#3#4#15/9/2018");
        user.addPuntuacionToListado("3#2#2#2#5#16/9/2018");
        user.addPuntuacionToListado("4#5#3#1#2#17/9/2018");
        user.addPuntuacionToListado("5#3#2#1#1#18/9/2018");
        user.addPuntuacionToListado("2#5#2#2#3#19/9/2018");
        user.addPuntuacionToListado("2#3#5#2#2#1/10/2018");
        user.addPuntuacionToListado("1#6#5#5#5#1/10/2018");
        user.addPuntuacionToListado("3#3#3#5#3#3/10/2018");
        user.addPuntuacionToListado("4#2#4#4#3#4/10/2018");
        user.addPuntuacionToListado("4#3#5#3#4#5/10/2018");
        user.addPuntuacionToListado("3#2#2#2#5#6/10/2018");
        user.addPuntuacionToListado("4#5#3#1#2#7/10/2018");
        user.addPuntuacionToListado("5#3#2#1#1#8/10/2018");
        user.addPuntuacionToListado("2#5#2#2#3#9/10/2018");


        Map<String,List<String>> map = new HashMap<String,List<String>>();
        map.put(user.getNombre(),user.getPuntuacionListado());

        Log.e("PANTALLA INCICIO", "~~> CREANDO DATA");
        try {
            // MODE_PRIVATE overwrites any existing file, so this sample replaces ".obj" on every
            // launch rather than accumulating.
            FileOutputStream fos = getApplicationContext().openFileOutput(".obj", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(map);
            os.close();
            fos.close();
            Log.e("PANTALLA INCICIO", "~~> Fichero creado -> " + ".obj");
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        try {
            FileInputStream fis = getBaseContext().openFileInput(".obj");
            ObjectInputStream is = new ObjectInputStream(fis);
            // The stream must hold a Map; any other object throws ClassCastException, which
            // neither catch handles.
            Map<String,List<String>> mapLeido = (Map<String,List<String>>) is.readObject();
            is.close();
            fis.close();
            Set set = mapLeido.keySet();
            Iterator itr = set.iterator();
            String str = null;
            // Logs every score entry under every key; for the sample this is one key with 27
            // lines.
            while(itr.hasNext()){
                str = (String) itr.next();

                for (int i = 0; i < mapLeido.get(str).size(); i++){
                    Log.e("PANTALLA INCICIO", "~~> Fichero leido -> " + mapLeido.get(str).get(i));
                }

            }

        } catch ( IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }



    public void iniciarComponentes(){
        gridJugadores = findViewById(R.id.gridJugadores);
        nombre = findViewById(R.id.editNombre);
        next = findViewById(R.id.btnNext);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only when crearNuevoJugador returns true; an existing name or
                // a rejected name keeps the user here with a toast.
                if (crearNuevoJugador()){
                    sendMessage(view);
                }
            }
        });

        robotoRegular = Typeface.createFromAsset(getApplication().getAssets(),"robotoregular.ttf");
        robotoMedium = Typeface.createFromAsset(getApplication().getAssets(),"robotomedium.ttf");

        nombre.setTypeface(robotoMedium);
    }


    /**
     * Returns true when no file named name + ".obj" exists yet and the write did not throw
     * IllegalArgumentException. For input "ana" it looks for "ana.obj"; if found, it shows
     * yaExiste and returns false without writing.
     */
    public boolean crearNuevoJugador(){
        String nombreJugador = nombre.getText().toString();
        String nombreJugadorFichero = nombreJugador+".obj";

        boolean nuevo = true;

        final File[] rutas = getFilesDir().listFiles();
        Log.e("PANTALLA INCICIO", "~~> weeeeeeeeeeeeeeeeeeeeeeeeeeeeee -> "+rutas.toString());
        for (int i=0;i<rutas.length;i++){
            if (rutas[i].getName().equals(nombreJugadorFichero)){
                Toast.makeText(this, getBaseContext().getString(R.string.yaExiste), Toast.LENGTH_SHORT).show();
                nuevo = false;
            }
        }
        // A new User is built only to take its name and score list into the same Map shape
        // primerInicio writes, keyed by the player name.
        if (nuevo){
            User user = new User();
            user.setNombre(nombreJugador);

            Map<String,List<String>> map = new HashMap<String,List<String>>();
            map.put(user.getNombre(),user.getPuntuacionListado());

            try {
                FileOutputStream fos = getApplicationContext().openFileOutput(nombreJugadorFichero, Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(map);
                os.close();
                fos.close();
                Log.e("PANTALLA INCICIO", "~~> Fichero creado -> " + nombreJugadorFichero);
            } catch (java.io.FileNotFoundException e) {
                e.printStackTrace();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                // un nombre con separador de ruta no puede ser nombre de fichero
                Toast.makeText(this, getBaseContext().getString(R.string.nombreNoValido), Toast.LENGTH_SHORT).show();
                nuevo = false;
            }
        }

        return nuevo;
    }






    /**
     * Builds a fresh User from the text field instead of reading the saved file; an empty field
     * leaves nombre at the User default.
     */
    public void sendMessage(View view){

        User user = new User();
        if (!nombre.getText().toString().isEmpty()){
            user.nombre=nombre.getText().toString();
        }
        Intent intent = new Intent(this, PantallaFatiga.class);
        intent.putExtra(KEY, user);
        startActivity(intent);
    }

    /**
     * Same hand-off as sendMessage, but with the name taken from a player button.
     */
    public void sendMessageJugador(View view, String nombre){

        User user = new User();
        user.nombre=nombre;

        Intent intent = new Intent(this, PantallaFatiga.class);
        intent.putExtra(KEY, user);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Back does not leave directly; dialoSalir asks first.
        dialoSalir();

    }

    public void dialoSalir(){

        AlertDialog.Builder builder = new AlertDialog.Builder(PantallaInicio.this);
        builder.setMessage(PantallaInicio.this.getApplicationContext().getResources().getString(R.string.salir));
        builder.setTitle(" ");
        // Confirming finishes this activity; cancelling only closes the dialog.
        builder.setPositiveButton(PantallaInicio.this.getApplicationContext().getResources().getString(R.string.salirSi), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(PantallaInicio.this.getApplicationContext().getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }
}
