package com.zenlarix.megasuite.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfRenderer
import android.media.ThumbnailUtils
import android.os.Build
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.LruCache
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.databinding.ItemArchivoBinding
import com.zenlarix.megasuite.datos.Archivo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Miniaturas reales: las imágenes se reducen al decodificar, los vídeos muestran
// un fotograma y los PDF su primera página, todo en un LRU en memoria. Mientras
// no hay miniatura válida se mantiene el emoji.
class AdaptadorArchivos(
    private val scope: CoroutineScope,
    private val alTocar: (Archivo) -> Unit,
    private val alCambiarSeleccion: () -> Unit
) : RecyclerView.Adapter<AdaptadorArchivos.VH>() {

    private var items: List<Archivo> = emptyList()
    /**
     * Selection is keyed by path rather than position, so it is matched against items by ruta.
     */
    private val seleccionadas = mutableSetOf<String>()
    private val formatoFecha = SimpleDateFormat("d MMM yyyy, HH:mm", Locale("es", "ES"))

    // LRU de miniaturas en memoria con tope de 60 entradas. La clave es la ruta del archivo.
    private val cacheMiniaturas = LruCache<String, Bitmap>(60)

    class VH(val binding: ItemArchivoBinding) : RecyclerView.ViewHolder(binding.root)

    fun actualizar(nuevos: List<Archivo>) {
        items = nuevos
        seleccionadas.clear()
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    fun hayModoSeleccion(): Boolean = seleccionadas.isNotEmpty()

    fun seleccionActual(): List<Archivo> = items.filter { it.ruta in seleccionadas }

    fun limpiarSeleccion() {
        seleccionadas.clear()
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    fun alternarSeleccionarTodo() {
        // If every item is selected, this clears the selection; otherwise it selects all. With an
        // empty list both sizes are 0, so it only clears.
        if (seleccionadas.size == items.size) seleccionadas.clear() else {
            seleccionadas.clear()
            seleccionadas.addAll(items.map { it.ruta })
        }
        notifyDataSetChanged()
        alCambiarSeleccion()
    }

    /**
     * The isNotEmpty check keeps an empty list from counting as fully selected.
     */
    fun todoSeleccionado(): Boolean = items.isNotEmpty() && seleccionadas.size == items.size

    private fun alternarSeleccion(arch: Archivo) {
        // remove returns false when the path was not selected, so this one line toggles it.
        if (!seleccionadas.remove(arch.ruta)) seleccionadas.add(arch.ruta)
        // With one or no row left selected, selection mode may have just started or ended, which
        // changes every row's dimming.
        if (seleccionadas.size <= 1) notifyDataSetChanged() else notifyItemChanged(items.indexOf(arch))
        alCambiarSeleccion()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemArchivoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        val arch = items[position]
        holder.binding.txtNombreArchivo.text = arch.nombre
        holder.binding.txtIconoArchivo.text = iconoPara(arch)
        // Partimos siempre del emoji como "placeholder" antes de decidir si hay miniatura.
        holder.binding.imgMiniatura.setImageBitmap(null)
        holder.binding.imgMiniatura.visibility = View.GONE
        holder.binding.txtIconoArchivo.visibility = View.VISIBLE
        holder.binding.txtDetalleArchivo.text = if (arch.esCarpeta) {
            // Folders show only the modification date, with no size.
            formatoFecha.format(arch.modificadoMillis)
        } else {
            "${formatoTamano(arch.tamanoBytes)} · ${formatoFecha.format(arch.modificadoMillis)}"
        }
        val seleccionado = arch.ruta in seleccionadas
        holder.binding.checkSeleccion.visibility = if (seleccionado) View.VISIBLE else View.GONE
        // While any row is selected, unselected rows are dimmed.
        holder.binding.root.alpha = if (hayModoSeleccion() && !seleccionado) 0.55f else 1f
        holder.binding.root.setOnClickListener {
            // In selection mode a tap toggles the row instead of opening the file.
            if (hayModoSeleccion()) alternarSeleccion(arch) else alTocar(arch)
        }
        holder.binding.root.setOnLongClickListener {
            // Returning true consumes the long press so no ordinary click follows it.
            alternarSeleccion(arch)
            true
        }
        // Pide la miniatura en IO sólo para tipos que sabemos pintar; para carpetas,
        // ZIP, APK, etc. el bloque queda inerte y se ve el emoji de la categoría.
        if (!arch.esCarpeta && esMiniaturable(arch.extension)) cargarMiniatura(holder, arch)
    }

    /**
     * These lists must match the branches in decodificarMiniatura; an extension accepted here
     * without a branch there just yields null.
     */
    private fun esMiniaturable(ext: String): Boolean = ext in setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif") ||
                ext in setOf("mp4", "mkv", "avi", "mov", "3gp", "webm", "m4v") ||
                ext == "pdf"

    private fun cargarMiniatura(holder: VH, arch: Archivo) {
        // A cache hit is shown right away, with no coroutine launched.
        cacheMiniaturas.get(arch.ruta)?.let {
            mostrarMiniatura(holder, it)
            return
        }
        // Lanzamos la decodificación en Dispatchers.IO; al volver comprobamos que la
        // celda sigue mostrando el mismo archivo y no ha sido reciclada.
        scope.launch {
            val bmp = withContext(Dispatchers.IO) { decodificarMiniatura(arch) }
            // The holder may be recycled for another file while decoding runs. Unless this row
            // still shows the same path, the bitmap is dropped and not cached, so a late result
            // never paints the wrong cell.
            if (bmp != null && holder.bindingAdapterPosition != RecyclerView.NO_POSITION &&
                items.getOrNull(holder.bindingAdapterPosition)?.ruta == arch.ruta
            ) {
                cacheMiniaturas.put(arch.ruta, bmp)
                mostrarMiniatura(holder, bmp)
            }
        }
    }

    private fun mostrarMiniatura(holder: VH, bmp: Bitmap) {
        holder.binding.imgMiniatura.setImageBitmap(bmp)
        holder.binding.imgMiniatura.visibility = View.VISIBLE
        holder.binding.txtIconoArchivo.visibility = View.GONE
    }

    // Decodifica según la extensión: imagen reducida, fotograma de vídeo o página
    // inicial de PDF. Se ejecuta en IO; cualquier fallo devuelve null y la celda
    // sigue mostrando el emoji.
    private fun decodificarMiniatura(arch: Archivo): Bitmap? = try {
        when (arch.extension) {
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif" -> decodificarImagenReducida(arch.archivoReal)
            "mp4", "mkv", "avi", "mov", "3gp", "webm", "m4v" -> miniaturaVideo(arch.archivoReal)
            "pdf" -> primeraPaginaPdf(arch.archivoReal)
            else -> null
        }
    } catch (e: Exception) {
        null
    }

    // Decodifica con inSampleSize, duplicándolo mientras ambos lados reducidos
    // sigan midiendo al menos 160 px.
    private fun decodificarImagenReducida(archivo: File): Bitmap? {
        // This first pass only fills outWidth and outHeight; no pixels are allocated.
        val opciones = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(archivo.absolutePath, opciones)
        var muestra = 1
        val objetivo = 160
        // For a 4000x3000 photo, muestra goes 2, 4, 8, 16 (250x187); 32 would give 125x93, under
        // 160, so it stops at 16. Images under 320 px on either side, or with unreadable bounds
        // (-1), decode at muestra 1.
        while (opciones.outWidth / (muestra * 2) >= objetivo && opciones.outHeight / (muestra * 2) >= objetivo) muestra *= 2
        val resultado = BitmapFactory.Options().apply { inSampleSize = muestra }
        return BitmapFactory.decodeFile(archivo.absolutePath, resultado)
    }

    // Pide un fotograma del vídeo, usando la API moderna de Size en Android Q+
    // y el método antiguo de ThumbnailUtils (tamaño micro) para anteriores.
    @Suppress("DEPRECATION")
    private fun miniaturaVideo(archivo: File): Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        ThumbnailUtils.createVideoThumbnail(archivo, Size(160, 160), null)
    else
        ThumbnailUtils.createVideoThumbnail(archivo.absolutePath, MediaStore.Images.Thumbnails.MICRO_KIND)

    // Renderiza la página 0 del PDF a un bitmap pequeño conservando proporción.
    // use cierra la página, el documento y el descriptor para no filtrar handles
    // si la decodificación falla en mitad.
    private fun primeraPaginaPdf(archivo: File): Bitmap? {
        ParcelFileDescriptor.open(archivo, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
            PdfRenderer(pfd).use { renderer ->
                if (renderer.pageCount == 0) return null
                renderer.openPage(0).use { page ->
                    val anchura = 160
                    // Height follows the page's proportion: a 612x792 page gives 160*792/612 =
                    // 207. coerceAtLeast(1) stops a very wide page from asking createBitmap for
                    // zero height.
                    val altura = (anchura * page.height.toFloat() / page.width).toInt().coerceAtLeast(1)
                    val bitmap = Bitmap.createBitmap(anchura, altura, Bitmap.Config.ARGB_8888)
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    return bitmap
                }
            }
        }
    }

    private fun iconoPara(arch: Archivo): String = if (arch.esCarpeta) "\uD83D\uDCC1" else when (arch.extension) {
        "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif" -> "\uD83D\uDDBC\uFE0F"
        "mp4", "mkv", "avi", "mov", "3gp", "webm", "m4v" -> "\uD83C\uDFAC"
        "mp3", "ogg", "opus", "aac", "m4a", "wav", "flac" -> "\uD83C\uDFB5"
        "pdf" -> "\uD83D\uDCD5"
        "doc", "docx", "rtf", "odt" -> "\uD83D\uDCD8"
        "xls", "xlsx", "csv" -> "\uD83D\uDCD7"
        "ppt", "pptx" -> "\uD83D\uDCD9"
        "txt" -> "\uD83D\uDCDD"
        "zip", "rar", "7z" -> "\uD83D\uDDDC\uFE0F"
        "apk" -> "\uD83D\uDCE6"
        else -> "\uD83D\uDCC4"
    }

    private fun formatoTamano(bytes: Long): String = when {
        bytes < 1024 -> "$bytes B"
        // Units step by powers of 1024: 1536 bytes prints as "2 KB" with %.0f, and 5242880 bytes
        // as "5.0 MB".
        bytes < 1024 * 1024 -> "${"%.0f".format(bytes / 1024.0)} KB"
        bytes < 1024L * 1024 * 1024 -> "${"%.1f".format(bytes / (1024.0 * 1024))} MB"
        else -> "${"%.2f".format(bytes / (1024.0 * 1024 * 1024))} GB"
    }
}
