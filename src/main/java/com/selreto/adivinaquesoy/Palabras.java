/*
 * Supplies the word lists for the game's ten categories. Each list is one comma-joined string in a
 * static map that is filled once when the class loads. The caller sets categoria on an instance,
 * and crearPalabras then splits that category's string into a list and shuffles it, so each call
 * gives a fresh random order.
 */
package com.selreto.adivinaquesoy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Words of each category that CategoryChoser offers, keyed by its "categoria" value. Juego sets
 * categoria, then crearPalabras fills palabras with that category's words in a new random order.
 */
public class Palabras {

    /**
     * Keys are the categoria values. Each value is a single string whose entries are split on bare
     * commas, so no entry can contain a comma, and a space next to a comma would stay inside the
     * word.
     */
    private static final Map<String, String> CATEGORIAS = new HashMap<>();

    static {
        CATEGORIAS.put("animales", "Perro,Gato,Elefante,León,Jirafa,Mono,Caballo,Vaca,Cerdo,Gallina,Pato,"
                + "Tigre,Oso,Serpiente,Cocodrilo,Delfín,Tiburón,Águila,Conejo,Canguro,Pingüino,Rana");
        CATEGORIAS.put("peliculas", "Titanic,Avatar,El Rey León,Toy Story,Shrek,Buscando a Nemo,Harry Potter,"
                + "El Padrino,Star Wars,Jurassic Park,Frozen,Rocky,Matrix,Volver al futuro,E.T.,Coco,Up,"
                + "Gladiador,Forrest Gump,Piratas del Caribe,El Señor de los Anillos,Cenicienta");
        CATEGORIAS.put("acciones", "Bailar,Nadar,Correr,Dormir,Cocinar,Cantar,Llorar,Reír,Saltar,Pescar,"
                + "Conducir,Escribir,Pintar,Barrer,Estornudar,Bostezar,Aplaudir,Boxear,Esquiar,"
                + "Tocar la guitarra,Lavarse los dientes,Peinarse");
        CATEGORIAS.put("frutas", "Manzana,Plátano,Naranja,Fresa,Uva,Sandía,Melón,Piña,Mango,Pera,Cereza,"
                + "Kiwi,Limón,Durazno,Papaya,Coco,Frambuesa,Mandarina,Higo,Granada,Ciruela,Guayaba");
        CATEGORIAS.put("seriestv", "Friends,Los Simpson,Breaking Bad,Juego de Tronos,Stranger Things,"
                + "La casa de papel,The Office,Dr. House,Lost,El Chavo del 8,Narcos,The Walking Dead,"
                + "Anatomía de Grey,Dexter,Prison Break,The Big Bang Theory,Los Soprano,Black Mirror,"
                + "The Crown,Sherlock,Vikingos,Élite");
        CATEGORIAS.put("olimpicos", "Atletismo,Natación,Gimnasia,Fútbol,Baloncesto,Voleibol,Tenis,Boxeo,"
                + "Judo,Esgrima,Ciclismo,Remo,Halterofilia,Lucha,Tiro con arco,Taekwondo,Hockey,"
                + "Balonmano,Waterpolo,Triatlón,Salto de altura,Piragüismo");
        CATEGORIAS.put("actoresFamosos", "Brad Pitt,Tom Cruise,Leonardo DiCaprio,Johnny Depp,Will Smith,"
                + "Angelina Jolie,Julia Roberts,Penélope Cruz,Antonio Banderas,Salma Hayek,Tom Hanks,"
                + "Morgan Freeman,Meryl Streep,Jennifer Aniston,Robert De Niro,Al Pacino,"
                + "Scarlett Johansson,Jackie Chan,Gael García Bernal,Javier Bardem,Charles Chaplin,"
                + "Marilyn Monroe");
        CATEGORIAS.put("superheroes", "Superman,Batman,Spider-Man,Iron Man,Capitán América,Hulk,Thor,"
                + "Mujer Maravilla,Flash,Aquaman,Linterna Verde,Wolverine,Black Panther,Viuda Negra,"
                + "Deadpool,Doctor Strange,Ant-Man,Capitana Marvel,Robin,Daredevil,Cíclope,Tormenta");
        CATEGORIAS.put("comidas", "Pizza,Hamburguesa,Tacos,Paella,Sushi,Lasaña,Espaguetis,Empanada,"
                + "Tortilla de patatas,Gazpacho,Ceviche,Enchiladas,Burrito,Perrito caliente,Arepa,Churros,"
                + "Sopa,Ensalada,Pollo asado,Guacamole,Croquetas,Lentejas");
        CATEGORIAS.put("paises", "España,México,Argentina,Colombia,Chile,Perú,Brasil,Francia,Italia,"
                + "Alemania,Japón,China,India,Egipto,Canadá,Estados Unidos,Rusia,Australia,Cuba,"
                + "Portugal,Grecia,Marruecos");
    }

    /**
     * Must hold one of the ten map keys before crearPalabras runs. Any other value, null included,
     * finds no entry, and the split is then called on null.
     */
    public String categoria;
    /**
     * Stays null until crearPalabras first runs. Each call assigns a new list instead of changing
     * the old one.
     */
    public List<String> palabras;

    public void crearPalabras() {
        // Copies the fixed-size Arrays.asList view into an ordinary resizable ArrayList. The
        // animales string, for example, yields 22 entries, from Perro to Rana.
        this.palabras = new ArrayList<>(Arrays.asList(CATEGORIAS.get(this.categoria).split(",")));
        // Collections.shuffle uses its own default random source, so two calls for the same
        // category usually give different orders.
        Collections.shuffle(this.palabras);
    }
}
