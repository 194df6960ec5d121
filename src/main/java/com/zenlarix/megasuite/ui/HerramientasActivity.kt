package com.zenlarix.megasuite.ui

import android.app.AlertDialog
import android.os.Bundle
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlarix.megasuite.R
import com.zenlarix.megasuite.databinding.ActivityHerramientasBinding
import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import com.zenlarix.megasuite.tema.colorDeTema
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Pantalla de Herramientas: 3 pestañas con escaneos pesados (sin fragmentos, sin ViewPager).
// Cada pestaña hace su propio escaneo recién cuando el usuario la toca por primera vez (no
// escanea las 3 a la vez al abrir la pantalla), y reutiliza el resultado si vuelve a tocar la
// misma pestaña en la misma sesión - solo se vuelve a escanear si se toca el botón actualizar
// o después de borrar. Al arrancar un escaneo nuevo se cancela el que estuviera corriendo.
// Mostrar el resultado lo decide cada escaneo AL TERMINAR (le pregunta a la pestaña activa en
// ese momento si todavía es la suya), así que si el usuario se fue, el resultado se guarda en
// la caché silenciosamente y recién se muestra la próxima vez que vuelve a tocar esa pestaña.
class HerramientasActivity : TemaMegaSuiteActivity() {

    private lateinit var b: ActivityHerramientasBinding

    // Un adaptador por tipo de lista: uno para los grupos de duplicados y otro para las listas
    // simples (pesados y carpetas vacías).
    private lateinit var adaptadorArchivos: AdaptadorArchivos
    private lateinit var adaptadorDuplicados: AdaptadorDuplicados
    private var pestanaActual = Herramienta.DUPLICADOS

    // Se van llenando cuando cada pestaña termina su escaneo en esta sesión; se vacían al
    // pedir un reescaneo de esa pestaña.
    private var cacheDuplicados: List<List<Archivo>>? = null
    private var cachePesados: List<Archivo>? = null
    private var cacheVacias: List<Archivo>? = null

    // Escaneo que está corriendo en segundo plano ahora - se cancela al arrancar otro.
    private var trabajoEscaneo: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityHerramientasBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }
        b.btnActualizar.setOnClickListener { forzarReescaneoPestanaActual() }

        adaptadorArchivos = AdaptadorArchivos(lifecycleScope, alTocar = { }, alCambiarSeleccion = { actualizarBarraAcciones() })
        adaptadorDuplicados = AdaptadorDuplicados(
            alBorrar = { archivo -> confirmarBorrarUnArchivo(archivo) },
            alCambiarSeleccion = { actualizarBarraAcciones() },
        )

        b.listaResultados.layoutManager = LinearLayoutManager(this)
        b.btnBorrarSeleccionHerramientas.setOnClickListener { confirmarBorrarSeleccionMultiple() }
        b.btnSeleccionAutomatica.setOnClickListener { seleccionarDuplicadosAutomaticamente() }

        b.tabDuplicados.setOnClickListener { elegirPestana(Herramienta.DUPLICADOS) }
        b.tabPesados.setOnClickListener { elegirPestana(Herramienta.PESADOS) }
        b.tabVacias.setOnClickListener { elegirPestana(Herramienta.VACIAS) }

        // Duplicados por defecto.
        elegirPestana(Herramienta.DUPLICADOS)
    }

    private fun elegirPestana(herramienta: Herramienta) {
        pestanaActual = herramienta
        pintarTabsActivas()
        b.txtExplicacion.text = when (herramienta) {
            Herramienta.DUPLICADOS ->
                "Archivos con exactamente el mismo contenido, guardados más de una vez. " +
                    "Toca una o varias copias para marcarlas y borrarlas juntas, o usa 🗑️ para borrar una sola de una vez."
            Herramienta.PESADOS ->
                "Los archivos más grandes de tu almacenamiento (100 MB o más) - mantén presionado uno para seleccionarlo."
            Herramienta.VACIAS ->
                "Carpetas que no tienen nada adentro (ni siquiera otras carpetas con contenido) - mantén presionado una para seleccionarla."
        }
        // Al cambiar de pestaña, la selección anterior no corresponde ya a esta lista - se
        // oculta la barra de acciones y se limpia antes de mostrar el resultado nuevo.
        adaptadorArchivos.limpiarSeleccion()
        // Both adapters are cleared because adaptadorArchivos is shared by Pesados and Vacías, and
        // its selection would otherwise carry over between them.
        adaptadorDuplicados.limpiarSeleccion()
        // Automatic selection only makes sense for duplicate groups, so the button is shown only
        // on that tab.
        b.btnSeleccionAutomatica.isVisible = (herramienta == Herramienta.DUPLICADOS)
        b.barraAccionesHerramientas.isVisible = false

        when (herramienta) {
            Herramienta.DUPLICADOS -> {
                b.listaResultados.adapter = adaptadorDuplicados
                cacheDuplicados?.let { mostrarDuplicados(it) } ?: escanear()
            }
            Herramienta.PESADOS -> {
                // Pesados and Vacías share this adapter, and mostrarLista replaces its contents
                // with the chosen tab's list.
                b.listaResultados.adapter = adaptadorArchivos
                cachePesados?.let { mostrarLista(it) } ?: escanear()
            }
            Herramienta.VACIAS -> {
                b.listaResultados.adapter = adaptadorArchivos
                cacheVacias?.let { mostrarLista(it) } ?: escanear()
            }
        }
    }

    private fun pintarTabsActivas() {
        b.tabDuplicados.setBackgroundResource(if (pestanaActual == Herramienta.DUPLICADOS) R.drawable.fondo_chip_herramienta_activo else R.drawable.fondo_chip_herramienta_inactivo)
        b.tabDuplicados.setTextColor(colorTab(pestanaActual == Herramienta.DUPLICADOS))
        b.tabPesados.setBackgroundResource(if (pestanaActual == Herramienta.PESADOS) R.drawable.fondo_chip_herramienta_activo else R.drawable.fondo_chip_herramienta_inactivo)
        b.tabPesados.setTextColor(colorTab(pestanaActual == Herramienta.PESADOS))
        b.tabVacias.setBackgroundResource(if (pestanaActual == Herramienta.VACIAS) R.drawable.fondo_chip_herramienta_activo else R.drawable.fondo_chip_herramienta_inactivo)
        b.tabVacias.setTextColor(colorTab(pestanaActual == Herramienta.VACIAS))
    }

    private fun colorTab(activa: Boolean): Int =
        if (activa) getColor(R.color.blanco) else colorDeTema(R.attr.msTextoDim)

    /**
     * Clearing the cache first also means that leaving and returning to this tab mid-scan triggers
     * a new scan instead of showing stale results.
     */
    private fun forzarReescaneoPestanaActual(pestana: Herramienta = pestanaActual) {
        when (pestana) {
            Herramienta.DUPLICADOS -> cacheDuplicados = null
            Herramienta.PESADOS -> cachePesados = null
            Herramienta.VACIAS -> cacheVacias = null
        }
        // A tab the user has left meanwhile only loses its cache, so it scans again when chosen.
        if (pestana == pestanaActual) escanear()
    }

    // Arranca el escaneo de la pestaña activa en ese momento, cancelando el anterior. Al
    // terminar guarda el resultado en la caché y solo lo muestra si esa pestaña sigue activa.
    private fun escanear() {
        // A scan cancelled here never fills its cache, so the tab it was for stays null and scans
        // again when chosen. For example, this happens when the user switches from Duplicados
        // mid-scan to an uncached tab.
        trabajoEscaneo?.cancel()
        // The list and the empty message are hidden while scanning, so a previous tab's result is
        // never shown under the progress bar.
        b.barraProgreso.isVisible = true
        b.txtVacio.isVisible = false
        b.listaResultados.isVisible = false
        // The tab is captured here so the result is cached under the tab it was scanned for, even
        // if the user switches tabs before the scan finishes.
        val pestanaAlEmpezar = pestanaActual
        trabajoEscaneo = lifecycleScope.launch {
            val raiz = GestorArchivos.raizPrincipal()
            when (pestanaAlEmpezar) {
                Herramienta.DUPLICADOS -> {
                    val grupos = withContext(Dispatchers.IO) { GestorArchivos.duplicados(raiz) }
                    cacheDuplicados = grupos
                    // This checks the tab active at completion, not at launch. If the user has
                    // left, the groups are only cached and show the next time this tab is chosen.
                    if (pestanaActual == pestanaAlEmpezar) mostrarDuplicados(grupos)
                }
                Herramienta.PESADOS -> {
                    val pesados = withContext(Dispatchers.IO) { GestorArchivos.archivosPesados(raiz) }
                    cachePesados = pesados
                    if (pestanaActual == pestanaAlEmpezar) mostrarLista(pesados)
                }
                Herramienta.VACIAS -> {
                    val vacias = withContext(Dispatchers.IO) { GestorArchivos.carpetasVacias(raiz) }
                    cacheVacias = vacias
                    if (pestanaActual == pestanaAlEmpezar) mostrarLista(vacias)
                }
            }
        }
    }

    private fun mostrarLista(lista: List<Archivo>) {
        b.barraProgreso.isVisible = false
        adaptadorArchivos.actualizar(lista)
        actualizarBarraAcciones()
        b.listaResultados.isVisible = lista.isNotEmpty()
        b.txtVacio.isVisible = lista.isEmpty()
        // The text is chosen from pestanaActual, which matches the list because mostrarLista only
        // runs for the active tab.
        b.txtVacio.text =
            if (pestanaActual == Herramienta.PESADOS) "No se encontró ningún archivo pesado (100 MB o más)."
            else "No se encontró ninguna carpeta vacía."
    }

    private fun mostrarDuplicados(grupos: List<List<Archivo>>) {
        b.barraProgreso.isVisible = false
        // Each group becomes consecutive rows, and only the first row of a group has
        // esPrimeroDelGrupo set. For example, groups of sizes 3 and 2 give 5 rows with
        // esPrimeroDelGrupo on rows 0 and 3, and tamanoGrupo values 3,3,3,2,2.
        val filas = grupos.flatMap { grupo -> grupo.mapIndexed { i, a -> FilaDuplicado(a, esPrimeroDelGrupo = (i == 0), tamanoGrupo = grupo.size) } }
        adaptadorDuplicados.actualizar(filas)
        actualizarBarraAcciones()
        b.listaResultados.isVisible = filas.isNotEmpty()
        b.txtVacio.isVisible = filas.isEmpty()
        b.txtVacio.text = "No se encontró ningún archivo duplicado."
    }

    private fun seleccionActualDeLaPestana(): List<Archivo> =
        if (pestanaActual == Herramienta.DUPLICADOS) adaptadorDuplicados.seleccionActual() else adaptadorArchivos.seleccionActual()

    private fun limpiarSeleccionDeLaPestana() {
        if (pestanaActual == Herramienta.DUPLICADOS) adaptadorDuplicados.limpiarSeleccion() else adaptadorArchivos.limpiarSeleccion()
    }

    private fun actualizarBarraAcciones() {
        val cantidad = seleccionActualDeLaPestana().size
        // A count of zero hides the bar, so the delete button is never reachable with an empty
        // selection.
        b.barraAccionesHerramientas.isVisible = cantidad > 0
        // The Spanish plural is added to both words. For example, 1 gives "1 elemento
        // seleccionado" and 3 gives "3 elementos seleccionados".
        b.txtContadorSeleccion.text = "$cantidad elemento${if (cantidad == 1) "" else "s"} seleccionado${if (cantidad == 1) "" else "s"}"
    }

    private fun confirmarBorrarSeleccionMultiple() {
        // The selection is captured before the dialog opens, so the files deleted are the ones
        // counted in its title.
        val seleccion = seleccionActualDeLaPestana()
        if (seleccion.isEmpty()) return
        val pestana = pestanaActual
        AlertDialog.Builder(this)
            .setTitle("¿Borrar ${seleccion.size} elemento(s)?")
            .setMessage("No se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                lifecycleScope.launch {
                    // Files are deleted one after another off the main thread, and the toast
                    // appears only after all have been processed.
                    withContext(Dispatchers.IO) {
                        seleccion.forEach { GestorArchivos.borrar(it.archivoReal) }
                    }
                    Toast.makeText(this@HerramientasActivity, "Listo", Toast.LENGTH_SHORT).show()
                    // The selection is cleared before rescanning because it refers to rows of the
                    // old list, which may include deleted files. Leaving the tab already cleared it.
                    if (pestanaActual == pestana) limpiarSeleccionDeLaPestana()
                    // The cached list still holds the deleted entries, so the cache is dropped and
                    // the tab is scanned again.
                    forzarReescaneoPestanaActual(pestana)
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    // Marca para borrar todas las copias de más en cada grupo duplicado, dejando sin marcar la
    // copia que GestorArchivos elige conservar. El usuario puede ajustar la selección después
    // antes de borrar.
    private fun seleccionarDuplicadosAutomaticamente() {
        // This works only from a finished scan. While Duplicados is still scanning, or after a
        // rescan cleared the cache, tapping does nothing.
        val grupos = cacheDuplicados ?: return
        if (grupos.isEmpty()) return
        val rutasAMarcar = mutableSetOf<String>()
        grupos.forEach { grupo ->
            val conservar = GestorArchivos.elegirCopiaAConservar(grupo)
            // Copies are compared by ruta, so exactly the kept copy's path stays unmarked. A group
            // of 4 marks 3.
            grupo.forEach { if (it.ruta != conservar.ruta) rutasAMarcar.add(it.ruta) }
        }
        adaptadorDuplicados.seleccionarConjunto(rutasAMarcar)
        Toast.makeText(
            this,
            "Se marcaron ${rutasAMarcar.size} copia(s) de más en ${grupos.size} grupo(s) - se deja 1 " +
                "copia de cada grupo sin marcar. Revisa la lista antes de borrar.",
            Toast.LENGTH_LONG,
        ).show()
    }

    private fun confirmarBorrarUnArchivo(archivo: Archivo) {
        val pestana = pestanaActual
        AlertDialog.Builder(this)
            .setTitle("¿Borrar esta copia?")
            .setMessage("${archivo.nombre}\n\nNo se puede deshacer.")
            .setPositiveButton("Borrar") { _, _ ->
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) { GestorArchivos.borrar(archivo.archivoReal) }
                    // This rescans only the tab the copy was deleted from. Other tabs keep their
                    // cached lists until refreshed.
                    forzarReescaneoPestanaActual(pestana)
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
