package com.seltaria.bienestar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a device's launcher would, on Robolectric: the launcher activity, its 2.1 s
 * wait, then the screen it opens, printed with its player buttons. Run it with
 * {@code mvn -q test -Dtest=Arranque}; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    /**
     * The intent must name a component; getComponent() is null otherwise, and this throws.
     */
    private static Activity abrir(Intent intent) throws Exception {
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity actividad = Robolectric.buildActivity(clase, intent).setup().get();
        System.out.println("== Abierta: " + clase.getSimpleName() + " (" + actividad.getTitle() + ")");
        return actividad;
    }

    @Test
    public void arrancar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the activity the manifest marks as launcher, as a device would.
        Activity bienvenida = abrir(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // 2100 ms goes past the 2000 ms at which BienvenidaTest shows nothing started yet.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Activity inicio = abrir(shadowOf(bienvenida).getNextStartedActivity());
        // The buttons sit in the grid's first child, not in the grid itself.
        ViewGroup botones = (ViewGroup) ((ViewGroup) inicio.findViewById(R.id.gridJugadores)).getChildAt(0);
        for (int i = 0; i < botones.getChildCount(); i++) {
            System.out.println("== Jugador: [" + ((Button) botones.getChildAt(i)).getText() + "]");
        }
    }
}
