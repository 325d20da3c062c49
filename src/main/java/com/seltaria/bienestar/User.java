package com.seltaria.bienestar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player as the questionnaire screens pass it on in the intent extra "key": the name, the
 * score string built with "n#" pieces, and the list of saved records.
 */
public class User implements Serializable {
    /**
     * Package-private, and "Jugador" until setNombre is called.
     */
    String nombre = "Jugador";
    private String puntuacion = "";
    private final ArrayList<String> puntuacionListado = new ArrayList<String>();

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPuntuacion() {
        return puntuacion;
    }

    public void setPuntuacion(String puntuacion) {
        this.puntuacion = puntuacion;
    }

    /**
     * Returns the live list, not a copy, so changes through it alter this user and whatever is
     * serialized from it.
     */
    public List<String> getPuntuacionListado() {
        return puntuacionListado;
    }

    public void addPuntuacionToListado(String registro) {
        puntuacionListado.add(registro);
    }

    @Override
    public String toString() {
        return "User{nombre=" + nombre + ", puntuacion=" + puntuacion + "}";
    }
}
