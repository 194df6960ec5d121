/*
 * Edits one note's title, text and optional recorded voice clip, with speech dictation and reading
 * aloud. The saved note and its voice-file path live in the Estado ViewModel, so a recreated
 * screen keeps updating the same row, and its Mutex serializes saving and deleting. guardar runs
 * on every pause and after each recording or clip removal, and writes only when something changed.
 * Recording and playback each keep one nullable media object whose non-null value means active,
 * and the matching button label toggles with it.
 */
package com.zenlarix.megasuite.ui

import android.Manifest
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.zenlarix.megasuite.databinding.ActivityNotaEditorBinding
import com.zenlarix.megasuite.datos.MegaSuiteDatabase
import com.zenlarix.megasuite.datos.Nota
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Editor de una nota. Sin el extra "nota_id" crea una nueva; se guarda al salir de la pantalla.
 */
class NotaEditorActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityNotaEditorBinding
    private lateinit var tts: TextToSpeech
    /**
     * lateinit because the labels can only be read once the layout is inflated in onCreate.
     */
    private lateinit var textoGrabar: CharSequence
    private lateinit var textoReproducir: CharSequence

    /**
     * What a recreated screen (the phone turned) goes on with, so that it keeps saving the note
     * that the screen before it inserted, and with its voice note.
     */
    class Estado : ViewModel() {
        var nota: Nota? = null
        var notaVozRuta: String? = null
        val guardando = Mutex()
    }
    /**
     * viewModels keeps Estado across configuration changes and clears it when the activity
     * finishes, so a new launch starts with nota null.
     */
    private val estado: Estado by viewModels()

    // The note as last saved; null while a new note has not been inserted.
    private var nota: Nota?
        get() = estado.nota
        set(v) { estado.nota = v }
    private var notaVozRuta: String?
        get() = estado.notaVozRuta
        set(v) { estado.notaVozRuta = v }
    /**
     * Non-null exactly while recording; the record button's click handler branches on it.
     */
    private var grabadora: MediaRecorder? = null
    /**
     * The file grabadora writes to; it becomes notaVozRuta only if stop succeeds.
     */
    private var archivoGrabando: File? = null
    private var reproductor: MediaPlayer? = null
    /**
     * Set once deletion is confirmed; guardar checks it so the onPause that follows finish()
     * cannot reinsert the note.
     */
    private var borrada = false

    private val dictado = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { r ->
        val texto = r.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
        // Takes only the first recognition result; a cancelled or blank result leaves the text
        // untouched.
        if (r.resultCode == RESULT_OK && !texto.isNullOrBlank()) {
            // Joins with a space: dictating "pan" after "comprar" gives "comprar pan", while an
            // empty field gets just "pan".
            b.campoContenidoNota.append(if (b.campoContenidoNota.text.isEmpty()) texto else " $texto")
        }
    }

    private val permisoMicrofono = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { concedido -> if (concedido) empezarGrabacion() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityNotaEditorBinding.inflate(layoutInflater)
        setContentView(b.root)

        // The layout's labels are restored when recording or playback stops.
        textoGrabar = b.btnGrabarNotaVoz.text
        textoReproducir = b.btnReproducirNotaVoz.text
        // speak() does nothing until the engine has started.
        tts = TextToSpeech(this) { }

        b.btnVolver.setOnClickListener { finish() }
        b.btnBorrarNota.setOnClickListener { confirmarBorrarNota() }
        b.btnDictarTexto.setOnClickListener { dictar() }
        b.btnLeerEnVozAlta.setOnClickListener { leerEnVozAlta() }
        b.btnGrabarNotaVoz.setOnClickListener {
            when {
                // Stopping saves at once, so the new clip is stored without waiting for onPause.
                grabadora != null -> {
                    detenerGrabacion()
                    guardar()
                }
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED -> empezarGrabacion()
                else -> permisoMicrofono.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
        b.btnReproducirNotaVoz.setOnClickListener {
            if (reproductor != null) detenerReproduccion() else reproducir()
        }
        b.btnBorrarNotaVoz.setOnClickListener { borrarNotaVoz() }
        mostrarFilaVoz()

        // A recreated screen already holds the note, and its fields keep what was typed.
        if (nota == null && intent.hasExtra("nota_id")) {
            lifecycleScope.launch {
                val n = MegaSuiteDatabase.obtener(this@NotaEditorActivity)
                    .notaDao()
                    .obtener(intent.getLongExtra("nota_id", -1L)) ?: return@launch
                nota = n
                // Taken from the loaded row, so playback and deletion act on that note's own file.
                notaVozRuta = n.notaVozRuta
                b.campoTituloNota.setText(n.titulo)
                b.campoContenidoNota.setText(n.contenido)
                mostrarFilaVoz()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving while recording keeps what was recorded so far with the note.
        detenerGrabacion()
        guardar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // No recorder is released here because onPause, which runs before onDestroy, has already
        // stopped it.
        tts.shutdown()
        reproductor?.release()
    }

    private fun guardar() {
        // A note opened by id is not written before it has loaded, so empty fields never replace it.
        if (borrada || (nota == null && intent.hasExtra("nota_id"))) return
        // Fields are read now, on the main thread, so the save stores what was on screen at this
        // moment even if it waits for the lock.
        val titulo = b.campoTituloNota.text.toString()
        val contenido = b.campoContenidoNota.text.toString()
        val ruta = notaVozRuta
        lifecycleScope.launch {
            // The write still completes when finish() destroys the screen meanwhile.
            withContext(NonCancellable) {
                // Saves run one at a time, so one that follows an insert, on this screen or the one
                // before it, updates that note instead of adding another.
                estado.guardando.withLock {
                    val dao = MegaSuiteDatabase.obtener(this@NotaEditorActivity).notaDao()
                    val actual = nota
                    if (actual == null) {
                        // A recorded voice note is content too.
                        if (titulo.isNotBlank() || contenido.isNotBlank() || ruta != null) {
                            val nueva = Nota(titulo = titulo, contenido = contenido, notaVozRuta = ruta)
                            // agregar's result becomes the id, so every later save takes the
                            // update branch.
                            nota = nueva.copy(id = dao.agregar(nueva))
                        }
                    } else if (titulo != actual.titulo || contenido != actual.contenido ||
                        ruta != actual.notaVozRuta
                    ) {
                        val editada = actual.copy(
                            titulo = titulo,
                            contenido = contenido,
                            modificadaMillis = System.currentTimeMillis(),
                            notaVozRuta = ruta,
                        )
                        dao.actualizar(editada)
                        // Replaced after the write, so the next comparison is against what is now
                        // stored.
                        nota = editada
                    }
                }
            }
        }
    }

    private fun confirmarBorrarNota() {
        AlertDialog.Builder(this)
            .setTitle("¿Borrar esta nota?")
            .setMessage("No se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                borrada = true
                // Stopping first moves a clip that recorded into notaVozRuta, so the file deletion
                // below covers it too.
                detenerGrabacion()
                detenerReproduccion()
                lifecycleScope.launch {
                    // Waits for a save still running, so a note inserted just now is deleted too.
                    estado.guardando.withLock {
                        nota?.let { MegaSuiteDatabase.obtener(this@NotaEditorActivity).notaDao().borrar(it.id) }
                    }
                    // Runs after the row is gone, whether or not a row existed; a note never
                    // inserted loses only its file.
                    notaVozRuta?.let { File(it).delete() }
                    finish()
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun dictar() {
        val i = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES")
        try {
            dictado.launch(i)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(this, "No hay ninguna app de reconocimiento de voz instalada", Toast.LENGTH_SHORT).show()
        }
    }

    private fun leerEnVozAlta() {
        // Blank parts are dropped before joining: title "Compra" and content "pan" read as
        // "Compra. pan", and content alone as "pan".
        val texto = listOf(b.campoTituloNota.text.toString(), b.campoContenidoNota.text.toString())
            .filter { it.isNotBlank() }
            .joinToString(". ")
        if (texto.isEmpty()) {
            Toast.makeText(this, "No hay nada para leer", Toast.LENGTH_SHORT).show()
            return
        }
        // QUEUE_FLUSH cuts off any reading still in progress, so repeated taps restart from the
        // beginning.
        tts.speak(texto, TextToSpeech.QUEUE_FLUSH, null, "nota")
    }

    private fun empezarGrabacion() {
        // A timestamped file in private storage, so the new clip never overwrites the current
        // voice note before it is known good.
        val archivo = File(filesDir, "nota_voz_${System.currentTimeMillis()}.m4a")
        // The Context constructor exists only from API level S; older levels use the deprecated
        // no-argument one.
        val g = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(this)
        } else {
            @Suppress("DEPRECATION")
            MediaRecorder()
        }
        // MediaRecorder needs source, format, encoder and file set in this order before prepare.
        // Any failure frees the recorder and deletes the unused file.
        try {
            g.setAudioSource(MediaRecorder.AudioSource.MIC)
            g.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            g.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            g.setOutputFile(archivo.absolutePath)
            g.prepare()
            g.start()
        } catch (_: Exception) {
            g.release()
            archivo.delete()
            Toast.makeText(this, "No se pudo grabar la nota de voz.", Toast.LENGTH_SHORT).show()
            return
        }
        // Assigned only after start succeeded, so a non-null grabadora always means a live
        // recording.
        grabadora = g
        archivoGrabando = archivo
        b.btnGrabarNotaVoz.text = "⏹️ Detener"
    }

    private fun detenerGrabacion() {
        // Returns early when nothing is recording, so onPause and deletion can call it
        // unconditionally.
        val g = grabadora ?: return
        val archivo = archivoGrabando ?: return
        // Cleared before stop, so the recorder counts as finished whatever stop does.
        grabadora = null
        // stop() throws when nothing was recorded yet; that file holds no audio and is dropped.
        val grabada = try {
            g.stop()
            true
        } catch (_: RuntimeException) {
            false
        }
        g.release()
        // Only a successful stop touches the previous voice note; a failed one leaves it in place.
        if (grabada) {
            // A new recording replaces the previous voice note.
            notaVozRuta?.let { File(it).delete() }
            notaVozRuta = archivo.absolutePath
        } else {
            archivo.delete()
        }
        b.btnGrabarNotaVoz.text = textoGrabar
        mostrarFilaVoz()
    }

    private fun reproducir() {
        val ruta = notaVozRuta ?: return
        try {
            // If any step throws, reproductor stays null.
            reproductor = MediaPlayer().apply {
                setDataSource(ruta)
                // Natural end goes through detenerReproduccion too, releasing the player and
                // restoring the label.
                setOnCompletionListener { detenerReproduccion() }
                prepare()
                start()
            }
            b.btnReproducirNotaVoz.text = "⏹️ Detener"
        } catch (_: Exception) {
            Toast.makeText(this, "No se pudo reproducir la nota de voz.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun detenerReproduccion() {
        reproductor?.release()
        reproductor = null
        b.btnReproducirNotaVoz.text = textoReproducir
    }

    private fun borrarNotaVoz() {
        detenerReproduccion()
        // The file is deleted before saving, and guardar then writes the row with a null path.
        notaVozRuta?.let { File(it).delete() }
        notaVozRuta = null
        mostrarFilaVoz()
        guardar()
    }

    private fun mostrarFilaVoz() {
        // Shows the voice row only while a clip exists, which keeps play and delete out of reach
        // otherwise.
        b.filaNotaVoz.visibility = if (notaVozRuta != null) View.VISIBLE else View.GONE
    }
}
