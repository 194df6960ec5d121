/*
 * Deletes the chosen files by passing each one's archivoReal to GestorArchivos.borrar in list
 * order.
 */
package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos

/**
 * Borra los archivos seleccionados.
 */
internal suspend fun MainActivity.borrarElegidos(elegidos: List<Archivo>) {
    // If borrar throws, the remaining files are left undeleted; an empty list does nothing.
    elegidos.forEach { GestorArchivos.borrar(it.archivoReal) }
}
