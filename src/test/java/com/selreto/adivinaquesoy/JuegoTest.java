/*
 * Tests the game screen under Robolectric through shared helpers. dispositivo runs before each
 * test and adds an accelerometer and sound timing. girar switches the configuration and the
 * display rotation, ronda sets up Juego for a category, inclinar sends z readings and esperar
 * advances the main looper's clock. The tests cover the word and timer shown, tilt counting and
 * list wrap-around, sound release, leaving and returning, a portrait start, rotation mid-round and
 * the round's end.
 */
package com.selreto.adivinaquesoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SensorManager sensores;

    @Before
    public void dispositivo() {
        sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensores).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Each source reports a 400 ms duration and no preparation delay, so a sound that is
        // played ends within one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    private void girar(boolean horizontal) {
        // Changes only the configuration and the display. A Juego that is already running sees the
        // change only when the test passes the new configuration through its controller.
        RuntimeEnvironment.setQualifiers(horizontal ? "+land" : "+port");
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
                .setRotation(horizontal ? Surface.ROTATION_90 : Surface.ROTATION_0);
    }

    private ActivityController<Juego> ronda(String categoria) {
        return Robolectric.buildActivity(Juego.class,
                new Intent(app, Juego.class).putExtra("categoria", categoria)).setup();
    }

    private void inclinar(float... valores) {
        for (float z : valores) {
            shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, z}).build());
        }
    }

    private void esperar(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    private static String texto(TextView vista) {
        return vista.getText().toString();
    }

    @Test
    public void landscapeRoundShowsWordOfItsCategoryAndTimer() {
        girar(true);
        Juego juego = ronda("frutas").get();
        // A separate Palabras for the same category holds the full frutas list, so the shown word
        // is checked for membership whatever order either shuffle gave.
        Palabras frutas = new Palabras();
        frutas.categoria = "frutas";
        frutas.crearPalabras();
        assertTrue(frutas.palabras.contains(texto(juego.textoPrincipal)));
        assertEquals(Color.WHITE, juego.textoPrincipal.getCurrentTextColor());
        // The counter reads 60 before any time has passed.
        assertEquals("T: 60", texto(juego.textTiempo));
        int fondo = ((ColorDrawable) juego.findViewById(R.id.constraintLayout).getBackground()).getColor();
        assertTrue(java.util.Arrays.stream(app.getResources().getIntArray(R.array.androidgamecolors))
                .anyMatch(color -> color == fondo));
        assertTrue(shadowOf(sensores).hasListener(juego));
    }

    @Test
    public void tiltsCountOnceUntilUprightAndTheListWraps() {
        girar(true);
        Juego juego = ronda("animales").get();
        List<String> lista = juego.instanciaJuego.diccionario;
        // A first tilt with no upright reading before it does not count.
        inclinar(-9.5f);
        assertEquals(0, juego.instanciaJuego.acertadas);
        // After the upright 0, the first -9.5 counts and the repeat is ignored, because no upright
        // reading comes between them.
        inclinar(0, -9.5f, -9.5f);
        assertEquals(1, juego.instanciaJuego.acertadas);
        // Each counted tilt moves to the next word in diccionario, so one hit and then one pass
        // leave index 2 on screen.
        assertEquals(lista.get(1), texto(juego.textoPrincipal));
        inclinar(0, 9.5f);
        assertEquals(1, juego.instanciaJuego.pasadas);
        assertEquals(lista.get(2), texto(juego.textoPrincipal));
        // With n words, the loop sends n-2 more passes, moving from index 2 to index n, which
        // wraps around to index 0.
        for (int i = 2; i < lista.size(); i++) {
            inclinar(0, 9.5f);
        }
        assertEquals(lista.get(0), texto(juego.textoPrincipal));

        // The previous sound's player is released, whether it still plays or has finished.
        MediaPlayer anterior = juego.mp;
        // No clock time passes between these tilts, so this player is released before its 400 ms
        // can elapse. The one-second wait below covers the case where the sound has finished.
        inclinar(0, -9.5f);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(anterior).getState());
        anterior = juego.mp;
        esperar(1);
        inclinar(0, 9.5f);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(anterior).getState());
    }

    @Test
    public void leavingTheAppTwiceMidRoundKeepsTiltsCounting() {
        girar(true);
        ActivityController<Juego> controlador = ronda("frutas");
        inclinar(0, -9.5f);
        // As on a device, a call on a released player throws.
        shadowOf(controlador.get().mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controlador.pause().stop().restart().start().resume();
        controlador.pause().stop().restart().start().resume();
        inclinar(0, 9.5f);
        assertEquals(1, controlador.get().instanciaJuego.pasadas);
    }

    @Test
    public void portraitStartShowsMessageWithoutTimer() {
        // No girar call is made here, so the round starts in the default orientation, which this
        // test expects to be portrait.
        Juego juego = ronda("frutas").get();
        assertEquals(app.getString(R.string.mensaje_orientacion_erronea), texto(juego.textoPrincipal));
        assertEquals(View.INVISIBLE, juego.textTiempo.getVisibility());
    }

    @Test
    public void rotationKeepsTheRoundAndItsTimer() {
        girar(true);
        ActivityController<Juego> controlador = ronda("paises");
        // The trailing 0 leaves the phone upright, so the pass made after both rotations counts
        // without another upright reading.
        inclinar(0, -9.5f, 0);
        String palabra = texto(controlador.get().textoPrincipal);

        girar(false);
        Juego vertical = controlador.configurationChange(app.getResources().getConfiguration()).get();
        assertEquals(app.getString(R.string.mensaje_volver_horizontal), texto(vertical.textoPrincipal));
        assertEquals(View.INVISIBLE, vertical.textTiempo.getVisibility());

        girar(true);
        Juego juego = controlador.configurationChange(app.getResources().getConfiguration()).get();
        assertEquals(palabra, texto(juego.textoPrincipal));
        // Five seconds after rotating back the counter shows 55, so the countdown from 60 carried
        // on through both configuration changes.
        esperar(5);
        assertEquals("T: 55", texto(juego.textTiempo));
        inclinar(0, 9.5f);
        assertEquals(1, juego.instanciaJuego.acertadas);
        assertEquals(1, juego.instanciaJuego.pasadas);
    }

    @Test
    public void backAfterRotationCancelsTheTimer() {
        girar(true);
        ActivityController<Juego> controlador = ronda("comidas");
        girar(false);
        controlador.configurationChange(app.getResources().getConfiguration());
        girar(true);
        controlador.configurationChange(app.getResources().getConfiguration()).get().onBackPressed();
        // Seventy seconds is well past the 60-second round, yet no activity is expected to start
        // once back has been pressed.
        esperar(70);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void roundEndOpensPuntajeWithTheCounts() {
        girar(true);
        Juego juego = ronda("animales").get();
        // One hit and one pass, each preceded by an upright reading. Sixty-one seconds then runs
        // past the 60-second countdown.
        inclinar(0, -9.5f, 0, 9.5f);
        esperar(61);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Puntaje.class.getName(), intent.getComponent().getClassName());
        assertTrue(juego.isFinishing());
        Puntaje puntaje = Robolectric.buildActivity(Puntaje.class, intent).setup().get();
        // The counts arrive as the string extras that Puntaje reads, and they show as Acertadas: 1
        // and Pasadas: 1.
        assertEquals("Acertadas: 1", texto(puntaje.findViewById(R.id.textAcertadas)));
        assertEquals("Pasadas: 1", texto(puntaje.findViewById(R.id.textPasadas)));
    }
}
