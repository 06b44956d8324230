/*
 * Holds one round's mutable state (word list, current index, hit and pass counts, start and sensor
 * flags), which Juego shares and JuegoFragment keeps across recreation.
 */
package com.selreto.adivinaquesoy;

import java.util.List;

public class InstanciaJuego {
    boolean juegoIniciado;
    List<String> diccionario;
    int palabraIndex;
    int pasadas;
    int acertadas;
    int segundosRestantes;
    boolean sensorListenerRegistered;

    public void InstanciaJuego(){
        this.juegoIniciado = false;
        this.palabraIndex = 0;
        this.pasadas = 0;
        this.acertadas = 0;
        this.sensorListenerRegistered = false;
    }
}
