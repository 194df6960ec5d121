package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.GestorArchivos
import java.io.File

/**
 * Ejecuta copiar/mover para cada archivo del portapapeles a [destino] y
 * devuelve la lista de resultados (`true` = ok) en el mismo orden.
 *
 * Las operaciones se hacen una por vez, en un bucle simple.
 */
internal fun pegarResultados(
    lote: List<File>,
    activity: MainActivity,
    destino: File
): List<Boolean> {
    val resultados = mutableListOf<Boolean>()
    for (archivo in lote) {
        val ok = if (activity.portapapelesEsCorte) {
            GestorArchivos.mover(archivo, destino)
        } else {
            GestorArchivos.copiar(archivo, destino)
        }
        // One result per input file, in the same order as lote, so index i refers to lote[i]. An
        // empty lote gives an empty list.
        resultados.add(ok)
    }
    return resultados
}
