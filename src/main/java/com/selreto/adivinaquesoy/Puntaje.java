/*
 * Shows the round's hit and pass counts, each put into a formatted string resource, under a black
 * action bar with a white title.
 */
package com.selreto.adivinaquesoy;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

/**
 * Score screen. Juego opens it when the round's timer ends, with the counts as the string extras
 * "acertadas" and "pasadas".
 */
public class Puntaje extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puntaje);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getString(R.string.app_name) + "</font>"));
        Bundle extras = getIntent().getExtras();
        TextView acertadas = findViewById(R.id.textAcertadas);
        TextView pasadas = findViewById(R.id.textPasadas);
        // Both extras are read with getString, so the caller must store them as strings, because a
        // count stored as an int reads as null here. An acertadas value of "1" is expected to show
        // as "Acertadas: 1".
        acertadas.setText(getString(R.string.acertadas, extras.getString("acertadas")));
        pasadas.setText(getString(R.string.pasadas, extras.getString("pasadas")));
    }
}
