package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.GestorArchivos

/**
 * Crea una carpeta llamada [nombre] dentro de la carpeta actual. Devuelve si se creó.
 * Usa GestorArchivos.crearCarpeta.
 */
internal suspend fun MainActivity.crearCarpetaConNombre(nombre: String): Boolean =
    GestorArchivos.crearCarpeta(carpetaActual, nombre)
