package com.zenlarix.megasuite.ui

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.databinding.ItemRecordatorioBinding
import com.zenlarix.megasuite.datos.Recordatorio
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adaptador de recordatorios con soporte de selección múltiple.
 *
 * Comportamiento:
 * - Tap normal: delega en [alTocarFila].
 * - Pulsación larga: activa el "modo selección"; desde ahí, todos los taps alternan
 *   la selección de cada fila.
 * - Tap en el ícono ✅/⭕ a la derecha: delega en [alTocarCompletado].
 */
class AdaptadorRecordatorios(
    private val alTocarCompletado: (Recordatorio) -> Unit,
    private val alTocarFila: (Recordatorio) -> Unit,
    private val alCambiarSeleccion: () -> Unit
) : RecyclerView.Adapter<AdaptadorRecordatorios.VH>() {

    private var items: List<Recordatorio> = emptyList()
    /**
     * Ids rather than positions, so a selection still points at the same reminders after the list
     * is replaced or reordered.
     */
    private val seleccionados = mutableSetOf<Long>()
    private val formatoFecha = SimpleDateFormat("d MMM yyyy, HH:mm", Locale("es", "ES"))

    fun actualizar(nuevos: List<Recordatorio>) {
        items = nuevos
        // Drop ids that are no longer in the list, so stale selections can't keep selection mode
        // on after their rows are removed.
        seleccionados.retainAll(nuevos.map { it.id }.toSet())
        notifyDataSetChanged()
    }

    /**
     * Selection mode has no separate flag: deselecting the last row ends it.
     */
    fun hayModoSeleccion(): Boolean = seleccionados.isNotEmpty()

    fun seleccionActual(): List<Recordatorio> = items.filter { it.id in seleccionados }

    fun limpiarSeleccion() {
        seleccionados.clear()
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    private fun alternarSeleccion(r: Recordatorio) {
        if (r.id in seleccionados) seleccionados.remove(r.id) else seleccionados.add(r.id)
        // With one or no row left selected, selection mode may have just started or ended, which
        // changes every row's dimming.
        if (seleccionados.size <= 1) notifyDataSetChanged() else notifyItemChanged(items.indexOf(r))
        alCambiarSeleccion()
    }

    class VH(val binding: ItemRecordatorioBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemRecordatorioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val r = items[position]
        holder.binding.txtTituloRecordatorio.text = r.titulo
        holder.binding.txtDescripcionRecordatorio.text = r.descripcion
        holder.binding.txtDescripcionRecordatorio.visibility = if (r.descripcion.isBlank()) View.GONE else View.VISIBLE
        holder.binding.txtFechaRecordatorio.text = "⏰ ${formatoFecha.format(r.fechaHoraMillis)}"
        holder.binding.checkCompletado.text = if (r.completado) "✅" else "⭕"

        // Holders are recycled, so the strike-through flag is cleared explicitly for incomplete
        // reminders instead of being left over from a previous binding.
        val tachado = if (r.completado) {
            holder.binding.txtTituloRecordatorio.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            holder.binding.txtTituloRecordatorio.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        holder.binding.txtTituloRecordatorio.paintFlags = tachado
        holder.binding.root.alpha = if (r.completado) 0.6f else 1f

        val estaSeleccionado = r.id in seleccionados
        holder.binding.checkSeleccion.visibility = if (estaSeleccionado) View.VISIBLE else View.GONE
        // In selection mode, unselected rows override the 0.6 or 1 alpha with 0.4, completed or
        // not.
        if (hayModoSeleccion() && !estaSeleccionado) {
            holder.binding.root.alpha = 0.4f
        }

        // Tap directo en el ícono ✅/⭕ a la derecha → delega en alTocarCompletado.
        holder.binding.checkCompletado.setOnClickListener { alTocarCompletado(r) }

        // Cualquier otro tap en la fila: alterna la selección de la fila si el modo
        // selección ya está activo, o delega en alTocarFila.
        holder.binding.root.setOnClickListener {
            if (hayModoSeleccion()) alternarSeleccion(r) else alTocarFila(r)
        }

        // Pulsación larga: entra al modo selección (o alterna si ya está en él).
        holder.binding.root.setOnLongClickListener {
            alternarSeleccion(r)
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire and toggle the row back.
            true
        }
    }

    override fun getItemCount(): Int = items.size
}
