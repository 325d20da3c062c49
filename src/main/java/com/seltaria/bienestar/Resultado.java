package com.seltaria.bienestar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Resultado extends AppCompatActivity {

   //variable global para llamar al usuario
   User user;

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_resultado);
      publicidad();
      iniciarUser();
      iniciarComponentes();
   }

   public void iniciarUser()

   {

      //recibimos el objeto usuario
      user = new User();
      // copia: el usuario del intent queda igual si la pantalla se recrea (al girarla)
      User recibido = (User) getIntent().getSerializableExtra("key");
      user.setNombre(recibido.getNombre());
      user.setPuntuacion(recibido.getPuntuacion());

      // capturamos en una variable para trabajar con las fecha del dispositivo
      SimpleDateFormat diaFormateado = new SimpleDateFormat("dd/MM/yyyy");
      Date diaActual = new Date();
      SimpleDateFormat nombreDiaSemana = new SimpleDateFormat("E");

      //obtenemos dia en numero
      String dia = diaFormateado.format(diaActual);

      //agrego la fecha del dia actual al registro
      user.setPuntuacion(user.getPuntuacion() + dia);
      //obtencion de semana a tratar
      // Variable con respeto al campo "Puntuacion" de user para sacar la fecha del regitro recibido
      String fecha1 = user.getPuntuacion().split("#")[5];
      Calendar calendarioActual = Calendar.getInstance();
      Date date1 = null;
      try {
         date1 = new SimpleDateFormat("dd/MM/yyyy").parse(fecha1);
      } catch (ParseException e) {
         e.printStackTrace();
      }
      // If the date failed to parse, date1 is still null and setTime throws NullPointerException
      // here.
      calendarioActual.setTime(date1);

      // Decimos a calendar que nos de el numero de la semana a la que pertenece la fecha 1
      //almaceno la semana a la que pertenece la actual
      int semanaActual = calendarioActual.get(Calendar.WEEK_OF_YEAR);


      // metodos para cargar historico de usuario
      String fichero_historico = user.getNombre() + ".obj";
      Map<String, List<String>> mapjCarga = null;
      // semanas de los registros anteriores cuya cabecera aun no se ha impreso
      List<Integer> semanas = new ArrayList<Integer>();
      try {
         //abro un flujo de entrada para obtener el fichero en formato readdable y obtenerlo de MAP
         FileInputStream fis = getBaseContext().openFileInput(fichero_historico);
         ObjectInputStream ois = new ObjectInputStream(fis);
         //mapjCarga almacenar el entrate de ois en formato Map
         mapjCarga = (Map<String, List<String>>) ois.readObject();
         ois.close();
         fis.close();


         // capturo map_historico para confeccionar otra map que almacene el nuevo dato
         List<String> jrecord = new ArrayList<String>();
         Set<String> set = mapjCarga.keySet();

         // recorremos la clave/usuario dentro del map
         for (String clave : set) {

            // recorremos los registro  dentro de la clave/usuario
            for (int s = 0; s < mapjCarga.get(clave).size(); s++) {

               // Every stored record of every key is split and compared by its field 5 date
               // against today.
               String[] records = mapjCarga.get(clave).get(s).split("#");

               // comprobamos si existe un registros para la fecha actual
               if (fecha1.equalsIgnoreCase(records[5].toString())) {
                  // si entro aqui es porque ya tengo registros con esa misma fecha
                  Toast.makeText(this, getBaseContext().getString(R.string.registroHoy), Toast.LENGTH_SHORT).show();


               } else {

                  //añado los registros de dias anteriores
                  jrecord.add(mapjCarga.get(clave).get(s));
                  //calculo la semana a la que pertenece el registro
                  Calendar calendarioRegistro = Calendar.getInstance();

                  // Records whose date does not parse leave this null and setTime below throws.
                  Date date1_create = null;

                  try {
                     date1_create = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(records[5]));
                  } catch (ParseException e) {
                     e.printStackTrace();
                  }
                  calendarioRegistro.setTime(date1_create);

                  //numero de semana del registro

                  int k = calendarioRegistro.get(Calendar.WEEK_OF_YEAR);
                  //comprobar si el arraylist de semanas tiene la k
                  if (!semanas.contains(k)) {
                     // Each distinct week of an older record is queued once; the table loop
                     // removes it when its first record is printed so the week header appears
                     // once.
                     semanas.add(k);
                  }
               }
            }
         }

         //añado el nuevo registro
         jrecord.add(user.getPuntuacion());
         //guardo ese ArrayList en el map bajo el nombre del usuario
         mapjCarga.put(user.getNombre(), jrecord);


      } catch (FileNotFoundException e) {
         // aun no hay historico: el nuevo registro es el primero
         List<String> jrecord = new ArrayList<String>();
         jrecord.add(user.getPuntuacion());
         mapjCarga = new HashMap<String, List<String>>();
         mapjCarga.put(user.getNombre(), jrecord);
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }


      //Puesto que he manipulado el map lo vuelvo a almacenar en el fichero
      try {

         // The whole map is rewritten on every visit, so each opening of this screen saves today's
         // record for the user.
         FileOutputStream fos = getApplicationContext().openFileOutput(user.getNombre() + ".obj", Context.MODE_PRIVATE);
         ObjectOutputStream oos = new ObjectOutputStream(fos);
         oos.writeObject(mapjCarga);
         oos.close();
         fos.close();

      } catch (
              FileNotFoundException f) {
         f.printStackTrace();
      } catch (
              IOException e) {
         e.printStackTrace();
      }


      // ---------------------------------------Inicio Tabla----------------------------------------------------//
      // La linea posterior MyTabla es la matriz atravesign la cual crearemos nuestra tabla.
      // Pido como parametro el contexto de la activdad en la que este
      //Y por segundo parametro capturo que objetos lo insertaremos.
      MyTabla tabla = new MyTabla(this, findViewById(R.id.tabla));

      //Variables que conxtendrán la suma total de cada columna
      float columna0 = 0;
      float columna1 = 0;
      float columna2 = 0;
      float columna3 = 0;
      float columna4 = 0;
      // suma: recibo un map con los registros de los usuarios, de esta manera obtengo un
      // arraylist de registros de un usuario
      for (int t = 0; t < mapjCarga.get(user.getNombre()).size(); t++) {
         String[] records = mapjCarga.get(user.getNombre()).get(t).split("#");

         // Each field must parse as a float; a non-numeric field throws NumberFormatException and
         // stops the table.
         columna0 += Float.parseFloat(records[0]);
         columna1 += Float.parseFloat(records[1]);
         columna2 += Float.parseFloat(records[2]);
         columna3 += Float.parseFloat(records[3]);
         columna4 += Float.parseFloat(records[4]);
      }

      //calculamos las medias dividiendo la suma entre el numero de registros
      float media0 = columna0 / mapjCarga.get(user.getNombre()).size();
      float media1 = columna1 / mapjCarga.get(user.getNombre()).size();
      float media2 = columna2 / mapjCarga.get(user.getNombre()).size();
      float media3 = columna3 / mapjCarga.get(user.getNombre()).size();
      float media4 = columna4 / mapjCarga.get(user.getNombre()).size();

      //Inicio variables para parar la primera iteraciones y que logre imprimir la cabecera también
      ArrayList<String> semanaCabecera = new ArrayList<String>();
      boolean faltaCabeceraActual = true;

      for (int i = 0; i < mapjCarga.get(user.getNombre()).size(); i++) {
         String[] records = mapjCarga.get(user.getNombre()).get(i).split("#");

         //manipulando string
         // Capturo un valor total de la columna en cada fila
         float auxiliar = 0;
         // Sums every field except the last, i.e. the five scores; Integer.parseInt means scores
         // stored as decimals would throw here even though the column sums accept them.
         for (int s = 0; s < records.length - 1; s++) {
            auxiliar += Integer.parseInt(records[s]);
         }
         // Row mean over five scores, e.g. 4+3+5+2+1 = 15 gives 3.0.
         auxiliar /= 5;

         //he de supir de la fecha la letra del día
         Date date5 = null;
         try {
            date5 = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(records[5]));
         } catch (ParseException e) {
            e.printStackTrace();
         }
         // Day-name letter of the record's own date, shown in the first column.
         String n_dia_semana5 = nombreDiaSemana.format(date5);


         Calendar calendarioFila = Calendar.getInstance();
         Date date2 = null;
         try {
            date2 = new SimpleDateFormat("dd/MM/yyyy").parse(String.valueOf(records[5]));
         } catch (ParseException e) {
            e.printStackTrace();
         }
         calendarioFila.setTime(date2);

         // Decimos a calendar que nos de el numero de la semana a la que pertenece la fecha 2
         int week2 = calendarioFila.get(Calendar.WEEK_OF_YEAR);

         //si el arraylist de las semanas desiguales es cero entonces imprimo la semana actual
         if (semanas.size() != 0 || faltaCabeceraActual != true) {


         } else {
            //añado al arraylist la semana actual para imprimirlo posteriormente
            //faltaría modificarlas por la idea de las cadenas añadidas en values
            semanaCabecera.add("Semana " + String.valueOf(semanaActual));
            tabla.agregarFilaTabla(semanaCabecera);
            // Creamos la cabezera de la tabla
            tabla.agregarCabecera(R.array.cabecera_tabla);

            faltaCabeceraActual = false;
         }


         // bucle para tratar el imprimir semana de las todaviá no mencionadas semanas

         for (int j = 0; j < semanas.size(); j++) {

            // si la semana del registro coincide con una de las semanas aun sin mencionar...
            if (semanas.get(j).equals(week2)) {

               //le quito la semana de la lista para no repetir su cabecera.
               semanas.remove(j);

               // Eight empty cells match the eight columns of a data row, giving a blank spacer
               // row.
               ArrayList<String> fila_vacia4 = new ArrayList<String>();
               fila_vacia4.add("");
               fila_vacia4.add("");
               fila_vacia4.add("");
               fila_vacia4.add("");
               fila_vacia4.add("");
               fila_vacia4.add("");
               fila_vacia4.add("");
               fila_vacia4.add("");
               tabla.agregarFilaTabla(fila_vacia4);

               //falta generar el nombre de la semana que almacene su dia de inicio y fin


               ArrayList<String> fila_cuatro = new ArrayList<String>();
               fila_cuatro.add("Semana " + String.valueOf(week2));
               tabla.agregarFilaTabla(fila_cuatro);
               // Creamos la cabezera de la tabla
               tabla.agregarCabecera(R.array.cabecera_tabla);
               if (week2 == semanaActual) {
                  faltaCabeceraActual = false;
               }

            }
         }


         // nresArrayList contiene los datos de la fila en formato String
         ArrayList<String> nresArrayList = new ArrayList<String>();
         // Row layout: day name, row mean, five scores, date; the header array is expected to have
         // the same eight columns.
         nresArrayList.add(n_dia_semana5);
         nresArrayList.add(String.valueOf(auxiliar));
         nresArrayList.add(String.valueOf(records[0]));
         nresArrayList.add(String.valueOf(records[1]));
         nresArrayList.add(String.valueOf(records[2]));
         nresArrayList.add(String.valueOf(records[3]));
         nresArrayList.add(String.valueOf(records[4]));
         nresArrayList.add(String.valueOf(records[5]));
         tabla.agregarFilaTabla(nresArrayList);


         // Si es el ultimo registro cerramos la tabla con la fila de la media de cada columna
         if (mapjCarga.get(user.getNombre()).size() - 1 == i) {
            //hacemos una fila de espacio
            ArrayList<String> fila_vacia3 = new ArrayList<String>();
            fila_vacia3.add("");
            fila_vacia3.add("");
            fila_vacia3.add("");
            fila_vacia3.add("");
            fila_vacia3.add("");
            fila_vacia3.add("");
            fila_vacia3.add("");
            fila_vacia3.add("");
            tabla.agregarFilaTabla(fila_vacia3);


            ArrayList<String> fila_tres = new ArrayList<String>();
            fila_tres.add("");
            fila_tres.add("");
            fila_tres.add(String.valueOf(media0));
            fila_tres.add(String.valueOf(media1));
            fila_tres.add(String.valueOf(media2));
            fila_tres.add(String.valueOf(media3));
            fila_tres.add(String.valueOf(media4));
            fila_tres.add("");
            tabla.agregarFilaTabla(fila_tres);



         }
      }
   }

   /**
    * Must run after iniciarUser because it reads user, which is only set there.
    */
   public void iniciarComponentes() {
      TextView nombre = findViewById(R.id.nombreJugador);
      nombre.setText(user.getNombre());

      Button btnIr = findViewById(R.id.btnIrInicio);
      btnIr.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent i = new Intent(getApplicationContext(), PantallaInicio.class);
            startActivity(i);
         }
      });

      Button btnEliminar = findViewById(R.id.btnEliminar);
      btnEliminar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialoBorrar();
         }
      });

   }


   //Dialogo a mostrar para borra los datos
   public void dialoBorrar()
   {
      AlertDialog.Builder alert = new AlertDialog.Builder(this);

      alert.setMessage(getApplicationContext().getResources().getString(R.string.salirDelete));

      alert.setTitle(" ");
      alert.setPositiveButton(getApplicationContext().getResources().getString(R.string.salirSiDelete), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            File filedir = getFilesDir();
            // Deleting the file removes the user's whole history; the screen only leaves on
            // success, so a failed delete leaves the dialog closed and the table unchanged.
            File fichero = new File(filedir, user.getNombre()+".obj");
            boolean exito=fichero.delete();
            if(exito)
            {
               Intent dialIntent = new Intent(getApplicationContext(), PantallaInicio.class);
               // CLEAR_TOP drops any activities above an existing PantallaInicio so returning does
               // not stack screens.
               dialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
               startActivity(dialIntent);
               Resultado.this.finish();
            }
         }
      });

      alert.setNegativeButton(getApplicationContext().getResources().getString(R.string.cancelarDelete), new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();

         }
      });

      alert.show();
   }

   /**
    * Back always goes to PantallaInicio with CLEAR_TOP instead of the previous screen.
    */
   @Override
   public void onBackPressed() {
      Intent dialIntent = new Intent(getApplicationContext(), PantallaInicio.class);
      dialIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(dialIntent);
      Resultado.this.finish();
   }

   //metodos para gestionar publicidad
   public void publicidad()
   {
      MobileAds.initialize(this, getApplication().getResources().getString(R.string.publicidadId));
      AdView mAdView = findViewById(R.id.adView6);
      AdRequest adRequest = new AdRequest.Builder().build();
      mAdView.loadAd(adRequest);
   }

}
