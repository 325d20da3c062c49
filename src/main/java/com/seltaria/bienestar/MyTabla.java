/*
 * Builds table rows from text: each call makes one TableRow of TextView cells, all padded the
 * same, and appends it to the end of the wrapped TableLayout, so rows appear in call order. The
 * header variant reads its cell texts from a string-array resource and sets them bold.
 */
package com.seltaria.bienestar;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills a TableLayout row by row: a header row from a string-array resource, or one cell per
 * item of a list.
 */
public class MyTabla {
    private final Activity actividad;
    private final TableLayout tabla;

    public MyTabla(Activity actividad, TableLayout tabla) {
        this.actividad = actividad;
        this.tabla = tabla;
    }

    public void agregarCabecera(int recursoCabecera) {
        TableRow fila = new TableRow(actividad);
        for (String texto : actividad.getResources().getStringArray(recursoCabecera)) {
            TextView celda = celda(texto);
            celda.setTypeface(null, Typeface.BOLD);
            fila.addView(celda);
        }
        tabla.addView(fila);
    }

    public void agregarFilaTabla(ArrayList<String> elementos) {
        TableRow fila = new TableRow(actividad);
        for (String texto : elementos) {
            fila.addView(celda(texto));
        }
        tabla.addView(fila);
    }

    private TextView celda(String texto) {
        TextView celda = new TextView(actividad);
        celda.setText(texto);
        // Padding is in pixels, not dp: 12 px on the left and right, 6 px on the top and bottom.
        celda.setPadding(12, 6, 12, 6);
        return celda;
    }
}
