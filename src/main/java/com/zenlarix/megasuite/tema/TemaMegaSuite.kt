package com.zenlarix.megasuite.tema

import androidx.annotation.StyleRes
import com.zenlarix.megasuite.R

/** Tema elegido por la usuaria: claro, medio u oscuro. */
enum class TemaMegaSuite(val etiqueta: String, val emoji: String, @StyleRes val resId: Int) {
    /**
     * Constant names are persisted in preferences. Renaming one resets that choice to CLARO.
     */
    CLARO("Claro", "☀️", R.style.Theme_MegaSuite_Claro),
    MEDIO("Medio", "🌗", R.style.Theme_MegaSuite_Medio),
    OSCURO("Oscuro", "🌙", R.style.Theme_MegaSuite_Oscuro),
}
