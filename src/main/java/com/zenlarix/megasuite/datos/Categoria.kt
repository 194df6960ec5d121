/*
 * Fixed set of explorer categories, each with a label, emoji, accent color and two flags. Only
 * FOTOS through APKS have extension sets in Extensiones. The four app categories are marked
 * esPorApp. APPS_INSTALADAS alone sets abreAppsInstaladas.
 */
package com.zenlarix.megasuite.datos

/** Categorías del explorador. */
enum class Categoria(
    val etiqueta: String,
    val emoji: String,
    /** true = carpeta real de una app (WhatsApp, Cámara…). */
    val esPorApp: Boolean = false,
    /** true = muestra las apps instaladas. */
    val abreAppsInstaladas: Boolean = false,
    val colorAcento: Int = 0xFF5C6BC0.toInt(),
) {
    /**
     * Each color literal such as 0xFF5C6BC0 is too large for Int, so Kotlin types it as Long.
     * toInt() keeps the same 32 ARGB bits and yields a negative Int.
     */
    TODOS("Todos", "🗂️", esPorApp = false, abreAppsInstaladas = false, colorAcento = 0xFF5C6BC0.toInt()),
    FOTOS("Fotos", "🖼️", esPorApp = false, abreAppsInstaladas = false, colorAcento = 0xFFFF9800.toInt()),
    VIDEOS("Videos", "🎬", esPorApp = false, abreAppsInstaladas = false, colorAcento = 0xFF7E57C2.toInt()),
    AUDIO("Audio", "🎵", esPorApp = false, abreAppsInstaladas = false, colorAcento = 0xFF26A69A.toInt()),
    DOCUMENTOS("Documentos", "📄", esPorApp = false, abreAppsInstaladas = false, colorAcento = 0xFF1E88E5.toInt()),
    APKS("Instaladores", "📦", esPorApp = false, abreAppsInstaladas = false, colorAcento = 0xFF8D6E63.toInt()),
    CAMARA("Cámara", "📷", esPorApp = true, abreAppsInstaladas = false, colorAcento = 0xFFEC407A.toInt()),
    WHATSAPP("WhatsApp", "💬", esPorApp = true, abreAppsInstaladas = false, colorAcento = 0xFF25D366.toInt()),
    INSTAGRAM("Instagram", "📸", esPorApp = true, abreAppsInstaladas = false, colorAcento = 0xFFC13584.toInt()),
    FACEBOOK("Facebook", "👍", esPorApp = true, abreAppsInstaladas = false, colorAcento = 0xFF1877F2.toInt()),
    APPS_INSTALADAS("Apps instaladas", "📲", esPorApp = false, abreAppsInstaladas = true, colorAcento = 0xFF546E7A.toInt()),
}
