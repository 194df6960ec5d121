/*
 * Robolectric tests for MainActivity's file actions: deleting, copying, moving, renaming, sharing,
 * moving to the private folder, opening files by type, and the overflow menu with its theme and
 * licence entries. Each test creates files under the external storage root with f and starts the
 * activity through abrir. It builds a selection with elegir, presses an action button or menu
 * entry, then checks both the listed rows and the files on disk. Every test starts its own
 * ServidorLicencias on a fixed port and stops it afterwards. Because f writes each file's own
 * relative path as its content by default, reading a file back shows which original ended up
 * where.
 */
package com.zenlarix.megasuite

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.zenlarix.megasuite.datos.GestorArchivos
import com.zenlarix.megasuite.licencia.LicenciaActivity
import com.zenlarix.megasuite.tema.PreferenciasTemaMegaSuite
import com.zenlarix.megasuite.tema.TemaMegaSuite
import com.zenlarix.megasuite.ui.*
import java.io.File
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubs.ServidorLicencias

@RunWith(RobolectricTestRunner::class)
class ExploradorAccionesTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val raiz get() = Environment.getExternalStorageDirectory()
    private val toast get() = ShadowToast.getTextOfLatestToast()
    /**
     * Nullable so that despues only stops a server that antes actually assigned.
     */
    private var srv: ServidorLicencias? = null

    @Before fun antes() {
        permitirTodosLosArchivos(true)
        srv = ServidorLicencias.iniciar(8787)
        // FileProvider caches its roots statically; each test has its own storage root
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // Registers the provider under the authority packageName.fileprovider, the one
        // compartirSoloArchivos checks, so that content URIs produced by sharing and open-with can
        // be read back through leer.
        Robolectric.buildContentProvider(FileProvider::class.java).create(app.packageManager.resolveContentProvider("${app.packageName}.fileprovider", 0))
    }
    @After fun despues() { srv?.detener() }

    /**
     * Writes t, by default the relative path itself, so a later readText tells whether a file is
     * the original, a copy or one left untouched; parent folders are created first.
     */
    private fun f(ruta: String, t: String = ruta) = File(raiz, ruta).apply { parentFile!!.mkdirs(); writeText(t) }

    private fun abrir(): ActivityController<MainActivity> {
        // setup drives the activity through create, start and resume, starting from the same
        // launcher intent a user tap would send.
        val c = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        // Launch starts another activity, the licence screen in the other tests. Taking that
        // intent off Robolectric's started-activity queue here means later nextStartedActivity
        // calls only see what the test itself caused.
        esperarHasta(10000) { shadowOf(c.get()).nextStartedActivity != null }
        return c
    }

    /**
     * A RecyclerView creates no child rows until it is measured and laid out, so every read lays
     * it out at a fixed 1080x1920 first.
     */
    private fun lista(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
    /**
     * Keys rows by their displayed name; two rows with the same name would collapse into one
     * entry, the later one winning.
     */
    private fun MainActivity.filas(): Map<String, View> = lista(this, R.id.listaArchivos).run {
        (0 until childCount).map { getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.txtNombreArchivo).text.toString() }
    }
    /**
     * Hands the row lookup to esperarHasta instead of reading it once, since the list refreshes
     * after the action that changed it.
     */
    private fun MainActivity.fila(n: String): View { var v: View? = null; esperarHasta { v = filas()[n]; v != null }; return v!! }
    /**
     * The long click on the first name enters selection mode; later names are added by plain taps,
     * because a tap in selection mode toggles the row instead of opening it. elegir("a.txt")
     * selects a single item.
     */
    private fun MainActivity.elegir(vararg n: String) { fila(n[0]).performLongClick(); n.drop(1).forEach { fila(it).performClick() } }
    private fun MainActivity.btn(id: Int) = findViewById<View>(id).performClick()
    /**
     * Indices as the tests use them: 0 CarpetaPrivadaActivity, 1 HerramientasActivity, 2
     * NotasActivity, 3 RecordatoriosActivity, 4 NavegadorWebActivity, 5 theme dialog, 6 licence, 7
     * TerminosActivity, 8 AcercaDeActivity. Index 9, moving the selection to private, appears
     * while something is selected.
     */
    private fun MainActivity.menu(i: Int) { btn(R.id.btnMenu); shadowOf(dialogo()).clickOnItem(i) }
    private fun dialogo() = ShadowAlertDialog.getLatestAlertDialog()
    /**
     * Reads a content URI through the app's ContentResolver; with f's default content the text
     * read equals the file name.
     */
    private fun leer(u: Uri) = app.contentResolver.openInputStream(u)!!.reader().readText()

    // JOBS 9: borrar la selección tras confirmar
    @Test fun borrarSeleccionConfirmada() {
        f("a.txt"); f("d/x.txt"); f("b.txt")
        val a = abrir().get()
        a.elegir("a.txt", "d"); a.btn(R.id.btnAccionBorrar)
        // The title counts the folder d as one element, not the files inside it.
        assertEquals("¿Borrar 2 elemento(s)?", shadowOf(dialogo()).title)
        dialogo().getButton(BUTTON_POSITIVE).performClick()
        // Waiting for a.txt's row to vanish marks the reload that follows the deletion.
        esperarHasta { "a.txt" !in a.filas() }
        assertEquals(setOf("b.txt"), a.filas().keys)
        // The folder goes together with d/x.txt inside it.
        assertFalse(File(raiz, "a.txt").exists() || File(raiz, "d").exists())
    }

    // JOBS 10: copiar y pegar en otra carpeta; lo que ya existe cuenta como fallo
    @Test fun copiarYPegarEnOtraCarpeta() {
        // dest/b.txt already holds "viejo", so pasting b.txt collides while a.txt does not.
        f("a.txt"); f("b.txt"); f("dest/b.txt", "viejo")
        val a = abrir().get()
        a.elegir("a.txt", "b.txt"); a.btn(R.id.btnAccionCopiar)
        // Tapping a folder still navigates while a copy is pending; the wait below is for dest's
        // own listing.
        a.fila("dest").performClick()
        esperarHasta { a.filas().keys == setOf("b.txt") }
        a.btn(R.id.btnPegarAqui)
        esperarHasta { a.filas().keys == setOf("a.txt", "b.txt") }
        // Of two items only the colliding one failed, and the toast counts failures, not
        // successes.
        assertEquals("1 elemento(s) no se pudieron pegar (¿ya existían ahí?)", toast)
        assertEquals("a.txt", File(raiz, "dest/a.txt").readText())
        // The existing target is left as it was, not overwritten.
        assertEquals("viejo", File(raiz, "dest/b.txt").readText())
        // Copying keeps the source in place.
        assertTrue(File(raiz, "a.txt").exists())
        // After a paste the pending clipboard is cleared, hiding the paste button.
        assertEquals(View.GONE, a.findViewById<View>(R.id.btnPegarAqui).visibility)
    }

    // JOBS 10: mover (cortar); en una categoría no se pega, en Todos sí
    @Test fun moverYPegarSoloEnTodos() {
        f("a.txt"); File(raiz, "otra").mkdirs()
        val a = abrir().get()
        a.elegir("a.txt"); a.btn(R.id.btnAccionMover)
        lista(a, R.id.listaCategorias).getChildAt(1).performClick()
        esperarHasta { a.findViewById<TextView>(R.id.txtCarpetaVacia).text.startsWith("No se encontró") }
        a.btn(R.id.btnPegarAqui)
        // Pasting is refused inside a category, and a.txt stays where it was.
        assertEquals("Ve a \"Todos\" para pegar en una carpeta puntual", toast)
        assertTrue(File(raiz, "a.txt").exists())
        lista(a, R.id.listaCategorias).getChildAt(0).performClick()
        a.fila("otra").performClick()
        // otra is empty, so its empty-folder message being shown is the sign that its listing has
        // loaded.
        esperarHasta { a.findViewById<View>(R.id.txtCarpetaVacia).isShown }
        a.btn(R.id.btnPegarAqui)
        esperarHasta { a.filas().keys == setOf("a.txt") }
        assertTrue(File(raiz, "otra/a.txt").exists())
        // Moving, unlike copying, leaves no file at the source.
        assertFalse(File(raiz, "a.txt").exists())
    }

    // JOBS 11: renombrar exactamente un elemento; nombre existente o varios elegidos avisan
    @Test fun renombrarUnSoloElemento() {
        f("a.txt"); f("b.txt"); f("c.txt")
        val a = abrir().get()
        // Selects one item, opens the rename dialog and confirms it with the given name.
        fun renombrar(de: String, nuevo: String) {
            a.elegir(de); a.btn(R.id.btnAccionRenombrar)
            (shadowOf(dialogo()).view as EditText).setText(nuevo)
            dialogo().getButton(BUTTON_POSITIVE).performClick()
        }
        renombrar("a.txt", "nuevo.txt")
        esperarHasta { "nuevo.txt" in a.filas() }
        assertFalse(File(raiz, "a.txt").exists())
        a.elegir("b.txt", "c.txt"); a.btn(R.id.btnAccionRenombrar)
        // With two items selected the rename is refused before any dialog opens.
        assertEquals("Elige un solo elemento para renombrar", toast)
        // Back while a selection is active clears it rather than leaving, so renombrar can start a
        // fresh selection.
        a.onBackPressedDispatcher.onBackPressed()
        renombrar("b.txt", "c.txt")
        // A failed rename changes no row, so the toast itself is what the test waits for.
        esperarHasta { toast == "No se pudo renombrar (¿ya existe ese nombre acá?)" }
        assertEquals("b.txt", File(raiz, "b.txt").readText())
        // Both files keep their own content, so neither was overwritten.
        assertEquals("c.txt", File(raiz, "c.txt").readText())
    }

    // JOBS 12: compartir los archivos elegidos (sin carpetas) por el FileProvider
    @Test fun compartirSoloArchivos() {
        f("a.txt"); f("d/x.txt")
        val a = abrir().get()
        a.elegir("a.txt", "d"); a.btn(R.id.btnAccionCompartir)
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        val ch = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, ch.action)
        val env = ch.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, env.action)
        // The read-grant flag is what lets the receiving app open the content URIs.
        assertTrue(env.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // single() proves the folder d was dropped from a two-item selection, leaving only a.txt.
        val uri = env.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("content://com.zenlarix.megasuite.fileprovider", "${uri.scheme}://${uri.authority}")
        assertEquals("a.txt", leer(uri))
        a.elegir("d"); a.btn(R.id.btnAccionCompartir)
        assertEquals("No se pueden compartir carpetas, solo archivos", toast)
        // A folder-only selection starts nothing at all.
        assertNull(shadowOf(a).nextStartedActivity)
    }

    // JOBS 13: mover la selección a la carpeta privada (botón y entrada del menú)
    @Test fun moverSeleccionAPrivada() {
        f("a.txt"); f("b.txt"); f("c.txt"); f(".megasuite_privado/c.txt", "otro")
        val a = abrir().get()
        // Without a selection the menu has 9 items, indices 0 to 8.
        a.btn(R.id.btnMenu); assertEquals(9, shadowOf(dialogo()).items.size); dialogo().dismiss()
        a.elegir("a.txt"); a.btn(R.id.btnAccionPrivada)
        esperarHasta { "a.txt" !in a.filas() }
        assertEquals("1 elemento(s) movido(s) a la carpeta privada", toast)
        assertTrue(File(GestorArchivos.carpetaPrivada(), "a.txt").exists())
        a.elegir("b.txt", "c.txt"); a.btn(R.id.btnMenu)
        // With a selection a tenth entry appears at index 9.
        assertEquals("🔒 Mover selección a privada", shadowOf(dialogo()).items[9])
        shadowOf(dialogo()).clickOnItem(9)
        esperarHasta { "b.txt" !in a.filas() }
        // b.txt moves, while c.txt collides with the private c.txt, so one of two fails.
        assertEquals("1 elemento(s) no se pudieron mover (¿ya había uno con ese nombre ahí?)", toast)
        assertTrue(File(raiz, ".megasuite_privado/b.txt").exists() && File(raiz, "c.txt").exists())
        // The file already in the private folder keeps its content, and c.txt stays in the root.
        assertEquals("otro", File(raiz, ".megasuite_privado/c.txt").readText())
    }

    // JOBS 14: abrir un archivo con su visor, en otra app por el FileProvider, o avisar si no hay
    @Test fun abrirArchivoSegunTipo() {
        // Each extension mapped to the in-app activity expected to open it; zip has no entry and
        // goes to an outside app.
        val visores = mapOf("jpg" to VisorImagenActivity::class, "mp4" to ReproductorVideoActivity::class,
            "mp3" to ReproductorAudioActivity::class, "pdf" to LectorPdfActivity::class,
            "txt" to LectorTxtActivity::class, "docx" to VisorDocxActivity::class)
        (visores.keys + "zip").forEach { f("x.$it") }
        val a = abrir().get()
        for ((ext, c) in visores) {
            a.fila("x.$ext").performClick()
            val i = shadowOf(a).nextStartedActivity
            assertEquals(c.java.name, i.component!!.className)
            // In-app viewers receive the absolute path in the "ruta" extra, not a URI.
            assertEquals(File(raiz, "x.$ext").absolutePath, i.getStringExtra("ruta"))
        }
        a.fila("x.zip").performClick()
        val i = shadowOf(a).nextStartedActivity
        // A zip becomes a generic ACTION_VIEW with its MIME type and a FileProvider URI whose
        // content reads back as "x.zip".
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("application/zip", i.type)
        assertEquals("x.zip", leer(i.data!!))
        // checkActivities(true) makes Robolectric reject intents that no installed activity
        // resolves, so the same tap now takes the no-app branch and shows a toast.
        shadowOf(app).checkActivities(true)
        a.fila("x.zip").performClick()
        assertEquals("No hay ninguna app instalada que pueda abrir este archivo", toast)
    }

    // JOBS 15: cada entrada del menú abre su pantalla o diálogo (Licencia: ver JOBS 17)
    @Test fun menuAbreCadaPantalla() {
        val a = abrir().get()
        // Indices 5 and 6 are left out: 5 opens a dialog, checked below, and 6 is covered by
        // licenciaDesdeMenu.
        mapOf(0 to CarpetaPrivadaActivity::class, 1 to HerramientasActivity::class, 2 to NotasActivity::class,
            3 to RecordatoriosActivity::class, 4 to NavegadorWebActivity::class, 7 to TerminosActivity::class,
            8 to AcercaDeActivity::class).forEach { (i, c) ->
            a.menu(i); assertEquals(c.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
        a.menu(5)
        assertEquals("Elegir tema", shadowOf(dialogo()).title)
    }

    // JOBS 16: elegir Oscuro: se guarda, la pantalla se recrea con él y otra creada antes también al volver
    @Test fun elegirTemaOscuro() {
        // Resolves msPrimario from the activity's current theme and returns its color value, so a
        // theme change shows up as a different number.
        fun primario(x: Activity) = TypedValue().also { x.theme.resolveAttribute(R.attr.msPrimario, it, true) }.data
        val c = abrir()
        c.get().menu(8)
        // Built from the captured intent so that this second screen exists under the old theme
        // before the change.
        val otra = Robolectric.buildActivity(AcercaDeActivity::class.java, shadowOf(c.get()).nextStartedActivity).setup()
        assertEquals(0xFF3949AB.toInt(), primario(otra.get()))
        // Paused and stopped, it stands for a screen left in the background.
        otra.pause().stop()
        // Item 2 of the theme dialog is the dark theme, as the stored OSCURO below shows.
        c.get().menu(5); shadowOf(dialogo()).clickOnItem(2)
        assertEquals(TemaMegaSuite.OSCURO, PreferenciasTemaMegaSuite.obtener(app))
        esperarHasta { primario(c.get()) == 0xFF9FA8DA.toInt() }
        // Restarting the older screen must pick up the new theme too, not only the screen that
        // made the change.
        otra.restart().resume()
        esperarHasta { primario(otra.get()) == 0xFF9FA8DA.toInt() }
    }

    // JOBS 17: licencia desde el menú: el servidor no la da por pagada, se abre LicenciaActivity
    @Test fun licenciaDesdeMenu() {
        val a = abrir().get()
        // abrir already consumed the licence intent from launch, so the one waited for here comes
        // from menu entry 6.
        a.menu(6)
        var i: Intent? = null
        esperarHasta(10000) { i = shadowOf(a).nextStartedActivity; i != null }
        assertEquals(LicenciaActivity::class.java.name, i!!.component!!.className)
        assertEquals("vencido", i!!.getStringExtra("status"))
        // With the test server running, the licence screen receives status "vencido" and price
        // 1200.0.
        assertEquals(1200.0, i!!.getDoubleExtra("precio", 0.0), 0.0)
    }
}
