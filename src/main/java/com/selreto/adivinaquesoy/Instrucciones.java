/*
 * Shows the game instructions. onCreate styles the action bar like the other screens and fills
 * five text views from five string resources, one resource per view. CategoryChoser opens this
 * screen for a result on first run, and leaving it by any means returns there, where that first
 * run is recorded as done.
 */
package com.selreto.adivinaquesoy;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;

public class Instrucciones extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrucciones);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"white\">" + getString(R.string.app_name) + "</font>"));
        // All five ids must exist in activity_instrucciones; findViewById gives null for a missing
        // id, and the setText below would then fail.
        TextView instructions1 = findViewById(R.id.textInstructions1);
        TextView instructions2 = findViewById(R.id.textInstructions2);
        TextView instructions3 = findViewById(R.id.textInstructions3);
        TextView instructions4 = findViewById(R.id.textInstructions4);
        TextView instructions5 = findViewById(R.id.textInstructions5);
        instructions1.setText(getResources().getString(R.string.Instructions1));
        instructions2.setText(getResources().getString(R.string.Instructions2));
        instructions3.setText(getResources().getString(R.string.Instructions3));
        instructions4.setText(getResources().getString(R.string.Instructions4));
        instructions5.setText(getResources().getString(R.string.Instructions5));
    }
}
