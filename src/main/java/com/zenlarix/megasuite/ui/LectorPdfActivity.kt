package com.zenlarix.megasuite.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zenlarix.megasuite.databinding.ActivityLectorPdfBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lector de PDF nativo - "Lector".
 * - Abre el PDF con PdfRenderer, pagina por pagina.
 * - Navegacion entre paginas con botones Anterior/Siguiente.
 */
class LectorPdfActivity : TemaMegaSuiteActivity() {

    companion object { const val EXTRA_RUTA = "ruta" }

    private lateinit var b: ActivityLectorPdfBinding
    private lateinit var zoom: ZoomAyudante

    private var renderer: PdfRenderer? = null
    private var pfd: ParcelFileDescriptor? = null
    private var paginaActual = 0
    // PdfRenderer keeps one page open at a time, so renders and the final close take turns here.
    private val turnoRenderer = Any()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLectorPdfBinding.inflate(layoutInflater)
        setContentView(b.root)

        zoom = ZoomAyudante(this, b.imgPaginaPdf)

        // Without a path there is nothing to show, so the screen closes at once.
        val ruta = intent.getStringExtra(EXTRA_RUTA); if (ruta == null) { finish(); return }
        b.txtNombrePdf.text = ruta.substringAfterLast('/')

        b.btnVolver.setOnClickListener { finish() }
        b.btnPaginaAnterior.setOnClickListener { irAPagina(paginaActual - 1) }
        b.btnPaginaSiguiente.setOnClickListener { irAPagina(paginaActual + 1) }

        lifecycleScope.launch {
            val abrioBien = withContext(Dispatchers.IO) { abrirPdf(ruta) }
            if (!abrioBien) {
                Toast.makeText(this@LectorPdfActivity, "No se pudo abrir este PDF - el archivo puede estar dañado o protegido con contraseña.", Toast.LENGTH_LONG).show()
                finish(); return@launch
            }
            irAPagina(0)
        }
    }

    // Abre el PDF con PdfRenderer. Devuelve false si falla.
    private fun abrirPdf(ruta: String): Boolean {
        return try {
            pfd = ParcelFileDescriptor.open(File(ruta), ParcelFileDescriptor.MODE_READ_ONLY)
            // pfd is already assigned when this constructor fails, so onDestroy still closes it.
            renderer = PdfRenderer(pfd!!)
            true
        } catch (_: Exception) { false }
    }

    // Navega a una pagina: renderiza en hilo aparte y actualiza la UI.
    private fun irAPagina(indice: Int) {
        // The renderer is null until the open on the IO thread succeeds, so clicks before then are
        // ignored.
        val r = renderer ?: return
        // Out-of-range indices are ignored, so Previous on the first page and Next on the last do
        // nothing. The buttons are only dimmed, never disabled.
        if (indice < 0 || indice >= r.pageCount) return
        paginaActual = indice
        // The index is 0-based but shown 1-based, so page 0 of 12 reads "1 / 12".
        b.txtPaginaActual.text = "${indice + 1} / ${r.pageCount}"
        // Botones de pagina: deshabilitar visualmente al llegar a los extremos.
        b.btnPaginaAnterior.alpha = if (indice == 0) 0.4f else 1f
        b.btnPaginaSiguiente.alpha = if (indice == r.pageCount - 1) 0.4f else 1f

        // Renderizar en background.
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO) { synchronized(turnoRenderer) { renderizarPagina(indice) } }
            // A later tap already asked for another page, whose own render shows it.
            if (indice != paginaActual) return@launch
            b.imgPaginaPdf.setImageBitmap(bitmap)
            // Al cambiar de pagina vamos al centro del contenido de la nueva pagina.
            if (bitmap != null) {
                // Usar post para esperar al siguiente frame.
                b.imgPaginaPdf.post { zoom.centrar(bitmap.width, bitmap.height) }
            }
        }
    }

    // Renderiza la pagina indicada en ARGB_8888 con ancho=1080px.
    private fun renderizarPagina(indice: Int): Bitmap? {
        val r = renderer ?: return null
        return r.openPage(indice).use { page ->
            // Renderizar a 1080px de ancho, alto proporcional a la pagina.
            val anchoFinal = 1080
            // Height keeps the page's aspect ratio at a fixed width. For example, a 612 x 792 page
            // gives 1080 * 792 / 612 = 1397.6, which is truncated to 1397 px.
            val altoFinal = (anchoFinal * page.height.toFloat() / page.width).toInt()
            val bmp = Bitmap.createBitmap(anchoFinal, altoFinal, Bitmap.Config.ARGB_8888)
            // Areas the page itself does not paint would otherwise stay transparent.
            bmp.eraseColor(Color.WHITE)   // fondo blanco antes de renderizar
            // RENDER_MODE_FOR_DISPLAY: calidad optimizada para mostrar en pantalla.
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bmp
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cerrar el renderer y el file descriptor.
        synchronized(turnoRenderer) {
            renderer?.close()
            // Renders still waiting for their turn then find no renderer and draw nothing.
            renderer = null
            // Closed after the renderer, which reads pages through this descriptor.
            pfd?.close()
        }
    }
}
