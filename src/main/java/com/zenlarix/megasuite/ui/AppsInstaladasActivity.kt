/*
 * Shows a searchable list of launchable apps and starts the one the user taps. onCreate wires the
 * back button, the search toggle, the text watcher and the adapter, then calls cargarApps.
 * cargarApps queries the package manager on Dispatchers.IO and stores the sorted result in
 * todasLasApps. Every filter pass, whether it comes from typing or from the end of loading,
 * rebuilds the visible rows from that full list through aplicarFiltro and hands them to
 * AdaptadorApps. Tapping a row goes back through the adapter's callback to abrirApp.
 */
package com.zenlarix.megasuite.ui

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.databinding.ActivityAppsInstaladasBinding
import com.zenlarix.megasuite.databinding.ItemAppInstaladaBinding
import com.zenlarix.megasuite.tema.TemaMegaSuiteActivity
import java.text.Normalizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Lista las apps instaladas (con lanzador), cada una como un solo elemento
 * pulsable. Tocar una app abre su ventana principal.
 */
class AppsInstaladasActivity : TemaMegaSuiteActivity() {

    private data class AppInstalada(
        val nombre: String,
        val paquete: String,
        val icono: Drawable
    )

    private lateinit var b: ActivityAppsInstaladasBinding
    private lateinit var adaptador: AdaptadorApps
    /**
     * Full sorted result of the last load. Filtering never changes it; it only chooses what the
     * adapter shows.
     */
    private var todasLasApps: List<AppInstalada> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivityAppsInstaladasBinding.inflate(layoutInflater)
        setContentView(b.root)

        b.btnVolver.setOnClickListener { finish() }

        // Búsqueda rápida: el botón muestra u oculta el campo (al ocultarlo se
        // vacía). Filtra la lista en vivo mientras escribes, ignorando acentos
        // y mayúsculas.
        b.btnBuscarApp.setOnClickListener {
            val visible = b.campoBuscarApp.visibility == View.VISIBLE
            b.campoBuscarApp.visibility = if (visible) View.GONE else View.VISIBLE
            // Clearing the text fires afterTextChanged with an empty string, so hiding the field
            // also brings back the full list.
            if (visible) b.campoBuscarApp.setText("")
        }
        b.campoBuscarApp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                aplicarFiltro(s?.toString().orEmpty())
            }
        })

        // The adapter must exist before cargarApps runs, because aplicarFiltro calls
        // adaptador.actualizar.
        adaptador = AdaptadorApps { app -> abrirApp(app) }
        b.listaApps.layoutManager = LinearLayoutManager(this)
        b.listaApps.adapter = adaptador

        cargarApps()
    }

    private fun cargarApps() {
        lifecycleScope.launch {
            // Loading the label and icon of every app runs off the main thread. The coroutine
            // resumes on the lifecycle scope's main dispatcher before it touches any views.
            val apps = withContext(Dispatchers.IO) { listarAppsConIcono() }
            // Filtering always starts from this full list. It stays empty until loading ends, so
            // a search typed before then is applied here.
            todasLasApps = apps
            b.barraCargandoApps.visibility = View.GONE
            aplicarFiltro(b.campoBuscarApp.text.toString())
        }
    }

    private fun listarAppsConIcono(): List<AppInstalada> {
        val pm = packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Only activities that answer ACTION_MAIN with CATEGORY_LAUNCHER are listed, so apps
        // without a launcher entry are left out.
        return pm.queryIntentActivities(intent, 0)
            .mapNotNull { ri ->
                try {
                    AppInstalada(
                        nombre = ri.loadLabel(pm).toString(),
                        paquete = ri.activityInfo.packageName,
                        icono = ri.loadIcon(pm)
                    )
                } catch (e: Exception) {
                    // An entry whose label or icon fails to load is dropped, and the rest of the
                    // list is still built.
                    null
                }
            }
            .distinctBy { it.paquete }
            .sortedBy { normalizarBusqueda(it.nombre).lowercase() }
    }

    /** Filtra la lista completa por el texto (sin acentos, sin distinguir
     *  mayúsculas). Texto vacío = muestra todas. */
    private fun aplicarFiltro(texto: String) {
        // The query is normalized like the names, so "Cámara " becomes "camara" and matches
        // "Camara". A query of only spaces trims to empty and shows every app.
        val q = normalizarBusqueda(texto).lowercase().trim()
        val filtradas = if (q.isEmpty()) {
            todasLasApps
        } else {
            todasLasApps.filter { normalizarBusqueda(it.nombre).lowercase().contains(q) }
        }
        adaptador.actualizar(filtradas)
        // The empty message shows both when nothing matches and when no apps were found.
        b.txtSinApps.visibility = if (filtradas.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Quita acentos/diacríticos para buscar "facebook" encuentre "Fácebook".
     *  NFD separa la letra de su marca, y el regex elimina las marcas combinantes. */
    private fun normalizarBusqueda(texto: String): String {
        val nfd = Normalizer.normalize(texto, Normalizer.Form.NFD)
        // \p{Mn} matches nonspacing combining marks, so after NFD "é" loses its accent and becomes
        // "e".
        return nfd.replace("\\p{Mn}+".toRegex(), "")
    }

    private fun abrirApp(app: AppInstalada) {
        // This returns null when the package no longer has a launch activity, for example if it
        // was removed after the list loaded.
        val launch = packageManager.getLaunchIntentForPackage(app.paquete)
        if (launch == null) {
            Toast.makeText(this, "No se pudo abrir ${app.nombre}", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            // startActivity can still throw, for example ActivityNotFoundException, so that case
            // gets the same toast.
            startActivity(launch)
        } catch (e: Exception) {
            Toast.makeText(this, "No se pudo abrir ${app.nombre}", Toast.LENGTH_SHORT).show()
        }
    }

    private class AdaptadorApps(
        private val alTocar: (AppInstalada) -> Unit
    ) : RecyclerView.Adapter<AdaptadorApps.VH>() {

        private var items: List<AppInstalada> = emptyList()

        fun actualizar(nuevos: List<AppInstalada>) {
            items = nuevos
            // Every row is rebound, because the whole list is replaced on each filter pass.
            notifyDataSetChanged()
        }

        class VH(val binding: ItemAppInstaladaBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemAppInstaladaBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VH(binding)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val app = items[position]
            holder.binding.txtNombreApp.text = app.nombre
            holder.binding.imgIconoApp.setImageDrawable(app.icono)
            // The listener is set again on every bind, so a recycled row opens the app it
            // currently shows.
            holder.binding.root.setOnClickListener { alTocar(app) }
        }

        override fun getItemCount() = items.size
    }
}
