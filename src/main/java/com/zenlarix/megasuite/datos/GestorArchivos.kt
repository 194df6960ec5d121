package com.zenlarix.megasuite.datos

import android.os.Environment
import java.io.File
import java.security.MessageDigest

/** Operaciones sobre el almacenamiento. Los recorridos grandes llevan topes
 *  de resultados para no recorrer el dispositivo entero sin fin. */
object GestorArchivos {

    /** Carpetas conocidas por app. Se buscan bajo la raíz. */
    private val CARPETAS_APPS: Map<Categoria, List<String>> = mapOf(
        Categoria.CAMARA to listOf("DCIM/Camera"),
        Categoria.WHATSAPP to listOf(
            "WhatsApp/Media",
            "Android/media/com.whatsapp/WhatsApp/Media",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media"
        ),
        Categoria.INSTAGRAM to listOf(
            "Pictures/Instagram",
            "DCIM/Instagram",
            "Android/media/com.instagram.android"
        ),
        Categoria.FACEBOOK to listOf(
            "Pictures/Facebook",
            "Android/media/com.facebook.katana",
            "Android/media/com.facebook.orca"
        )
    )

    // ── Rutas importantes ─────────────────────────────────────────────────

    /** La raíz del almacenamiento principal. */
    fun raizPrincipal(): File = Environment.getExternalStorageDirectory()

    /** Carpeta oculta propia de la app; se crea si no existe. */
    fun carpetaPrivada(): File {
        val carpeta = File(raizPrincipal(), ".megasuite_privado")
        if (!carpeta.exists()) carpeta.mkdirs()
        return carpeta
    }

    // ── Recorrido ─────────────────────────────────────────────────────────

    /** Lista el contenido directo de una carpeta, carpetas primero. */
    fun listar(carpeta: File): List<Archivo> {
        // A folder that cannot be listed gives an empty list. Folders come first, then everything
        // is sorted by name ignoring case.
        val hijos = carpeta.listFiles() ?: return emptyList()
        return hijos.mapNotNull { archivoAModelo(it) }
            .sortedWith(compareByDescending<Archivo> { it.esCarpeta }.thenBy { it.nombre.lowercase() })
    }

    private fun archivoAModelo(f: File): Archivo? {
        if (!f.exists()) return null
        return Archivo(
            nombre = f.name,
            ruta = f.absolutePath,
            esCarpeta = f.isDirectory,
            tamanoBytes = if (f.isDirectory) 0L else f.length(),
            modificadoMillis = f.lastModified(),
            extension = if (f.isDirectory) "" else f.extension.lowercase()
        )
    }

    // ── Buscador por tipo ─────────────────────────────────────────────────

    /** Recolecta todos los archivos de una categoría (fotos, videos, etc.).
     *  Recorre desde la raíz y se detiene al llegar a [limiteResultados]. */
    fun buscarPorCategoria(categoria: Categoria, limiteResultados: Int = 500): List<Archivo> {
        if (categoria == Categoria.TODOS) return emptyList()
        val exts = Extensiones.deCategoria(categoria)
        val resultado = mutableListOf<Archivo>()
        recorrer(raizPrincipal(), resultado, exts, limiteResultados)
        // The limit keeps the first matches in listing order. The sort by date only runs
        // afterwards, so these are not the newest N files on the device.
        return resultado.sortedByDescending { it.modificadoMillis }
    }

    private fun recorrer(carpeta: File, acumulador: MutableList<Archivo>, extensiones: Set<String>, limite: Int) {
        // The limit is checked before listing and again for each child, so deep recursion stops as
        // soon as the shared list fills.
        if (acumulador.size >= limite) return
        val hijos = carpeta.listFiles() ?: return
        for (hijo in hijos) {
            if (acumulador.size >= limite) return
            if (hijo.isDirectory) {
                // Saltar carpetas ocultas (las que empiezan con punto) para no
                // sumergirse en .cache, .thumbnails, etc.
                if (!hijo.name.startsWith(".")) recorrer(hijo, acumulador, extensiones, limite)
            } else if (hijo.extension.lowercase() in extensiones) {
                archivoAModelo(hijo)?.let(acumulador::add)
            }
        }
    }

    // ── Buscador por nombre ───────────────────────────────────────────────

    /** Busca por nombre (o parte del nombre) dentro de una carpeta, con tope de
     *  resultados. No filtra por tipo: sirve para cualquier archivo. */
    fun buscarPorNombre(raiz: File, consulta: String, limiteResultados: Int = 300): List<Archivo> {
        val q = consulta.trim().lowercase()
        if (q.isEmpty()) return emptyList()
        val resultado = mutableListOf<Archivo>()
        recorrerNombre(raiz, q, resultado, limiteResultados)
        return resultado
    }

    private fun recorrerNombre(carpeta: File, q: String, acumulador: MutableList<Archivo>, limite: Int) {
        if (acumulador.size >= limite) return
        val hijos = carpeta.listFiles() ?: return
        for (hijo in hijos) {
            if (acumulador.size >= limite) return
            // A matching folder is added and still searched inside. A hidden folder can match by
            // name, but it is never entered.
            if (hijo.name.lowercase().contains(q)) archivoAModelo(hijo)?.let(acumulador::add)
            if (hijo.isDirectory && !hijo.name.startsWith(".")) recorrerNombre(hijo, q, acumulador, limite)
        }
    }

    // ── Operaciones de archivo ────────────────────────────────────────────

    /** Crea una carpeta. Devuelve true si quedó creada. */
    fun crearCarpeta(padre: File, nombre: String): Boolean {
        val nueva = File(padre, nombre)
        if (nueva.exists()) return false
        // mkdir creates no missing parents, so this returns false when the parent does not exist.
        return nueva.mkdir()
    }

    fun renombrar(archivo: File, nuevoNombre: String): Boolean {
        val destino = File(archivo.parentFile, nuevoNombre)
        // An existing target is refused so that renameTo never replaces another file.
        if (destino.exists()) return false
        return archivo.renameTo(destino)
    }

    fun borrar(archivo: File): Boolean =
        if (archivo.isDirectory) archivo.deleteRecursively() else archivo.delete()

    /** Copia [origen] (archivo o carpeta) dentro de [carpetaDestino]. */
    fun copiar(origen: File, carpetaDestino: File): Boolean {
        val destino = File(carpetaDestino, origen.name)
        // An existing name is refused rather than overwritten, and any exception while copying
        // becomes false.
        if (destino.exists()) return false
        return try {
            if (origen.isDirectory) origen.copyRecursively(destino) else origen.copyTo(destino)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun mover(origen: File, carpetaDestino: File): Boolean {
        // The original is deleted only after a successful copy. If that deletion fails, both
        // copies remain and the result is false.
        return if (copiar(origen, carpetaDestino)) borrar(origen) else false
    }

    // ── Carpetas vacías ───────────────────────────────────────────────────

    /** Una carpeta cuenta como vacía si no tiene archivos reales por dentro,
     *  aunque tenga subcarpetas también vacías. */
    fun carpetasVacias(raiz: File): List<Archivo> {
        val resultado = mutableListOf<Archivo>()
        recorrerVacias(raiz, resultado)
        return resultado
    }

    private fun esVaciaDeVerdad(carpeta: File): Boolean {
        // A folder that cannot be listed counts as empty.
        val hijos = carpeta.listFiles() ?: return true
        if (hijos.isEmpty()) return true
        // Any file, at any depth, makes the folder non-empty. A subfolder counts only if it is
        // empty all the way down.
        return hijos.all { it.isDirectory && esVaciaDeVerdad(it) }
    }

    private fun recorrerVacias(carpeta: File, acumulador: MutableList<Archivo>) {
        val hijos = carpeta.listFiles() ?: return
        for (hijo in hijos) {
            if (hijo.isDirectory && !hijo.name.startsWith(".")) {
                // Only the outermost empty folder is reported. Its empty subfolders are not added
                // as separate entries.
                if (esVaciaDeVerdad(hijo)) {
                    archivoAModelo(hijo)?.let(acumulador::add)
                } else {
                    recorrerVacias(hijo, acumulador)
                }
            }
        }
    }

    // ── Buscador de duplicados ────────────────────────────────────────────

    /** Agrupa archivos en grupos: cada grupo tiene al menos dos archivos
     *  idénticos de verdad (mismo contenido, comprobado con un hash). Primero
     *  se agrupa por tamaño (barato) y luego solo se calcula el hash entre los
     *  que comparten tamaño, así no hay que hashear todo el dispositivo. */
    fun duplicados(raiz: File, limiteArchivos: Int = 5000): List<List<Archivo>> {
        val porTamano = mutableMapOf<Long, MutableList<File>>()
        recorrerDuplicados(raiz, porTamano, limiteArchivos, IntArray(1))

        val gruposFinales = mutableListOf<List<Archivo>>()
        for ((_, mismoTamano) in porTamano) {
            // Example: sizes {10: [a, b], 20: [c]} means only a and b get hashed, and c is never
            // opened.
            if (mismoTamano.size < 2) continue // tamaño único: imposible que haya duplicado
            val porHash = mutableMapOf<String?, MutableList<File>>()
            for (f in mismoTamano) {
                val h = hashArchivo(f)
                porHash.getOrPut(h) { mutableListOf() }.add(f)
            }
            for ((h, grupo) in porHash) {
                // A null key collects every file that could not be read. Those are never reported,
                // even when there are two or more of them.
                if (h != null && grupo.size >= 2) {
                    gruposFinales.add(grupo.mapNotNull { archivoAModelo(it) })
                }
            }
        }
        // Groups are ordered by the size of one member, largest first. All members share a size,
        // so the first one stands for the group.
        return gruposFinales.sortedByDescending { it.firstOrNull()?.tamanoBytes ?: 0L }
    }

    private fun recorrerDuplicados(
        carpeta: File,
        porTamano: MutableMap<Long, MutableList<File>>,
        limiteArchivos: Int,
        recorridos: IntArray
    ) {
        // `recorridos[0]` cuenta los archivos ya agrupados para no pasar de `limiteArchivos`.
        if (recorridos[0] >= limiteArchivos) return
        val hijos = carpeta.listFiles() ?: return
        for (hijo in hijos) {
            if (recorridos[0] >= limiteArchivos) return
            if (hijo.isDirectory) {
                if (!hijo.name.startsWith(".")) recorrerDuplicados(hijo, porTamano, limiteArchivos, recorridos)
            } else if (hijo.length() > 0L) { // ignorar vacíos: "duplicados" triviales sin utilidad
                porTamano.getOrPut(hijo.length()) { mutableListOf() }.add(hijo)
                recorridos[0]++
            }
        }
    }

    /** Qué copia conservar en un grupo de duplicados: la que está en una
     *  carpeta de sonidos del sistema o de medios y, por desempate, la más
     *  antigua, la de ruta más corta y la de ruta menor. */
    fun elegirCopiaAConservar(grupo: List<Archivo>): Archivo {
        val carpetasNoOrganicas = setOf("ringtones", "notifications", "alarms", "media")
        fun peso(a: Archivo): Int {
            val carpetaPadre = File(a.ruta).parentFile?.name?.lowercase().orEmpty()
            return if (carpetaPadre in carpetasNoOrganicas) 0 else 1
        }
        // Weight 0 sorts first, so a copy in a system sound or media folder wins before age is
        // looked at. An empty group throws, because first() needs at least one element.
        return grupo.sortedWith(
            compareBy<Archivo>({ peso(it) }, { it.modificadoMillis }, { it.ruta.length }, { it.ruta })
        ).first()
    }

    private fun hashArchivo(archivo: File): String? {
        return try {
            // Any read or digest failure returns null instead of throwing, so one unreadable file
            // cannot stop the whole search.
            val digest = MessageDigest.getInstance("SHA-256")
            archivo.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var leidos: Int
                while (input.read(buffer).also { leidos = it } != -1) {
                    digest.update(buffer, 0, leidos)
                }
            }
            // SHA-256 gives 32 bytes, which become 64 lowercase hex characters.
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    // ── Buscador por app ──────────────────────────────────────────────────

    /** Recorre las carpetas conocidas de una app y devuelve sus archivos.
     *  Más rápido que recorrer todo el dispositivo: entra solo a su árbol. */
    fun buscarPorApp(categoria: Categoria, limiteResultados: Int = 1000): List<Archivo> {
        // Categories with no known folders give an empty list. The same limit is shared across all
        // of the app's folders.
        val rutas = CARPETAS_APPS[categoria] ?: return emptyList()
        val resultado = mutableListOf<Archivo>()
        for (ruta in rutas) {
            val carpeta = File(raizPrincipal(), ruta)
            recorrerPorApp(carpeta, resultado, limiteResultados)
        }
        return resultado
    }

    /** Recorre todo el contenido, incluidas las subcarpetas ocultas, hasta el
     *  tope. */
    private fun recorrerPorApp(carpeta: File, acumulador: MutableList<Archivo>, limite: Int) {
        if (acumulador.size >= limite) return
        // Folders that do not exist or cannot be read are skipped, because listFiles returns null
        // for them.
        val hijos = carpeta.listFiles() ?: return
        for (hijo in hijos) {
            if (acumulador.size >= limite) return
            if (hijo.isDirectory) recorrerPorApp(hijo, acumulador, limite)
            else archivoAModelo(hijo)?.let(acumulador::add)
        }
    }

    // ── Archivos pesados ──────────────────────────────────────────────────

    /** Archivos de al menos [umbralMb] megabytes, ordenados del más pesado. */
    fun archivosPesados(raiz: File, umbralMb: Int = 100, limiteResultados: Int = 200): List<Archivo> {
        // The multiplication runs in Long, so a large umbralMb does not overflow Int. Example: 100
        // gives 104857600 bytes.
        val umbralBytes = umbralMb * 1024L * 1024L
        val resultado = mutableListOf<Archivo>()
        recorrerPesados(raiz, resultado, limiteResultados, umbralBytes)
        return resultado.sortedByDescending { it.tamanoBytes }
    }

    private fun recorrerPesados(carpeta: File, acumulador: MutableList<Archivo>, limite: Int, umbralBytes: Long) {
        if (acumulador.size >= limite) return
        val hijos = carpeta.listFiles() ?: return
        for (hijo in hijos) {
            if (acumulador.size >= limite) return
            if (hijo.isDirectory) {
                if (!hijo.name.startsWith(".")) recorrerPesados(hijo, acumulador, limite, umbralBytes)
            } else if (hijo.length() >= umbralBytes) {
                archivoAModelo(hijo)?.let(acumulador::add)
            }
        }
    }
}
