/*
 * Tests the start screen against real files in the app's files directory, where each saved player
 * is a file ending in .obj and is shown as a button in the first child of gridJugadores. A new
 * valid name must write a serialized map from that name to an empty list and open PantallaFatiga
 * with the User under PantallaInicio.KEY. Names that are taken, empty or contain a slash must be
 * refused with a toast. A player's button must open the questionnaire without writing anything,
 * and Back must ask before closing.
 */
package com.seltaria.bienestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PantallaInicioTest {

    /**
     * Files created by the tests go straight into this directory, which is where the screen finds
     * its players.
     */
    private final File dir = RuntimeEnvironment.getApplication().getFilesDir();

    private PantallaInicio abrir() {
        return Robolectric.buildActivity(PantallaInicio.class).setup().get();
    }

    private ViewGroup botones(PantallaInicio inicio) {
        // The buttons sit one level down, in the first child of gridJugadores, not directly in it.
        return (ViewGroup) ((ViewGroup) inicio.findViewById(R.id.gridJugadores)).getChildAt(0);
    }

    private User jugadorAbierto(PantallaInicio inicio) {
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        assertEquals(PantallaFatiga.class.getName(), intent.getComponent().getClassName());
        return (User) intent.getSerializableExtra(PantallaInicio.KEY);
    }

    @Test
    public void listaUnBotonPorFicheroGuardado() throws Exception {
        new File(dir, "Ana.obj").createNewFile();
        new File(dir, "Luis.obj").createNewFile();
        new File(dir, "notas.txt").createNewFile();
        ViewGroup botones = botones(abrir());
        HashSet<String> nombres = new HashSet<String>();
        for (int i = 0; i < botones.getChildCount(); i++) {
            nombres.add(((android.widget.Button) botones.getChildAt(i)).getText().toString());
        }
        // Three buttons are expected: one per .obj file, named without the extension, plus one
        // with empty text. notas.txt gives none. Comparing sets ignores the order of the buttons.
        assertEquals(new HashSet<String>(Arrays.asList("", "Ana", "Luis")), nombres);
    }

    @Test
    public void unJugadorNuevoGuardaSuFicheroYEmpiezaElCuestionario() throws Exception {
        PantallaInicio inicio = abrir();
        ((EditText) inicio.findViewById(R.id.editNombre)).setText("Ana");
        inicio.findViewById(R.id.btnNext).performClick();

        assertEquals("Ana", jugadorAbierto(inicio).getNombre());
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "Ana.obj")))) {
            // The new player's file must hold a one-entry map from the name to an empty list of
            // records.
            assertEquals(Collections.singletonMap("Ana", Collections.emptyList()), (Map<?, ?>) in.readObject());
        }
    }

    @Test
    public void unNombreExistenteVacioOConBarraNoAbreNada() throws Exception {
        new File(dir, "Ana.obj").createNewFile();
        PantallaInicio inicio = abrir();
        // An empty name is refused with the same yaExiste message as a taken one.
        for (String nombre : new String[] {"Ana", ""}) {
            ShadowToast.reset();
            ((EditText) inicio.findViewById(R.id.editNombre)).setText(nombre);
            inicio.findViewById(R.id.btnNext).performClick();
            assertEquals(inicio.getString(R.string.yaExiste), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(inicio).getNextStartedActivity());
        }
        ((EditText) inicio.findViewById(R.id.editNombre)).setText("Ana/Luis");
        inicio.findViewById(R.id.btnNext).performClick();
        assertEquals(inicio.getString(R.string.nombreNoValido), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(inicio).getNextStartedActivity());
        // The refused attempts must leave the existing file empty, still zero bytes long.
        assertEquals(0, new File(dir, "Ana.obj").length());
    }

    @Test
    public void elBotonDeUnJugadorLoAbreSinCrearNada() throws Exception {
        new File(dir, "Ana.obj").createNewFile();
        PantallaInicio inicio = abrir();
        ViewGroup botones = botones(inicio);
        for (int i = 0; i < botones.getChildCount(); i++) {
            if (((android.widget.Button) botones.getChildAt(i)).getText().toString().equals("Ana")) {
                botones.getChildAt(i).performClick();
            }
        }
        assertEquals("Ana", jugadorAbierto(inicio).getNombre());
        // After the click the directory must hold exactly two entries, Ana.obj among them.
        assertEquals(2, dir.listFiles().length);
    }

    @Test
    public void atrasPreguntaAntesDeSalir() {
        PantallaInicio inicio = abrir();
        inicio.onBackPressed();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An AlertDialog button closes its dialog through a message on the main looper, so the
        // looper is drained before checking isShowing.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogo.isShowing());
        assertFalse(inicio.isFinishing());

        inicio.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(inicio.isFinishing());
    }
}
