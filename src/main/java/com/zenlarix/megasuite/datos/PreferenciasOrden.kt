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
        // A missing or unknown name, such as a renamed entry, falls back to NOMBRE.
        return CriterioOrden.entries.firstOrNull { it.name == guardado }
            ?: CriterioOrden.NOMBRE
    }

    /**
     * Defaults to ascending when nothing is saved.
     */
    fun obtenerAscendente(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getBoolean(CLAVE_ASCENDENTE, true)

    /**
     * Criterion and direction go in one edit, so they are committed together.
     */
    fun guardar(context: Context, criterio: CriterioOrden, ascendente: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(CLAVE_CRITERIO, criterio.name)
            .putBoolean(CLAVE_ASCENDENTE, ascendente)
            .apply()
    }
}
