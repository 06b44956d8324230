/*
 * Runs one timed guessing round. In landscape it shows words from the chosen category one at a
 * time and reads the accelerometer: tipping the screen toward the floor scores a hit and toward
 * the sky a pass, each with a sound. A 61-second countdown then opens Puntaje with both counts.
 * Round state lives in an InstanciaJuego held by a retained JuegoFragment, so a rotation that
 * recreates the activity keeps the word, index and scores. In portrait the screen shows a message
 * instead.
 */
package com.selreto.adivinaquesoy;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Juego extends AppCompatActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor mSensor;
    /**
     * Word source: onCreate sets its categoria, calls crearPalabras and takes its palabras list as
     * the round's dictionary.
     */
    public Palabras palabraInstance = new Palabras();
    /**
     * Arming flag for the tilt gesture. A tilt counts only while it is true, each counted tilt
     * clears it, and only holding the phone near upright (|z| < 2) sets it again, so one long tilt
     * scores once.
     */
    public boolean acelerometroEstabilizado = false;
    /**
     * Round length in milliseconds, counted down with a one-second tick.
     */
    public long tiempoDeJuego = 61000;
    /**
     * The most recently created instance, set in onCreate; the static timer reaches the current
     * screen through it after a rotation.
     */
    static Juego juego;
    /**
     * Static, so the countdown started for a round keeps running across activity recreation; only
     * onBackPressed cancels it.
     */
    public static CountDownTimer mCountDown;
    public TextView textoPrincipal;
    public TextView textTiempo;
    public InstanciaJuego instanciaJuego;
    /**
     * Player for the current correct or wrong sound; it is released before a new one is made and
     * again in onPause.
     */
    MediaPlayer mp;
    private JuegoFragment retainedFragment;

    public static Juego getInstance() {
        return juego;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            getAccelerometer(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Advances and wraps: with 3 words, index 2 becomes 3, which is not below the size, so it
     * returns to 0 and the list repeats. Each new word also gets a random background.
     */
    public void mostrarSiguientePalabra() {
        this.instanciaJuego.palabraIndex += 1;
        if (this.instanciaJuego.palabraIndex >= this.instanciaJuego.diccionario.size()) {
            this.instanciaJuego.palabraIndex = 0;
        }
        changeBackgroundColor();
        this.textoPrincipal.setText(this.instanciaJuego.diccionario.get(this.instanciaJuego.palabraIndex));
    }

    private void changeBackgroundColor() {
        ConstraintLayout mLayout = findViewById(R.id.constraintLayout);
        int[] androidColors = getResources().getIntArray(R.array.androidgamecolors);
        // nextInt(length) picks 0..length-1 from the androidgamecolors array; an empty array would
        // make nextInt throw.
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        mLayout.setBackgroundColor(randomAndroidColor);
    }

    private void getAccelerometer(SensorEvent event) {
        // values[2] is acceleration along the axis out of the screen: about +9.8 with the screen
        // facing up, about -9.8 facing the floor, and near 0 when held upright.
        float z = event.values[2];

        // Tilts count only in landscape; readings taken in portrait change nothing.
        if (this.detectOrientation().equals("horizontal")) {
            if (z <= -9 && this.acelerometroEstabilizado) {
                // The previous player is stopped and released first, so only one is held at a
                // time.
                if (this.mp != null) {
                    this.mp.stop();
                    this.mp.reset();
                    this.mp.release();
                }
                this.mp = MediaPlayer.create(this, R.raw.correct);
                this.mp.start();
                this.instanciaJuego.acertadas += 1;
                this.acelerometroEstabilizado = false;
                this.mostrarSiguientePalabra();
            }

            // The first branch clears the arming flag, so a single event cannot count both a hit
            // and a pass.
            if (z >= 9 && this.acelerometroEstabilizado) {
                this.instanciaJuego.pasadas += 1;

                if (this.mp != null) {
                    this.mp.stop();
                    this.mp.reset();
                    this.mp.release();
                }
                this.mp = MediaPlayer.create(this, R.raw.wrong);
                this.mp.start();
                this.acelerometroEstabilizado = false;
                this.mostrarSiguientePalabra();
            }

            // Re-arms once z is strictly inside (-2, 2): z = 1.5 arms, z = 2.0 does not.
            if (z < 2 & z > -2 & !this.acelerometroEstabilizado) {
                this.acelerometroEstabilizado = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The timer is static and would otherwise still open Puntaje after the user leaves.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        this.instanciaJuego.juegoIniciado = false;
        this.finish();
    }

    @Override
    protected void onPause() {
        if (this.mp != null) {
            this.mp.reset();
            this.mp.release();
            // Nulling matters: getAccelerometer calls stop on any non-null player, and stop on a
            // released MediaPlayer throws.
            this.mp = null;
        }

        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            // Clearing the flag lets onResume, or onCreate of a recreated instance, register the
            // listener again.
            this.instanciaJuego.sensorListenerRegistered = false;
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause unregisters the listener; a landscape screen that comes back registers it again.
        if (this.sensorManager != null && !this.instanciaJuego.sensorListenerRegistered) {
            this.instanciaJuego.sensorListenerRegistered = this.sensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juego);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getString(R.string.app_name) + "</font>"));
        juego = this;
        FragmentManager fm = getFragmentManager();
        // A retained fragment survives configuration changes, so after a rotation it is found
        // under "data" and its InstanciaJuego is reused; a fresh start creates both.
        this.retainedFragment = (JuegoFragment) fm.findFragmentByTag("data");

        // create the fragment and data the first time
        if (this.retainedFragment == null) {
            // add the fragment
            this.retainedFragment = new JuegoFragment();
            // The commit runs asynchronously, but the fragment object is already held here, so
            // setData works at once.
            fm.beginTransaction().add(this.retainedFragment, "data").commit();
            // initialize the InstanciaJuego and data it
            this.instanciaJuego = new InstanciaJuego();
            this.retainedFragment.setData(this.instanciaJuego);
        } else {
            // the fragment exists -- use the InstanciaJuego stored
            // in the fragment
            this.instanciaJuego = this.retainedFragment.getData();
        }

        this.textoPrincipal = findViewById(R.id.textoPrincipal);
        this.textTiempo = findViewById(R.id.textTiempoRestante);

        Bundle extras = getIntent().getExtras();

        if (this.detectOrientation().equals("horizontal")) {

            this.changeBackgroundColor();

            this.textoPrincipal.setTextColor(getResources().getColor(R.color.white));
            this.textTiempo.setTextColor(getResources().getColor(R.color.white));
            this.textTiempo.setVisibility(View.VISIBLE);
            this.textoPrincipal.setTextSize(50);
            this.textoPrincipal.setTypeface(null, Typeface.BOLD);

            // After a rotation onPause has cleared this flag, so the new instance registers
            // itself. In portrait sensorManager stays null, which also keeps onResume from
            // registering.
            if (!this.instanciaJuego.sensorListenerRegistered) {
                this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                this.mSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                this.instanciaJuego.sensorListenerRegistered = this.sensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            // First landscape start: load the category's words, show the word at index 0 and start
            // the countdown. A round started this way needs the "categoria" extra from
            // CategoryChoser.
            if (!this.instanciaJuego.juegoIniciado) {
                this.instanciaJuego.juegoIniciado = true;
                this.palabraInstance.categoria = extras.getString("categoria");
                this.palabraInstance.crearPalabras();
                this.instanciaJuego.diccionario = this.palabraInstance.palabras;
                this.textoPrincipal.setText(this.instanciaJuego.diccionario.get(this.instanciaJuego.palabraIndex));
                this.iniciarTimer();
            } else {
                // Back in landscape after a rotation: show the stored word and leave the running
                // timer alone.
                this.textoPrincipal.setText(this.instanciaJuego.diccionario.get(this.instanciaJuego.palabraIndex));
            }
        } else {
            this.textoPrincipal.setTextSize(14);
            this.textTiempo.setVisibility(View.INVISIBLE);
            // The static timer keeps counting in portrait, so a started round gets the message
            // asking to return to landscape rather than the wrong-orientation one.
            if (this.instanciaJuego.juegoIniciado) {
                this.textoPrincipal.setText(getResources().getString(R.string.mensaje_volver_horizontal));
            } else {
                this.textoPrincipal.setText(getResources().getString(R.string.mensaje_orientacion_erronea));
            }
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // store the data in the fragment
        this.retainedFragment.setData(this.instanciaJuego);

    }

    public String detectOrientation() {
        WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // Rotation is measured from the display's natural orientation; callers compare with
        // equals, so "" counts as not horizontal.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 | rotation == Surface.ROTATION_270) {
            return "horizontal";
        } else if (rotation == Surface.ROTATION_0 | rotation == Surface.ROTATION_180) {
            return "vertical";
        } else {
            return "";
        }
    }

    public void iniciarTimer() {
        // With 61000 ms and a 1000 ms interval, onTick fires about once a second until onFinish.
        mCountDown = new CountDownTimer(tiempoDeJuego, 1000) {
            public void onTick(long millisUntilFinished) {
                if (Juego.this.detectOrientation().equals("horizontal")) {
                    // toSeconds truncates, so 60999 ms shows "T: 60".
                    juego.textTiempo.setText("T: " + TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                    juego.textTiempo.setVisibility(View.VISIBLE);
                } else {
                    juego.textTiempo.setVisibility(View.INVISIBLE);
                }
            }

            public void onFinish() {

                try {
                    Intent intent = new Intent(Juego.this, Puntaje.class);

                    // Counts are sent as strings. Juego.this may be an older instance after a
                    // rotation, but its instanciaJuego is the shared object, so the totals include
                    // every tilt; juego.finish closes the current screen.
                    intent.putExtra("acertadas", String.valueOf(Juego.this.instanciaJuego.acertadas));
                    intent.putExtra("pasadas", String.valueOf(Juego.this.instanciaJuego.pasadas));

                    Juego.this.startActivity(intent);
                    juego.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
