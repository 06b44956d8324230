/*
 * Checks the category screen under Robolectric: its title and its ten non-empty buttons, the
 * instructions screen shown on first launch, the stored flag that suppresses it afterwards, and
 * that each button starts Juego with its own category string.
 */
package com.selreto.adivinaquesoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class CategoryChoserTest {

    /**
     * Index-aligned with CATEGORIAS: the button at position i must send the category at position
     * i, and the last test checks each pair.
     */
    private static final int[] BOTONES = {R.id.botonAnimales, R.id.botonPeliculas, R.id.botonAcciones,
            R.id.botonFrutas, R.id.botonSeriestv, R.id.botonDeportesOlimpicos, R.id.botonActoresFamosos,
            R.id.botonSuperheroes, R.id.botonComidas, R.id.botonPaises};
    private static final String[] CATEGORIAS = {"animales", "peliculas", "acciones", "frutas", "seriestv",
            "olimpicos", "actoresFamosos", "superheroes", "comidas", "paises"};

    @Test
    public void homeShowsTitleAndTenLabelledButtons() {
        CategoryChoser home = Robolectric.setupActivity(CategoryChoser.class);
        assertEquals("Adivina qué soy", home.getSupportActionBar().getTitle().toString());
        for (int id : BOTONES) {
            assertFalse(((Button) home.findViewById(id)).getText().toString().isEmpty());
        }
    }

    @Test
    public void instructionsShowOnFirstLaunchOnly() {
        CategoryChoser home = Robolectric.setupActivity(CategoryChoser.class);
        // On a first launch the screen starts Instrucciones for a result with request code 150.
        // Robolectric records that request instead of running it, so the test builds Instrucciones
        // itself from the same intent.
        IntentForResult pedido = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Instrucciones.class.getName(), pedido.intent.getComponent().getClassName());
        assertEquals(150, pedido.requestCode);

        Instrucciones instrucciones = Robolectric.buildActivity(Instrucciones.class, pedido.intent).setup().get();
        assertEquals(home.getString(R.string.Instructions5),
                ((TextView) instrucciones.findViewById(R.id.textInstructions5)).getText().toString());
        // Delivering a cancelled result back to the screen is the step after which the test
        // expects firstRun to be stored as false in the "prefs" file.
        shadowOf(home).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("firstRun", true));

        // A second screen in the same test reads the stored flag, so it must request nothing at
        // launch.
        CategoryChoser siguiente = Robolectric.setupActivity(CategoryChoser.class);
        assertNull(shadowOf(siguiente).getNextStartedActivityForResult());
    }

    @Test
    public void eachButtonStartsJuegoWithItsCategory() {
        CategoryChoser home = Robolectric.setupActivity(CategoryChoser.class);
        // Takes the Instrucciones start queued at launch off the list, so each later read returns
        // only the intent of the button just clicked.
        shadowOf(home).getNextStartedActivity();
        for (int i = 0; i < BOTONES.length; i++) {
            home.findViewById(BOTONES[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Juego.class.getName(), intent.getComponent().getClassName());
            assertEquals(CATEGORIAS[i], intent.getStringExtra("categoria"));
        }
    }
}
