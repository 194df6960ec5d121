/*
 * Persists the chosen theme as the enum constant's name in private SharedPreferences. obtener maps
 * the stored name back to a constant.
 */
package com.zenlarix.megasuite.tema

import android.content.Context

/** Guarda y lee la preferencia de tema (claro/medio/oscuro). */
object PreferenciasTemaMegaSuite {

    private const val PREFS = "megasuite_tema_prefs"
    private const val CLAVE_TEMA = "tema"

    fun obtener(context: Context): TemaMegaSuite {
        val nombre = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(CLAVE_TEMA, null)
        // A missing or unrecognised stored name falls back to CLARO.
        return TemaMegaSuite.entries.firstOrNull { it.name == nombre } ?: TemaMegaSuite.CLARO
    }

    fun guardar(context: Context, tema: TemaMegaSuite) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString(CLAVE_TEMA, tema.name)
            .apply()
    }
}
