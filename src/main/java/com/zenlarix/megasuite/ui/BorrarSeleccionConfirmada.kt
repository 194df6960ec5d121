/*
 * Deletes the chosen files on the IO dispatcher, then, back on the caller's dispatcher, clears the
 * adapter's selection and reloads whatever view is current.
 */
package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tras confirmar: borra en hilo secundario, limpia la selección y recarga la vista actual.
 */
internal suspend fun MainActivity.borrarSeleccionConfirmada(elegidos: List<Archivo>) {
    withContext(Dispatchers.IO) { borrarElegidos(elegidos) }
    // Runs only after every deletion has returned, so the reload shows the removed files.
    adaptadorArchivos.limpiarSeleccion()
    recargarVistaActual()
}
