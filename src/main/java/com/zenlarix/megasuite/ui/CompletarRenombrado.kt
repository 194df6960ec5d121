package com.zenlarix.megasuite.ui

import android.widget.Toast
import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Renombra el archivo fuera del hilo de UI, avisa si falló y luego limpia la
 * selección y recarga la vista actual.
 */
internal suspend fun MainActivity.completarRenombrado(
    archivo: Archivo,
    nuevoNombre: String
) {
    // The rename runs on IO. The Toast and the reload below resume on the caller's context.
    val ok = withContext(Dispatchers.IO) {
        GestorArchivos.renombrar(archivo.archivoReal, nuevoNombre)
    }
    if (!ok) {
        Toast.makeText(
            this,
            "No se pudo renombrar (¿ya existe ese nombre acá?)",
            Toast.LENGTH_SHORT
        ).show()
    }
    // This runs even when the rename failed, so the list always reloads from disk.
    adaptadorArchivos.limpiarSeleccion()
    recargarVistaActual()
}
