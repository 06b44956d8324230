/*
 * Shows the category menu: each of ten buttons opens the Juego screen with a "categoria" extra
 * that names the chosen word set. On first use it also opens the Instrucciones screen on top. A
 * boolean "firstRun" in the private "prefs" store decides this. It defaults to true, so a fresh
 * install sees the instructions, and onActivityResult sets it to false once that screen returns
 * under request code 150. The menu is still built in onCreate behind the instructions, so closing
 * them lands the user here.
 */
package com.selreto.adivinaquesoy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;

/**
 * Launcher-style menu screen; its only state is the "firstRun" preference, read in onCreate and
 * written in onActivityResult.
 */
public class CategoryChoser extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_choser);

        // The store name "prefs" and key "firstRun" must match the ones written in
        // onActivityResult, or the instructions would open on every launch.
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean firstRun = prefs.getBoolean("firstRun", true);

        if (firstRun) {
            // Started for a result rather than with plain startActivity so that its return reaches
            // onActivityResult; onCreate keeps running, so the menu is ready underneath.
            startActivityForResult(new Intent(getApplicationContext(), Instrucciones.class), 150);
        }

        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");

        // Black action bar with the app name in white through an HTML font tag, the same styling
        // Instrucciones and Juego apply.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getString(R.string.app_name) + "</font>"));

        // Each button follows one pattern: build an explicit Intent to Juego, put the category key
        // under "categoria", and start it. Juego reads that extra only when a round first starts
        // in landscape and hands it to Palabras as its categoria.
        final Button button = findViewById(R.id.botonAnimales);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "animales");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same launch pattern; this button and the eight after it differ only in the button id and
        // the category string.
        final Button button2 = findViewById(R.id.botonPeliculas);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "peliculas");

                    startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final Button button3 = findViewById(R.id.botonAcciones);
        button3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "acciones");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button4 = findViewById(R.id.botonFrutas);
        button4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "frutas");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button5 = findViewById(R.id.botonSeriestv);
        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    // The key is "seriestv", all lowercase, which differs from the button id
                    // spelling.
                    intent.putExtra("categoria", "seriestv");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button6 = findViewById(R.id.botonDeportesOlimpicos);
        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    // The key "olimpicos" is shorter than the button id, so the two names cannot
                    // be derived from each other.
                    intent.putExtra("categoria", "olimpicos");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button7 = findViewById(R.id.botonActoresFamosos);
        button7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    // The key "actoresFamosos" is camelCase, and string matching is
                    // case-sensitive.
                    intent.putExtra("categoria", "actoresFamosos");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button8 = findViewById(R.id.botonSuperheroes);
        button8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "superheroes");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button9 = findViewById(R.id.botonComidas);
        button9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "comidas");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        final Button button10 = findViewById(R.id.botonPaises);
        button10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Code here executes on main thread after user presses button
                try {
                    Intent intent = new Intent(CategoryChoser.this, Juego.class);
                    intent.putExtra("categoria", "paises");

                    startActivity(intent);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Matches the request code used in onCreate. resultCode and the returned intent are ignored,
     * so leaving the instructions by any means, back included, marks the first run as done.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 150) {

            SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstRun", false);
            // commit writes to storage before returning; its boolean result is not checked.
            editor.commit();
        }
    }
}
