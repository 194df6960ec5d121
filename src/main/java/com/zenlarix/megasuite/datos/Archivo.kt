/*
 * Immutable file or folder entry; archivoReal builds a fresh File from ruta on each read.
 */
package com.zenlarix.megasuite.datos

import java.io.File

data class Archivo(
    val nombre: String,
    val ruta: String,
    val esCarpeta: Boolean,
    val tamanoBytes: Long,
    val modificadoMillis: Long,
    val extension: String,
) {
    val archivoReal: File get() = File(ruta)
}
