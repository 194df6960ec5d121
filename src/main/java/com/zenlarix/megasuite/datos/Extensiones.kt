/*
 * Maps lowercase file extensions to the five media categories and back. Both lookups read the same
 * sets, so adding an extension to a set updates both directions.
 */
package com.zenlarix.megasuite.datos

/** Tipos de archivo reconocidos por el explorador, agrupados por categoría. */
object Extensiones {
    val FOTOS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")
    val VIDEOS = setOf("mp4", "mkv", "avi", "mov", "3gp", "webm", "m4v")
    val AUDIO = setOf("mp3", "wav", "ogg", "m4a", "flac", "aac", "opus")
    val DOCUMENTOS = setOf("pdf", "doc", "docx", "txt", "xls", "xlsx", "ppt", "pptx", "rtf", "odt", "csv")
    val APKS = setOf("apk")

    /**
     * The extension is lowercased first, so "JPG" resolves to FOTOS. An empty or unknown extension
     * gives null.
     */
    fun categoriaDe(extension: String): Categoria? = when (extension.lowercase()) {
        in FOTOS -> Categoria.FOTOS
        in VIDEOS -> Categoria.VIDEOS
        in AUDIO -> Categoria.AUDIO
        in DOCUMENTOS -> Categoria.DOCUMENTOS
        in APKS -> Categoria.APKS
        else -> null
    }

    fun deCategoria(categoria: Categoria): Set<String> = when (categoria) {
        Categoria.FOTOS -> FOTOS
        Categoria.VIDEOS -> VIDEOS
        Categoria.AUDIO -> AUDIO
        Categoria.DOCUMENTOS -> DOCUMENTOS
        Categoria.APKS -> APKS
        // Las demás categorías no se filtran por extensión.
        else -> emptySet()
    }
}
