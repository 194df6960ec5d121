/*
 * Checks the notes list and the note editor under Robolectric against the app's Room database. The
 * database is reached through MegaSuiteDatabase.obtener, and its singleton is cleared before each
 * test. Notes are inserted directly through the DAO with chosen modification times, or created
 * through the editor. The tests then wait for the list or the database to catch up, because saves
 * and list updates arrive asynchronously. The editor is opened from the intent the list starts,
 * and its saving is triggered by lifecycle steps such as pause and destroy. Dictation, reading
 * aloud and voice-note recording are covered through the standard Robolectric shadows.
 */
package com.zenlarix.megasuite

import android.Manifest
import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.datos.MegaSuiteDatabase
import com.zenlarix.megasuite.datos.Nota
import com.zenlarix.megasuite.ui.NotaEditorActivity
import com.zenlarix.megasuite.ui.NotasActivity
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class NotasTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The DAO is fetched again on every use, so it always comes from whichever database instance
     * is current after the reset below.
     */
    private val dao get() = MegaSuiteDatabase.obtener(app).notaDao()

    @Before
    fun bdNueva() {
        // Clears the static "instancia" field by reflection. The next obtener call then builds the
        // database for this test's application instead of reusing one from an earlier test.
        MegaSuiteDatabase::class.java.getDeclaredField("instancia").apply { isAccessible = true }.set(null, null)
    }

    private fun notas() = Robolectric.buildActivity(NotasActivity::class.java).setup().get()
    /**
     * Returns the new row's id, which later assertions compare against intent extras and query
     * results.
     */
    private fun nota(t: String, m: Long) = runBlocking { dao.agregar(Nota(titulo = t, contenido = "c$t", modificadaMillis = m)) }
    private fun todas() = runBlocking { dao.observarTodas().first() }
    /**
     * Laying out at 1080x1920 makes the RecyclerView create and bind its visible rows. Without
     * this, the row lookups below would return nothing.
     */
    private fun lista(a: Activity) =
        a.findViewById<RecyclerView>(R.id.listaNotas).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    private fun fila(a: Activity, i: Int) = lista(a).findViewHolderForAdapterPosition(i)!!.itemView
    private fun titulos(a: Activity) = lista(a).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.txtTituloNota).text.toString() }
    }
    /**
     * The click starts the editor through the list activity. That started intent is then built
     * into a live editor, so its extras match what the list sent.
     */
    private fun editor(a: Activity, v: View) = v.performClick().let {
        Robolectric.buildActivity(NotaEditorActivity::class.java, shadowOf(a).nextStartedActivity).setup()
    }
    private fun confirmar(msj: String) = ShadowAlertDialog.getLatestAlertDialog().let {
        assertEquals(msj, shadowOf(it).message); it.getButton(BUTTON_POSITIVE).performClick()
    }

    // JOBS 25: newest first, empty message, a row opens its note, the new-note button opens a blank editor
    @Test
    fun listarYAbrirNotas() {
        val a = notas()
        esperarHasta { a.findViewById<View>(R.id.txtNotasVacio).visibility == View.VISIBLE }
        // The notes are inserted out of order. The list must sort them by modification time,
        // newest first: 3000, 2000, 1000.
        nota("Vieja", 1000); nota("Nueva", 3000); val media = nota("Media", 2000)
        esperarHasta { titulos(a) == listOf("Nueva", "Media", "Vieja") }
        assertEquals(View.GONE, a.findViewById<View>(R.id.txtNotasVacio).visibility)
        // Row 1 is "Media", so the editor intent must carry its id in "nota_id".
        fila(a, 1).performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(NotaEditorActivity::class.java.name, i.component!!.className)
        assertEquals(media, i.getLongExtra("nota_id", -1))
        a.findViewById<View>(R.id.btnNuevaNota).performClick()
        val n = shadowOf(a).nextStartedActivity
        assertEquals(NotaEditorActivity::class.java.name, n.component!!.className)
        assertFalse(n.hasExtra("nota_id"))
    }

    // JOBS 26: a typed note is saved on leaving, a blank one is not; edits are kept; delete closes the editor
    @Test
    fun guardarEditarYBorrarNota() {
        val a = notas()
        val id = nota("Vieja", 1000)
        // A new editor left with nothing typed: pressing Back finishes it, and the later list
        // shows that no blank note was stored.
        var c = editor(a, a.findViewById(R.id.btnNuevaNota))
        c.get().findViewById<View>(R.id.btnVolver).performClick()
        assertTrue(c.get().isFinishing)
        c.pause().stop().destroy()
        c = editor(a, a.findViewById(R.id.btnNuevaNota))
        c.get().findViewById<EditText>(R.id.campoTituloNota).setText("Compra")
        c.get().findViewById<EditText>(R.id.campoContenidoNota).setText("pan")
        // No Back press here: tearing the editor down through pause, stop and destroy is enough to
        // save what was typed.
        c.pause().stop().destroy()
        esperarHasta { titulos(a) == listOf("Compra", "Vieja") }
        // The new note sorts first because its modification time is later than 1000, so its
        // content "pan" comes before "cVieja".
        assertEquals(listOf("pan", "cVieja"), todas().map { it.contenido })

        // Row 1 is now "Vieja", which sits below the newer "Compra".
        c = editor(a, fila(a, 1))
        val campo = c.get().findViewById<EditText>(R.id.campoContenidoNota)
        esperarHasta { campo.text.toString() == "cVieja" }
        campo.setText("editada")
        // Pausing alone writes the edit and raises modificadaMillis above the original 1000.
        c.pause()
        esperarHasta { runBlocking { dao.obtener(id) }!!.contenido == "editada" }
        assertTrue(runBlocking { dao.obtener(id) }!!.modificadaMillis > 1000)
        // The editor is resumed before the delete tap so that it is running again when its
        // confirmation dialog appears.
        c.resume()
        c.get().findViewById<View>(R.id.btnBorrarNota).performClick()
        confirmar("No se puede deshacer.")
        esperarHasta { c.get().isFinishing }
        esperarHasta { titulos(a) == listOf("Compra") }
        assertNull(runBlocking { dao.obtener(id) })
    }

    // JOBS 26: dictation appends, reading aloud speaks, a voice note is recorded, played and deleted
    @Test
    fun dictarLeerYNotaDeVoz() {
        val a = notas()
        val e = editor(a, a.findViewById(R.id.btnNuevaNota)).get()
        e.findViewById<EditText>(R.id.campoTituloNota).setText("Hola")
        val contenido = e.findViewById<EditText>(R.id.campoContenidoNota).apply { setText("uno") }
        e.findViewById<View>(R.id.btnDictarTexto).performClick()
        val pedido = shadowOf(e).nextStartedActivityForResult.intent
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedido.action)
        shadowOf(e).receiveResult(pedido, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("dos")))
        // The dictated "dos" is appended after the existing text with a single space.
        assertEquals("uno dos", contenido.text.toString())
        e.findViewById<View>(R.id.btnLeerEnVozAlta).performClick()
        // The title and the content are spoken together, joined by ". ".
        assertEquals("Hola. uno dos", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val fila = e.findViewById<View>(R.id.filaNotaVoz)
        assertEquals(View.GONE, fila.visibility)
        e.findViewById<View>(R.id.btnGrabarNotaVoz).performClick()
        // The recorder is a private field named "grabadora", read by reflection to get the output
        // path it was given. Writing text there makes the file exist so that its later deletion
        // can be checked.
        val g = e.javaClass.getDeclaredField("grabadora").apply { isAccessible = true }.get(e) as MediaRecorder
        val f = File(shadowOf(g).outputPath).apply { writeText("audio") }
        e.findViewById<View>(R.id.btnGrabarNotaVoz).performClick()
        assertEquals(View.VISIBLE, fila.visibility)
        esperarHasta { todas().singleOrNull()?.notaVozRuta == f.path }
        // ShadowMediaPlayer needs media info registered for this path, here 1000 ms long, before a
        // player can load and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        var mp: MediaPlayer? = null
        // The listener keeps the player the editor creates, so the test can check that it is
        // playing.
        ShadowMediaPlayer.setCreateListener { p, _ -> mp = p }
        e.findViewById<View>(R.id.btnReproducirNotaVoz).performClick()
        assertTrue(mp!!.isPlaying)
        e.findViewById<View>(R.id.btnBorrarNotaVoz).performClick()
        assertEquals(View.GONE, fila.visibility)
        // Deleting the voice note removes the recorded file from disk, and the path stored on the
        // note is cleared.
        assertFalse(f.exists())
        esperarHasta { todas().single().notaVozRuta == null }
    }

    // JOBS 26: a new note with only a voice recording is saved once; a new note whose screen is recreated stays one note
    @Test
    fun notaNuevaSoloDeVozYPantallaRecreada() {
        val a = notas()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var c = editor(a, a.findViewById(R.id.btnNuevaNota))
        c.get().findViewById<View>(R.id.btnGrabarNotaVoz).performClick()
        val g = c.get().javaClass.getDeclaredField("grabadora").apply { isAccessible = true }.get(c.get()) as MediaRecorder
        val f = File(shadowOf(g).outputPath).apply { writeText("audio") }
        c.get().findViewById<View>(R.id.btnVolver).performClick()
        c.pause().stop().destroy()
        // singleOrNull fails if the voice-only note was stored twice, or not at all.
        esperarHasta { todas().singleOrNull()?.notaVozRuta == f.path }

        c = editor(a, a.findViewById(R.id.btnNuevaNota))
        c.get().findViewById<EditText>(R.id.campoContenidoNota).setText("texto antes de girar")
        // recreate() replaces the editor instance. The typed text must carry over and still belong
        // to the same new note.
        c.recreate()
        c.get().findViewById<EditText>(R.id.campoContenidoNota).append(" y después")
        c.pause().stop().destroy()
        esperarHasta { todas().any { it.contenido == "texto antes de girar y después" } }
        // Two notes in all: the voice-only one and this recreated one, with no duplicate from the
        // recreation.
        assertEquals(2, todas().size)
    }

    // JOBS 27: long-press, then taps add notes to the selection; delete them after confirming
    @Test
    fun borrarVariasNotas() {
        val a = notas()
        // With times 3000, 2000 and 1000, the rows read A, B, C from top to bottom.
        val ids = listOf("A" to 3000L, "B" to 2000L, "C" to 1000L).map { nota(it.first, it.second) }
        esperarHasta { titulos(a).size == 3 }
        fila(a, 0).performLongClick()
        // Once selection has started, tapping row 2 adds C to it instead of opening the editor, so
        // no activity is started.
        fila(a, 2).performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        val barra = a.findViewById<View>(R.id.barraAccionesNotas)
        assertEquals(View.VISIBLE, barra.visibility)
        a.findViewById<View>(R.id.btnBorrarNotas).performClick()
        confirmar("No se puede deshacer.")
        esperarHasta { titulos(a) == listOf("B") }
        assertEquals(listOf(ids[1]), todas().map { it.id })
        assertEquals(View.GONE, barra.visibility)
    }
}
