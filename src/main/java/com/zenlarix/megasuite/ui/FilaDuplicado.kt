package com.zenlarix.megasuite.ui

import com.zenlarix.megasuite.datos.Archivo

/** Fila de duplicados: archivo + si es el primero de su grupo + tamaño del grupo. */
data class FilaDuplicado(
    val archivo: Archivo,
    val esPrimeroDelGrupo: Boolean,
    val tamanoGrupo: Int
)
