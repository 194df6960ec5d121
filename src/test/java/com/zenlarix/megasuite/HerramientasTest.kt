/*
 * Robolectric tests for HerramientasActivity's duplicate finder and its heavy-file and
 * empty-folder tabs. Files are created under GestorArchivos.raizPrincipal(): archivo fixes content
 * and modification time, and pesado fixes length in MiB. The activity is then launched directly
 * and its result list is read through filas. Deletions go through confirmar, which checks the
 * dialog title before pressing the positive button, and each test checks both the rows shown and
 * the files left on disk.
 */
package com.zenlarix.megasuite

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.ui.HerramientasActivity
import java.io.File
import java.io.RandomAccessFile
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HerramientasTest {
    private val raiz = GestorArchivos.raizPrincipal()

    private fun abrir() = Robolectric.buildActivity(HerramientasActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), HerramientasActivity::class.java)).setup().get()
    private fun archivo(ruta: String, texto: String, fecha: Long) =
        File(raiz, ruta).apply { parentFile!!.mkdirs(); writeText(texto); setLastModified(fecha) }
    /**
     * Sets the length to mb * 1048576 bytes with setLength and writes no content, so 100 gives
     * exactly 100 MiB.
     */
    private fun pesado(ruta: String, mb: Long) =
        File(raiz, ruta).apply { parentFile!!.mkdirs(); RandomAccessFile(this, "rw").use { it.setLength(mb * 1048576) } }
    private fun HerramientasActivity.clic(id: Int) = findViewById<View>(id).performClick()
    private fun HerramientasActivity.texto(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun HerramientasActivity.filas(): List<View> {
        val rv = findViewById<RecyclerView>(R.id.listaResultados)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        // Returns an empty list while the list is hidden, so an empty result reads as no rows
        // instead of leftover children.
        return if (rv.isShown) (0 until rv.childCount).map { rv.getChildAt(it) } else emptyList()
    }
    private fun HerramientasActivity.nombres(id: Int) = filas().map { texto(it, id) }
    private fun confirmar(titulo: String) {
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(titulo, shadowOf(d).title)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    // JOBS 23: duplicate groups with a header, delete one copy, automatic selection, delete it, rescan
    @Test fun duplicados() {
        // Two identical 40-byte tono.mp3 and three identical x.txt form two groups; otro.txt
        // differs only in letter case, so it matches nothing.
        archivo("Descargas/tono.mp3", "t".repeat(40), 1000000)
        archivo("Ringtones/tono.mp3", "t".repeat(40), 9000000)
        archivo("a/x.txt", "hola mundo", 5000000)
        archivo("b/x.txt", "hola mundo", 2000000)
        archivo("x.txt", "hola mundo", 1000000)
        val otro = archivo("otro.txt", "hola MUNDO", 1000000)
        val a = abrir()
        esperarHasta { a.filas().size == 5 }
        fun ruta(v: View) = a.texto(v, R.id.txtRutaDuplicado) + "/" + a.texto(v, R.id.txtNombreDuplicado)
        val cab = a.filas().map { it.findViewById<TextView>(R.id.txtCabeceraGrupo) }
        // Only the first row of each group shows a header, rows 0 and 2 of five.
        assertEquals(listOf(true, false, true, false, false), cab.map { it.visibility == View.VISIBLE })
        assertEquals("2 copias · contenido idéntico verificado · 40 B cada una", cab[0].text.toString())
        assertTrue(cab[2].text.startsWith("3 copias"))
        assertEquals(setOf("Descargas/tono.mp3", "Ringtones/tono.mp3"), a.filas().take(2).map(::ruta).toSet())
        // The copy at the root is shown under the path "Almacenamiento interno".
        a.filas().first { ruta(it) == "Almacenamiento interno/x.txt" }.findViewById<View>(R.id.btnBorrarDuplicado).performClick()
        confirmar("¿Borrar esta copia?")
        esperarHasta { a.filas().size == 4 }
        assertFalse(File(raiz, "x.txt").exists())
        a.clic(R.id.btnSeleccionAutomatica)
        // After that deletion each group holds two copies, so the automatic choice marks one extra
        // copy in each of the 2 groups.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Se marcaron 2 copia(s) de más en 2 grupo(s)"))
        assertEquals("2 elementos seleccionados", a.texto(a.window.decorView, R.id.txtContadorSeleccion))
        a.clic(R.id.btnBorrarSeleccionHerramientas)
        confirmar("¿Borrar 2 elemento(s)?")
        esperarHasta { a.findViewById<View>(R.id.txtVacio).isShown }
        // Outcome of the automatic choice: Descargas/tono.mp3 and a/x.txt are deleted, while
        // Ringtones/tono.mp3 and b/x.txt are kept.
        assertEquals(listOf(false, true, true, false), listOf("Descargas/tono.mp3", "Ringtones/tono.mp3", "b/x.txt", "a/x.txt").map { File(raiz, it).exists() })
        otro.copyTo(File(raiz, "c/otro.txt"))
        a.clic(R.id.btnActualizar)
        // The copy of otro.txt forms a new pair that only appears after a rescan.
        esperarHasta { a.filas().size == 2 }
    }

    // JOBS 24: heavy files and empty folders: scan, select, delete; each tab keeps its result until rescanned
    @Test fun pesadosYVacias() {
        pesado("Movies/peli.mp4", 100)
        pesado("grande.iso", 200)
        File(raiz, "casi.bin").writeText("x")
        // casi.bin ends up one byte under 100 MiB and is not listed, while peli.mp4 at exactly 100
        // MiB is.
        RandomAccessFile(File(raiz, "casi.bin"), "rw").use { it.setLength(100L * 1048576 - 1) }
        listOf("vacia1", "vacia2/sub", "llena/sub", ".oculta").forEach { File(raiz, it).mkdirs() }
        File(raiz, "llena/sub/f.txt").writeText("f")
        val a = abrir()
        // The first tab shows its empty message, since no two files here share content.
        esperarHasta { a.findViewById<View>(R.id.txtVacio).isShown }
        a.clic(R.id.tabPesados)
        // Heavy files are listed largest first: 200 MiB, then 100 MiB.
        esperarHasta { a.nombres(R.id.txtNombreArchivo) == listOf("grande.iso", "peli.mp4") }
        a.filas()[1].performLongClick()
        assertEquals("1 elemento seleccionado", a.texto(a.window.decorView, R.id.txtContadorSeleccion))
        a.clic(R.id.btnBorrarSeleccionHerramientas)
        confirmar("¿Borrar 1 elemento(s)?")
        esperarHasta { a.nombres(R.id.txtNombreArchivo) == listOf("grande.iso") }
        assertFalse(File(raiz, "Movies/peli.mp4").exists())
        // Created after the heavy-file scan, it stays unlisted until Actualizar runs.
        pesado("nuevo.bin", 150)
        a.clic(R.id.tabVacias)
        // Deleting peli.mp4 left Movies empty; vacia2 holds only an empty sub and is listed as one
        // entry; llena has a file inside and .oculta is not listed.
        esperarHasta { a.nombres(R.id.txtNombreArchivo).toSet() == setOf("Movies", "vacia1", "vacia2") }
        a.filas().forEach { it.performLongClick() }
        a.clic(R.id.btnBorrarSeleccionHerramientas)
        confirmar("¿Borrar 3 elemento(s)?")
        esperarHasta { a.findViewById<TextView>(R.id.txtVacio).run { isShown && text == "No se encontró ninguna carpeta vacía." } }
        // vacia2 was removed together with its empty sub.
        assertEquals(listOf("llena", "nuevo.bin", "grande.iso", "casi.bin", ".oculta").sorted(), raiz.list()!!.sorted())
        a.clic(R.id.tabPesados)
        // Returning to the tab shows its earlier result without rescanning, so nuevo.bin is still
        // missing.
        assertEquals(listOf("grande.iso"), a.nombres(R.id.txtNombreArchivo))
        a.clic(R.id.btnActualizar)
        esperarHasta { a.nombres(R.id.txtNombreArchivo) == listOf("grande.iso", "nuevo.bin") }
    }
}
