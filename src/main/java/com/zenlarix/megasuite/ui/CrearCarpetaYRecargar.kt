package com.zenlarix.megasuite.ui

import android.widget.Toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Crea una carpeta con el [nombre] dado en la carpeta actual y recarga la vista; avisa si no se pudo crear.
 */
internal suspend fun MainActivity.crearCarpetaYRecargar(nombre: String) {
    // Disk work runs on IO; the toast and reload then run back on the caller's context.
    val ok = withContext(Dispatchers.IO) { crearCarpetaConNombre(nombre) }
    // Any false result shows the name-clash message, whatever the cause.
    if (ok) cargarCarpeta(carpetaActual) else Toast.makeText(this, "Ya existe una carpeta con ese nombre acá", Toast.LENGTH_SHORT).show()
}
