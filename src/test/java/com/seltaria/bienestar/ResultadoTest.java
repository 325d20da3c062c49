/*
 * Tests the results screen against Ana.obj, a serialized HashMap from a player name to a list of
 * records. Each record is five scores, each followed by #, then the date as dd/MM/yyyy. abrir
 * writes the history first and lanzar then starts Resultado with a User scoring 5#4#3#2#1#, so the
 * file must be in place, or deleted, before the activity is built. The tests read back both the
 * file and the table's rows as lists of cell texts, and also check deletion and the two ways back
 * to PantallaInicio.
 */
package com.seltaria.bienestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTest {

    private final File fichero = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Ana.obj");
    /**
     * Eight columns: weekday, average, the five scores and the date.
     */
    private final List<String> cabecera = Arrays.asList("Día", "Media", "Fatiga", "Sueño", "Daño", "Estrés", "Humor", "Fecha");
    /**
     * A row of eight empty cells, the blank separator the table is expected to hold.
     */
    private final List<String> vacia = Collections.nCopies(8, "");

    private Resultado abrir(String... historial) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fichero))) {
            out.writeObject(new HashMap<String, List<String>>(Collections.singletonMap("Ana", new ArrayList<String>(Arrays.asList(historial)))));
        }
        return lanzar();
    }

    private Resultado lanzar() {
        User user = new User();
        user.setNombre("Ana");
        user.setPuntuacion("5#4#3#2#1#");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Resultado.class).putExtra("key", user);
        return Robolectric.buildActivity(Resultado.class, intent).setup().get();
    }

    /**
     * Today moved back hace days, keeping the current time of day; a value of 0 gives today.
     */
    private static Calendar dia(int hace) {
        Calendar dia = Calendar.getInstance();
        dia.add(Calendar.DAY_OF_YEAR, -hace);
        return dia;
    }

    private static String fecha(Calendar dia) {
        return new SimpleDateFormat("dd/MM/yyyy").format(dia.getTime());
    }

    private static List<String> fila(Calendar dia, String media, String puntos) {
        List<String> fila = new ArrayList<String>();
        // Pattern E gives the short weekday name in the default locale.
        fila.add(new SimpleDateFormat("E").format(dia.getTime()));
        fila.add(media);
        // For example, 5#4#3#2#1 splits into the five score cells 5, 4, 3, 2 and 1.
        fila.addAll(Arrays.asList(puntos.split("#")));
        fila.add(fecha(dia));
        return fila;
    }

    private static List<String> semana(Calendar dia) {
        // The week label uses the default Calendar's WEEK_OF_YEAR, so its number follows the
        // locale's rules for weeks.
        return Collections.singletonList("Semana " + dia.get(Calendar.WEEK_OF_YEAR));
    }

    private static List<List<String>> filas(Resultado resultado) {
        ViewGroup tabla = resultado.findViewById(R.id.tabla);
        List<List<String>> filas = new ArrayList<List<String>>();
        for (int i = 0; i < tabla.getChildCount(); i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i);
            List<String> celdas = new ArrayList<String>();
            for (int j = 0; j < fila.getChildCount(); j++) {
                celdas.add(((TextView) fila.getChildAt(j)).getText().toString());
            }
            filas.add(celdas);
        }
        return filas;
    }

    private Map<?, ?> guardado() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fichero))) {
            return (Map<?, ?>) in.readObject();
        }
    }

    @Test
    public void elPrimerRegistroSeGuardaYSeMuestraEnLaTabla() throws Exception {
        Resultado resultado = abrir();
        Calendar hoy = dia(0);

        // con el fichero vacío de un jugador nuevo y sin fichero aún
        for (boolean conFichero : new boolean[] {true, false}) {
            if (!conFichero) {
                fichero.delete();
                resultado = lanzar();
            }
            // Whether the history file starts empty or is missing, the saved map must hold only
            // today's record: the User's score string directly followed by today's date.
            assertEquals(Collections.singletonMap("Ana", Collections.singletonList("5#4#3#2#1#" + fecha(hoy))), guardado());
            assertEquals("Ana", ((TextView) resultado.findViewById(R.id.nombreJugador)).getText().toString());
            // Expected rows: the week label, the column header, and today's row with average 3.0,
            // which is (5+4+3+2+1)/5. Then come a blank row and a last row of the per-column
            // averages over all records.
            assertEquals(Arrays.asList(semana(hoy), cabecera, fila(hoy, "3.0", "5#4#3#2#1"), vacia,
                    Arrays.asList("", "", "5.0", "4.0", "3.0", "2.0", "1.0", "")), filas(resultado));
        }
        // al girar la pantalla se recrea con el mismo intent: el registro de hoy se sustituye
        Robolectric.buildActivity(Resultado.class, resultado.getIntent()).setup();
        // Building the screen again with the same intent must still leave a single record for
        // today.
        assertEquals(Collections.singletonMap("Ana", Collections.singletonList("5#4#3#2#1#" + fecha(hoy))), guardado());
    }

    @Test
    public void elHistorialSeAgrupaPorSemanasYElDeHoySeSustituye() throws Exception {
        Calendar hace14 = dia(14), hace7 = dia(7), hoy = dia(0);
        // The third record is dated today, so the new score must replace it instead of being
        // appended, and the registroHoy toast must show.
        Resultado resultado = abrir("1#1#1#1#1#" + fecha(hace14), "3#3#3#3#3#" + fecha(hace7), "1#2#1#2#1#" + fecha(hoy));

        assertEquals(resultado.getString(R.string.registroHoy), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonMap("Ana", Arrays.asList("1#1#1#1#1#" + fecha(hace14),
                "3#3#3#3#3#" + fecha(hace7), "5#4#3#2#1#" + fecha(hoy))), guardado());
        // Each record falls in its own week and gets its own label and header. The column averages
        // come from the three saved records: Fatiga (1+3+5)/3 = 3.0, Sueño (1+3+4)/3 = 8/3, Daño
        // (1+3+3)/3 = 7/3, Estrés (1+3+2)/3 = 2.0 and Humor (1+3+1)/3 = 5/3, formatted as floats.
        assertEquals(Arrays.asList(vacia, semana(hace14), cabecera, fila(hace14, "1.0", "1#1#1#1#1"),
                vacia, semana(hace7), cabecera, fila(hace7, "3.0", "3#3#3#3#3"),
                semana(hoy), cabecera, fila(hoy, "3.0", "5#4#3#2#1"), vacia,
                Arrays.asList("", "", "3.0", String.valueOf(8f / 3), String.valueOf(7f / 3), "2.0", String.valueOf(5f / 3), "")),
                filas(resultado));
    }

    @Test
    public void borrarPideConfirmacionYVuelveAlInicioSinElJugador() throws Exception {
        Resultado resultado = abrir();
        resultado.findViewById(R.id.btnEliminar).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogo.isShowing());
        // Cancelling must keep the player's file.
        assertTrue(fichero.exists());

        resultado.findViewById(R.id.btnEliminar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fichero.exists());
        assertTrue(resultado.isFinishing());
        Intent intent = shadowOf(resultado).getNextStartedActivity();
        // The return intent must carry FLAG_ACTIVITY_CLEAR_TOP and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        PantallaInicio inicio = Robolectric.buildActivity(PantallaInicio.class, intent).setup().get();
        // With Ana.obj gone, only one button is left in the start screen's grid.
        assertEquals(1, ((ViewGroup) ((ViewGroup) inicio.findViewById(R.id.gridJugadores)).getChildAt(0)).getChildCount());
    }

    @Test
    public void inicioYAtrasVuelvenAPantallaInicio() throws Exception {
        Resultado resultado = abrir();
        resultado.findViewById(R.id.btnIrInicio).performClick();
        assertEquals(PantallaInicio.class.getName(), shadowOf(resultado).getNextStartedActivity().getComponent().getClassName());

        resultado.onBackPressed();
        Intent intent = shadowOf(resultado).getNextStartedActivity();
        assertEquals(PantallaInicio.class.getName(), intent.getComponent().getClassName());
        // Back must also clear the stack to PantallaInicio and finish the results screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertTrue(resultado.isFinishing());
    }
}
