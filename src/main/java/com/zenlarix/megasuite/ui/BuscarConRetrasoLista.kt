package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos

/**
 * Búsqueda con retraso: filtra [Archivo]s por nombre.
 * Llama al [GestorArchivos.buscarPorNombre] con la carpeta actual y la consulta.
 */
internal suspend fun MainActivity.buscarConRetrasoLista(consulta: String): List<Archivo> =
    GestorArchivos.buscarPorNombre(carpetaActual, consulta)
