package com.zenlarix.megasuite

import android.content.Context
import com.zenlarix.megasuite.datos.*
import com.zenlarix.megasuite.datos.CriterioOrden.*
import com.zenlarix.megasuite.tema.PreferenciasTemaMegaSuite
import com.zenlarix.megasuite.tema.TemaMegaSuite
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ReglasTest {
    private val raiz get() = GestorArchivos.raizPrincipal()
    private fun f(ruta: String, texto: String = "x") =
        File(raiz, ruta).apply { parentFile!!.mkdirs(); writeText(texto) }
    private fun nombres(l: List<Archivo>) = l.map { it.nombre }.toSet()
    private fun a(ruta: String, fecha: Long = 0, tam: Long = 0, carpeta: Boolean = false) =
        Archivo(File(ruta).name, ruta, carpeta, tam, fecha, "")

    // JOBS 23: duplicates only by identical content, largest group first
    @Test fun duplicadosPorContenido() {
        f("a/x.txt", "hola mundo"); f("b/y.txt", "hola mundo"); f("c/z.txt", "hola MUNDO")
        f(".oculta/w.txt", "hola mundo"); f("v1.txt", ""); f("v2.txt", "")
        f("g1.bin", "abcdefghijklmnopqrstuvwxyz"); f("d/g2.bin", "abcdefghijklmnopqrstuvwxyz")
        val g = GestorArchivos.duplicados(raiz)
        assertEquals(listOf(setOf("g1.bin", "g2.bin"), setOf("x.txt", "y.txt")), g.map(::nombres))
    }

    // JOBS 23: automatic selection keeps a system/media copy, then oldest, shorter, smaller path
    @Test fun copiaAConservar() {
        for (c in listOf("Ringtones", "notifications", "alarms", "Media"))
            assertEquals("/r/$c/s.mp3", GestorArchivos.elegirCopiaAConservar(
                listOf(a("/r/x/s.mp3", 1), a("/r/$c/s.mp3", 9))).ruta)
        fun elegir(vararg g: Archivo) = GestorArchivos.elegirCopiaAConservar(g.toList()).ruta
        assertEquals("/r/ab/s", elegir(a("/r/a/s", 5), a("/r/ab/s", 2)))
        assertEquals("/r/a/s", elegir(a("/r/ab/s", 2), a("/r/a/s", 2)))
        assertEquals("/r/a/s", elegir(a("/r/b/s", 2), a("/r/a/s", 2)))
    }

    // JOBS 5: a search matches a hidden folder by name but doesn't enter it; Todos has no file type
    @Test fun busquedasYOcultas() {
        f("Foto1.JPG"); f("d/mi_foto.png"); f(".fotos/foto3.jpg"); f("doc.txt")
        assertEquals(setOf("Foto1.JPG", "mi_foto.png", ".fotos"),
            nombres(GestorArchivos.buscarPorNombre(raiz, " FOTO ")))
        assertTrue(GestorArchivos.buscarPorCategoria(Categoria.TODOS).isEmpty())
    }

    // JOBS 7, 10, 11: file operations refuse existing names and keep the source on failure
    @Test fun operacionesNoPisanNombres() {
        f("src/a.txt", "A"); f("src/sub/b.txt", "B"); val dst = f("dst/a.txt", "viejo").parentFile!!
        val src = File(raiz, "src"); val a = File(src, "a.txt")
        assertFalse(GestorArchivos.copiar(a, dst))
        assertFalse(GestorArchivos.mover(a, dst))
        assertEquals("A", a.readText()); assertEquals("viejo", File(dst, "a.txt").readText())
        assertTrue(GestorArchivos.copiar(src, dst))
        assertEquals("B", File(dst, "src/sub/b.txt").readText()); assertTrue(a.exists())
        assertTrue(GestorArchivos.mover(File(src, "sub"), dst))
        assertFalse(File(src, "sub").exists()); assertEquals("B", File(dst, "sub/b.txt").readText())
        f("src/c.txt", "C")
        assertFalse(GestorArchivos.renombrar(a, "c.txt"))
        assertEquals("A", a.readText()); assertEquals("C", File(src, "c.txt").readText())
        assertTrue(GestorArchivos.renombrar(a, "n.txt")); assertEquals("A", File(src, "n.txt").readText())
        assertFalse(GestorArchivos.crearCarpeta(dst, "a.txt")); assertTrue(File(dst, "a.txt").isFile)
        assertTrue(GestorArchivos.crearCarpeta(dst, "nueva")); assertTrue(File(dst, "nueva").isDirectory)
    }

    // JOBS 3, 6: folders first in both directions for each criterion
    @Test fun ordenarCarpetasPrimero() {
        val l = listOf(a("c.txt", 2, 10), a("b", 9, 1, true), a("a.txt", 3, 20), a("A", 4, 5, true), a("B.txt", 1, 30))
        mapOf(NOMBRE to "A b a.txt B.txt c.txt", TAMANO to "b A c.txt a.txt B.txt",
            FECHA to "A b B.txt c.txt a.txt").forEach { (c, esperado) ->
            val e = esperado.split(" ")
            assertEquals(e, l.ordenar(c, true).map { it.nombre })
            assertEquals(e.take(2).reversed() + e.drop(2).reversed(), l.ordenar(c, false).map { it.nombre })
        }
    }

    // JOBS 6, 16: saved sort order and theme fall back on a missing or unknown name
    @Test fun preferenciasConRespaldo() {
        val ctx = RuntimeEnvironment.getApplication()
        fun escribir(p: String, k: String) =
            ctx.getSharedPreferences(p, Context.MODE_PRIVATE).edit().putString(k, "DESCONOCIDO").commit()
        assertEquals(NOMBRE, PreferenciasOrden.obtenerCriterio(ctx))
        assertTrue(PreferenciasOrden.obtenerAscendente(ctx))
        assertEquals(TemaMegaSuite.CLARO, PreferenciasTemaMegaSuite.obtener(ctx))
        PreferenciasOrden.guardar(ctx, FECHA, false); PreferenciasTemaMegaSuite.guardar(ctx, TemaMegaSuite.OSCURO)
        assertEquals(FECHA, PreferenciasOrden.obtenerCriterio(ctx))
        assertFalse(PreferenciasOrden.obtenerAscendente(ctx))
        assertEquals(TemaMegaSuite.OSCURO, PreferenciasTemaMegaSuite.obtener(ctx))
        escribir("megasuite_orden_prefs", "criterio"); escribir("megasuite_tema_prefs", "tema")
        assertEquals(NOMBRE, PreferenciasOrden.obtenerCriterio(ctx))
        assertEquals(TemaMegaSuite.CLARO, PreferenciasTemaMegaSuite.obtener(ctx))
    }

    // JOBS 4, 14: file type by extension ignores case; a dot or unknown type gives none
    @Test fun categoriaPorExtension() {
        mapOf("JPG" to Categoria.FOTOS, "Mkv" to Categoria.VIDEOS, "OPUS" to Categoria.AUDIO,
            "Pdf" to Categoria.DOCUMENTOS, "APK" to Categoria.APKS).forEach { (e, c) ->
            assertEquals(c, Extensiones.categoriaDe(e)) }
        assertNull(Extensiones.categoriaDe(".jpg")); assertNull(Extensiones.categoriaDe("xyz"))
        assertTrue(Extensiones.deCategoria(Categoria.TODOS).isEmpty())
    }
}
