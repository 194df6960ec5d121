/*
 * Checks the three file viewers under Robolectric: the PDF reader, the plain-text reader and the
 * DOCX viewer. Each test writes its own input file under external storage and opens the viewer
 * with that path in the "ruta" extra. It then waits on a condition, because the content is filled
 * in after setup returns. The PDF test starts from the main screen's file list and swaps in the
 * PaginaLenta shadow, which holds one page's drawing open so that a later tap arrives while that
 * page is still busy. Failure cases go through cerroConAviso, which expects the screen to finish
 * and the latest toast to start with the given notice.
 */
package com.zenlarix.megasuite

import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.graphics.pdf.PdfRenderer
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.text.Spanned
import android.text.style.*
import android.view.*
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.ui.*
import java.io.File
import java.util.concurrent.*
import java.util.zip.*
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import stubs.SombraPdfRenderer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SombraPdfRenderer::class, SombraPdfRenderer.Pagina::class])
class LectoresTest {
    /**
     * Creates only the parent folders, never the file itself. The tests then write the contents,
     * or leave the file missing on purpose.
     */
    private fun archivo(n: String) = File(Environment.getExternalStorageDirectory(), n).also { it.parentFile!!.mkdirs() }
    /**
     * setup() drives the activity through create, start and resume before it is returned. The
     * viewer therefore receives the path in the "ruta" extra on its first start.
     */
    private fun <T : Activity> abrir(c: Class<T>, f: File): T =
        Robolectric.buildActivity(c, Intent(RuntimeEnvironment.getApplication(), c).putExtra("ruta", f.path)).setup().get()
    /**
     * The check uses startsWith, so the toast may carry more text after the notice. The wait comes
     * first because the screen finishes asynchronously after it fails to load.
     */
    private fun cerroConAviso(a: Activity, aviso: String) {
        esperarHasta { a.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(aviso))
    }
    /**
     * The text view starts out empty, so the helper waits for the first loaded text before it
     * hands back the activity and the view.
     */
    private fun txt(f: File): Pair<Activity, TextView> {
        val a = abrir(LectorTxtActivity::class.java, f)
        val t = a.findViewById<TextView>(R.id.txtContenidoTxt)
        esperarHasta { t.text.isNotEmpty() }
        return a to t
    }

    // JOBS 36: a PDF tapped in the explorer opens page by page: counter, dimmed ends that do nothing, pages rendered 1080 px wide
    @Test @Config(shadows = [PaginaLenta::class]) fun pdfPaginaAPagina() {
        val f = archivo("libro.pdf")
        // The three page sizes are 612x792, 400x300 and 300x600 points. At the viewer's 1080 px
        // width they give bitmap heights of 1397 (1397.6 is expected as 1397), 810 and 2160. Those
        // heights are how the test tells which page is showing.
        PDDocument().use { d -> listOf(612f to 792f, 400f to 300f, 300f to 600f).forEach { d.addPage(PDPage(PDRectangle(it.first, it.second))) }; d.save(f) }
        permitirTodosLosArchivos(true)
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The licence check opens its screen first (no licence server here, so it is refused).
        esperarHasta(10000) { shadowOf(main).nextStartedActivity != null }
        // nextStartedActivity removes each intent it returns. The licence screen's intent was
        // taken by the wait above, so the one read after the click is the PDF reader's.
        val lista = main.findViewById<RecyclerView>(R.id.listaArchivos)
        var fila: View? = null
        // The RecyclerView only creates and binds its rows after it is measured and laid out. The
        // lambda therefore lays it out again on every poll until the "libro.pdf" row appears.
        esperarHasta { lista.measure(0, 0); lista.layout(0, 0, 1080, 1920)
            fila = (0 until lista.childCount).map { lista.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.txtNombreArchivo).text == "libro.pdf" }; fila != null }
        fila!!.performClick()
        val c = Robolectric.buildActivity(LectorPdfActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val a = c.get()
        val contador = a.findViewById<TextView>(R.id.txtPaginaActual)
        val anterior = a.findViewById<View>(R.id.btnPaginaAnterior)
        val siguiente = a.findViewById<View>(R.id.btnPaginaSiguiente)
        val pagina = a.findViewById<ImageView>(R.id.imgPaginaPdf)
        // This yields null until a bitmap exactly 1080 px wide is showing. Waiting for a given
        // height therefore also confirms the render width.
        fun alto() = (pagina.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.width == 1080 }?.height
        esperarHasta { alto() == 1397 }
        // On the first page, Previous is dimmed to alpha 0.4, and the tap on the next line must
        // leave the counter at "1 / 3".
        assertEquals("1 / 3", contador.text.toString()); assertEquals(0.4f, anterior.alpha)
        anterior.performClick()
        assertEquals("1 / 3", contador.text.toString())
        siguiente.performClick()
        assertEquals("2 / 3", contador.text.toString()); assertEquals(1f, anterior.alpha)
        // Page 2 is still drawing when the next tap asks for page 3, which waits its turn and stays.
        siguiente.performClick()
        // This releases page 2's blocked render. Page 3 was queued behind it, so it draws next and
        // shows 300x600 scaled to 1080x2160.
        PaginaLenta.termina.countDown()
        esperarHasta { alto() == 2160 }
        assertEquals("3 / 3", contador.text.toString()); assertEquals(0.4f, siguiente.alpha)
        siguiente.performClick()
        assertEquals("3 / 3", contador.text.toString())
        anterior.performClick()
        // Going back shows page 2 at 400x300 scaled to 1080x810. The latch has already reached
        // zero, so PaginaLenta no longer blocks.
        esperarHasta { alto() == 810 }
        c.pause().stop().destroy()
    }

    // JOBS 36: a broken PDF shows a toast and closes
    @Test fun pdfDanadoAvisaYCierra() {
        // The file's bytes are plain text under a .pdf name, so the renderer cannot open it.
        val f = archivo("Documentos/roto.pdf").apply { writeText("esto no es un pdf") }
        cerroConAviso(abrir(LectorPdfActivity::class.java, f), "No se pudo abrir este PDF")
    }

    // JOBS 37: UTF-8 text shows; a pinch makes the letters larger
    @Test fun txtUtf8YPellizco() {
        val (a, t) = txt(archivo("Documentos/nota.txt").apply { writeText("Año: señal ✓") })
        assertEquals("Año: señal ✓", t.text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.txtAvisoTruncado).visibility)
        val antes = t.textSize
        val sv = a.findViewById<View>(R.id.scrollContenidoTxt)
        fun ev(ms: Long, acc: Int, n: Int, d: Float) = MotionEvent.obtain(0, ms, acc, n,
            Array(n) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(n) { MotionEvent.PointerCoords().apply { x = 10f + it * d; y = 100f; pressure = 1f; size = 1f } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0)
        sv.dispatchTouchEvent(ev(0, MotionEvent.ACTION_DOWN, 1, 0f))
        // The action packs the index of the second finger (1) above ACTION_POINTER_INDEX_SHIFT.
        // This is how a second pointer going down is encoded.
        sv.dispatchTouchEvent(ev(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 200f))
        // With two fingers, the gap between them equals d. It grows from 200 to 250 to 300 px
        // across these moves, which is a spread of 1.5 times the starting span.
        sv.dispatchTouchEvent(ev(20, MotionEvent.ACTION_MOVE, 2, 250f))
        sv.dispatchTouchEvent(ev(30, MotionEvent.ACTION_MOVE, 2, 300f))
        // The span grew 1.5 times, but the text size is expected to grow by 1.2 times, within half
        // a pixel.
        assertEquals(antes * 1.2f, t.textSize, 0.5f)
    }

    // JOBS 37: Latin-1 bytes decode; over 2 MB is cut with the notice; an unreadable file shows a toast
    @Test fun txtLatin1TruncadoEIlegible() {
        // Encoded as ISO-8859-1, the "ó" is a single byte that is not valid UTF-8. The viewer must
        // therefore fall back to Latin-1 to show "canción".
        assertEquals("canción", txt(archivo("l1.txt").apply { writeBytes("canción".toByteArray(Charsets.ISO_8859_1)) }).second.text.toString())
        val (a, t) = txt(archivo("grande.txt").apply { writeBytes(ByteArray(2 * 1024 * 1024 + 10) { 'a'.code.toByte() }) })
        // The file is 2,097,162 bytes of "a". Exactly 2,097,152 characters remain, one per byte,
        // and the truncation notice is shown.
        assertEquals(2 * 1024 * 1024, t.text.length)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.txtAvisoTruncado).visibility)
        // The 2 MB cut falls inside the two bytes of an "ñ": that one is left out, the rest stays UTF-8.
        val eñes = txt(archivo("eñes.txt").apply { writeText("a" + "ñ".repeat(1024 * 1024)) }).second.text
        // The file is 1 + 2 × 1,048,576 = 2,097,153 bytes. The 2,097,152-byte cut ends one byte
        // into the last "ñ", so 1,048,575 of them remain.
        assertEquals("a" + "ñ".repeat(1024 * 1024 - 1), eñes.toString())
        // The path does not exist, so reading fails and the screen closes with the unreadable-file
        // toast.
        cerroConAviso(abrir(LectorTxtActivity::class.java, File("/no/existe.txt")), "No se pudo leer este archivo.")
    }

    /**
     * Builds a one-entry zip. A null body stores the XML under "otro.xml", so "word/document.xml"
     * is missing. An empty string gives a document with an empty body.
     */
    private fun docx(n: String, xml: String?) = archivo(n).also { f ->
        ZipOutputStream(f.outputStream()).use { z ->
            z.putNextEntry(ZipEntry(if (xml == null) "otro.xml" else "word/document.xml"))
            z.write("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>${xml ?: ""}</w:body></w:document>".toByteArray())
        }
    }
    /**
     * Builds one text run. xml:space="preserve" keeps leading and trailing spaces such as " y ",
     * which the expected text depends on.
     */
    private fun r(t: String, pr: String = "") = "<w:r><w:rPr>$pr</w:rPr><w:t xml:space=\"preserve\">$t</w:t></w:r>"
    private fun verDocx(f: File): Spanned {
        val t = abrir(VisorDocxActivity::class.java, f).findViewById<TextView>(R.id.txtContenidoDocx)
        esperarHasta { t.text.isNotEmpty() }
        return t.text as Spanned
    }
    /**
     * Returns the text covered by each span that passes the filter. A style on the wrong range
     * shows up as a mismatched string.
     */
    private fun Spanned.con(filtro: (Any) -> Boolean) =
        getSpans(0, length, Any::class.java).filter(filtro).map { subSequence(getSpanStart(it), getSpanEnd(it)).toString() }
    private fun Spanned.negrita() = con { it is StyleSpan && it.style == Typeface.BOLD }
    private fun Spanned.cursiva() = con { it is StyleSpan && it.style == Typeface.ITALIC }
    private fun Spanned.subrayado() = con { it is UnderlineSpan }

    // JOBS 38: the text with bold, italic and underline over the right runs
    @Test fun docxConFormato() {
        val s = verDocx(docx("Documentos/carta.docx", "<w:p>${r("Hola ")}${r("fuerte", "<w:b/>")}${r(" y ")}${r("inclinada", "<w:i/>")}</w:p><w:p>${r("raya", "<w:u w:val=\"single\"/>")}</w:p>"))
        // Every paragraph, including the last one, ends in "\n".
        assertEquals("Hola fuerte y inclinada\nraya\n", s.toString())
        assertEquals(listOf("fuerte"), s.negrita()); assertEquals(listOf("inclinada"), s.cursiva()); assertEquals(listOf("raya"), s.subrayado())
    }

    // JOBS 38: val="false"/"0"/"none" turn a style off, tabs; empty document notice; a zip without text or an old .doc shows a toast
    @Test fun docxReglasYArchivosMalos() {
        // The first run switches bold, italic and underline off using the values "false", "0" and
        // "none". The run holding only <w:tab/> becomes "\t". In the last run, bold is "1" and
        // <w:u/> has no value, so both styles apply.
        val s = verDocx(docx("a.docx", "<w:p>${r("a", "<w:b w:val=\"false\"/><w:i w:val=\"0\"/><w:u w:val=\"none\"/>")}<w:r><w:tab/></w:r>${r("b", "<w:b w:val=\"1\"/><w:u/>")}</w:p>"))
        assertEquals("a\tb\n", s.toString())
        assertEquals(listOf("b"), s.negrita()); assertEquals(listOf<String>(), s.cursiva()); assertEquals(listOf("b"), s.subrayado())
        // An empty body still produces text: a notice saying the document has no text, not an
        // empty view.
        assertTrue(verDocx(docx("vacio.docx", "")).startsWith("(Este documento no tiene texto"))
        val aviso = "No se pudo leer este documento"
        // The zip is valid but has no word/document.xml, so it is refused with the same notice as
        // a file that is not a zip.
        cerroConAviso(abrir(VisorDocxActivity::class.java, docx("sin.docx", null)), aviso)
        val doc = archivo("viejo.doc").apply { writeBytes(byteArrayOf(0xD0.toByte(), 0xCF.toByte(), 0x11, 0xE0.toByte()) + ByteArray(512)) }
        cerroConAviso(abrir(VisorDocxActivity::class.java, doc), aviso)
    }
}

/** A page that takes its time to draw (page 2 of the test's PDF, 810 px high) until the test lets it end. */
@Implements(PdfRenderer.Page::class)
class PaginaLenta : SombraPdfRenderer.Pagina() {
    @Implementation
    override fun render(destino: Bitmap, recorte: Rect?, transformacion: Matrix?, modo: Int) {
        if (destino.height == 810) termina.await(5, TimeUnit.SECONDS)
    }
    /**
     * The latch is shared by every PaginaLenta instance and is never reset. Once counted down,
     * later renders of page 2 no longer wait.
     */
    companion object { val termina = CountDownLatch(1) }
}
