/*
 * Checks the launch path on Robolectric. The intent the package manager gives for the app's own
 * package must start Bienvenida, which must open PantallaInicio only after the main looper's clock
 * passes 2000 ms, and then finish itself.
 */
package com.seltaria.bienestar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BienvenidaTest {

    @Test
    public void elLanzadorAbrePantallaInicioTrasDosSegundos() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity bienvenida = Robolectric.buildActivity(clase, lanzador).setup().get();
        assertEquals(Bienvenida.class, clase);

        // Running exactly 2000 ms must start nothing yet, and the further 100 ms must start the
        // next screen. Together they pin the delay above 2000 ms and at most 2100 ms.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(bienvenida).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent siguiente = shadowOf(bienvenida).getNextStartedActivity();
        assertEquals(PantallaInicio.class.getName(), siguiente.getComponent().getClassName());
        assertTrue(bienvenida.isFinishing());
    }
}
