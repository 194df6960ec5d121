package com.zenlarix.megasuite.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zenlarix.megasuite.databinding.ActivityLectorTxtBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CodingErrorAction
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lector de archivos .txt. Carga el archivo en segundo plano y lo muestra
 * como un TextView dentro de un ScrollView.
 *
 *   - Se lee el archivo sin paginación. Para archivos más grandes que
 *     [LIMITE_BYTES] se muestra un aviso de **truncamiento** y sólo se
 *     muestra hasta ese límite.
 *   - Tamaño de letra: ZoomTextoAyudante sobre el ScrollView.
 */
class LectorTxtActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityLectorTxtBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityLectorTxtBinding.inflate(layoutInflater)
        setContentView(b.root)
        ZoomTextoAyudante(this, b.txtContenidoTxt, b.scrollContenidoTxt)

        // Without a path the screen closes before anything loads.
        val ruta = intent.getStringExtra(EXTRA_RUTA) ?: run { finish(); return }
        b.txtNombreTxt.text = ruta.substringAfterLast('/')

        b.btnVolver.setOnClickListener { finish() }

        lifecycleScope.launch {
            val leido = withContext(Dispatchers.IO) { leerTxt(ruta) }
            b.barraCargandoTxt.visibility = View.GONE

            if (leido == null) {
                Toast.makeText(this@LectorTxtActivity, "No se pudo leer este archivo.", Toast.LENGTH_LONG).show()
                finish(); return@launch
            }

            b.txtAvisoTruncado.visibility = if (leido.truncado) View.VISIBLE else View.GONE
            b.txtContenidoTxt.text = leido.texto
        }
    }

    private data class TextoLeido(val texto: String, val truncado: Boolean)

    private fun leerTxt(ruta: String): TextoLeido? {
        // Any failure, such as a missing file or denied access, becomes null so the caller shows
        // the toast.
        return try {
            val archivo = File(ruta)
            // Decided from the reported length before reading; 2 * 1024 * 1024 = 2,097,152 bytes.
            val truncado = archivo.length() > LIMITE_BYTES
            val bytes = FileInputStream(archivo).use { ins ->
                if (truncado) readNBytesCompat(ins, LIMITE_BYTES.toInt())
                else ins.readBytes()
            }
            TextoLeido(decodificar(bytes, truncado), truncado)
        } catch (_: Exception) { null }
    }

    /** Intenta UTF-8 estricto; si falla, recurre a ISO-8859-1 (latin1). */
    private fun decodificar(bytes: ByteArray, truncado: Boolean): String {
        return try {
            // A truncated read can end inside a multi-byte UTF-8 sequence, so its input has no end:
            // the bytes of that last character are left out instead of failing the whole text.
            decodificarConCharset(bytes, StandardCharsets.UTF_8, true, finCompleto = !truncado)
        } catch (_: Exception) {
            // ISO-8859-1 maps each of the 256 byte values to a character, so this path cannot fail
            // on content.
            decodificarConCharset(bytes, StandardCharsets.ISO_8859_1, false)
        }
    }

    private fun decodificarConCharset(bytes: ByteArray, charset: Charset, estricto: Boolean, finCompleto: Boolean = true): String {
        val decodificador: CharsetDecoder = charset.newDecoder()
        if (estricto) {
            // REPORT makes decode throw on invalid UTF-8 instead of substituting characters, which
            // is what triggers the fallback.
            decodificador.onMalformedInput(CodingErrorAction.REPORT)
            decodificador.onUnmappableCharacter(CodingErrorAction.REPORT)
        }
        if (finCompleto) return decodificador.decode(ByteBuffer.wrap(bytes)).toString()
        // Without the end of input, a character cut at the end stays unread instead of malformed.
        val salida = CharBuffer.allocate(bytes.size)
        decodificador.decode(ByteBuffer.wrap(bytes), salida, false).let { if (it.isError) it.throwException() }
        return salida.flip().toString()
    }

    /** Lee como máximo `limite` bytes del flujo. */
    private fun readNBytesCompat(input: InputStream, limite: Int): ByteArray {
        val buffer = ByteArray(limite)
        var leidos = 0
        while (leidos < limite) {
            val n = input.read(buffer, leidos, limite - leidos)
            if (n < 0) break
            leidos += n
        }
        // A stream that ends early leaves a partly filled buffer; trimming it keeps trailing zero
        // bytes out of the text.
        return if (leidos == limite) buffer else buffer.copyOf(leidos)
    }

    companion object {
        const val EXTRA_RUTA = "ruta"
        private const val LIMITE_BYTES = 2 * 1024 * 1024L   // 2 MB
    }
}
