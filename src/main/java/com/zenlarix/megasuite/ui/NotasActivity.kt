/*
 * Shows a live list of notes from the database, opens an editor for a new or tapped note, and
 * deletes a multi-selection after confirmation. The adapter reports taps and selection changes
 * back through two callbacks. Selection state lives in the adapter; this activity only reads it to
 * toggle the action bar, handle Back and pick what to delete. The adapter must exist before
 * observarNotas starts, since the collector writes into it.
 */
package com.zenlarix.megasuite.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlarix.megasuite.databinding.ActivityNotasBinding
import com.zenlarix.megasuite.datos.MegaSuiteDatabase
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class NotasActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityNotasBinding
    private lateinit var adaptador: AdaptadorNotas

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityNotasBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }
        b.btnNuevaNota.setOnClickListener { abrirEditor(null) }
        b.btnBorrarNotas.setOnClickListener { confirmarBorrarSeleccion() }

        // The first lambda opens the editor for the tapped note's id. The second runs after each
        // selection change, so the action bar follows whether selection mode is on.
        adaptador = AdaptadorNotas(
            { nota -> abrirEditor(nota.id) },
            { actualizarBarraSeleccion() }
        )
        b.listaNotas.layoutManager = LinearLayoutManager(this)
        b.listaNotas.adapter = adaptador

        // Atrás con el modo selección activo: sale de selección en vez de cerrar la pantalla.
        onBackPressedDispatcher.addCallback(this) {
            if (adaptador.hayModoSeleccion()) {
                adaptador.limpiarSeleccion()
            } else {
                finish()
            }
        }

        observarNotas()
    }

    private fun abrirEditor(id: Long?) {
        val i = Intent(this, NotaEditorActivity::class.java)
        // Without the extra the editor receives no "nota_id", which is how a new note is
        // requested.
        if (id != null) i.putExtra("nota_id", id)
        startActivity(i)
    }

    private fun observarNotas() {
        lifecycleScope.launch {
            // Collects only while the screen is at least STARTED and restarts on return;
            // collectLatest drops an unfinished handler when a newer list arrives.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                MegaSuiteDatabase.obtener(this@NotasActivity)
                    .notaDao()
                    .observarTodas()
                    .collectLatest { notas ->
                        adaptador.actualizar(notas)
                        b.listaNotas.visibility = if (notas.isEmpty()) View.GONE else View.VISIBLE
                        b.txtNotasVacio.visibility = if (notas.isEmpty()) View.VISIBLE else View.GONE
                    }
            }
        }
    }

    private fun actualizarBarraSeleccion() {
        b.barraAccionesNotas.visibility =
            if (adaptador.hayModoSeleccion()) View.VISIBLE else View.GONE
    }

    private fun confirmarBorrarSeleccion() {
        val elegidas = adaptador.seleccionActual()
        // With nothing selected no dialog is shown.
        if (elegidas.isEmpty()) return
        AlertDialog.Builder(this)
            .setTitle("¿Borrar ${elegidas.size} nota(s)?")
            .setMessage("No se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                lifecycleScope.launch {
                    val dao = MegaSuiteDatabase.obtener(this@NotasActivity).notaDao()
                    // Deletes one id at a time; the adapter's rows are replaced only by the
                    // collector in observarNotas, not here.
                    elegidas.forEach { dao.borrar(it.id) }
                    adaptador.limpiarSeleccion()
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
