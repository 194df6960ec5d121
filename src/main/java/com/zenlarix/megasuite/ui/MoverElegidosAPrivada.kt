package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos

/**
 * Mueve los seleccionados a la carpeta privada; devuelve el resultado de cada movimiento.
 */
internal suspend fun MainActivity.moverElegidosAPrivada(elegidos: List<Archivo>): List<Boolean> =
    elegidos.map { GestorArchivos.mover(it.archivoReal, GestorArchivos.carpetaPrivada()) }
