package com.zenlarix.megasuite.ui

import android.os.Bundle
import android.widget.MediaController
import android.widget.Toast
import com.zenlarix.megasuite.databinding.ActivityReproductorVideoBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity

/** Reproductor de video: VideoView con los controles de MediaController. */
class ReproductorVideoActivity : TemaMegaSuiteActivity() {

    companion object { const val EXTRA_RUTA = "ruta" }

    private lateinit var b: ActivityReproductorVideoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityReproductorVideoBinding.inflate(layoutInflater)
        setContentView(b.root)

        val ruta = intent.getStringExtra(EXTRA_RUTA)
        if (ruta == null) { finish(); return }
        b.txtNombreVideo.text = ruta.substringAfterLast('/')
        b.btnVolver.setOnClickListener { finish() }

        b.videoReproductor.setMediaController(MediaController(this))
        b.videoReproductor.setOnErrorListener { _, _, _ ->
            Toast.makeText(this, "No se pudo reproducir este video - el archivo puede estar dañado o en un formato no soportado.", Toast.LENGTH_LONG).show()
            finish()
            true
        }
        b.videoReproductor.setVideoPath(ruta)
        // VideoView starts as soon as the file is prepared.
        b.videoReproductor.start()
    }
}
