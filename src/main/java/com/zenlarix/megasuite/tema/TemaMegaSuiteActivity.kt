package com.zenlarix.megasuite.tema

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Activity base que aplica el TEMA guardado por la usuaria (claro, medio u oscuro).
 *
 * Al volver al primer plano, si el tema guardado ha cambiado, se recrea la activity
 * para que el cambio se note al instante.
 */
abstract class TemaMegaSuiteActivity : AppCompatActivity() {

    private var temaAlCrear: TemaMegaSuite? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val tema = PreferenciasTemaMegaSuite.obtener(this)
        temaAlCrear = tema
        // The theme must be set before super.onCreate so inflated views pick it up.
        setTheme(tema.resId)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val actual = PreferenciasTemaMegaSuite.obtener(this)
        // After recreate(), onCreate stores the new theme, so the next onResume does not recreate
        // again.
        if (temaAlCrear != null && temaAlCrear != actual) recreate()
    }
}
