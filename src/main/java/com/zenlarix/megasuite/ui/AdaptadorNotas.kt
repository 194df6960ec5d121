package com.zenlarix.megasuite.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.databinding.ItemNotaBinding
import com.zenlarix.megasuite.datos.Nota
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Lista de notas con SELECCIÓN MÚLTIPLE: pulsación larga (o toque simple cuando ya hay
 * selección) para marcar; tocar una nota con selección activa alterna su marca en vez de
 * abrir el editor.
 */
class AdaptadorNotas(
    private val alTocar: (Nota) -> Unit,
    private val alCambiarSeleccion: () -> Unit,
) : RecyclerView.Adapter<AdaptadorNotas.VH>() {

    private var items: List<Nota> = emptyList()
    private val seleccionadas: MutableSet<Long> = mutableSetOf()
    /**
     * Month names are always Spanish, whatever the device locale. SimpleDateFormat isn't
     * thread-safe, and here it is only used from onBindViewHolder.
     */
    private val formatoFecha = SimpleDateFormat("d MMM yyyy, HH:mm", Locale("es", "ES"))

    fun actualizar(nuevos: List<Nota>) {
        items = nuevos
        // Marks survive a refresh by id, even when the Nota objects are replaced. Ids of notes
        // that are gone are dropped, so selection mode can't remain on with no visible marks.
        seleccionadas.retainAll(nuevos.map { it.id }.toSet())
        notifyDataSetChanged()
    }

    fun hayModoSeleccion(): Boolean = seleccionadas.isNotEmpty()

    fun seleccionActual(): List<Nota> = items.filter { it.id in seleccionadas }

    fun limpiarSeleccion() {
        seleccionadas.clear()
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    private fun alternarSeleccion(nota: Nota) {
        if (!seleccionadas.remove(nota.id)) seleccionadas.add(nota.id)
        // With one or no row left selected, selection mode may have just started or ended, which
        // changes every row's dimming.
        if (seleccionadas.size <= 1) notifyDataSetChanged() else notifyItemChanged(items.indexOf(nota))
        alCambiarSeleccion()
    }

    class VH(val binding: ItemNotaBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemNotaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val nota = items[position]
        // An empty or whitespace-only title shows the placeholder.
        holder.binding.txtTituloNota.text = nota.titulo.ifBlank { "(Sin título)" }
        holder.binding.txtPreviewNota.text = nota.contenido
        // DateFormat.format(Object) treats a Number as epoch milliseconds.
        holder.binding.txtFechaNota.text = formatoFecha.format(nota.modificadaMillis)

        val marcada = nota.id in seleccionadas
        holder.binding.checkNota.visibility = if (marcada) View.VISIBLE else View.GONE
        holder.binding.root.alpha = if (hayModoSeleccion() && !marcada) 0.55F else 1F

        // A tap opens the note only while nothing is marked. A long press always toggles, so it is
        // what enters selection mode.
        holder.binding.root.setOnClickListener {
            if (hayModoSeleccion()) alternarSeleccion(nota) else alTocar(nota)
        }
        holder.binding.root.setOnLongClickListener {
            alternarSeleccion(nota)
            true
        }
    }

    override fun getItemCount(): Int = items.size
}
