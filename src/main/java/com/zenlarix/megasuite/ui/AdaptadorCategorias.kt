/*
 * Shows every Categoria entry as a tappable row and keeps one of them highlighted. A tap calls
 * seleccionar, which moves the highlight by refreshing only the previous and new positions, and
 * then hands the category to alElegir. Calling seleccionar from outside changes the highlight
 * without firing that callback.
 */
package com.zenlarix.megasuite.ui

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.R
import com.zenlarix.megasuite.databinding.ItemCategoriaBinding
import com.zenlarix.megasuite.datos.Categoria
import com.zenlarix.megasuite.tema.colorDeTema

/** Lista de categorías. Selección única; notifica solo los elementos que cambian. */
class AdaptadorCategorias(
    private val alElegir: (Categoria) -> Unit,
) : RecyclerView.Adapter<AdaptadorCategorias.VH>() {

    private val items = Categoria.entries.toList()
    private var seleccionada: Categoria = Categoria.TODOS

    fun seleccionar(categoria: Categoria) {
        // The old index has to be read before seleccionada is overwritten. If the same category is
        // chosen again, both notifications refresh the same row.
        val anterior = items.indexOf(seleccionada)
        seleccionada = categoria
        notifyItemChanged(anterior)
        notifyItemChanged(items.indexOf(categoria))
    }

    class VH(val binding: ItemCategoriaBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemCategoriaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val cat = items[position]
        holder.binding.txtEmojiCategoria.text = cat.emoji
        holder.binding.txtNombreCategoria.text = cat.etiqueta

        val activa = cat == seleccionada
        val ctx = holder.binding.root.context
        val primario = ctx.colorDeTema(R.attr.msPrimario)
        val dim = ctx.colorDeTema(R.attr.msTextoDim)

        // Fondo del emoji: acento (o primario si activa). Texto: primario / dim.
        val fondoCirculo = holder.binding.txtEmojiCategoria.background.mutate() as GradientDrawable
        /**
         * mutate() gives this row's circle its own drawable state, so setting its color does not
         * tint the circles of other rows that share the same background.
         */
        fondoCirculo.setColor(if (activa) primario else cat.colorAcento)
        holder.binding.txtNombreCategoria.setTextColor(if (activa) primario else dim)

        holder.binding.root.setOnClickListener {
            seleccionar(cat)
            alElegir(cat)
        }
    }

    override fun getItemCount(): Int = items.size
}
