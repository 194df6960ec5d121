/*
 * Shows the text of a .docx file, keeping bold, italic and underline. onCreate takes the file path
 * from the intent and reads the file on the IO dispatcher through leerDocx. leerDocx opens the
 * file as a zip and passes word/document.xml to parsearDocumento, which turns pull-parser events
 * into a styled CharSequence. The result is shown back on the main thread; a null result shows a
 * toast and closes the activity instead.
 */
package com.zenlarix.megasuite.ui

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.Xml
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zenlarix.megasuite.databinding.ActivityVisorDocxBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class VisorDocxActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityVisorDocxBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityVisorDocxBinding.inflate(layoutInflater)
        setContentView(b.root)
        ZoomTextoAyudante(this, b.txtContenidoDocx, b.scrollContenidoDocx)

        val ruta = intent.getStringExtra(EXTRA_RUTA)
        // Without a path there is nothing to show, so the activity closes before any view or
        // listener is set up.
        if (ruta == null) { finish(); return }
        b.txtNombreDocx.text = ruta.substringAfterLast('/')
        b.btnVolver.setOnClickListener { finish() }

        lifecycleScope.launch {
            // Unzipping and parsing run off the main thread; execution resumes on the main thread,
            // so the view updates below are allowed.
            val texto = withContext(Dispatchers.IO) { leerDocx(ruta) }

            // The loading bar is hidden on both the success path and the failure path.
            b.barraCargandoDocx.visibility = View.GONE
            if (texto == null) {
                Toast.makeText(
                    this@VisorDocxActivity,
                    "No se pudo leer este documento - puede estar dañado, protegido con contraseña, o ser un .doc viejo (no .docx).",
                    Toast.LENGTH_LONG
                ).show()
                finish()
                return@launch
            }
            b.txtContenidoDocx.text = texto
        }
    }

    /**
     * Lee un DOCX (Word moderno) directamente desde su XML interno, usando solo las
     * herramientas XML que vienen con Android. Los .doc viejos (formato binario de Word,
     * distinto a .docx) no son XML por dentro y este parser no los sirve - devuelve null.
     */
    private fun leerDocx(ruta: String): CharSequence? {
        // Any exception, such as a missing file or an older .doc that is not a zip, becomes null.
        // A zip without word/document.xml also returns null, and use still closes the zip.
        return try {
            ZipFile(File(ruta)).use { zip ->
                val entrada = zip.getEntry("word/document.xml") ?: return null
                zip.getInputStream(entrada).use { flujo -> parsearDocumento(flujo) }
            }
        } catch (e: Exception) { null }
    }

    /** Recorre el XML del documento y arma un CharSequence con el formato de cada parte. */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun parsearDocumento(flujo: InputStream): CharSequence {
        val resultado = SpannableStringBuilder()
        val parser = Xml.newPullParser()
        // With namespaces processed, parser.name is the local name, so a w:r tag matches "r".
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(flujo, "UTF-8")

        // These variables hold the state of the current run. A "r" start tag clears the flags and
        // records where the run's text begins.
        var inicioDeRun = 0
        var enRun = false
        var negritaActual = false
        var cursivaActual = false
        var subrayadoActual = false

        var evento = parser.eventType
        while (evento != XmlPullParser.END_DOCUMENT) {
            when (evento) {
                // Formatting tags only count inside a run. nextText reads through the end tag of
                // "t", so the loop's next() continues after it.
                XmlPullParser.START_TAG -> when (parser.name) {
                    "r" -> { enRun = true; negritaActual = false; cursivaActual = false; subrayadoActual = false; inicioDeRun = resultado.length }
                    "b" -> if (enRun) negritaActual = valorActivo(parser)
                    "i" -> if (enRun) cursivaActual = valorActivo(parser)
                    "u" -> if (enRun) subrayadoActual = parser.getAttributeValue(null, "val") != "none"
                    "t" -> if (enRun) resultado.append(parser.nextText())
                    "tab" -> if (enRun) resultado.append("\t")
                }
                // The end of a paragraph adds a newline.
                XmlPullParser.END_TAG -> when (parser.name) {
                    "r" -> {
                        val finDeRun = resultado.length
                        // For a bold run "Hola" that starts at offset 10, bold covers 10 to 14.
                        // Runs with no text get no spans.
                        if (finDeRun > inicioDeRun) {
                            if (negritaActual) resultado.setSpan(StyleSpan(Typeface.BOLD), inicioDeRun, finDeRun, 0)
                            if (cursivaActual) resultado.setSpan(StyleSpan(Typeface.ITALIC), inicioDeRun, finDeRun, 0)
                            if (subrayadoActual) resultado.setSpan(UnderlineSpan(), inicioDeRun, finDeRun, 0)
                        }
                        enRun = false
                    }
                    "p" -> resultado.append("\n")
                }
            }
            // A parse error partway through ends the loop. The text read so far is kept instead of
            // being thrown away.
            evento = try { parser.next() } catch (e: Exception) { XmlPullParser.END_DOCUMENT }
        }

        // An empty result is replaced by a notice, so the caller only sees null when an exception
        // occurs.
        if (resultado.isEmpty()) resultado.append("(Este documento no tiene texto para mostrar - puede tener solo imágenes u otro contenido que este lector todavía no soporta.)")
        return resultado
    }

    /** Un estilo de Word (negrita, cursiva) se considera activo por defecto si el atributo
     * "val" no existe en el XML; solo se apaga con val="false" o val="0". */
    private fun valorActivo(parser: XmlPullParser): Boolean {
        val v = parser.getAttributeValue(null, "val")
        // A missing val or val="true" gives true, and only "false" or "0" gives false. Underline
        // uses its own rule and is on unless val="none".
        return v == null || (v != "false" && v != "0")
    }

    companion object { const val EXTRA_RUTA = "ruta" }
}
