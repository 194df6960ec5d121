/*
 * Persists the chosen sort criterion and direction. It also sorts Archivo lists with folders
 * placed ahead of files.
 */
package com.zenlarix.megasuite.datos

import android.content.Context

/** Guardado del orden elegido por el usuario. */
object PreferenciasOrden {
    private const val PREFS = "megasuite_orden_prefs"
    private const val CLAVE_CRITERIO = "criterio"
    private const val CLAVE_ASCENDENTE = "ascendente"

    fun obtenerCriterio(context: Context): CriterioOrden {
        val guardado = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(CLAVE_CRITERIO, null)
        // A missing value or an unknown stored name falls back to NOMBRE.
        return CriterioOrden.entries.firstOrNull { it.name == guardado }
            ?: CriterioOrden.NOMBRE
    }

    /**
     * With nothing saved, the order defaults to ascending.
     */
    fun obtenerAscendente(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(CLAVE_ASCENDENTE, true)

    /**
     * Both values are written in one edit, so the criterion and direction are saved together.
     */
    fun guardar(context: Context, criterio: CriterioOrden, ascendente: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(CLAVE_CRITERIO, criterio.name)
            .putBoolean(CLAVE_ASCENDENTE, ascendente)
            .apply()
    }
}

/**
 * Ordena una lista. Las carpetas siempre aparecen primero, como en un
 * explorador de archivos normal, y dentro de cada grupo ordena por el
 * criterio elegido.
 */
fun List<Archivo>.ordenar(
    criterio: CriterioOrden,
    ascendente: Boolean
): List<Archivo> {
    // Names compare lowercased, so "b" and "B" tie. A stable sort keeps tied items in their
    // incoming order.
    val comparador: Comparator<Archivo> = when (criterio) {
        CriterioOrden.NOMBRE -> compareBy<Archivo> { it.nombre.lowercase() }
        CriterioOrden.TAMANO -> compareBy { it.tamanoBytes }
        CriterioOrden.FECHA -> compareBy { it.modificadoMillis }
    }.let { base -> if (ascendente) base else base.reversed() }
    // The partition runs before sorting and its groups are concatenated. Folders therefore stay
    // ahead of files in both directions, and sizes never mix across the two groups.
    val (carpetas, otros) = this.partition { it.esCarpeta }
    return carpetas.sortedWith(comparador) + otros.sortedWith(comparador)
}
