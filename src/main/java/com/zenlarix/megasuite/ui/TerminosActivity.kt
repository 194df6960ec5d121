package com.zenlarix.megasuite.ui

import android.os.Bundle
import com.zenlarix.megasuite.databinding.ActivityTerminosBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity

/** Términos y privacidad: el texto viene de R.string.texto_terminos, puesto en el layout. */
class TerminosActivity : TemaMegaSuiteActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val b = ActivityTerminosBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }
    }
}
