package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.datos.PreferenciasOrden
import com.zenlarix.megasuite.datos.ordenar

import java.io.File

/**
 * Carga [carpeta] como lista de [Archivo] y la ordena según las preferencias.
 * Usa GestorArchivos.listar + PreferenciasOrden.
 */
internal suspend fun MainActivity.cargarCarpetaLista(carpeta: File): List<Archivo> = GestorArchivos.listar(carpeta).ordenar(
    PreferenciasOrden.obtenerCriterio(this),
    PreferenciasOrden.obtenerAscendente(this)
)
