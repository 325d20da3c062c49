/*
 * Walks a player through the five questionnaire screens in the order PASOS lists, starting each
 * one from the intent the previous screen sent, with a User under the extra "key". The first test
 * checks that each screen refuses to go on with no answer. Once an option is checked, the screen
 * must pass the User on with its score extended. The second test checks that Back on any screen
 * returns to PantallaInicio and finishes that screen.
 */
package com.seltaria.bienestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CuestionarioTest {

    private static final Class<?>[] PASOS = {PantallaFatiga.class, CalidadSueno.class,
            DanoMuscular.class, Estres.class, Humor.class};

    private static Intent conJugador(Class<?> paso, String nombre) {
        User user = new User();
        user.setNombre(nombre);
        return new Intent(RuntimeEnvironment.getApplication(), paso).putExtra("key", user);
    }

    private static Activity abrir(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void cadaPasoSumaSuRespuestaHastaResultado() throws Exception {
        // One option per step. Picking b, a, e, d, c must give 4#5#1#2#3#, so a is expected to
        // score 5, b 4, c 3, d 2 and e 1.
        int[] opciones = {R.id.b, R.id.a, R.id.e, R.id.d, R.id.c};
        Intent intent = conJugador(PantallaFatiga.class, "Ana");
        for (int i = 0; i < PASOS.length; i++) {
            assertEquals(PASOS[i].getName(), intent.getComponent().getClassName());
            Activity paso = abrir(intent);
            // Reset here so that the toast read below is the one this click raises, not one left
            // over from an earlier step.
            ShadowToast.reset();
            paso.findViewById(R.id.btnNext).performClick();
            assertEquals(paso.getString(R.string.selecciona), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(paso).getNextStartedActivity());

            ((RadioButton) paso.findViewById(opciones[i])).setChecked(true);
            paso.findViewById(R.id.btnNext).performClick();
            // The intent this step started becomes the input of the next pass, so each screen runs
            // with exactly what its predecessor sent.
            intent = shadowOf(paso).getNextStartedActivity();
        }
        assertEquals(Resultado.class.getName(), intent.getComponent().getClassName());
        User user = (User) intent.getSerializableExtra("key");
        assertEquals("Ana", user.getNombre());
        assertEquals("4#5#1#2#3#", user.getPuntuacion());
    }

    @Test
    public void atrasEnCadaPasoVuelveAlInicio() throws Exception {
        for (Class<?> clase : PASOS) {
            Activity paso = abrir(conJugador(clase, "Ana"));
            paso.onBackPressed();
            Intent intent = shadowOf(paso).getNextStartedActivity();
            assertEquals(PantallaInicio.class.getName(), intent.getComponent().getClassName());
            // The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone, not merely include it.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
            assertTrue(paso.isFinishing());
        }
    }
}
