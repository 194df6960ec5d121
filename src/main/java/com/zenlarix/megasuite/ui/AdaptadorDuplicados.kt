/*
 * Lists duplicate files with a group header, a delete button on each row and a multi-selection
 * keyed by file path. Both tap and long press toggle a row through alternarSeleccion, which
 * refreshes rows and then reports through alCambiarSeleccion. actualizar replaces the rows and
 * drops the selection without that callback, while limpiarSeleccion and seleccionarConjunto do
 * call it. While any path is selected, unselected rows are drawn dimmed.
 */
package com.zenlarix.megasuite.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.databinding.ItemArchivoDuplicadoBinding
import com.zenlarix.megasuite.datos.Archivo
import com.zenlarix.megasuite.datos.GestorArchivos

/** Lista de duplicados con SELECCIÓN MÚLTIPLE: toque o pulsación larga para alternar.
 *  Cabecera de grupo opcional ("N copias · idénticas · tamaño cada una"). */
class AdaptadorDuplicados(
    private val alBorrar: (Archivo) -> Unit,
    private val alCambiarSeleccion: () -> Unit,
) : RecyclerView.Adapter<AdaptadorDuplicados.VH>() {

    private var items: List<FilaDuplicado> = emptyList()
    /**
     * Selected files are identified by path, not by position. A path given to seleccionarConjunto
     * that matches no row stays in the set and keeps hayModoSeleccion true, but it is left out of
     * seleccionActual.
     */
    private val seleccionadas: MutableSet<String> = mutableSetOf()

    fun actualizar(nuevos: List<FilaDuplicado>) {
        items = nuevos
        seleccionadas.clear()
        notifyDataSetChanged()
    }

    fun hayModoSeleccion(): Boolean = seleccionadas.isNotEmpty()

    /**
     * The result follows row order, not the order in which rows were selected.
     */
    fun seleccionActual(): List<Archivo> =
        items.map { it.archivo }.filter { it.ruta in seleccionadas }

    fun limpiarSeleccion() {
        seleccionadas.clear()
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    /** Selección masiva: reemplaza la selección actual por las rutas dadas. */
    fun seleccionarConjunto(rutas: Set<String>) {
        seleccionadas.clear()
        seleccionadas.addAll(rutas)
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    private fun alternarSeleccion(archivo: Archivo) {
        if (!seleccionadas.remove(archivo.ruta)) seleccionadas.add(archivo.ruta)
        // The row is found by path. Its position is used only when two or more rows remain
        // selected.
        val pos = items.indexOfFirst { it.archivo.ruta == archivo.ruta }
        // With one or no row left selected, selection mode may have just started or ended, which
        // changes every row's dimming.
        if (seleccionadas.size <= 1) notifyDataSetChanged() else notifyItemChanged(pos)
        alCambiarSeleccion()
    }

    class VH(val binding: ItemArchivoDuplicadoBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemArchivoDuplicadoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val fila = items[position]
        val archivo = fila.archivo

        // Cabecera del grupo (solo en el primer miembro).
        if (fila.esPrimeroDelGrupo) {
            holder.binding.txtCabeceraGrupo.visibility = View.VISIBLE
            // tamanoGrupo 3 gives "3 copias" and 1 gives "1 copia". The size shown is the first
            // member's size, stated as the size of each copy.
            val s = if (fila.tamanoGrupo == 1) "" else "s"
            holder.binding.txtCabeceraGrupo.text =
                "${fila.tamanoGrupo} copia$s · contenido idéntico verificado · " +
                    "${formatoTamano(archivo.tamanoBytes)} cada una"
        } else {
            holder.binding.txtCabeceraGrupo.visibility = View.GONE
        }

        holder.binding.txtIconoDuplicado.text = iconoPara(archivo)
        holder.binding.txtNombreDuplicado.text = archivo.nombre
        holder.binding.txtRutaDuplicado.text = rutaLegible(archivo)

        holder.binding.btnBorrarDuplicado.setOnClickListener { alBorrar(archivo) }

        // Marca visual de selección y regla del modo selección.
        val seleccionado = archivo.ruta in seleccionadas
        holder.binding.checkSeleccionDuplicado.visibility =
            if (seleccionado) View.VISIBLE else View.GONE
        holder.binding.root.alpha = if (hayModoSeleccion() && !seleccionado) 0.55F else 1F

        holder.binding.root.setOnClickListener {
            alternarSeleccion(archivo)
        }
        holder.binding.root.setOnLongClickListener {
            alternarSeleccion(archivo)
            true
        }
    }

    override fun getItemCount(): Int = items.size

    private fun rutaLegible(archivo: Archivo): String {
        val raiz = GestorArchivos.raizPrincipal().absolutePath
        // Strips the main root and any leading slash, then keeps the folder part. For example,
        // root/DCIM/Camera/a.jpg yields DCIM/Camera. A file directly in the root has no slash
        // left, so the fallback label is returned.
        return archivo.ruta.removePrefix(raiz).trimStart('/')
            .substringBeforeLast('/', "Almacenamiento interno")
    }

    private fun iconoPara(archivo: Archivo): String = when (archivo.extension) {
        "jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif" -> "🖼️"
        "mp4", "mkv", "mov", "avi", "webm", "m4v", "3gp" -> "🎬"
        "mp3", "m4a", "wav", "flac", "aac", "ogg", "opus" -> "🎵"
        "pdf" -> "📕"
        "doc", "docx", "odt", "rtf" -> "📘"
        "xls", "xlsx", "csv" -> "📗"
        "ppt", "pptx" -> "📙"
        "zip", "rar", "7z" -> "🗜️"
        "apk" -> "📦"
        "txt" -> "📝"
        else -> "📄"
    }

    /**
     * Units step by 1024, and the numbers use the default locale's decimal format. For example,
     * 1536 bytes is 1.5 KB, which %.0f shows as "2 KB", and 5242880 bytes shows as "5.0 MB".
     */
    private fun formatoTamano(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        bytes < 1024 * 1024 -> "%.0f KB".format(bytes / 1024.0)
        bytes < 1024L * 1024 * 1024 -> "%.1f MB".format(bytes / (1024.0 * 1024))
        else -> "%.2f GB".format(bytes / (1024.0 * 1024 * 1024))
    }
}
