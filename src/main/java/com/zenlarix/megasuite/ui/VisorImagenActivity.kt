package com.zenlarix.megasuite.ui

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.Toast
import com.zenlarix.megasuite.databinding.ActivityVisorImagenBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import kotlin.math.max

class VisorImagenActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityVisorImagenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityVisorImagenBinding.inflate(layoutInflater)
        setContentView(b.root)

        val ruta = intent.getStringExtra(EXTRA_RUTA)
        if (ruta == null) { finish(); return }
        b.txtNombreImagen.text = ruta.substringAfterLast('/')
        b.btnVolver.setOnClickListener { finish() }

        // Las fotos grandes gastan mucha memoria a resolución completa. Se calcula primero
        // qué tan grande es la foto sin cargarla del todo, y después se la carga reducida.
        val opcionesSoloTamano = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds this call only fills outWidth and outHeight. If the bounds can't
        // be read, the loop below doesn't run and the decode that follows fails.
        BitmapFactory.decodeFile(ruta, opcionesSoloTamano)
        val maximoPlano = 1600
        var muestreo = 1
        // Doubles the sample size while halving again would still leave the longest side at 1600
        // or more. For example, 4000x3000 gives 4000/2=2000≥1600, so the size becomes 2, then
        // 4000/4=1000 stops it. The image decodes at 2000x1500.
        while (max(opcionesSoloTamano.outWidth, opcionesSoloTamano.outHeight) / (muestreo * 2) >= maximoPlano) {
            muestreo *= 2
        }

        val opciones = BitmapFactory.Options().apply { inSampleSize = muestreo }
        val bitmap = BitmapFactory.decodeFile(ruta, opciones)
        if (bitmap == null) {
            Toast.makeText(this, "No se pudo abrir esta imagen - el archivo puede estar dañado.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        b.imgVisor.setImageBitmap(bitmap)
        // Se activa el zoom y desplazamiento - arranca centrada y entera, después se puede
        // pellizcar para acercar y mover horizontal/vertical con los dedos.
        val zoom = ZoomAyudante(this, b.imgVisor)
        // post waits for layout. centrar does nothing while the view still has zero width or
        // height.
        b.imgVisor.post { zoom.centrar(bitmap.width, bitmap.height) }
    }

    companion object { const val EXTRA_RUTA = "ruta" }
}
