package com.selreto.adivinaquesoy;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Headless fragment, added under tag "data" with no view, that carries InstanciaJuego across Juego
 * recreations.
 */
public class JuegoFragment extends Fragment {

    private InstanciaJuego data;

    // this method is only called once for this fragment
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
    }

    public void setData(InstanciaJuego data) {
        this.data = data;
    }

    public InstanciaJuego getData() {
        return data;
    }
}
