/*
 * Gates a private folder behind a PIN and, once unlocked, lists its contents for opening, moving
 * out or deleting. On creation, and on resume while the explorer is hidden, GestorPin decides
 * whether the PIN setup panel or the PIN entry panel is shown. Saving a new PIN or entering a
 * correct one reveals the explorer and loads the folder listing off the main thread. The adapter
 * reports taps and selection changes back here, and the action bar is visible only while selection
 * mode is on. Moving items out or deleting them runs on the IO dispatcher, then clears the
 * selection and reloads the listing.
 */
package com.zenlarix.megasuite.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenlarix.megasuite.databinding.ActivityCarpetaPrivadaBinding
import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.datos.GestorPin
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CarpetaPrivadaActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityCarpetaPrivadaBinding
    private lateinit var adaptador: AdaptadorArchivos

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityCarpetaPrivadaBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }

        // The adapter is built before any panel is shown, so the click callbacks can refer to it
        // later; a tap opens the file and a selection change refreshes the action bar.
        adaptador = AdaptadorArchivos(
            scope = lifecycleScope,
            alTocar = { abrirArchivo(it) },
            alCambiarSeleccion = { actualizarBarraAcciones() }
        )
        b.listaPrivada.layoutManager = LinearLayoutManager(this)
        b.listaPrivada.adapter = adaptador

        b.btnSacarDePrivada.setOnClickListener { sacarSeleccionDePrivada() }
        b.btnBorrarDePrivada.setOnClickListener { confirmarBorrarSeleccion() }

        b.btnGuardarPin.setOnClickListener { guardarPinNuevo() }
        b.btnEntrar.setOnClickListener { verificarPinIngresado() }
        b.btnOlvidePin.setOnClickListener { explicarOlvidoPin() }

        mostrarEstadoSegunCorresponda()
    }

    override fun onResume() {
        super.onResume()
        // Si el explorador no está a la vista, se vuelve a decidir qué pantalla toca
        // según el estado real del PIN.
        if (b.filaExplorador.visibility != View.VISIBLE) {
            mostrarEstadoSegunCorresponda()
        }
    }

    /**
     * All four containers are hidden first, so exactly one of the setup or entry panels ends up
     * visible; the explorer is never revealed from here, only after a PIN is saved or verified.
     */
    private fun mostrarEstadoSegunCorresponda() {
        b.filaConfigurarPin.visibility = View.GONE
        b.filaPedirPin.visibility = View.GONE
        b.filaExplorador.visibility = View.GONE
        b.barraAccionesPrivada.visibility = View.GONE

        if (!GestorPin.hayPinConfigurado(this)) {
            b.filaConfigurarPin.visibility = View.VISIBLE
        } else {
            b.filaPedirPin.visibility = View.VISIBLE
            // Each time the entry panel is shown, the previous input and the error message are
            // reset.
            b.campoPin.setText("")
            b.txtPinIncorrecto.visibility = View.GONE
        }
    }

    private fun guardarPinNuevo() {
        // Both fields are trimmed before checking, so surrounding spaces don't count toward the
        // minimum; for example, " 1234 " becomes "1234", length 4, and passes.
        val nuevo = b.campoNuevoPin.text.toString().trim()
        val confirmar = b.campoConfirmarPin.text.toString().trim()
        if (nuevo.length < 4) {
            Toast.makeText(this, "El PIN necesita al menos 4 dígitos", Toast.LENGTH_SHORT).show()
            return
        }
        // The match check runs only after the length check, so a short PIN reports the length
        // problem even if both fields differ.
        if (nuevo != confirmar) {
            Toast.makeText(this, "Los dos PIN no coinciden", Toast.LENGTH_SHORT).show()
            return
        }
        GestorPin.configurarPin(this, nuevo)
        Toast.makeText(this, "PIN guardado", Toast.LENGTH_SHORT).show()
        mostrarExplorador()
    }

    private fun verificarPinIngresado() {
        val ingresado = b.campoPin.text.toString().trim()
        // On failure the field is emptied and the error stays visible until the panel is rebuilt
        // by mostrarEstadoSegunCorresponda.
        if (GestorPin.verificarPin(this, ingresado)) {
            mostrarExplorador()
        } else {
            b.txtPinIncorrecto.visibility = View.VISIBLE
            b.campoPin.setText("")
        }
    }

    private fun explicarOlvidoPin() {
        AlertDialog.Builder(this)
            .setTitle("¿Olvidaste tu PIN?")
            .setMessage(
                "MegaSuite no guarda el PIN en ningún lado que se pueda leer de vuelta (ni acá ni afuera), " +
                "así que no hay forma de recuperarlo desde la app.\n\n" +
                "Sí puedes recuperar el ACCESO: ve a Ajustes del sistema → Apps → MegaSuite → Almacenamiento " +
                "→ \"Borrar datos\". Eso solo olvida el PIN, tus archivos siguen en el teléfono tal cual - " +
                "vuelve a entrar acá y configura un PIN nuevo para seguir usándolos."
            )
            .setPositiveButton("Entendido", null)
            .show()
    }

    private fun mostrarExplorador() {
        b.filaConfigurarPin.visibility = View.GONE
        b.filaPedirPin.visibility = View.GONE
        b.filaExplorador.visibility = View.VISIBLE
        cargarContenido()
    }

    private fun cargarContenido() {
        // The listing is read on IO, and the adapter and visibility updates run back on the main
        // thread; an empty list shows the placeholder and hides the RecyclerView.
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                GestorArchivos.listar(GestorArchivos.carpetaPrivada())
            }
            adaptador.actualizar(items)
            b.txtPrivadaVacia.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            b.listaPrivada.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun abrirArchivo(archivo: Archivo) {
        // Folders are ignored on tap; only regular files are handed to another app.
        if (archivo.esCarpeta) return
        try {
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider"; any exception here or from startActivity lands in the same catch
            // and shows the no-app message.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", archivo.archivoReal)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                // The wildcard type leaves it to the system to find a viewer, and the read grant
                // lets that app open the content URI.
                setDataAndType(uri, "*/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "No hay ninguna app instalada que pueda abrir este archivo", Toast.LENGTH_SHORT).show()
        }
    }

    private fun actualizarBarraAcciones() {
        b.barraAccionesPrivada.visibility = if (adaptador.hayModoSeleccion()) View.VISIBLE else View.GONE
    }

    private fun sacarSeleccionDePrivada() {
        // The selection is copied before the coroutine starts, so later taps don't change which
        // items are moved.
        val seleccion = adaptador.seleccionActual()
        if (seleccion.isEmpty()) return
        lifecycleScope.launch {
            val resultados = withContext(Dispatchers.IO) {
                // Each move returns a Boolean; with 3 items selected and one name clash outside,
                // fallos is 1 and the toast reports "1 elemento(s)".
                seleccion.map { GestorArchivos.mover(it.archivoReal, GestorArchivos.raizPrincipal()) }
            }
            val fallos = resultados.count { !it }
            if (fallos > 0) {
                Toast.makeText(
                    this@CarpetaPrivadaActivity,
                    "$fallos elemento(s) no se pudieron sacar (¿ya existía un archivo con ese nombre afuera?)",
                    Toast.LENGTH_LONG
                ).show()
            }
            // The selection is cleared and the list reloaded whether or not some moves failed, so
            // items that stayed behind simply reappear.
            adaptador.limpiarSeleccion()
            cargarContenido()
        }
    }

    private fun confirmarBorrarSeleccion() {
        val seleccion = adaptador.seleccionActual()
        // With nothing selected no dialog is shown at all.
        if (seleccion.isEmpty()) return
        AlertDialog.Builder(this)
            .setTitle("¿Borrar ${seleccion.size} elemento(s)?")
            .setMessage("No se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        // The results of borrar aren't checked; reloading afterwards shows
                        // whatever is still in the folder.
                        seleccion.forEach { GestorArchivos.borrar(it.archivoReal) }
                    }
                    adaptador.limpiarSeleccion()
                    cargarContenido()
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
