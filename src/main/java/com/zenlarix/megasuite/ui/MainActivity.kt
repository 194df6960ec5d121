/*
 * Runs the main file-browser screen, which lists either one folder under
 * GestorArchivos.raizPrincipal() or a whole category, and turns taps, search text and a
 * multi-selection into opening, copying, moving, renaming, sharing, deleting or moving files to
 * the private folder. Each list is built in a lifecycleScope coroutine that works on
 * Dispatchers.IO and then passes the result to adaptadorArchivos. recargarVistaActual picks the
 * loader from three shared fields: textoBusqueda, categoriaActual and carpetaActual. trabajoCarga
 * and trabajoBusquedaPendiente hold the running load and the pending search, so a newer request
 * can cancel an older one. Copy and move take two steps: the selection is stored in portapapeles,
 * and pegarAqui later writes it into whichever folder is open.
 */
package com.zenlarix.megasuite.ui

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlarix.megasuite.databinding.ActivityMainBinding
import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.Categoria
import com.zenlarix.megasuite.datos.CriterioOrden
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.datos.PreferenciasOrden
import com.zenlarix.megasuite.licencia.LicenciaActivity
import com.zenlarix.megasuite.licencia.LicenciaManager
import com.zenlarix.megasuite.tema.PreferenciasTemaMegaSuite
import com.zenlarix.megasuite.tema.TemaMegaSuite
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : TemaMegaSuiteActivity() {

    /**
     * Set first thing in onCreate; every view access goes through it, so nothing may touch it
     * before setContentView.
     */
    private lateinit var binding: ActivityMainBinding
    private lateinit var adaptadorCategorias: AdaptadorCategorias
    /**
     * Holds the shown list and the multi-selection. The selection bar, the back handler, the menu
     * and every bulk action read their state from it.
     */
    lateinit var adaptadorArchivos: AdaptadorArchivos

    private var categoriaActual: Categoria = Categoria.TODOS
    var carpetaActual: File = GestorArchivos.raizPrincipal()
    /**
     * Files chosen for copy or move, kept as File objects so they survive navigating to another
     * folder; null means nothing is waiting to be pasted.
     */
    private var portapapeles: List<File>? = null
    /**
     * Records whether the pending clipboard came from the Mover button (true) or the Copiar button
     * (false); always set together with portapapeles.
     */
    var portapapelesEsCorte: Boolean = false
    /**
     * Mirrors the search field after every text change. While it is non-blank, recargarVistaActual
     * runs a search instead of loading a folder or a category.
     */
    private var textoBusqueda: String = ""
    /**
     * The debounced search; each text change cancels the previous one before scheduling a new one.
     */
    private var trabajoBusquedaPendiente: Job? = null
    // The folder or category load now running; a newer load or search cancels it.
    private var trabajoCarga: Job? = null

    /**
     * The callback ignores the grant map it receives and asks tienePermiso again, so the screen
     * reflects the real current state.
     */
    private val permisoLegacyLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { actualizarSegunPermiso() }

    /**
     * The settings screen does not report a grant in its result, so the result is ignored and the
     * permission is read again on return.
     */
    private val permisoTodosArchivosLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { actualizarSegunPermiso() }

    /**
     * Launchers must be registered before the activity starts, which is why they are field
     * initializers; the licence screen's result is not used.
     */
    private val licenciaLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A tapped category chip goes to elegirCategoria, which either opens another screen or
        // switches the list.
        adaptadorCategorias = AdaptadorCategorias { elegirCategoria(it) }
        binding.listaCategorias.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        binding.listaCategorias.adapter = adaptadorCategorias

        // The adapter gets lifecycleScope for its own background work, and every selection change
        // redraws the selection bar.
        adaptadorArchivos = AdaptadorArchivos(
            lifecycleScope,
            alTocar = { tocarArchivo(it) },
            alCambiarSeleccion = { actualizarBarraSeleccion() },
        )
        binding.listaArchivos.layoutManager = LinearLayoutManager(this)
        binding.listaArchivos.adapter = adaptadorArchivos

        binding.btnOrdenar.setOnClickListener { mostrarDialogoOrden() }
        binding.btnNuevaCarpeta.setOnClickListener { pedirNombreYCrearCarpeta() }
        binding.btnSubirCarpeta.setOnClickListener { subirCarpeta() }
        binding.txtSinPermiso.setOnClickListener { pedirPermiso() }
        binding.btnPegarAqui.setOnClickListener { pegarAqui() }
        binding.btnMenu.setOnClickListener { mostrarMenu() }
        binding.btnSeleccionarTodo.setOnClickListener { adaptadorArchivos.alternarSeleccionarTodo() }
        binding.btnAccionPrivada.setOnClickListener { moverSeleccionAPrivada() }

        configurarCampoBusqueda()
        configurarBarraSeleccion()

        onBackPressedDispatcher.addCallback(this) {
            if (adaptadorArchivos.hayModoSeleccion()) {
                adaptadorArchivos.limpiarSeleccion()
            } else if (categoriaActual == Categoria.TODOS && carpetaActual != GestorArchivos.raizPrincipal()) {
                subirCarpeta()
            } else {
                finish()
            }
        }

        // The licence check runs alongside the file list, which onResume loads whatever the
        // licence state turns out to be.
        revisarLicencia()
    }

    /**
     * Reads the licence state off the main thread and opens LicenciaActivity only when
     * LicenciaManager.bloqueada says so, passing the state's fields as extras under the keys that
     * screen reads.
     */
    private fun revisarLicencia() {
        lifecycleScope.launch {
            val licencia = withContext(Dispatchers.IO) { obtenerEstadoLicencia() }
            if (LicenciaManager.bloqueada(licencia)) {
                val intent = Intent(this@MainActivity, LicenciaActivity::class.java)
                intent.putExtra("status", licencia.status)
                intent.putExtra("dias", licencia.diasRestantes)
                intent.putExtra("precio", licencia.precioAnualCup)
                intent.putExtra("tarjeta", licencia.tarjetaDestino)
                intent.putExtra("titular", licencia.titularTarjeta)
                intent.putExtra("telefono", licencia.telefonoDestino)
                try {
                    licenciaLauncher.launch(intent)
                } catch (e: Exception) {
                    // Si no se puede abrir la pantalla de licencia, se sigue sin avisar.
                }
            }
        }
    }

    /**
     * Checking again on every resume means a permission granted in system settings shows up on
     * return. A granted resume also reloads the current view, picking up files changed elsewhere.
     */
    override fun onResume() {
        super.onResume()
        actualizarSegunPermiso()
    }

    /**
     * From Android 11 (R) on, browsing needs all-files access. Below that, only the read-storage
     * runtime permission is checked.
     */
    private fun tienePermiso(): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> Environment.isExternalStorageManager()
        else -> ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Without permission, every list area and the empty message are hidden, and only txtSinPermiso
     * stays visible; tapping it starts pedirPermiso.
     */
    private fun actualizarSegunPermiso() {
        if (tienePermiso()) {
            binding.txtSinPermiso.visibility = View.GONE
            binding.listaArchivos.visibility = View.VISIBLE
            binding.listaCategorias.visibility = View.VISIBLE
            recargarVistaActual()
        } else {
            binding.txtSinPermiso.visibility = View.VISIBLE
            binding.listaArchivos.visibility = View.GONE
            binding.listaCategorias.visibility = View.GONE
            binding.filaRutaActual.visibility = View.GONE
            binding.txtCarpetaVacia.visibility = View.GONE
        }
    }

    /**
     * Shows an explanation first; only "Entendido" goes on to the settings screen or the
     * permission request.
     */
    private fun pedirPermiso() {
        AlertDialog.Builder(this)
            .setTitle("¿Para qué se usa este permiso?")
            .setMessage(
                "Para ver, copiar, mover y organizar tus archivos (fotos, documentos, todo), " +
                    "Android exige el permiso de acceso completo al almacenamiento. " +
                    "MegaSuite nunca manda nada de esto a ningún servidor - todo se queda en tu teléfono."
            )
            .setPositiveButton("Entendido") { _, _ -> abrirAjustesPermiso() }
            .setNegativeButton("Ahora no", null)
            .show()
    }

    /**
     * On R and later, the first intent opens this app's own all-files page. If no activity handles
     * it, launch throws and the general all-files list opens instead. Older versions request read
     * and write together.
     */
    private fun abrirAjustesPermiso() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                val intent = Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                permisoTodosArchivosLauncher.launch(intent)
            } catch (e: Exception) {
                permisoTodosArchivosLauncher.launch(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        } else {
            permisoLegacyLauncher.launch(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * Clearing the search before the reload matters: setText("") updates textoBusqueda at once
     * through the watcher, so recargarVistaActual loads the new category instead of searching
     * again.
     */
    private fun elegirCategoria(categoria: Categoria) {
        // Las categorías que abren otra cosa (en vez de una lista de archivos)
        // tienen su propia pantalla y no pasan por esta vista.
        if (categoria.abreAppsInstaladas) {
            startActivity(Intent(this, AppsInstaladasActivity::class.java))
            return
        }

        categoriaActual = categoria
        limpiarBusqueda()
        recargarVistaActual()
    }

    /**
     * Category lists span many folders, so the path row and the up button are hidden.
     */
    private fun cargarCategoria(categoria: Categoria) {
        binding.filaRutaActual.visibility = View.GONE

        // Cancels an older folder or category load so its result cannot replace this one.
        trabajoCarga?.cancel()
        trabajoCarga = lifecycleScope.launch {
            val lista = withContext(Dispatchers.IO) {
                cargarCategoriaLista(categoria)
            }
            adaptadorArchivos.actualizar(lista)
            // txtCarpetaVacia is shared by the folder, category and search views, so each one sets
            // its own message before showing it.
            binding.txtCarpetaVacia.text = "No se encontró nada en esta categoría."
            binding.txtCarpetaVacia.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * carpetaActual is updated at once, before the list arrives, so creating a folder or pasting
     * right after navigating targets the new folder. Using INVISIBLE at the root keeps the up
     * button's space in the layout.
     */
    fun cargarCarpeta(carpeta: File) {
        carpetaActual = carpeta
        binding.filaRutaActual.visibility = View.VISIBLE
        binding.txtRutaActual.text = rutaLegible(carpeta)
        binding.btnSubirCarpeta.visibility =
            if (carpeta == GestorArchivos.raizPrincipal()) View.INVISIBLE else View.VISIBLE

        // An older folder or category load still running must not replace this list.
        trabajoCarga?.cancel()
        trabajoCarga = lifecycleScope.launch {
            val lista = withContext(Dispatchers.IO) {
                cargarCarpetaLista(carpeta)
            }
            adaptadorArchivos.actualizar(lista)
            binding.txtCarpetaVacia.text = "Esta carpeta está vacía."
            binding.txtCarpetaVacia.visibility = if (lista.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the path relative to the root. If the root is /r, then /r/DCIM/Camera shows as
     * "DCIM/Camera" and /r itself as "Almacenamiento interno". A folder outside the root keeps its
     * full path minus the leading slash.
     */
    private fun rutaLegible(carpeta: File): String {
        val raiz = GestorArchivos.raizPrincipal()
        return if (carpeta.absolutePath == raiz.absolutePath) "Almacenamiento interno"
        else carpeta.absolutePath.removePrefix(raiz.absolutePath).trimStart('/')
    }

    /**
     * Stops when the folder has no parent or is already the root, so browsing never climbs above
     * raizPrincipal().
     */
    private fun subirCarpeta() {
        val padre = carpetaActual.parentFile ?: return
        if (carpetaActual == GestorArchivos.raizPrincipal()) return
        cargarCarpeta(padre)
    }

    /**
     * Folders open inside this list; files go to abrirArchivo.
     */
    private fun tocarArchivo(archivo: Archivo) {
        if (archivo.esCarpeta) {
            cargarCarpeta(archivo.archivoReal)
        } else {
            abrirArchivo(archivo)
        }
    }

    /**
     * Matches the extension against fixed sets: a match opens the app's own viewer with the path
     * in the "ruta" extra, and anything else goes to an outside app. Example: "flac" opens
     * ReproductorAudioActivity, while "zip" is sent out as application/zip.
     */
    private fun abrirArchivo(archivo: Archivo) {
        val clase: Class<*>? = when (archivo.extension) {
            "jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif" -> VisorImagenActivity::class.java
            "mp4", "mkv", "avi", "mov", "webm", "3gp", "m4v" -> ReproductorVideoActivity::class.java
            "mp3", "wav", "m4a", "aac", "ogg", "flac", "opus" -> ReproductorAudioActivity::class.java
            "pdf" -> LectorPdfActivity::class.java
            "txt" -> LectorTxtActivity::class.java
            "docx" -> VisorDocxActivity::class.java
            else -> null
        }

        if (clase != null) {
            startActivity(Intent(this, clase).putExtra("ruta", archivo.ruta))
            return
        }

        // Tipo no reconocido: se lo entregamos a la app que ya tengas instalada para eso.
        try {
            // The authority must equal the FileProvider declared as "<package>.fileprovider".
            // getUriForFile throws for files outside that provider's configured paths, and
            // startActivity throws when no app matches; both end in the same toast.
            val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", archivo.archivoReal)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, mimeSegunExtension(archivo.extension))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "No hay ninguna app instalada que pueda abrir este archivo", Toast.LENGTH_SHORT).show()
        }
    }

    private fun mimeSegunExtension(ext: String): String = when (ext) {
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        "webp" -> "image/webp"
        "gif" -> "image/gif"
        "mp4", "m4v" -> "video/mp4"
        "mkv" -> "video/x-matroska"
        "mp3" -> "audio/mpeg"
        "wav" -> "audio/wav"
        "pdf" -> "application/pdf"
        "txt" -> "text/plain"
        "doc" -> "application/msword"
        "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        "apk" -> "application/vnd.android.package-archive"
        "zip" -> "application/zip"
        else -> "*/*"
    }

    // ---- Búsqueda ----

    private fun limpiarBusqueda() {
        // Setting text fires the watcher, which schedules a reload; skipping it when the field is
        // already empty avoids that extra reload.
        if (binding.campoBusqueda.text.isNotEmpty()) binding.campoBusqueda.setText("")
    }

    private fun configurarCampoBusqueda() {
        binding.campoBusqueda.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Runs for typed and programmatic changes alike, including the clearing done by
            // limpiarBusqueda.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textoBusqueda = s?.toString() ?: ""
                buscarConRetraso()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Debounces typing. Typing "abc" quickly cancels the jobs for "a" and "ab", and only "abc"
     * runs, 350 ms after the last key. Once the field is blank, the normal folder or category view
     * comes back.
     */
    private fun buscarConRetraso() {
        trabajoBusquedaPendiente?.cancel()
        trabajoBusquedaPendiente = lifecycleScope.launch {
            delay(350)
            if (textoBusqueda.isBlank()) {
                recargarVistaActual()
                return@launch
            }
            // The term is captured before the IO work so the later comparison can spot text that
            // changed while searching.
            val termino = textoBusqueda
            // Stops a running folder or category load so it cannot overwrite the search results
            // when it finishes later.
            trabajoCarga?.cancel()
            val resultado = withContext(Dispatchers.IO) {
                buscarConRetrasoLista(termino)
            }
            // Results for text the field no longer holds are dropped.
            if (termino == textoBusqueda) {
                adaptadorArchivos.actualizar(resultado)
                binding.txtCarpetaVacia.text = "Nada encontrado para \"$termino\"."
                binding.txtCarpetaVacia.visibility = if (resultado.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    // ---- Crear carpeta ----

    private fun pedirNombreYCrearCarpeta() {
        // Only the folder view has a single destination for the new folder.
        if (categoriaActual != Categoria.TODOS) {
            Toast.makeText(this, "Ve a \"Todos\" para crear una carpeta en un lugar puntual", Toast.LENGTH_SHORT).show()
            return
        }
        val campo = EditText(this).apply { hint = "Nombre de la carpeta" }
        AlertDialog.Builder(this)
            .setTitle("Nueva carpeta")
            .setView(campo)
            .setPositiveButton("Crear") { _, _ ->
                val nombre = campo.text.toString().trim()
                // Names that are empty after trimming are ignored without any message.
                if (nombre.isNotEmpty()) {
                    lifecycleScope.launch { crearCarpetaYRecargar(nombre) }
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    // ---- Barra de selección ----

    private fun actualizarBarraSeleccion() {
        // Called through the adapter's callback on every selection change. The button label flips
        // to "Ninguno" when everything is selected, matching what alternarSeleccionarTodo will do
        // next.
        val enSeleccion = adaptadorArchivos.hayModoSeleccion()
        binding.barraSeleccion.visibility = if (enSeleccion) View.VISIBLE else View.GONE
        if (enSeleccion) {
            val cantidad = adaptadorArchivos.seleccionActual().size
            binding.txtContadorSeleccion.text = "$cantidad seleccionado(s)"
            binding.btnSeleccionarTodo.text =
                if (adaptadorArchivos.todoSeleccionado()) "Ninguno" else "Seleccionar todo"
        }
    }

    // ---- Orden ----

    private fun mostrarDialogoOrden() {
        // Two-step choice: picking a criterion saves it with the current direction, then the
        // direction dialog follows. If the saved criterion is not in entries, indexOf gives -1 and
        // no item starts checked.
        val criterioActual = PreferenciasOrden.obtenerCriterio(this)
        val ascendente = PreferenciasOrden.obtenerAscendente(this)
        val opciones = CriterioOrden.entries.toTypedArray()
        val etiquetas = opciones.map { it.etiqueta }.toTypedArray()
        val indiceActual = opciones.indexOf(criterioActual)

        AlertDialog.Builder(this)
            .setTitle("Ordenar por")
            .setSingleChoiceItems(etiquetas, indiceActual) { dialog, indice ->
                PreferenciasOrden.guardar(this, opciones[indice], ascendente)
                dialog.dismiss()
                mostrarDialogoDireccion()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun mostrarDialogoDireccion() {
        val criterio = PreferenciasOrden.obtenerCriterio(this)
        val direcciones = arrayOf("⬆️ Ascendente", "⬇️ Descendente")
        // Item 0 is ascending and item 1 is descending; the pick is saved with the criterion saved
        // just before, then the list reloads.
        val actual = if (PreferenciasOrden.obtenerAscendente(this)) 0 else 1

        AlertDialog.Builder(this)
            .setTitle("Ordenar por ${criterio.etiqueta.lowercase()}")
            .setSingleChoiceItems(direcciones, actual) { dialog, indice ->
                PreferenciasOrden.guardar(this, criterio, indice == 0)
                dialog.dismiss()
                recargarVistaActual()
            }
            .show()
    }

    // ---- Selección múltiple: borrar, copiar, mover, renombrar, compartir, pegar ----

    private fun configurarBarraSeleccion() {
        binding.btnAccionBorrar.setOnClickListener { confirmarBorrarSeleccion() }
        binding.btnAccionCopiar.setOnClickListener { copiarOMoverSeleccion(esCorte = false) }
        binding.btnAccionMover.setOnClickListener { copiarOMoverSeleccion(esCorte = true) }
        binding.btnAccionRenombrar.setOnClickListener { renombrarSeleccionUnica() }
        binding.btnAccionCompartir.setOnClickListener { compartirSeleccion() }
    }

    /**
     * The selection is captured before the dialog opens, so the deleted items are exactly the ones
     * counted in the title.
     */
    private fun confirmarBorrarSeleccion() {
        val aBorrar = adaptadorArchivos.seleccionActual()
        if (aBorrar.isEmpty()) return
        AlertDialog.Builder(this)
            .setTitle("¿Borrar ${aBorrar.size} elemento(s)?")
            .setMessage("No se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                lifecycleScope.launch {
                    borrarSeleccionConfirmada(aBorrar)
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * A new copy or move replaces any pending clipboard. The selection is cleared so the user can
     * navigate freely, and the paste button stays visible until pegarAqui runs.
     */
    private fun copiarOMoverSeleccion(esCorte: Boolean) {
        val elegidos = adaptadorArchivos.seleccionActual()
        if (elegidos.isEmpty()) return
        portapapeles = elegidos.map { it.archivoReal }
        portapapelesEsCorte = esCorte
        adaptadorArchivos.limpiarSeleccion()
        binding.btnPegarAqui.visibility = View.VISIBLE
        val verbo = if (esCorte) "Listo para mover" else "Listo para copiar"
        Toast.makeText(this, "$verbo - anda a la carpeta destino y toca \"Pegar aquí\"", Toast.LENGTH_LONG).show()
    }

    /**
     * Runs only with something pending and only in the folder view. destino is captured before the
     * coroutine, so navigating during the paste does not change the target.
     */
    private fun pegarAqui() {
        val origenes = portapapeles ?: return
        if (categoriaActual != Categoria.TODOS) {
            Toast.makeText(this, "Ve a \"Todos\" para pegar en una carpeta puntual", Toast.LENGTH_SHORT).show()
            return
        }
        val destino = carpetaActual
        lifecycleScope.launch {
            val resultados = withContext(Dispatchers.IO) {
                pegarResultados(origenes, this@MainActivity, destino)
            }
            // pegarResultados gives one Boolean per source, and false counts as a failure.
            val fallidos = resultados.count { !it }
            if (fallidos > 0) {
                Toast.makeText(this@MainActivity, "$fallidos elemento(s) no se pudieron pegar (¿ya existían ahí?)", Toast.LENGTH_LONG).show()
            }
            // The clipboard is cleared even when some items failed, and the destination folder is
            // loaded as the current view.
            portapapeles = null
            binding.btnPegarAqui.visibility = View.GONE
            cargarCarpeta(destino)
        }
    }

    /**
     * Renaming needs exactly one item; the field starts with the current name and the cursor at
     * its end.
     */
    private fun renombrarSeleccionUnica() {
        val elegidos = adaptadorArchivos.seleccionActual()
        if (elegidos.size != 1) {
            Toast.makeText(this, "Elige un solo elemento para renombrar", Toast.LENGTH_SHORT).show()
            return
        }
        val archivo = elegidos.first()
        val campo = EditText(this).apply {
            setText(archivo.nombre)
            setSelection(archivo.nombre.length)
        }
        AlertDialog.Builder(this)
            .setTitle("Renombrar")
            .setView(campo)
            .setPositiveButton("Guardar") { _, _ ->
                val nuevo = campo.text.toString().trim()
                if (nuevo.isNotEmpty()) {
                    lifecycleScope.launch { completarRenombrado(archivo, nuevo) }
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * Folders are dropped from a mixed selection, and the toast appears only when nothing but
     * folders was selected. Each file gets a FileProvider content URI with read access granted to
     * the receiving app.
     */
    private fun compartirSeleccion() {
        val aCompartir = adaptadorArchivos.seleccionActual().filter { !it.esCarpeta }
        if (aCompartir.isEmpty()) {
            Toast.makeText(this, "No se pueden compartir carpetas, solo archivos", Toast.LENGTH_SHORT).show()
            return
        }
        val uris = ArrayList(aCompartir.map {
            FileProvider.getUriForFile(this, "$packageName.fileprovider", it.archivoReal)
        })
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
            type = "*/*"
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(intent, "Compartir"))
        // The selection is cleared right after the chooser starts, whatever the user picks there.
        adaptadorArchivos.limpiarSeleccion()
    }

    /**
     * Single entry point for refreshing the list, chosen in this order: search, folder view,
     * category view.
     */
    fun recargarVistaActual() {
        // With a search in the field, the search runs again, so the list keeps matching the field.
        if (textoBusqueda.isNotBlank()) buscarConRetraso()
        else if (categoriaActual == Categoria.TODOS) cargarCarpeta(carpetaActual)
        else cargarCategoria(categoriaActual)
    }

    /**
     * Choices are told apart by their label text, not by position, so the strings in the when
     * branches must match the add calls exactly. The last entry appears only during selection.
     */
    private fun mostrarMenu() {
        val opciones = buildList {
            add("🔒 Carpeta privada")
            add("🛠️ Herramientas (duplicados, pesados, vacías)")
            add("📝 Notas")
            add("⏰ Recordatorios")
            add("🌐 Navegador")
            add("🎨 Elegir tema")
            add("🔑 Licencia")
            add("📄 Términos y privacidad")
            add("ℹ️ Acerca de")
            if (adaptadorArchivos.hayModoSeleccion()) add("🔒 Mover selección a privada")
        }
        AlertDialog.Builder(this)
            .setItems(opciones.toTypedArray()) { _, indice ->
                when (opciones[indice]) {
                    "🔒 Carpeta privada" ->
                        startActivity(Intent(this, CarpetaPrivadaActivity::class.java))
                    "🔒 Mover selección a privada" ->
                        moverSeleccionAPrivada()
                    "🛠️ Herramientas (duplicados, pesados, vacías)" ->
                        startActivity(Intent(this, HerramientasActivity::class.java))
                    "🎨 Elegir tema" ->
                        mostrarDialogoTema()
                    "🌐 Navegador" ->
                        startActivity(Intent(this, NavegadorWebActivity::class.java))
                    "📝 Notas" ->
                        startActivity(Intent(this, NotasActivity::class.java))
                    "⏰ Recordatorios" ->
                        startActivity(Intent(this, RecordatoriosActivity::class.java))
                    "📄 Términos y privacidad" ->
                        startActivity(Intent(this, TerminosActivity::class.java))
                    "ℹ️ Acerca de" ->
                        startActivity(Intent(this, AcercaDeActivity::class.java))
                    "🔑 Licencia" ->
                        abrirLicenciaVoluntaria()
                }
            }
            .show()
    }

    /**
     * Only the exact status "pagado" counts as paid; any other value opens the licence screen.
     */
    private fun abrirLicenciaVoluntaria() {
        // Apertura desde el menú: si la licencia ya está pagada solo se avisa;
        // si no, se abre la misma pantalla de licencia que en el bloqueo.
        lifecycleScope.launch {
            val licencia = withContext(Dispatchers.IO) { estadoLicenciaVoluntaria() }
            if (licencia.status == "pagado") {
                Toast.makeText(this@MainActivity, "Ya tienes tu licencia activa - gracias por tu apoyo.", Toast.LENGTH_SHORT).show()
                return@launch
            }
            val intent = Intent(this@MainActivity, LicenciaActivity::class.java)
            intent.putExtra("status", licencia.status)
            intent.putExtra("dias", licencia.diasRestantes)
            intent.putExtra("precio", licencia.precioAnualCup)
            intent.putExtra("tarjeta", licencia.tarjetaDestino)
            intent.putExtra("titular", licencia.titularTarjeta)
            intent.putExtra("telefono", licencia.telefonoDestino)
            try {
                licenciaLauncher.launch(intent)
            } catch (e: Exception) {
                Toast.makeText(this@MainActivity, "No se pudo abrir la pantalla de licencia.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The choice is saved first, then recreate() rebuilds the screen so it starts again after the
     * theme change; the current item comes from the saved preference.
     */
    private fun mostrarDialogoTema() {
        val actual = PreferenciasTemaMegaSuite.obtener(this)
        val todos = TemaMegaSuite.entries.toTypedArray()
        val etiquetas = todos.map { "${it.emoji} ${it.etiqueta}" }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle("Elegir tema")
            .setSingleChoiceItems(etiquetas, todos.indexOf(actual)) { dialog, indice ->
                PreferenciasTemaMegaSuite.guardar(this, todos[indice])
                dialog.dismiss()
                recreate()
            }
            .show()
    }

    /**
     * Each Boolean from moverElegidosAPrivada marks one item as moved or not. Example: 5 results
     * with 3 true show both toasts, "3 … movido(s)" and "2 … no se pudieron mover". Afterwards the
     * selection is cleared and the list reloaded.
     */
    private fun moverSeleccionAPrivada() {
        val elegidos = adaptadorArchivos.seleccionActual()
        if (elegidos.isEmpty()) return
        lifecycleScope.launch {
            val resultados = withContext(Dispatchers.IO) {
                moverElegidosAPrivada(elegidos)
            }
            val movidos = resultados.count { it }
            val fallidos = resultados.size - movidos
            if (movidos > 0) {
                Toast.makeText(this@MainActivity, "$movidos elemento(s) movido(s) a la carpeta privada", Toast.LENGTH_SHORT).show()
            }
            if (fallidos > 0) {
                Toast.makeText(this@MainActivity, "$fallidos elemento(s) no se pudieron mover (¿ya había uno con ese nombre ahí?)", Toast.LENGTH_LONG).show()
            }
            adaptadorArchivos.limpiarSeleccion()
            recargarVistaActual()
        }
    }
}
