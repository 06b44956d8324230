/*
 * Runs the app as a scripted session inside one Robolectric test and keeps its own stack of
 * activity controllers in pila. arrancar adds an accelerometer, sets sound timing and launches the
 * launcher activity. It then turns each step word into a back press, a rotation, a relaunch, a
 * sensor reading, a clock advance or a click by view id name. After every step, atender settles
 * the stack by starting requested activities and closing finished ones while passing results back,
 * and mostrar prints and saves the top screen.
 */
package com.selreto.adivinaquesoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * The start. Android is the app's host and Robolectric stands in for the device, so this runner
 * does the host's part and no more: it launches the manifest's launcher activity and plays the
 * steps of the "pasos" property in order (see README). After each step it prints the top screen
 * and saves it as target/pantalla-N.png. The app's own classes do all the rest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

    /** One activity of the task, with who started it and for which request (-1: none). */
    private static class Entrada {
        ActivityController<? extends Activity> controller;
        Intent intent;
        Activity llamador;
        int requestCode;
        /**
         * Orientation in force when this entry was last on top. When the entry returns, atender
         * compares it with the current one to decide whether it needs a configuration change.
         */
        int orientacion;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Entrada> pila = new ArrayList<>();
    private int pantallas = 0;

    @Test
    public void arrancar() throws Exception {
        SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensores).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every media source reports a 400 ms duration and no preparation delay, so a sound the
        // app plays completes once the clock moves past that.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(400, 0));
        abrir();
        mostrar("inicio");
        // An unset or blank property splits into a single empty string, which the next check
        // skips, so the run then only shows the launch screen.
        for (String paso : System.getProperty("pasos", "").trim().split("\\s+")) {
            if (paso.isEmpty()) {
                continue;
            }
            if (paso.equals("atras")) {
                cima().get().onBackPressed();
            } else if (paso.equals("girar")) {
                girar();
            } else if (paso.equals("abrir")) {
                // Relaunching first tears the whole stack down from the top, pausing, stopping and
                // destroying each controller, so the new launch starts on an empty pila.
                while (!pila.isEmpty()) {
                    pila.remove(pila.size() - 1).controller.pause().stop().destroy();
                }
                abrir();
            } else if (paso.startsWith("z=")) {
                float z = Float.parseFloat(paso.substring(2));
                shadowOf(sensores).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                        sensores.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, z}).build());
            } else if (paso.startsWith("esperar=")) {
                // For example, esperar=5 advances the main looper's clock by five seconds and runs
                // the tasks that fall due in that time, such as timer ticks.
                ShadowLooper.idleMainLooper(Long.parseLong(paso.substring(8)), TimeUnit.SECONDS);
            } else {
                // Any other word is taken as a view id name in the app's package, for example
                // botonAnimales, and that view in the top activity is clicked.
                int id = app.getResources().getIdentifier(paso, "id", app.getPackageName());
                cima().get().findViewById(id).performClick();
            }
            atender();
            mostrar(paso);
        }
    }

    private ActivityController<? extends Activity> cima() {
        return pila.get(pila.size() - 1).controller;
    }

    private void abrir() throws Exception {
        iniciar(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        atender();
    }

    /**
     * Pushes a new activity in the order Android uses. The covered activity pauses, the new one is
     * created, started and resumed, and only then is the covered one stopped.
     */
    private void iniciar(Intent intent, Activity llamador, int requestCode) throws Exception {
        Entrada entrada = new Entrada();
        entrada.intent = intent;
        entrada.llamador = llamador;
        entrada.requestCode = requestCode;
        entrada.orientacion = app.getResources().getConfiguration().orientation;
        ActivityController<? extends Activity> debajo = pila.isEmpty() ? null : cima();
        if (debajo != null) {
            debajo.pause();
        }
        Class<?> clase = Class.forName(intent.getComponent().getClassName());
        entrada.controller = Robolectric.buildActivity(clase.asSubclass(Activity.class), intent);
        pila.add(entrada);
        entrada.controller.setup();
        if (debajo != null) {
            debajo.stop();
        }
    }

    /** Starts what the app asked to start and closes what it finished, until nothing is left. */
    private void atender() throws Exception {
        // Runs the work posted to the main looper first, so starts and finishes queued by the last
        // step are recorded before the stack is inspected.
        ShadowLooper.idleMainLooper();
        while (!pila.isEmpty()) {
            IntentForResult pedido = shadowOf(cima().get()).getNextStartedActivityForResult();
            if (pedido != null) {
                // A pending start is handled before any finish. The loop repeats because the new
                // activity may itself start another one at once.
                iniciar(pedido.intent, cima().get(), pedido.requestCode);
                continue;
            }
            int i = pila.size() - 1;
            // Searches downward for the highest finishing entry, so an activity that finished
            // while covered is removed as well.
            while (i >= 0 && !pila.get(i).controller.get().isFinishing()) {
                i--;
            }
            if (i < 0) {
                return;
            }
            Entrada cerrada = pila.remove(i);
            Activity actividad = cerrada.controller.get();
            boolean eraCima = i == pila.size();
            cerrada.controller.pause();
            // A request code of -1, as abrir uses, means that no caller is waiting for a result.
            if (cerrada.requestCode >= 0) {
                shadowOf(cerrada.llamador).receiveResult(cerrada.intent, shadowOf(actividad).getResultCode(),
                        shadowOf(actividad).getResultIntent());
            }
            if (eraCima && !pila.isEmpty()) {
                Entrada vuelta = pila.get(pila.size() - 1);
                // The uncovered activity resumes before the closed one is stopped and destroyed,
                // which is Android's order. If the device rotated while it was covered, it gets
                // the configuration change here.
                vuelta.controller.restart().resume();
                Configuration actual = app.getResources().getConfiguration();
                if (vuelta.orientacion != actual.orientation) {
                    vuelta.orientacion = actual.orientation;
                    vuelta.controller.configurationChange(actual).visible();
                }
            }
            cerrada.controller.stop().destroy();
        }
    }

    private void girar() {
        // Toggles orientation: a portrait configuration becomes land with rotation 90, and
        // anything else becomes port with rotation 0.
        boolean horizontal = app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        RuntimeEnvironment.setQualifiers(horizontal ? "+land" : "+port");
        WindowManager ventanas = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        shadowOf(ventanas.getDefaultDisplay()).setRotation(horizontal ? Surface.ROTATION_90 : Surface.ROTATION_0);
        // Only the top activity receives the change. Covered entries keep their old orientacion
        // and catch up in atender when they return.
        pila.get(pila.size() - 1).orientacion = app.getResources().getConfiguration().orientation;
        cima().configurationChange(app.getResources().getConfiguration()).visible();
    }

    private void mostrar(String paso) throws IOException {
        System.out.println("== " + paso);
        if (pila.isEmpty()) {
            System.out.println("(la app está cerrada)");
            return;
        }
        Activity actividad = cima().get();
        System.out.println(actividad.getClass().getSimpleName() + " | "
                + ((AppCompatActivity) actividad).getSupportActionBar().getTitle());
        textos(actividad.findViewById(android.R.id.content));
        View pantalla = actividad.getWindow().getDecorView();
        // The class's NATIVE graphics mode lets this draw produce real pixels, in a bitmap the
        // size of the laid-out decor view.
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        File archivo = new File("target/pantalla-" + (++pantallas) + ".png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("   " + archivo);
    }

    private void textos(View vista) {
        // isShown is false when the view or any of its ancestors is not visible, so hidden parts
        // of the layout print nothing.
        if (!vista.isShown()) {
            return;
        }
        if (vista instanceof TextView) {
            System.out.println("   " + ((TextView) vista).getText());
        } else if (vista instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) vista;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                textos(grupo.getChildAt(i));
            }
        }
    }
}
