package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.Categoria
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.datos.PreferenciasOrden
import com.zenlarix.megasuite.datos.ordenar

/**
 * Versión suspend de la carga de una categoría: busca por app o por categoría y ordena según las preferencias.
 * Devuelve la lista sin actualizar el estado de la vista.
 */
internal suspend fun MainActivity.cargarCategoriaLista(categoria: Categoria): List<Archivo> = (if (categoria.esPorApp) GestorArchivos.buscarPorApp(categoria) else GestorArchivos.buscarPorCategoria(categoria)).ordenar(
    PreferenciasOrden.obtenerCriterio(this),
    PreferenciasOrden.obtenerAscendente(this)
)
